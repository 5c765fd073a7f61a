/*
 * Keeps the signed-in user and auth token in a process-wide singleton, saves them as JSON to local
 * storage, and calls the login, signup, forgot-password and user-update endpoints. Each network
 * method posts a JSON body through ISNetworkManager. Its anonymous callback updates currentUser on
 * success and then forwards the response to the caller's callback. When the network is
 * unreachable, login falls back to the offline store instead. It can succeed there only after
 * realm_saveCurrentUser has written a record holding a salted PBKDF2 hash of the password, which
 * each successful online login does.
 */
package com.gardeno.insurance.ismodels.user;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.gardeno.insurance.ismodels.ISUtilsGeneral;
import com.gardeno.insurance.ismodels.ISUtilsString;
import com.gardeno.insurance.ismodels.communications.ISNetworkManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkManagerResponse;
import com.gardeno.insurance.ismodels.communications.ISNetworkReachabilityManager;
import com.gardeno.insurance.ismodels.communications.ISNetworkResponseDataModel;
import com.gardeno.insurance.ismodels.communications.ISUrlManager;
import com.gardeno.insurance.ismodels.localstorage.ISLocalStorageManager;
import com.gardeno.insurance.ismodels.offline.OfflineManager;
import com.gardeno.insurance.ismodels.user.datamodel.ISUserDataModel;
import com.gardeno.insurance.ismodels.user.datamodel.RealmCurrentUserDataModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class ISUserManager {

    /**
     * Key under which saveToLocalStorage writes and loadFromLocalStorage reads the combined user
     * and token JSON.
     */
    public static String LOCALSTORAGE_KEY       = "USER";

    public ISUserDataModel  currentUser;
    public String           authToken;

    private static ISUserManager    sharedInstance = null;

    // Constructor
    public ISUserManager() {
        this.initialize();
    }

    /**
     * Creates the instance on the first call; later calls return that same object, whose fields
     * the callbacks below also read.
     */
    public static ISUserManager sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ISUserManager();
        }
        return sharedInstance;
    }

    // Initialize
    private void initialize() {
        this.currentUser = null;
    }

    // Check if user is logged in
    public boolean isLoggedIn() {
        // All three must hold, so an empty token or an empty user id counts as logged out even
        // when a user object exists.
        return  this.currentUser != null &&
                this.authToken != null && !this.authToken.equals("") &&
                !this.currentUser.id.equals("");
    }

    // Save
    public void saveToLocalStorage(Context context) {
        // Nothing is written when logged out, so any record saved earlier stays in storage
        // unchanged.
        if (!this.isLoggedIn()) {
            return;
        }

        ISUtilsGeneral.log(this.currentUser.serializeForLocalStorage().toString());

        JSONObject dictionary = new JSONObject();
        try {
            // The user JSON is stored as a string inside the outer object, which is why
            // loadFromLocalStorage parses twice.
            dictionary.put("user_data", this.currentUser.serializeForLocalStorage().toString());
            dictionary.put("auth_token", this.authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ISLocalStorageManager.saveGlobalObject(context, dictionary.toString(), LOCALSTORAGE_KEY);
    }

    // Load
    public void loadFromLocalStorage(Context context) {
        String str = ISLocalStorageManager.loadGlobalObjectForKey(context, LOCALSTORAGE_KEY);
        // An empty string means nothing was stored, and the user is cleared.
        if (str.equals("")) {
            this.currentUser = null;
        } else {
            // The model is created before parsing, so a JSON error leaves a non-null user filled
            // only as far as parsing got; isLoggedIn then decides whether it counts.
            this.currentUser = new ISUserDataModel();
            try {
                JSONObject dictionary = new JSONObject(str);
                if (dictionary.has("user_data")) {
                    String tmp = dictionary.getString("user_data");
                    JSONObject json = new JSONObject(tmp);
                    this.currentUser.deserialize(json);
                }
                // When the key is absent, authToken keeps whatever value it already had.
                if (dictionary.has("auth_token")) {
                    this.authToken = ISUtilsString.refineString(dictionary.getString("auth_token"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Requests user login API
    public void requestUserLogin(String username, final String password, final ISNetworkManagerResponse callback) {

        // if network is not reachable. check on offline storage
        if (!ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            // The offline path answers through the same callback, but synchronously, before this
            // method returns.
            this.realm_requestUserLogin(username, password, callback);
            return;
        }

        String endpoint = ISUrlManager.getEndpointForUserLogin();

        JSONObject dictionary = new JSONObject();
        try {
            dictionary.put("email", username);
            dictionary.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On success a new user is built from the payload and written to the offline store; the
        // caller's onComplete runs for failed responses too.
        ISNetworkManager.POST(endpoint, dictionary, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_SHOULDUPDATE.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                if (responseModel.isSuccess()) {
                    currentUser = new ISUserDataModel();
                    currentUser.deserialize(responseModel.payload);
                    // The plain password is kept on the model because realm_saveCurrentUser hashes
                    // currentUser.szPassword when it writes the offline record.
                    currentUser.szPassword = password;
                    realm_saveCurrentUser();
                    Log.e("Insurance", "[User Login] token = ");
                }
                callback.onComplete(responseModel);
            }
            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                callback.onError(responseDataModel);
            }
        });
    }

    // Requests user signup API
    public void requestUserSignup(String name, String username, String email, String phoneNumber, final String password, final ISNetworkManagerResponse callback) {

        String endpoint = ISUrlManager.getEndpointForUserSignup();

        JSONObject dictionary = new JSONObject();
        try {
            dictionary.put("name", name);
            dictionary.put("username", username);
            dictionary.put("email", email);
            dictionary.put("phone", phoneNumber);
            dictionary.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ISNetworkManager.POST(endpoint, dictionary, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_SHOULDUPDATE.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                // Signup replaces currentUser but writes no offline record, so offline login
                // cannot use this account until an online login happens.
                if (responseModel.isSuccess()) {
                    currentUser = new ISUserDataModel();
                    currentUser.deserialize(responseModel.payload);
                    currentUser.szPassword = password;
                }
                callback.onComplete(responseModel);
            }
            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                callback.onError(responseDataModel);
            }
        });
    }

    // Requests user forgot password API
    public void requestUserForgotPassword(String email, final ISNetworkManagerResponse callback) {

        String endpoint = ISUrlManager.getEndpointForUserForgotPassword();

        JSONObject dictionary = new JSONObject();
        try {
            dictionary.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent without auth, and the response changes no state here.
        ISNetworkManager.POST(endpoint, dictionary, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_NONE.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                callback.onComplete(responseModel);
            }
            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                callback.onError(responseDataModel);
            }
        });
    }

    // Requests user update API
    public void requestUpdateUserWithDictionary(final JSONObject dictionary, final ISNetworkManagerResponse callback) {

        // Reads the id from the singleton's user, so a user must be loaded before this is called.
        String endpoint = ISUrlManager.getEndpointForUserUpdate(sharedInstance().currentUser.id);
        // The two auth flags are combined with bitwise OR into one option value.
        ISNetworkManager.PUT(endpoint, dictionary, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue() | ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_SHOULDUPDATE.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                if (responseModel.isSuccess()) {
                    currentUser.deserialize(responseModel.payload);
                    // The password comes from the request body; if the body has no "password" key,
                    // getString throws, the exception is caught, and szPassword keeps the value
                    // set by deserialize.
                    try { currentUser.szPassword = ISUtilsString.refineString(dictionary.getString("password"));
                    } catch (JSONException e) { e.printStackTrace(); }
                }
                callback.onComplete(responseModel);
            }
            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                callback.onError(responseDataModel);
            }
        });
    }

    // Updates user push token
    public void requestUpdateUserPushToken(final Context context, final String token, final ISNetworkManagerResponse callback) {
        // A null or empty token fails at once with no request, and only if a callback was given.
        if (token == null || token.equals("")) {
            if (callback != null) {
                callback.onError(ISNetworkResponseDataModel.instanceForFailure(""));
            }
            return;
        }

        // While offline, success is reported but nothing is sent, and the token is not stored on
        // the user.
        if (!ISNetworkReachabilityManager.sharedInstance().isReachable()) {
            if (callback != null) {
                callback.onComplete(ISNetworkResponseDataModel.instanceForSuccess());
            }
            return ;
        }

        // With no current user, the endpoint is built from an empty id.
        String userId = "";
        if (ISUserManager.sharedInstance().currentUser != null) {
            userId = sharedInstance().currentUser.id;
        }
        String endpoint = ISUrlManager.getEndpointForUserUpdate(userId);
        JSONObject dictionary = new JSONObject();
        try {
            dictionary.put("deviceToken", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ISNetworkManager.PUT(endpoint, dictionary, ISUtilsGeneral.ISEnumNetworkAuthOptions.AUTH_REQUIRED.getValue(), new ISNetworkManagerResponse() {
            @Override
            public void onComplete(ISNetworkResponseDataModel responseModel) {
                // The user is checked again because it may have been cleared while the request was
                // in flight; saveToLocalStorage still skips the write when not logged in.
                if (responseModel.isSuccess() && ISUserManager.sharedInstance().currentUser != null) {
                    ISUserManager.sharedInstance().currentUser.szDeviceToken = token;
                    saveToLocalStorage(context);
                }
                if (callback != null) {
                    callback.onComplete(responseModel);
                }
            }
            @Override
            public void onError(ISNetworkResponseDataModel responseDataModel) {
                if (callback != null) {
                    callback.onError(responseDataModel);
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    // Offline methods
    // ---------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------
    public void realm_saveCurrentUser() {
        if (this.currentUser == null) {
            return ;
        }
        // The record carries the current auth token, which offline login restores later.
        RealmCurrentUserDataModel modelUser = new RealmCurrentUserDataModel(this.currentUser, this.authToken);
        // The offline store keeps a salted hash of the password, never the password itself.
        byte[] salt = new byte[16];
        // A fresh 16-byte salt is drawn on each save, so two saves of the same password store
        // different hashes; as Base64 it is 24 characters.
        new SecureRandom().nextBytes(salt);
        // The Base64 text of the salt, not the raw bytes, is passed as the salt, and offline login
        // passes it back the same way, so both sides hash identical input.
        modelUser.szPassword = hashPassword(this.currentUser.szPassword, Base64.encodeToString(salt, Base64.NO_WRAP));
        OfflineManager.sharedInstance().write(modelUser);
    }

    /**
     * PBKDF2 of the password with the salt, as "salt:hash".
     */
    private static String hashPassword(String password, String salt) {
        try {
            // Uses 10000 iterations and a 256-bit key, giving 32 bytes that encode to 44 Base64
            // characters. The salt string is fed in as its UTF-8 bytes.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 10000, 256)).getEncoded();
            return salt + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm or an invalid key spec becomes an unchecked exception, so
            // callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public void realm_requestUserLogin(String username, String password, ISNetworkManagerResponse callback) {

        RealmCurrentUserDataModel current = OfflineManager.sharedInstance().readCurrentUser();
        // Fails unless a stored user exists, its email matches case-insensitively, and rehashing
        // gives back the stored string. The salt is the text before the first ':', which cannot
        // occur in Base64. For a stored "S:H", hashPassword(password, "S") returns "S:" plus a new
        // hash, and the whole string must equal "S:H".
        if (current == null || !current.realmGet$szEmail().equalsIgnoreCase(username) ||
                !current.realmGet$szPassword().equals(hashPassword(password, current.realmGet$szPassword().split(":")[0]))) {
            callback.onError(ISNetworkResponseDataModel.instanceForFailure(""));
            return;
        }

        // Restores the user and token from the stored record and keeps the typed password in
        // memory, as online login does.
        this.currentUser = current.serializetoDataModel();
        this.currentUser.szPassword = password;
        this.authToken = current.realmGet$authToken();
        ISUtilsGeneral.log("[Offline - User Login] token loaded");
        // Success is reported with no payload, so callers must read the restored state from this
        // manager.
        callback.onComplete(ISNetworkResponseDataModel.instanceForSuccess());
    }
}
