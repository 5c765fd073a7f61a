/*
 * Keeps process-wide session state in one lazily built singleton: language, two login flags, the
 * user record, last known location, a set of task ids and the task-update manager. Callers use
 * plain getters and setters, persist the user record with saveUserData, and reset state with one
 * of two methods that clear different subsets.
 */
package com.gardeno.insurance.tools;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.gardeno.insurance.models.UserData;
import com.gardeno.insurance.tools.sharprefutil.SharedPrefManager;
import com.gardeno.insurance.ui.custom.observer.TaskWarden;
import com.gardeno.insurance.ui.custom.strategy.OnUpdateTaskManager;

import java.util.HashSet;
import java.util.Set;

public class CPGlobalData {
    private String language = "";
    private boolean loginState;
    private boolean loginStateHF;
    private UserData mUserData;
    private LatLng mCurrentLatLng;
    private Set<String> mTasksIdList;
    private OnUpdateTaskManager mOnUpdateTaskManager;

    private CPGlobalData(){

    }

    public static CPGlobalData getInstance(){
        return SingletonHelper.INSTANCE;
    }

    /**
     * The JVM initialises this holder only on the first getInstance call, so the instance is
     * created lazily and exactly once.
     */
    private static class SingletonHelper{
        private static final CPGlobalData INSTANCE = new CPGlobalData();
    }

    /**************** GETTER & SETTER ********************/

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isLoginState() {
        return loginState;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    public UserData getUserData() {
        return mUserData;
    }

    public void setUserData(UserData userData) {
        this.mUserData = userData;
    }

    /**
     * Writes whatever user record is held now, so setUserData must come first for a new value to
     * be stored.
     */
    public void saveUserData(Context context){
        new SharedPrefManager(context).setUserData(mUserData);
    }

    /**
     * Resets the user record and both login flags and clears TaskWarden, but keeps language,
     * location, task ids and the update manager.
     */
    public void logOutGlobal(){
        setUserData(new UserData());
        setLoginState(false);
        loginStateHF = false;
        TaskWarden.getInstance().clearAll();
    }

    public LatLng getCurrentLatLng() {
        return mCurrentLatLng;
    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        this.mCurrentLatLng = currentLatLng;
    }

    public void setTasksIdList(Set<String> tasksIdList){
        this.mTasksIdList = tasksIdList;
    }

    /**
     * Creates an empty set on first read after a null, so callers never get null; the stored set
     * itself is returned, so edits change the shared state.
     */
    public Set<String> getTasksIdList(){
        if(mTasksIdList == null){
            mTasksIdList = new HashSet<>();
        }
        return mTasksIdList;
    }

    public void setOnUpdateTaskManager(OnUpdateTaskManager onUpdateTaskManager){
        this.mOnUpdateTaskManager = onUpdateTaskManager;
    }

    public OnUpdateTaskManager getOnUpdateTaskManager(){
        return mOnUpdateTaskManager;
    }

    /**
     * Unlike logOutGlobal it also drops location, task ids and the manager, but it leaves
     * TaskWarden and language untouched.
     */
    public void cleanAllGlobalData(){
        setLoginState(false);
        loginState = false;
        loginStateHF = false;
        if (mTasksIdList != null) mTasksIdList.clear();
        mCurrentLatLng = null;
        mOnUpdateTaskManager = null;
        mUserData = new UserData();
    }

    public boolean isLoginStateHF() {
        return loginStateHF;
    }

    public void setLoginStateHF(boolean loginStateHF) {
        this.loginStateHF = loginStateHF;
    }
}
