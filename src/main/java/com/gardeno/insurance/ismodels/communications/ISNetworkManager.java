/*
 * Sends the app's HTTP requests through OkHttp and delivers each outcome to an
 * `ISNetworkManagerResponse` callback. `GET`, `POST`, `PUT` and `DELETE` all go through
 * `request()`. That method builds the URL or JSON body and adds the `x-auth` header when the auth
 * bit is set and a user is logged in. On a 403 expired-token answer it refreshes the token once
 * and sends the request again. `PATCH`, `UPLOAD` and `DOWNLOAD` build their own requests and never
 * retry. Every method reads and may overwrite the token held by `ISUserManager`, which is the one
 * state they share.
 */
package com.gardeno.insurance.ismodels.communications;

import android.util.Log;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.user.ISUserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members that do work are static. Each call builds its own `OkHttpClient`, so calls share no
 * connection settings apart from the user's auth token.
 */
public class ISNetworkManager {

    private static ISNetworkManager sharedInstance;
    private enum EnumMethod {
        GET,
        POST,
        PUT,
        DELETE
    }


    /**
     * Creates the shared instance on the first call and returns that same instance afterwards. It
     * holds no fields, since every request method is static.
     */
    public static ISNetworkManager shared() {
        if (sharedInstance == null)
            sharedInstance = new ISNetworkManager();
        return sharedInstance;
    }
    /**
     * `tries` counts the token refreshes already done for this logical request. Public callers
     * pass 0 and the refresh path passes 1. `authOption` is a bit mask checked against
     * `AUTH_REQUIRED` (whether to send the token) and `AUTH_SHOULDUPDATE` (whether to store a
     * token the server returns).
     */
    private static void request(final EnumMethod _method, final String urlString, final JSONObject json, final int tries, final int authOption, final ISNetworkManagerResponse callback){
        String _url = urlString;

        Request.Builder requestBuilder = new Request.Builder();
        String jsonParams = "";
        // POST, PUT and DELETE all send the JSON as the request body. Only GET turns it into a
        // query string.
        if (_method == EnumMethod.POST || _method == EnumMethod.PUT || _method == EnumMethod.DELETE) {
            Log.d("appDebug", "request is called url: POST/PUT/DELETE" + _url);
            // A null `json` gives an empty body string, not the text `"{}"`.
            jsonParams = (json != null) ?json.toString():"";
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
            requestBuilder.url(_url);

            if(_method == EnumMethod.POST) {
                requestBuilder.post(body);
            }else if(_method == EnumMethod.PUT) {
                requestBuilder.put(body);
            }else{
                requestBuilder.delete(body);
            }
        } else if (_method == EnumMethod.GET) {
            Log.d("appDebug", "request is called url: GET" + _url);
            // Each key of `json` becomes a form-encoded query parameter, taken in the key
            // iterator's order. For example, `{"q":"a b"}` turns `url` into `url?q=a+b`.
            List<NameValuePair> params = new LinkedList<>();
            if (json != null) {
                try {
                    for (String key : iteratorToIterable(json.keys())) {
                        params.add(new BasicNameValuePair(key, json.getString(key)));
                    }
                    if (params.size() != 0) {
                        String formattedParams = URLEncodedUtils.format(params, "utf-8");
                        if (!formattedParams.equals(""))
                            _url = _url + "?" + formattedParams;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            requestBuilder.url(_url);
            requestBuilder.get();
        }

        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.addHeader("Content-Type", "application/json");

        // The token goes out only when both conditions hold: the `AUTH_REQUIRED` bit is set in
        // `authOption`, and `ISUserManager` reports a login. Otherwise the request is sent without
        // `x-auth`.
        if (((ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue() & authOption) > 0) && (ISUserManager.sharedInstance().isLoggedIn()))
            requestBuilder.addHeader("x-auth", ISUserManager.sharedInstance().authToken);
        Request request = requestBuilder.build();

        // The original URL, without any GET query string, is kept for the retry.
        final String finalUrl = urlString;
        // A random 16-character tag ties this request's log lines to its response log lines.
        final String tempToken = ISUtilsGeneral.generateRandomString(16);
        Log.d("Request", "[NetworkManager - [" + tempToken + "] - " + _method);

        // Each request gets its own client, with 20-second connect, read and write timeouts.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        // OkHttp runs these callbacks on its own background thread, so callers must switch threads
        // themselves before touching UI.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errorMessage = e.getMessage();
                Log.d("Response Failed", "[NetworkManager - [" + tempToken + "] - " + errorMessage);
                if (errorMessage == null)
                    errorMessage = "";
                callback.onError(new ISNetworkResponseDataModel<>(520, errorMessage));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // The body can be read only once, so it is copied into `payload` here. A read
                // error leaves `payload` empty.
                String payload = "";
                try {
                    if (response.body() != null) {
                        payload = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("Response", "[NetworkManager - [" + tempToken + "] - " + payload);
                if (response.isSuccessful()) {
                    Log.d("appDebug", "Success");
                    // A new token arrives in the response's `x-auth` header. It replaces the
                    // stored one only when the caller set the `AUTH_SHOULDUPDATE` bit.
                    String token = response.header("x-auth");
                    if ((token != null) && (!token.equals(""))) {
                        if ((authOption & ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_SHOULDUPDATE.getValue()) > 0)
                            ISUserManager.sharedInstance().authToken = ISUtilsString.refineString(token);
                    }
                    if (callback != null)
                        callback.onComplete(new ISNetworkResponseDataModel<>(response.code(), payload));
                } else {
                    final String finalPayload = payload;
                    // The error body is parsed here so that its `name` field can be checked for
                    // the expired-token case.
                    final ISNetworkResponseDataModel dataModel = new ISNetworkResponseDataModel(response.code(), payload);
                    // The refresh runs only for a 403 whose body has `"name":"ExpiredTokenError"`,
                    // and only on the first try. A retried request that expires again has `tries`
                    // equal to 1, so it goes to the plain error branch and cannot loop.
                    if (dataModel.isTokenExpired() && tries == 0) {

                        Log.d("appDebug", "Token is expired");
                        // The refresh call sends an empty body and puts the current token at the
                        // end of the refresh endpoint URL. It adds no `x-auth` or Accept header.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
                        String token = ISUserManager.sharedInstance().authToken;
                        String url  = ISUrlManager.getEndpointForUserTokenRefresh() + token;

                        Request.Builder postRequestBuilder = new Request.Builder();
                        postRequestBuilder.url(url).post(body);
                        Request postRequest = postRequestBuilder.build();

                        OkHttpClient client_pst = new OkHttpClient().newBuilder()
                                .connectTimeout(20, TimeUnit.SECONDS)
                                .readTimeout(20, TimeUnit.SECONDS)
                                .writeTimeout(20, TimeUnit.SECONDS)
                                .build();
                        client_pst.newCall(postRequest).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                String errorMessage = e.getMessage();
                                if (errorMessage == null){
                                    errorMessage = "";
                                }
                                callback.onError(new ISNetworkResponseDataModel<>(520, errorMessage));
                            }

                            @Override
                            public void onResponse(Call call, final Response response) {
                                String payload = "";
                                try {
                                    if (response.body() != null) {
                                        payload = response.body().string();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Log.d("POST Response", "[NetworkManager - [" + tempToken + "] - " + payload);
                                // The refresh counts only when it succeeds and returns a body. Any
                                // other answer reaches the caller as an error carrying the refresh
                                // response's code and body, not the original request's.
                                if (response.isSuccessful() && !payload.isEmpty()){
                                    try {
                                        JSONObject jObject = new JSONObject(payload);
                                        // The new token is stored before the retry, so the retried
                                        // `request()` sends it in its `x-auth` header. The retry
                                        // uses `finalUrl` because the GET branch rebuilds the
                                        // query string from `json`.
                                        if (jObject.has("token") ){
                                            Log.d("appDebug", "Token is refreshed");
                                            ISUserManager.sharedInstance().authToken = ISUtilsString.refineString(jObject.getString("token"));
                                            ISNetworkManager.request(_method, finalUrl, json, tries + 1, authOption, callback);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // An unreadable refresh body is reported as an error with
                                        // the refresh response's code.
                                        callback.onError(new ISNetworkResponseDataModel<>(response.code(), payload));
                                    }
                                }else{
                                    callback.onError(new ISNetworkResponseDataModel<>(response.code(), payload));
                                }
                            }
                        });
                    } else {
                        // Any other non-2xx response goes straight to `onError` with the parsed
                        // model, which holds the server's `message` and `name`.
                        Log.d("appDebug", "Error => " + finalPayload);
                        callback.onError(dataModel);
                    }
                }
            }
        });
    }

    /**
     * Each of the four public verb methods starts with `tries` at 0, so one token refresh is
     * allowed per call.
     */
    public static void GET(final String endPoint, final JSONObject options, final int authOption, final ISNetworkManagerResponse callback) {
        request(EnumMethod.GET, endPoint, options, 0, authOption, callback);
    }

    public static void POST(final String endPoint, final JSONObject options, final int authOption, final ISNetworkManagerResponse callback) {
        request(EnumMethod.POST, endPoint, options, 0, authOption, callback);
    }

    public static void DELETE(final String endPoint, final JSONObject options, final int authOption, final ISNetworkManagerResponse callback) {
        request(EnumMethod.DELETE, endPoint, options, 0, authOption, callback);
    }

    public static void PUT(final String endPoint, final JSONObject options, final int authOption, final ISNetworkManagerResponse callback) {
        request(EnumMethod.PUT, endPoint, options, 0, authOption, callback);
    }

    /**
     * Wraps an iterator so it can be used in a for-each loop. The same iterator object is returned
     * every time, so the result can be looped over only once.
     */
    private static <T> Iterable<T> iteratorToIterable(final Iterator<T> iterator) {

        return new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return iterator;
            }
        };

    }

