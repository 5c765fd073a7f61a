// Stand-in for RxVolley's rx.Result: the url, response headers and body bytes of one finished request.
package com.kymjs.rxvolley.rx;

import java.util.Map;

public class Result {
    public String url;
    public Map<String, String> headers;
    public byte[] data;

    public Result(String url, Map<String, String> headers, byte[] data) {
        this.url = url;
        this.headers = headers;
        this.data = data;
    }
}
