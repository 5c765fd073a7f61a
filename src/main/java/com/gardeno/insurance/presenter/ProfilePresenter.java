/*
 * Sends a profile edit to the server and reports the outcome to ProfileView: the returned user
 * data on success, otherwise a fixed error text.
 */
package com.gardeno.insurance.presenter;

import android.content.Context;

import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.network.ResponseChecker;
import com.gardeno.insurance.network.pojo.ResponseEditUserPojoModel;
import com.gardeno.insurance.network.pojo.send_model.UserPojo;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class ProfilePresenter extends MvpPresenter<ProfilePresenter.ProfileView> {

    public void editProfileRequest(final Context context, UserPojo userPojo) {

        // Results reach the view through getViewState, so they are queued while no view is
        // attached.
        NetworkController.getInstance().sendEditUserRequest(context, userPojo, new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String jsonString) {

                ResponseEditUserPojoModel pojo = ResponseChecker.getResponsePojoModel(ResponseEditUserPojoModel.class, jsonString);

                if (ResponseChecker.checkResponseSuccess(pojo)) {
                    getViewState().responseComplete(pojo.getData());
                } else {
                    // A failed response and a transport error show the same fixed text, so server
                    // error details are not passed on.
                    String errorMessage = "Could not edit user data";
                    getViewState().responseError(errorMessage);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // errorCode and the callback's errorMessage are ignored.
                String startMessage = "Could not edit user data";
                getViewState().responseError(startMessage);
            }
        });
    }

    /**
     * Both methods use AddToEndSingleStrategy tagged by method name, so success and error are
     * stored separately.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    public interface ProfileView extends MvpView {
        void responseComplete(ResponseEditUserPojoModel.EditUserData editUserData);
        void responseError(String errorMessage);
    }
}
