/*
 * Sends a profile edit to the server and turns the answer into view calls. editProfileRequest
 * hands the user data to the shared network controller, and its callback parses the raw response.
 * It then reports either the returned user data or a fixed error text through the view state,
 * which queues the result for views that attach later.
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

public class AccountFragmentPresenter extends MvpPresenter<AccountFragmentPresenter.AccountFragmentView> {




    public void editProfileRequest(Context mContext, UserPojo userPojo) {
        NetworkController.getInstance().sendEditUserRequest(mContext, userPojo, new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String response) {
                ResponseEditUserPojoModel responsePojoModel = ResponseChecker.getResponsePojoModel(ResponseEditUserPojoModel.class, response);
                if (ResponseChecker.checkResponseSuccess(responsePojoModel)) {
                    getViewState().responseComplete(responsePojoModel.getData());
                } else {
                    // An unsuccessful parsed response and a transport error show the same fixed
                    // message, so the server's own error text is not passed on.
                    getViewState().responseError("Could not edit user data");
                }
            }

            @Override
            public void onError(String title, String message) {
                getViewState().responseError("Could not edit user data");
            }
        });
    }



    @StateStrategyType(AddToEndSingleStrategy.class)
    public interface AccountFragmentView extends MvpView {
        void responseComplete(ResponseEditUserPojoModel.EditUserData editUserData);
        void responseError(String message);
    }
}
