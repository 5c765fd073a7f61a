/*
 * Presents sign-in: startConfig creates the preference manager once, and the one-argument
 * getSignInRequest stores a login locally and reports completion to the view after a delay.
 * startConfig must run before getSignInRequest(UserData), because that method dereferences
 * sharedPrefManager without a check.
 */
package com.gardeno.insurance.presenter;

import android.content.Context;
import android.os.Handler;

import com.gardeno.insurance.models.UserData;
import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.tools.sharprefutil.SharedPrefManager;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class SignInPresenter extends MvpPresenter<SignInPresenter.SignInView> {

    private SharedPrefManager sharedPrefManager;

    /**
     * The null check keeps the first manager across repeated calls, so a later call with a
     * different context has no effect.
     */
    public void startConfig(Context context) {
        if (sharedPrefManager == null) sharedPrefManager = new SharedPrefManager(context);
    }

    public void getSignInRequest(final Context context, final UserData userData) {
    }

    public void getSignInRequest(UserData userData){
        // The same fixed token string goes to the network singleton and to userData, and userData
        // is then persisted with it.
        NetworkController.getInstance().setToken("MyToken");
        userData.setToken("MyToken");
        sharedPrefManager.setLoginState(true);
        // The login flag is set both in preferences and in the in-memory global data.
        CPGlobalData.getInstance().setLoginStateHF(true);
        sharedPrefManager.setUserData(userData);
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread; completion reaches the view state 2000 ms later
        // on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getViewState().responseComplete();
            }
        }, 2000);
    }

    /**
     * The interface-level strategy covers all three methods and matches the AddToEndSingleStrategy
     * that each command in the state class passes.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    public interface SignInView extends MvpView {
        void responseComplete();

        void responseError(String error);

        void progressBarHUD(boolean status);
    }
}
