/*
 * Persists the login flag, tutorial flag, Firebase token, user data and a set of task ids in one
 * private SharedPreferences file through CachedValue wrappers. startConfig opens the file and
 * initializes CachedValue with it. It then creates each wrapper with its key and default and
 * registers it in mCachedValues, so clear can delete them all. The user data and task ids are
 * stored as JSON text via Gson, and the login and user-data accessors also copy their value into
 * CPGlobalData.
 */
package com.gardeno.insurance.tools.sharprefutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gardeno.insurance.models.UserData;
import com.gardeno.insurance.tools.CPGlobalData;
import com.utils.myutils.DebugMessageUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedPrefManager implements CachedValue.Manager {

    private static final String LOGIN_STATE = "login_state";
    private static final String TASK_ID = "task_id";

    private static final String FIREBASE_TOKEN = "firebaseToken";
    private static final String WATCHING_TUTORIAL = "watching_tutorial";
    private static final String USER_DATA = "user_data";

    private static final String SHARED_PREFERENCES_NAME = "sharedPrefs";

    private Set<CachedValue> mCachedValues;
    private CachedValue<Boolean> mLoginState;
    private CachedValue<Boolean> mWatchingTutorial;
    private CachedValue<String> mUserData;
    private CachedValue<String> mTasksId;
    private CachedValue<String> mFirebaseTokenString;
    private SharedPreferences mPreferences;

    public SharedPrefManager(Context context) {
        startConfig(context);
    }

    @Override
    public void startConfig(Context context) {
        mPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // CachedValue.initialize receives the preferences before any wrapper is constructed.
        CachedValue.initialize(mPreferences);
        mCachedValues = new HashSet<>();
        mCachedValues.add(mFirebaseTokenString = new CachedValue<>(FIREBASE_TOKEN, "", String.class));

        mCachedValues.add(mWatchingTutorial = new CachedValue<>(WATCHING_TUTORIAL, false, Boolean.class));

        mCachedValues.add(mLoginState = new CachedValue<>(LOGIN_STATE, false, Boolean.class));

        // "-1" is the default for both of these string values and is read as "nothing saved" by
        // getTasksIdList.
        mCachedValues.add(mUserData = new CachedValue<>(USER_DATA, "-1", String.class));
        mCachedValues.add(mTasksId = new CachedValue<>(TASK_ID, "-1", String.class));
    }

    public void setLoginState(boolean loginState) {
        CPGlobalData.getInstance().setLoginState(loginState);
        mLoginState.setValue(loginState);
    }

    /**
     * Reading also writes the stored flag into CPGlobalData, so a call at startup brings the
     * global login state in line with what was persisted.
     */
    public boolean getLoginState() {
        final boolean loginState = mLoginState.getValue();
        CPGlobalData.getInstance().setLoginState(loginState);
        return loginState;
    }

    public void setWatchingTutorial(Boolean watchingTutorial) {
        mWatchingTutorial.setValue(watchingTutorial);
    }

    public boolean getWatchingTutorial() {
        return mWatchingTutorial.getValue();
    }

    /**
     * Saved as a JSON array string; for example a set of "a" and "b" becomes ["a","b"], with
     * element order following the set's iteration order.
     */
    public void setTasksIdList(Set<String> bookmarksList) {
        Gson gson = new Gson();
        String bookmarksListString = gson.toJson(bookmarksList);
        mTasksId.setValue(bookmarksListString);
    }

    public Set<String> getTasksIdList() {
        Gson gson = new Gson();
        Set<String> bookmarksList = new HashSet<>();
        String bookmarksListString = mTasksId.getValue();
        JSONArray jsonArray;

        // The "-1" default skips parsing and returns an empty set.
        if (!bookmarksListString.equals("-1")) {
            try {
                jsonArray = new JSONArray(bookmarksListString);
                int i = 0;

                // isNull is true past the last index and at a JSON null element, so reading stops
                // there: ["a",null,"b"] yields only "a". On malformed text the JSONException is
                // printed and the ids read so far are returned.
                while (!jsonArray.isNull(i)) {
                    String bookmarks = gson.fromJson(jsonArray.get(i).toString(), String.class);
                    bookmarksList.add(bookmarks);
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return bookmarksList;
    }

    public void setUserData(UserData userData) {
        CPGlobalData.getInstance().setUserData(userData);
        Gson gson = new Gson();
        String json = gson.toJson(userData);
        DebugMessageUtils.logD("UserData to toJson SAVE:  " + json);
        mUserData.setValue(json);
    }

    public UserData getUserData() {
        Gson gson = new Gson();
        UserData user = null;

        try {
            // The "-1" default or other text Gson cannot map to UserData throws
            // JsonSyntaxException, which is caught here. That failure, or a null result, falls
            // back to a default-constructed UserData, which is also pushed to CPGlobalData.
            user = gson.fromJson(mUserData.getValue(), UserData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (user == null) {
            user = new UserData();
        }

        CPGlobalData.getInstance().setUserData(user);
        return user;
    }

    public void setFirebaseTokenString(String msg) {
        mFirebaseTokenString.setValue(msg);
    }

    public String getFirebaseTokenString() {
        return mFirebaseTokenString.getValue();
    }

    @Override
    public void clear() {
        // Deletes each of the five registered values from the preferences file.
        for (CachedValue value : mCachedValues) {
            value.delete();
        }
    }
}
