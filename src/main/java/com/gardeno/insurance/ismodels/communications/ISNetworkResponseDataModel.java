/*
 * Wraps one HTTP response as a status code plus a JSON payload. For non-2xx codes it pulls out the
 * server's `message` and `name` fields. `name` is mapped to an error kind, which `isTokenExpired`
 * checks so that `ISNetworkManager` can decide on a token refresh. The static factories build
 * success and failure models without a real response, and the `is…` checks sort codes into
 * success, unreachable and auth-failure groups.
 */
package com.gardeno.insurance.ismodels.communications;

import android.util.Log;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;

import org.json.JSONException;
import org.json.JSONObject;

public class ISNetworkResponseDataModel<T> {
    /**
     * Maps the server's error `name` strings to error kinds. `NONE` matches an empty name.
     */
    private enum EnumNetworkErrorCode{

        NONE{
            @Override
            public String toString() {
                return "";
            }
        },
        UNKNOWN{
            @Override
            public String toString() {
                return "UNKNOWN_ERROR";
            }
        },
        USER_INVALID_CREDENTIALS{
            @Override
            public String toString() {
                return "INVALID_CREDENTIALS_ERROR";
            }
        },
        TOKEN_EXPIRED{
            @Override
            public String toString() {
                return "ExpiredTokenError";
            }
        };

        /**
         * Compares against each constant's `toString` text. A name with no match, such as
         * `"Other"`, gives `UNKNOWN`.
         */
        public static EnumNetworkErrorCode fromString(String str){
            for (EnumNetworkErrorCode param : EnumNetworkErrorCode.values()) {
                if (param.toString().equals(str)) {
                    return param;
                }
            }
            return UNKNOWN;
        }

    }

    public JSONObject payload;
    public T parsedObject;
    public int code;
    /**
     * This stays at `USER_INVALID_CREDENTIALS` unless a failed response has a `name` field, so on
     * success it does not mean a login problem.
     */
    public EnumNetworkErrorCode errorCode = EnumNetworkErrorCode.USER_INVALID_CREDENTIALS;
    public String errorMessage;

    //region Ctor
    public ISNetworkResponseDataModel() {
        initialize();
    }

    /**
     * Empty content becomes an empty payload. Content that is not JSON throws inside the try,
     * which leaves the defaults from `initialize()` in place: an empty payload and an empty
     * `errorMessage`.
     */
    public ISNetworkResponseDataModel(int _code, String content) {
        initialize();
        code = _code;
        try {
            if (content.isEmpty())
                payload = new JSONObject();
            else
                payload = new JSONObject(content);

            if (!isSuccess()) {
                Log.e("=== Error ===", content);
                // A failed response without a `message` field gets "Unknown Error!". The generic
                // text in `getBeautifiedErrorMessage` therefore appears only when parsing failed.
                if (payload.has("message"))
                    errorMessage = payload.getString("message");
                else {
                    errorMessage = "Unknown Error!";
                }
                if(payload.has("name")){
                    errorCode = EnumNetworkErrorCode.fromString(payload.getString("name"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The message is escaped with `JSONObject.quote` so that quotes inside it keep the JSON valid.
     * For example, `bad "x"` becomes `{"message":"bad \"x\""}`. A null or empty message becomes
     * `"Unknown Error!"`.
     */
    public static ISNetworkResponseDataModel instanceForFailure(String errorMessage) {
        String message = "";
        if ((errorMessage != null) && (!errorMessage.isEmpty()))
            message = "{\"message\":" + JSONObject.quote(errorMessage) + "}";

        return new ISNetworkResponseDataModel(ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_400_BAD_REQUEST.getValue(), message);
    }

    public static ISNetworkResponseDataModel instanceForSuccess() {
        return new ISNetworkResponseDataModel(ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_200_OK.getValue(), "");
    }
    //endregion

    //region Initialization
    private void initialize() {
        payload = new JSONObject();
        parsedObject = null;
        code = ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_200_OK.getValue();
        errorMessage = "";
        errorCode = EnumNetworkErrorCode.USER_INVALID_CREDENTIALS;
    }
    //endregion

    // Public
    public boolean isSuccess() {
        // The lower bound is the value of `CODE_200_OK` and the upper bound is 299, both
        // inclusive.
        return (code >= ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_200_OK.getValue() && code <= 299);
    } // Is it successful?
    public boolean isServiceUnreachable() {
        return ((code == ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_0_UNREACHABLE.getValue()) ||
                (code == ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_408_TIMEOUT.getValue()) ||
                (code == ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_502_BAD_GATEWAY.getValue()) ||
                (code == ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_503_SERVICE_UNAVAILABLE.getValue()) ||
                (code == ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_504_GATEWAY_TIMEOUT.getValue()));
    }
    public boolean isAuthFailed() {
        return ((code == ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_401_UNAUTHORIZED.getValue()) ||
                (code == ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_403_FORBIDDEN.getValue()));
    }
    public String getBeautifiedErrorMessage() {
        if (isSuccess())
            return "";
        if (!errorMessage.equalsIgnoreCase("")) {
            return errorMessage;
        }

        return "Sorry, we've encountered an error.";
    }
    /**
     * This is true only for a 403 whose body `name` was `ExpiredTokenError`. A 401, or a 403 with
     * any other name, returns false.
     */
    public Boolean isTokenExpired(){
        return ((code == ISUtilsGeneral.ISEnumNetworkResponseCode.CODE_403_FORBIDDEN.getValue())&& (errorCode == EnumNetworkErrorCode.TOKEN_EXPIRED));
    }
}
