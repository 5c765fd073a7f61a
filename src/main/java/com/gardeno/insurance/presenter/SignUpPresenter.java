/*
 * Drives registration. getSignUpRequest(Context, UserData) sends the user's first name, last name,
 * email and password as a register request. On success it logs in at once with the same email and
 * password through the private getSignInRequest. A successful login stores the returned token,
 * merges the response data into userData, persists the login state and user, and then reports
 * completion. Failures reach the view as responseError. The one-argument getSignUpRequest makes no
 * request: it stores fixed values locally and completes after two seconds. startConfig must run
 * first on any path that writes to sharedPrefManager.
 */
package com.gardeno.insurance.presenter;

import android.content.Context;
import android.os.Handler;

import com.gardeno.insurance.models.UserData;
import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.network.ResponseChecker;
import com.gardeno.insurance.network.pojo.ResponseUserPojoModel;
import com.gardeno.insurance.network.pojo.send_model.UserPojo;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.tools.sharprefutil.SharedPrefManager;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class SignUpPresenter extends MvpPresenter<SignUpPresenter.SignUpView> {

    private SharedPrefManager sharedPrefManager;

    /**
     * Creates the preference manager only once; later calls keep the first instance.
     */
    public void startConfig(Context context) {
        if (sharedPrefManager == null) sharedPrefManager = new SharedPrefManager(context);
    }

    public void getSignUpRequest(final Context context, final UserData userData) {
        UserPojo sendUserPojo = new UserPojo(
                userData.getFirstName(),
                userData.getLastName(),
                userData.getEmail(),
                userData.getPassword());

        // The callback runs later, so context and userData are captured as finals and the chained
        // login reuses the same credentials.
        NetworkController.getInstance().sendRegisterRequest(context, sendUserPojo, new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String responseBody) {
                ResponseUserPojoModel responsePojo = ResponseChecker.getResponsePojoModel(ResponseUserPojoModel.class, responseBody);
                // Registration success alone does not finish the flow; the view hears completion
                // only after the chained login succeeds.
                if (ResponseChecker.checkResponseSuccess(responsePojo)) {
                    getSignInRequest(context, userData);
                } else {
                    // If the failed response has no error text or did not parse, no command is
                    // sent, and the view receives neither completion nor error.
                    if (responsePojo != null && responsePojo.getError() != null) {
                        getViewState().responseError(responsePojo.getError());
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // errorCode is not used; only the message reaches the view.
                getViewState().responseError(errorMessage);
            }
        });
    }

    public void getSignUpRequest(UserData userData) {
        // The fixed token and first name are written into userData before it is persisted, so the
        // stored record holds these values and not the caller's.
        NetworkController.getInstance().setToken("MyToken");
        userData.setToken("MyToken");
        userData.setFirstName("MyName");
        sharedPrefManager.setLoginState(true);
        CPGlobalData.getInstance().setLoginStateHF(true);
        sharedPrefManager.setUserData(userData);
        // The Handler uses the calling thread's Looper, which that thread must have; completion
        // arrives 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getViewState().responseComplete();
            }
        }, 2000);
    }

    private void getSignInRequest(Context context, final UserData userData) {
        // The two-argument UserPojo carries only the email and password for login.
        UserPojo userPojo = new UserPojo(userData.getEmail(), userData.getPassword());

        NetworkController.getInstance().sendLoginRequest(context, userPojo, new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String json) {
                ResponseUserPojoModel pojoModel = ResponseChecker.getResponsePojoModel(ResponseUserPojoModel.class, json);
                if (ResponseChecker.checkResponseSuccess(pojoModel)) {
                    // getData is dereferenced without a null check, so a response that passes
                    // checkResponseSuccess must carry data.
                    ResponseUserPojoModel.Data responseUserDate = pojoModel.getData();

                    NetworkController.getInstance().setToken(responseUserDate.getToken());
                    userData.setResponseUserDate(responseUserDate);

                    // Login state is written to preferences and to the global flag, and the merged
                    // user record is saved before the view is told of completion.
                    sharedPrefManager.setLoginState(true);
                    CPGlobalData.getInstance().setLoginStateHF(true);
                    sharedPrefManager.setUserData(userData);

                    getViewState().responseComplete();
                } else {
                    // The same rule as registration applies: a failure without error text sends
                    // nothing to the view.
                    if (pojoModel != null && pojoModel.getError() != null) {
                        getViewState().responseError(pojoModel.getError());
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                getViewState().responseError(errorMessage);
            }
        });
    }

    @StateStrategyType(value = AddToEndSingleStrategy.class)
    public interface SignUpView extends MvpView {
        void responseComplete();

        void responseError(String error);

        void progressBarHUD(boolean status);
    }
}
