// Stand-in for the kymjs screen utility class (obfuscated name kept as the app calls it): only the
// members this app calls.
package com.kymjs.a.a.d;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class b {

    /** dp to px, rounded. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width in px. */
    public static int a(Activity activity) {
        return metrics(activity).widthPixels;
    }

    /** Screen height in px. */
    public static int b(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
