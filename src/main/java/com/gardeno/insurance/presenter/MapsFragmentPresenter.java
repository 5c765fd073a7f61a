/*
 * Sends map actions to the server, a new marker or a check-in at the current location, through the
 * NetworkController singleton. Each request shows a toast with the outcome through MyApplication,
 * except that a transport error on the marker request shows none. On success the presenter calls
 * the view's no-argument responseComplete. Every failure goes through getViewStateResponseError,
 * which picks one message for responseError. The view interface also declares list-carrying
 * responseComplete overloads, but this presenter only calls the no-argument form. startConfig does
 * no work.
 */
package com.gardeno.insurance.presenter;

import android.content.Context;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.models.UserData;
import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.network.ResponseChecker;
import com.gardeno.insurance.network.pojo.BaseResponsePojoModel;
import com.gardeno.insurance.network.pojo.EmptyResponsePojoModel;
import com.gardeno.insurance.network.pojo.ResponseCreateMarkerPojoModel;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.network.pojo.send_model.CheckInModel;
import com.gardeno.insurance.network.pojo.send_model.MarkerModel;
import com.gardeno.insurance.tools.CPGlobalData;

import java.util.List;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class MapsFragmentPresenter extends MvpPresenter<MapsFragmentPresenter.MapsFragmentView> {

    /**
     * The signed-in user, taken from CPGlobalData by getCheckInRequest.
     */
    private UserData userData;


    /// Отправка данных о метке на сервер для создания новой (!)
    public void addMarkerRequest(Context context, final MarkerModel markerModel) {
        // The marker model is sent exactly as the caller built it; this method adds nothing to it.
        NetworkController.getInstance().sendCreateMarkerRequest(context, markerModel, new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String jsonString) {
                ResponseCreateMarkerPojoModel responseModel = ResponseChecker.getResponsePojoModel(ResponseCreateMarkerPojoModel.class, jsonString);
                // ResponseChecker decides success here, unlike the check-in callback, which tests
                // the model and getSuccess itself.
                if (ResponseChecker.checkResponseSuccess(responseModel)) {
                    MyApplication.getInstance().showToast("Marker added");
                    MapsFragmentPresenter.this.getViewState().responseComplete();
                } else {
                    MyApplication.getInstance().showToast("Marker not added");
                    getViewStateResponseError(responseModel, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // A transport error reaches only the view; no toast is shown, unlike in the
                // check-in flow.
                getViewStateResponseError(null, errorMessage);
            }
        });
    }


    public void getCheckInRequest(final Context context) {
        // The user and the location are read from CPGlobalData at request time, not when the
        // screen starts.
        this.userData = CPGlobalData.getInstance().getUserData();
        // The user id and location are captured when the request is built. A later change in
        // CPGlobalData does not affect a request already sent.
        CheckInModel userData = new CheckInModel(this.userData.getId(), CPGlobalData.getInstance().getCurrentLatLng());
        NetworkController.getInstance().sendCheckInRequest(context, userData, new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String jsonString) {
                EmptyResponsePojoModel responseModel = ResponseChecker.getResponsePojoModel(EmptyResponsePojoModel.class, jsonString);
                // A null model, from a body that could not be parsed, is treated the same as a
                // reported failure.
                if (responseModel != null && responseModel.getSuccess()) {
                    MyApplication.getInstance().showToast("Check-In complete");
                    MapsFragmentPresenter.this.getViewState().responseComplete();
                } else {
                    MyApplication.getInstance().showToast("Check-In failed");
                    getViewStateResponseError(responseModel, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Transport errors get the same failure toast as server-side failures.
                MyApplication.getInstance().showToast("Check-In failed");
                getViewStateResponseError(null, errorMessage);
            }
        });
    }


    /**
     * Same priority as in MainPresenter: server error text, then the transport message. The last
     * fallback here is an empty string, not a fixed message.
     */
    private void getViewStateResponseError(BaseResponsePojoModel pojoModel, String localError) {
        if (pojoModel != null && pojoModel.getError() != null)
            getViewState().responseError(pojoModel.getError());
        else if (localError != null)
            getViewState().responseError(localError);
        else getViewState().responseError("");
    }


    /**
     * Present so callers can start the screen the same way as MainPresenter; it starts no request.
     */
    public void startConfig(Context context) {
    }




    /**
     * The annotation sets AddToEndSingleStrategy for every method in this interface.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    public interface MapsFragmentView extends MvpView {

        void responseError(String message);

        void responseComplete();

        /**
         * Declared for the view to receive a task list; this presenter never calls it.
         */
        void responseComplete(List<TaskData> taskList);

        /**
         * Adds a flag about near tasks; stored and replayed by the view state like the other
         * overloads.
         */
        void responseComplete(List<TaskData> taskList, boolean isNearTask);
    }
}