    /**
     * Sends the JSON options as a PATCH body with the same headers and auth rules as `request()`.
     * An expired token is not refreshed or retried: it comes back through `onError`.
     */
    public static void PATCH(final String endPoint, final JSONObject options, final int authOption, final ISNetworkManagerResponse callback) {
        OkHttpClient client  = new OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();;

        String jsonParams = (options != null) ?options.toString():"";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(endPoint).patch(body);

        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.addHeader("Content-Type", "application/json");
        if (((ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue() & authOption) > 0) && (ISUserManager.sharedInstance().isLoggedIn()))
            requestBuilder.addHeader("x-auth", ISUserManager.sharedInstance().authToken);
        Request request = requestBuilder.build();


        final String tempToken = ISUtilsGeneral.generateRandomString(16);
        Log.d("PATCH Request", "[NetworkManager - [" + tempToken + "] - " + endPoint);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errorMessage = e.getMessage();
                Log.d("PATCH Response Failed", "[NetworkManager - [" + tempToken + "] - " + errorMessage);
                if (errorMessage == null)
                    errorMessage = "";
                callback.onError(new ISNetworkResponseDataModel<>(520, errorMessage));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String payload = "";
                try {
                    if (response.body() != null) {
                        payload = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("PATCH Response", "[NetworkManager - [" + tempToken + "] - " + payload);
                // Success handling matches `request()`: a non-empty `x-auth` header replaces the
                // stored token when `AUTH_SHOULDUPDATE` is set.
                if (response.isSuccessful()) {
                    String token = response.header("x-auth");
                    if ((token != null) && (!token.equals(""))) {
                        if ((authOption & ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_SHOULDUPDATE.getValue()) > 0)
                            ISUserManager.sharedInstance().authToken = ISUtilsString.refineString(token);
                    }
                    callback.onComplete(new ISNetworkResponseDataModel<>(response.code(), payload));
                } else {
                    callback.onError(new ISNetworkResponseDataModel<>(response.code(), payload));
                }
            }
        });
    }

    /**
     * Posts one file as multipart form data. It uses a 60-second connect and write timeout and a
     * 15-minute read timeout, which gives the server time to process large uploads.
     */
    public static void UPLOAD(final String endPoint, final String name, final String contentType, final int authOption, File file, final ISNetworkManagerResponse callback) {
        OkHttpClient client  = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // The form holds a single part named "file". Its file name is `name`, and its media type
        // comes from `contentType`.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse(contentType), file))
                .build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(endPoint).post(requestBody);

        requestBuilder.addHeader("Accept", "application/json");
        // This header is set on top of the multipart body's own content type, which carries the
        // part boundary.
        requestBuilder.addHeader("Content-Type", "multipart/form-data");
        if (((ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue() & authOption) > 0) && (ISUserManager.sharedInstance().isLoggedIn()))
            requestBuilder.addHeader("x-auth", ISUserManager.sharedInstance().authToken);
        Request request = requestBuilder.build();



        final String tempToken = ISUtilsGeneral.generateRandomString(16);
        Log.d("UPLOAD Request", "[NetworkManager - [" + tempToken + "] - " + endPoint);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errorMessage = e.getMessage();
                Log.d("UPLOAD Response Failed", "[NetworkManager - [" + tempToken + "] - " + errorMessage);
                if (errorMessage == null)
                    errorMessage = "";
                callback.onError(new ISNetworkResponseDataModel<>(520, errorMessage));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                String payload = "";
                try {
                    if (response.body() != null) {
                        payload = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("UPLOAD Response", "[NetworkManager - [" + tempToken + "] - " + payload);
                // As in `PATCH`, there is no expired-token retry. A non-2xx status goes directly
                // to `onError`.
                if (response.isSuccessful()) {
                    String token = response.header("x-auth");
                    if ((token != null) && (!token.equals(""))) {
                        if ((authOption & ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_SHOULDUPDATE.getValue()) > 0)
                            ISUserManager.sharedInstance().authToken = ISUtilsString.refineString(token);
                    }
                    callback.onComplete(new ISNetworkResponseDataModel<>(response.code(), payload));
                } else {
                    callback.onError(new ISNetworkResponseDataModel<>(response.code(), payload));
                }
            }
        });
    }

    /**
     * Fetches `endPoint` with GET and writes the response body to the file at `path`, replacing
     * any existing content. It uses the same long timeouts as `UPLOAD`, and a non-2xx status is
     * not retried.
     */
    public static void DOWNLOAD(final String endPoint, final int authOption, final String path, final ISNetworkManagerResponse callback) {
        OkHttpClient client  = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(endPoint);

        // Unlike the JSON requests, no Accept or Content-Type header is added here. Only the
        // optional `x-auth` token is sent.
        if (((authOption & ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue()) > 0) && (ISUserManager.sharedInstance().isLoggedIn()))
            requestBuilder.addHeader("x-auth", ISUserManager.sharedInstance().authToken);
        Request request = requestBuilder.build();



        final String tempToken = ISUtilsGeneral.generateRandomString(16);
        Log.d("DOWNLOAD Request", "[NetworkManager - [" + tempToken + "] - " + endPoint);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String errorMessage = e.getMessage();
                Log.d("DOWNLOAD Respon Failed", "[NetworkManager - [" + tempToken + "] - " + errorMessage);
                if (errorMessage == null)
                    errorMessage = "";
                callback.onError(new ISNetworkResponseDataModel<>(520, errorMessage));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException{
                Log.d("DOWNLOAD Response", "[NetworkManager - [" + tempToken + "] -  success");
                // On failure the HTTP status text is passed as content, for example `Not Found`.
                // That text is not JSON, so the resulting model has an empty payload and an empty
                // error message.
                if (!response.isSuccessful()) {
                    callback.onError(new ISNetworkResponseDataModel<>(response.code(), response.message()));
                    return;
                }
                // The whole body is read into memory and then written in one call.
                // Try-with-resources closes the stream even when the write fails.
                try (FileOutputStream outputStream = new FileOutputStream(path)) {
                    outputStream.write(response.body().bytes());
                } catch (IOException e) {
                    String errorMessage = e.getMessage();
                    if (errorMessage == null)
                        errorMessage = "";
                    callback.onError(new ISNetworkResponseDataModel<>(520, errorMessage));
                    return;
                }
                // Success carries no payload. The file at `path` is the result, and the model's
                // payload is an empty JSON object.
                callback.onComplete(new ISNetworkResponseDataModel<>(response.code(), ""));
            }
        });
    }


}
