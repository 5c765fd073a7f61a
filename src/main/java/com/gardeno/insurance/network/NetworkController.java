/*
 * Builds backend URLs and sends the app's REST calls through one lazily created Volley queue,
 * handing results back to a NetworkCallBack as strings. Each endpoint URL is the base from
 * getBasicUrl, then "api/v3/", then a resource name, then a query ending in the session token set
 * by setToken. Each Volley send first calls isOnline, which also creates the queue. It then adds
 * the fixed Authorization header, sets a 10-second timeout with no retries, passes responses
 * through a cp1251 conversion and sends failures through onError. A second path uses RxVolley for
 * cached GETs, either through an HttpCallback or as an Observable. The singleton asks Firebase for
 * a messaging token when it is built, and login and registration copy that token into their
 * payloads.
 */
package com.gardeno.insurance.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.rx.Result;
import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.network.pojo.send_model.CheckInModel;
import com.gardeno.insurance.network.pojo.send_model.FeedbackModel;
import com.gardeno.insurance.network.pojo.send_model.MarkerModel;
import com.gardeno.insurance.network.pojo.send_model.MessageModel;
import com.gardeno.insurance.network.pojo.send_model.TaskModel;
import com.gardeno.insurance.network.pojo.send_model.UserPojo;
import com.utils.myutils.DebugMessageUtils;
import com.utils.myutils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class NetworkController {
    /**
     * Public base for asset URLs; the request methods below build on getBasicUrl instead.
     */
    public static final String BASIC_ASSETS_URL = "http://203.0.113.10/";

    private static final String BASIC_URL = "https://stage.backend.example/";
    /**
     * Sent as the Authorization header on every Volley request by getHeadersAuthorizationParamsMap
     * and on every RxVolley request by getHttpHeadersParams.
     */
    private static final String APP_Key = "YOUR_APP_KEY";

    /** BASIC_URL, or the backend that ISUtilsGeneral.API_BASE_URL_PROPERTY names. */
    private static String getBasicUrl() {
        // The system property is read on every call, so setting it at runtime redirects later
        // requests. A value X becomes X + "/" before "api/v3/..." is appended. Unset or empty
        // falls back to BASIC_URL, which already ends in a slash.
        String szBaseUrlSetting = System.getProperty(ISUtilsGeneral.API_BASE_URL_PROPERTY, "");
        return szBaseUrlSetting.isEmpty() ? BASIC_URL : szBaseUrlSetting + "/";
    }

    private static final String DEV = "api/";
    private static final String V3 = "v3/";

    private static final String SIGN_IN = "signin";
    private static final String SIGN_UP = "signup";
    private static final String FORGOT_PASSWORD = "forgot";
    private static final String PROFILE = "profile";
    private static final String CHANNELS = "channels";
    private static final String MESSAGES = "messages";
    private static final String TASKS = "tasks";
    private static final String MARKERS = "markers";
    private static final String CHECK_IN = "checkIn";
    private static final String UPDATE_POSITION = "updatePosition";
    private static final String FEEDBACK = "feedback";
    private static final String NOTIFICATIONS = "notifications";
    private static final String MEDIA = "media";
    private static final String EVENTS = "events";

    /**
     * USER_ID and CHANNEL_ID open the query with '?', so any token after them must use the '&'
     * form, which is getTokenParams(false).
     */
    private static final String USER_ID = "?userid=";
    private static final String CHANNEL_ID = "?channelid=";
    private static final String TOKEN_PREFIX_FIRST = "?token=";
    private static final String TOKEN_PREFIX_SECOND = "&token=";

    /**
     * Format slots are 1 latitude, 2 longitude, 3 radius and 4 key, filled in that order by
     * sendGoogleLocationRxRequest.
     */
    private final String BASE_GOOGLE_APIS =
            "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=%1$s,%2$s&radius=%3$s&key=%4$s";
    private final String GOOGLE_PLACE_API_KEY = "YOUR_GOOGLE_PLACES_API_KEY";
    /**
     * Passed as the radius parameter of the nearby-search query.
     */
    private final int RADIUS_SEARCH = 50000;

    /**
     * Timeout for each request; setSocketTimeoutMs also sets zero retries, so this is the whole
     * wait before onError.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 10000;

    private Gson gson = new Gson();
    private RequestQueue requestQueue;
    /**
     * Cache for ANDROID_ID, filled on the first getDeviceToken call.
     */
    private String device_token = "";
    /**
     * Session token appended to every backend URL. Until setToken is called it is empty, so
     * requests send "token=" with no value.
     */
    private String TOKEN = "";
    /**
     * Set asynchronously by the constructor's Firebase listener. Until that succeeds it stays
     * empty, and login or register payloads carry an empty device token.
     */
    private String firebase_token = "";

    public interface NetworkCallBackFile extends NetworkCallBack {
        void onComplete(File file);
    }

    public interface NetworkCallBackProgress extends NetworkCallBack {
        void onProgress(long transferredBytes, int totalSize);
    }

    /**
     * onComplete receives the converted response body. onError receives an HTTP status string, "NO
     * statusCode" when no response arrived, or a null code when the device was offline before
     * sending.
     */
    public interface NetworkCallBack {
        void onComplete(final String result);

        void onError(final String errorCode, final String errorMessage);
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHelper {
        private static final NetworkController INSTANCE = new NetworkController();
    }

    public static NetworkController getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Asks Firebase for the messaging token once, when the singleton is first created. If the task
     * failed, firebase_token keeps its previous value.
     */
    private NetworkController() {
        // The request is asynchronous, so the constructor returns before the token is known; the
        // listener only writes the field on success.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    firebase_token = task.getResult();
                }
            }
        });
    }

    private void initRequestQueue(Context context) {
        // Runs from every send through isOnline, so the queue exists before requestQueue.add. It
        // is built once, with the first Context passed in.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
    }

    public void setToken(String token) {
        TOKEN = token;
    }

    public String getToken() {
        return TOKEN;
    }

    public String getDeviceToken() {
        // Re-read when null or empty, so a null result from Settings.Secure is retried on the next
        // call instead of being cached.
        if (device_token == null || device_token.isEmpty()) {
            device_token = Settings.Secure.getString(MyApplication.getInstance().getAppContext()
                            .getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return device_token;
    }

    public String getFirebaseToken() {
        return firebase_token;
    }

    /////////////////////////////////////////  NEW_API v3    /////////////////////////////////////////
    public void sendLoginRequest(Context context, UserPojo pojo, final NetworkCallBack netCallBack) {
        // The device token field of the login payload holds the Firebase messaging token, not
        // ANDROID_ID.
        pojo.setDeviceToken(getFirebaseToken());
        sendPostRequest(context, getBasicUrl() + DEV + V3 + SIGN_IN, gson.toJson(pojo), netCallBack);
    }

    public void sendRegisterRequest(Context context, UserPojo pojo, final NetworkCallBack netCallBack) {
        pojo.setDeviceToken(getFirebaseToken());
        sendPostRequest(context, getBasicUrl() + DEV + V3 + SIGN_UP, gson.toJson(pojo), netCallBack);
    }

    public void sendForgotPasswordRequest(Context context, UserPojo pojo, final NetworkCallBack netCallBack) {
        sendPostRequest(context, getBasicUrl() + DEV + V3 + FORGOT_PASSWORD, gson.toJson(pojo), netCallBack);
    }

    public void sendEditUserRequest(Context context, UserPojo pojo, final NetworkCallBack netCallBack) {
        // POST endpoints have no other query, so the token opens it with '?', giving
        // ".../api/v3/profile?token=T".
        sendPostRequest(context, getBasicUrl() + DEV + V3 + PROFILE + getTokenParams(true), gson.toJson(pojo), netCallBack);
    }

    public void sendProfileRequest(Context context, String userID, final NetworkCallBack netCallBack) {
        // Produces ".../api/v3/profile?userid=42&token=T" for userID "42" and token "T".
        sendGetRequest(context,
                Request.Method.GET,
                getBasicUrl() + DEV + V3 + PROFILE + USER_ID + userID + getTokenParams(false), netCallBack);
    }

    public void sendMessageChannelRequest(Context context, String userID, final NetworkCallBack netCallBack) {
        sendGetRequest(context,
                Request.Method.GET,
                getBasicUrl() + DEV + V3 + CHANNELS + USER_ID + userID + getTokenParams(false), netCallBack);
    }

    public void sendMessageListRequest(Context context, String channelID, final NetworkCallBack netCallBack) {
        sendGetRequest(context,
                Request.Method.GET,
                getBasicUrl() + DEV + V3 + MESSAGES + CHANNEL_ID + channelID + getTokenParams(false), netCallBack);
    }

    public void sendMessageRequest(Context context, MessageModel model, final NetworkCallBack netCallBack) {
        sendPostRequest(context, getBasicUrl() + DEV + V3 + MESSAGES + getTokenParams(true), gson.toJson(model), netCallBack);
    }

    public void sendTaskListRequest(Context context, String userID, final NetworkCallBack netCallBack) {
        sendGetRequest(context,
                Request.Method.GET,
                getBasicUrl() + DEV + V3 + TASKS + USER_ID + userID + getTokenParams(false), netCallBack);
    }

    public void sendMarkerListRequest(Context context, String userID, final NetworkCallBack netCallBack) {
        sendGetRequest(context,
                Request.Method.GET,
                getBasicUrl() + DEV + V3 + MARKERS + USER_ID + userID + getTokenParams(false), netCallBack);
    }

    public void sendCreateMarkerRequest(Context context, MarkerModel model, final NetworkCallBack netCallBack) {
        sendPostRequest(context, getBasicUrl() + DEV + V3 + MARKERS + getTokenParams(true), gson.toJson(model), netCallBack);
    }

    public void sendCheckInRequest(Context context, CheckInModel model, final NetworkCallBack netCallBack) {
        sendPostRequest(context, getBasicUrl() + DEV + V3 + CHECK_IN + getTokenParams(true), gson.toJson(model), netCallBack);
    }

    public void sendUpdatePositionRequest(Context context, CheckInModel checkInModel, final NetworkCallBack netCallBack) {
        sendPostRequest(context, getBasicUrl() + DEV + V3 + UPDATE_POSITION + getTokenParams(true), gson.toJson(checkInModel), netCallBack);
    }

    public void sendUpdateTaskStatusRequest(Context context, TaskModel model, final NetworkCallBack netCallBack) {
        sendPostRequest(context, getBasicUrl() + DEV + V3 + TASKS + getTokenParams(true), gson.toJson(model), netCallBack);
    }

    public void sendUpdateTaskDataRequest(Context context, TaskData data, final NetworkCallBack netCallBack) {
        // The body comes from TaskData's own JSONObject rather than Gson, and it is sent with PUT
        // to the same tasks URL the status POST uses.
        sendPutRequest(context, getBasicUrl() + DEV + V3 + TASKS + getTokenParams(true), data.getJSONObject().toString(), netCallBack);
    }

    public void sendLeaveFeedbackRequest(Context context, FeedbackModel model, final NetworkCallBack netCallBack) {
        sendPostRequest(context, getBasicUrl() + DEV + V3 + FEEDBACK + getTokenParams(true), gson.toJson(model), netCallBack);
    }

    public void sendGetNotificationRequest(Context context,
                                           String userID,
                                           final NetworkCallBack netCallBack) {
        sendGetRequest(context,
                Request.Method.GET,
                getBasicUrl() + DEV + V3 + NOTIFICATIONS + USER_ID + userID + getTokenParams(false), netCallBack);
    }

    public void sendUpdatePhotoRequest(Context context,
                                    int type,
                                    final String taskId,
                                    final TaskData.Medium media,
                                    final NetworkCallBack netCallBack) {
        // Builds {"type":..,"taskId":..,"media":{"url","name","createdOn"}}. If any step throws,
        // including a null media, the trace is printed and the partly filled object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("taskId", taskId);
            JSONObject innerObject = new JSONObject();
            innerObject.put("url", media.getUrl());
            innerObject.put("name", media.getName());
            innerObject.put("createdOn", media.getCreatedOn());
            jsonObject.put("media", innerObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendPostRequest(context,
                getBasicUrl() + DEV + V3 + MEDIA + getTokenParams(true),
                jsonObject.toString(),
                netCallBack);
    }

    public void sendEventsListRequest(Context context, final NetworkCallBack netCallBack) {
        // No id parameter precedes the token here, so it uses the '?' form.
        sendGetRequest(context,
                Request.Method.GET,
                getBasicUrl() + DEV + V3 + EVENTS + getTokenParams(true), netCallBack);
    }


    /////////////////////////////////////   BASE_REQUEST_PROCESSING    /////////////////////////////

    private void sendGetRequest(Context context,
                                final int requestType,
                                final String URL,
                                final NetworkCallBack netCallBack) {
        // Besides checking connectivity, isOnline creates the queue that requestQueue.add below
        // depends on.
        if (isOnline(context)) {
            DebugMessageUtils.logI("JSON sendUrl: " + URL);
            StringRequest request = new StringRequest(requestType,
                    URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            DebugMessageUtils.logI("From URL Request -> " + URL);
                            DebugMessageUtils.logI("JSON_Response -> " + response);
                            if (netCallBack != null) {
                                // This GET path converts through MyApplication's converter, while
                                // the POST, PUT and form paths use StringUtils.
                                netCallBack.onComplete(MyApplication.getInstance().convertCp1251ToISO8859(response));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onError(error, netCallBack);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Overriding getHeaders is how Volley attaches the Authorization header to
                    // this request.
                    return getHeadersAuthorizationParamsMap();
                }
            };

            setSocketTimeoutMs(request, MY_SOCKET_TIMEOUT_MS);
            requestQueue.add(request);
        } else {
            // Offline is reported synchronously, before anything is queued, with a null error
            // code.
            netCallBack.onError(null, "The Internet connection appears to be offline.");
        }
    }

    private void sendRequest(Context context,
                             final int requestType,
                             final String URL,
                             final Map<String, String> params,
                             final NetworkCallBack netCallBack) {
        // A general StringRequest whose body, for methods that send one, comes from the form
        // params map.
        if (isOnline(context)) {
            String sendUrl = null;
            // A URL containing a space is passed through URLEncoder as a whole; other URLs go out
            // unchanged.
            if (URL.contains(" "))
                sendUrl = urlEncodeUTF8(URL);
            else
                sendUrl = URL;

            DebugMessageUtils.logI("JSON sendUrl: " + sendUrl);
            StringRequest request = new StringRequest(requestType,
                    sendUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            DebugMessageUtils.logI("From URL Request -> " + URL);
                            DebugMessageUtils.logI("JSON_Response -> " + response);
                            if (netCallBack != null) {
                                netCallBack.onComplete(StringUtils.convertCp1251ToISO8859(response));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onError(error, netCallBack);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    DebugMessageUtils.logD("getHeaders");
                    return getHeadersAuthorizationParamsMap();
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    DebugMessageUtils.logD("getHeaders");
                    // Volley calls getParams to build a form-encoded body; a null map falls back
                    // to Volley's default.
                    return params != null ? params : super.getParams();
                }
            };

            setSocketTimeoutMs(request, MY_SOCKET_TIMEOUT_MS);
            requestQueue.add(request);
        } else {
            netCallBack.onError(null, "The Internet connection appears to be offline.");
        }
    }

    private void sendPostRequest(Context context,
                                 final String URL,
                                 String jsonStringParams,
                                 final NetworkCallBack netCallBack) {
        if (isOnline(context)) {
            DebugMessageUtils.logI("JSON sendUrl: " + URL + "\nsendJSON: " + jsonStringParams);
            // The body string is parsed into a JSONObject before queueing, so malformed JSON
            // throws IllegalArgumentException to the caller instead of reaching onError.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    URL,
                    toJsonObject(jsonStringParams),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Volley parses the response as a JSONObject. A body that is not a
                            // JSON object goes to the error listener as a parse error, not to this
                            // method.
                            String string_response = response.toString();
                            DebugMessageUtils.logI("From URL Request -> " + URL);
                            DebugMessageUtils.logI("JSON_Response -> " + string_response);
                            if (netCallBack != null) {
                                netCallBack.onComplete(StringUtils.convertCp1251ToISO8859(string_response));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onError(error, netCallBack);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getHeadersAuthorizationParamsMap();
                }
            };

            setSocketTimeoutMs(request, MY_SOCKET_TIMEOUT_MS);
            requestQueue.add(request);
        } else {
            netCallBack.onError(null, "The Internet connection appears to be offline.");
        }
    }

    /** Volley's JsonObjectRequest takes the body as a JSONObject. */
    private static JSONObject toJsonObject(String jsonStringParams) {
        try {
            // A null string yields a null JSONObject, which JsonObjectRequest sends with no body.
            return jsonStringParams == null ? null : new JSONObject(jsonStringParams);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Same flow as sendPostRequest except for the PUT method.
     */
    private void sendPutRequest(Context context,
                                final String URL,
                                String jsonStringParams,
                                final NetworkCallBack netCallBack) {
        if (isOnline(context)) {
            DebugMessageUtils.logI("JSON sendUrl: " + URL + "\nsendJSON: " + jsonStringParams);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT,
                    URL,
                    toJsonObject(jsonStringParams),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            String string_response = response.toString();
                            DebugMessageUtils.logI("From URL Request -> " + URL);
                            DebugMessageUtils.logI("JSON_Response -> " + string_response);
                            if (netCallBack != null) {
                                netCallBack.onComplete(StringUtils.convertCp1251ToISO8859(string_response));
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onError(error, netCallBack);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getHeadersAuthorizationParamsMap();
                }
            };

            setSocketTimeoutMs(request, MY_SOCKET_TIMEOUT_MS);
            requestQueue.add(request);
        } else {
            netCallBack.onError(null, "The Internet connection appears to be offline.");
        }
    }

    private boolean isOnline(Context context) {
        initRequestQueue(context);
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network.
        // isConnectedOrConnecting also counts a link that is still coming up as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void setSocketTimeoutMs(Request stringRequest, int timeout) {
        // Zero retries means one attempt per request, so the backoff multiplier has no effect.
        RetryPolicy policy = new DefaultRetryPolicy(timeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
    }

    private Map<String, String> getHeadersAuthorizationParamsMap() {
        // A new map is built on each call, so Volley gets a separate header map for every request.
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", APP_Key);
        return params;
    }

    private void onError(VolleyError error, NetworkCallBack netCallBack) {
        // The message may be null, for example on a timeout; it is then logged and passed on as
        // null.
        String errorMessage = error.getMessage();
        DebugMessageUtils.logE("VolleyError: " + errorMessage);

        // Shows a user toast for connect failures or unknown hosts, in addition to the callback
        // below.
        serverUnavailable(error);

        // Stays "NO statusCode" when no HTTP response exists, such as a timeout or DNS failure;
        // otherwise it becomes, for example, "404".
        String errorCode = "NO statusCode";
        if (netCallBack != null) {
            if (error.networkResponse != null) {
                errorCode = String.valueOf(error.networkResponse.statusCode);
            }
            netCallBack.onError(errorCode, errorMessage);
        }
        // The debug toast is shown even when no callback was given.
        MyApplication.getInstance().showToastDEBUG(
                "VolleyError, code:" + errorCode + " \n" + errorMessage);
    }

    private void serverUnavailable(VolleyError error) {
        String errorMsg = error.getMessage();
        if (errorMsg != null && !errorMsg.isEmpty()) {
            if (errorMsg.contains("failed to connect") || errorMsg.contains("UnknownHostException")) {
                Toast.makeText(MyApplication.getInstance().getAppContext(),
                        MyApplication.getInstance().getAppContext().getString(R.string.not_connect_to_server),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds "&key=value" pairs, skipping null, empty or "Please Select" values. The leading '&'
     * means the result is appended after an existing query. For example {a: "x y"} gives "&a=x+y".
     */
    private String convertMapToGetParams(Map<String, String> params) {
        String sendParams = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String event = entry.getValue();
            if (event != null && !event.isEmpty() && !event.equals("Please Select"))
                sendParams += "&" + urlEncodeUTF8(entry.getKey()) + "=" + urlEncodeUTF8(event);
        }
        return sendParams;
    }

    /**
     * Returns "" for null input or if UTF-8 is reported unsupported; URLEncoder turns spaces into
     * '+'.
     */
    private String urlEncodeUTF8(String s) {
        String result = "";
        if (s != null) {
            try {
                result = URLEncoder.encode(s, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Joins encoded "key=value" pairs with '&' and no leading separator; null values encode as
     * empty strings.
     */
    private String urlEncodeUTF8(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(String.format("%s=%s",
                    urlEncodeUTF8(entry.getKey()),
                    urlEncodeUTF8(entry.getValue())
            ));
        }
        return sb.toString();
    }

    private boolean isNotNullNotEmpty(String string) {
        return string != null && !string.isEmpty();
    }

    /**
     * replaceAll takes a regex, hence the escaped dot. For example "555-12.34" becomes "5551234".
     */
    private String cleanInvalidCharacters(String phone) {
        if (phone != null) {
            phone = phone.replaceAll("-", "");
            phone = phone.replaceAll("\\.", "");
        }
        return phone;
    }


    ///////////////////////////////  RX ///////////////////////////////////////////////////////////

    public void sendChannelRxRequest(String userID, final HttpCallback netCallBack) {
        // Cache time 0 for channel lists, against 60 for place searches below.
        sendRxRequestCallback(getBasicUrl() + DEV + V3 + CHANNELS + USER_ID + userID + getTokenParams(false),
                 netCallBack,  0);
    }


    public void sendGoogleLocationRxRequest(LatLng latLng, final HttpCallback netCallBack) {
        // %s formats the latitude and longitude doubles with Java's default string form.
        String url = String.format(
                BASE_GOOGLE_APIS, latLng.latitude, latLng.longitude, RADIUS_SEARCH, GOOGLE_PLACE_API_KEY);
        sendRxRequestCallback(url, netCallBack, 60);
    }

    /**
     * Fire-and-forget GET: RxVolley runs the request and reports to the HttpCallback; the params
     * carry only the Authorization header.
     */
    private void sendRxRequestCallback(final String URL, final HttpCallback netCallback, int cacheTime) {
        DebugMessageUtils.logI("RX_JSON sendUrl: " + URL);

        new RxVolley.Builder()
                .url(URL)
                .httpMethod(Request.Method.GET)
                .cacheTime(cacheTime)
                .contentType(RxVolley.ContentType.JSON)
                .params(getHttpHeadersParams())
                .shouldCache(true)
                .callback(netCallback)
                .encoding("UTF-8")
                .doTask();
    }

    public Observable<Result> sendMessageListRxRequest(String channelID) {
        return sendRxRequestObservableGET(getBasicUrl() + DEV + V3 + MESSAGES + CHANNEL_ID + channelID + getTokenParams(false));
    }


    private Observable<Result> sendRxRequestObservableGET(final String URL) {
        DebugMessageUtils.logI("RX_JSON sendUrl: " + URL);
        // Same request setup as sendRxRequestCallback, but the caller receives the result as an
        // Observable instead of through a callback.
        Observable<Result> observable = new RxVolley.Builder()
                .url(URL)
                .httpMethod(Request.Method.GET)
                .cacheTime(0)
                .params(getHttpHeadersParams())
                .contentType(RxVolley.ContentType.JSON)
                .shouldCache(true)
                .encoding("UTF-8")
                .getResult();

        return observable;
    }


    private Observable<Result> sendRxRequestObservablePOST(final String URL, String jsonStringParams) {
        DebugMessageUtils.logI("RX_JSON sendUrl: " + URL);

        // Starts from the header-only params and adds the JSON body only when one is given.
        HttpParams httpPostParams = getHttpHeadersParams();
        if (jsonStringParams != null) {
            httpPostParams.putJsonParams(jsonStringParams);
        }
        Observable<Result> observable = new RxVolley.Builder()
                .url(URL)
                .httpMethod(Request.Method.POST)
                .cacheTime(5)
                .params(httpPostParams)
                .contentType(RxVolley.ContentType.JSON)
                .shouldCache(true)
                .encoding("UTF-8")
                .getResult();
        return observable;
    }



    private HttpParams getHttpHeadersParams() {
        HttpParams params = new HttpParams();
        params.putHeaders("Authorization", APP_Key);
        return params;
    }


    private String getTokenParams(boolean isFirstParams) {
        // For example true gives "?token=T" and false gives "&token=T"; the caller picks by
        // whether the URL already has a query.
        return (isFirstParams ? TOKEN_PREFIX_FIRST : TOKEN_PREFIX_SECOND) + TOKEN;
    }


    // Removes tasks with a negative status (not assigned) from the list in place
    public static void cleanUnassignedTasks(final List<TaskData> arr) {
        // A null list is ignored. Removing through the iterator avoids
        // ConcurrentModificationException, and the list must support remove. Statuses [1, -1, 0]
        // become [1, 0].
        if (arr != null) {
            Iterator<TaskData> iterator = arr.iterator();
            while (iterator.hasNext()) {
                TaskData task = iterator.next();
                if (task.getStatus() < 0) {
                    iterator.remove();
                }
            }
        }
    }


}
