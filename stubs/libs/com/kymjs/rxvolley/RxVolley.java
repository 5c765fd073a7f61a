// Stand-in for RxVolley: hands each request on to a real Volley queue; doTask() reports to the HttpCallback, getResult() gives an rx.Observable of the Result.
package com.kymjs.rxvolley;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.rx.Result;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class RxVolley {

    public interface ContentType {
        int FORM = 0;
        int JSON = 1;
    }

    private static RequestQueue requestQueue;

    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            File cacheDir = new File(System.getProperty("java.io.tmpdir"), "rxvolley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    /** Receives the outcome of one request. */
    private interface Listener {
        void onResult(Result result);

        void onError(VolleyError error);
    }

    public static class Builder {
        private String url;
        private int httpMethod = Request.Method.GET;
        private int cacheTime;
        private int contentType = ContentType.FORM;
        private HttpParams params = new HttpParams();
        private boolean shouldCache;
        private HttpCallback callback;
        private String encoding = "UTF-8";

        public Builder url(String url) { this.url = url; return this; }

        public Builder httpMethod(int httpMethod) { this.httpMethod = httpMethod; return this; }

        /** Minutes a cached response stays fresh. */
        public Builder cacheTime(int cacheTime) { this.cacheTime = cacheTime; return this; }

        public Builder contentType(int contentType) { this.contentType = contentType; return this; }

        public Builder params(HttpParams params) { this.params = params; return this; }

        public Builder shouldCache(boolean shouldCache) { this.shouldCache = shouldCache; return this; }

        public Builder callback(HttpCallback callback) { this.callback = callback; return this; }

        public Builder encoding(String encoding) { this.encoding = encoding; return this; }

        public void doTask() {
            final HttpCallback cb = callback;
            send(new Listener() {
                @Override
                public void onResult(Result result) {
                    if (cb != null) {
                        cb.onSuccess(decode(result.data));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (cb != null) {
                        NetworkResponse response = error.networkResponse;
                        cb.onFailure(response != null ? response.statusCode : -1,
                                response != null && response.data != null ? decode(response.data) : String.valueOf(error));
                    }
                }
            });
        }

        public Observable<Result> getResult() {
            return Observable.create(new Observable.OnSubscribe<Result>() {
                @Override
                public void call(final Subscriber<? super Result> subscriber) {
                    send(new Listener() {
                        @Override
                        public void onResult(Result result) {
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            subscriber.onError(error);
                        }
                    });
                }
            });
        }

        private String decode(byte[] data) {
            try {
                return new String(data, encoding);
            } catch (UnsupportedEncodingException e) {
                return new String(data);
            }
        }

        private void send(final Listener listener) {
            Request<Result> request = new Request<Result>(httpMethod, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return params.getHeaders();
                }

                @Override
                public String getBodyContentType() {
                    return contentType == ContentType.JSON
                            ? "application/json; charset=" + encoding
                            : "application/x-www-form-urlencoded; charset=" + encoding;
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    // Whatever the content type, the body here is only the JSON params, or none
                    // when they are unset, while RxVolley's form requests send their form params
                    // as the body.
                    String json = params.getJsonParams();
                    if (json == null) {
                        return null;
                    }
                    try {
                        return json.getBytes(encoding);
                    } catch (UnsupportedEncodingException e) {
                        return json.getBytes();
                    }
                }

                @Override
                protected Response<Result> parseNetworkResponse(NetworkResponse response) {
                    Cache.Entry entry = null;
                    if (shouldCache) {
                        // cacheTime decides freshness, whatever the server's cache headers say.
                        entry = HttpHeaderParser.parseCacheHeaders(response);
                        if (entry == null) {
                            entry = new Cache.Entry();
                            entry.data = response.data;
                            entry.responseHeaders = response.headers;
                        }
                        entry.softTtl = entry.ttl = System.currentTimeMillis() + cacheTime * 60000L;
                    }
                    return Response.success(new Result(getUrl(), response.headers, response.data), entry);
                }

                @Override
                protected void deliverResponse(Result response) {
                    listener.onResult(response);
                }
            };
            request.setShouldCache(shouldCache);
            getRequestQueue().add(request);
        }
    }
}
