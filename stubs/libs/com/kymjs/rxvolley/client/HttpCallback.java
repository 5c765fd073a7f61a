// Stand-in for RxVolley's HttpCallback: receives the body text on success, or the status code (-1 without a response) and message on failure.
package com.kymjs.rxvolley.client;

public abstract class HttpCallback {
    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }
}
