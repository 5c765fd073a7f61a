/*
 * Sends a password-reset request for a user and turns the outcome into one of two view calls.
 * Success gives responseComplete. Any failure gives responseError with a fixed message, and the
 * wrong-address text is chosen only when the server error is exactly "No Data Found!".
 */
package com.gardeno.insurance.presenter;

import android.content.Context;

import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.network.ResponseChecker;
import com.gardeno.insurance.network.pojo.EmptyResponsePojoModel;
import com.gardeno.insurance.network.pojo.send_model.UserPojo;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class ForgotPasswordPresenter extends MvpPresenter<ForgotPasswordPresenter.ForgotPasswordView> {
    //Forgot password
    public void forgotPasswordRequest(final Context context, final UserPojo userPojo) {
        NetworkController.getInstance().sendForgotPasswordRequest(context, userPojo, new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String response_data) {
                EmptyResponsePojoModel responsePojoModel = ResponseChecker.getResponsePojoModel(EmptyResponsePojoModel.class, response_data);
                if (ResponseChecker.checkResponseSuccess(responsePojoModel)) {
                    getViewState().responseComplete();
                } else {
                    // The null checks come first, so equals is never called on a null model or
                    // error. Any difference in case or spacing falls through to the generic
                    // message.
                    if (responsePojoModel != null && responsePojoModel.getError() != null && responsePojoModel.getError().equals("No Data Found!")) {
                        getViewState().responseError("Wrong e-mail address.");
                    } else {
                        getViewState().responseError("Could not send a link to reset your password by email!");
                    }
                }
            }

            @Override
            public void onError(String session_id, String error_message) {
                // Transport failures ignore error_message and show the same generic text as an
                // unrecognised server error.
                getViewState().responseError("Could not send a link to reset your password by email!");
            }
        });
    }

    @StateStrategyType(AddToEndSingleStrategy.class)
    public interface ForgotPasswordView extends MvpView {
        void progressBarHUD(boolean isVisible);

        void responseComplete();

        void responseError(String errorMessage);
    }
}
