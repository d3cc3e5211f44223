// Stand-in for the callback of the kymjs image loader (com.kymjs.a.a.a.a.a_2); the app never names
// this type, so it has a plain name here.
package com.kymjs.a.a.a.a;

import android.graphics.Bitmap;

/**
 * Told on the main thread how an image load ended; when the load has an ImageView, the view is
 * already set when this is called.
 */
public interface ImageLoadListener {

    void onSuccess(Bitmap bitmap);

    /** errorNo is the HTTP status of a non-2xx answer, or -1 (no connection, not an image). */
    void onFailure(int errorNo, String strMsg);
}
