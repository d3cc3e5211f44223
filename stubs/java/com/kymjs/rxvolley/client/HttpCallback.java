// Stand-in for the RxVolley HTTP library's callback: only the members this app calls.
package com.kymjs.rxvolley.client;

/**
 * Told the outcome of a request on the main thread: onSuccess or onFailure, then onFinish.
 * Subclasses override the hooks they need.
 */
public abstract class HttpCallback {

    /** The response body (UTF-8) of a 2xx answer. */
    public void onSuccess(String t) {
    }

    /** errorNo is the HTTP status of a non-2xx answer, or -1 when the request could not be made. */
    public void onFailure(int errorNo, String strMsg) {
    }

    /** Called last, after onSuccess or onFailure. */
    public void onFinish() {
    }
}
