/*
 * Submits a feedback model through NetworkController and reports the result to the view. A parsed
 * successful response triggers responseComplete. An unsuccessful response or a transport error
 * goes to getViewStateResponseError, which always ends in exactly one responseError call.
 */
package com.gardeno.insurance.presenter;

import android.content.Context;

import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.network.ResponseChecker;
import com.gardeno.insurance.network.pojo.BaseResponsePojoModel;
import com.gardeno.insurance.network.pojo.EmptyResponsePojoModel;
import com.gardeno.insurance.network.pojo.send_model.FeedbackModel;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class LeaveFeedbackFragmentPresenter extends MvpPresenter<LeaveFeedbackFragmentPresenter.MessageEventFragmentView> {
    // send Feedback
    public void sendLeaveFeedbackRequest(Context context, FeedbackModel feedbackModel) {
        NetworkController.getInstance().sendLeaveFeedbackRequest(context, feedbackModel, new NetworkController.NetworkCallBack() {

                    @Override
                    public void onComplete(String response_data) {
                        EmptyResponsePojoModel responsePojoModel = ResponseChecker.getResponsePojoModel(EmptyResponsePojoModel.class, response_data);
                        if (ResponseChecker.checkResponseSuccess(responsePojoModel)) {
                            getViewState().responseComplete();
                        } else {
                            // The model is passed so the server's error text, when present, takes
                            // priority.
                            getViewStateResponseError(responsePojoModel, null);
                        }
                    }

                    @Override
                    public void onError(String session_id, String error_message) {
                        // With no model, the transport message is used, or an empty string when it
                        // is null.
                        getViewStateResponseError(null, error_message);
                    }
                }
        );
    }

    /**
     * Priority: the model's server error, then the passed message, then an empty string. For
     * example, onError with error_message null reaches the last branch and calls
     * responseError("").
     */
    private void getViewStateResponseError(BaseResponsePojoModel responseModel, String errorMessage) {
        if (responseModel != null && responseModel.getError() != null) {
            getViewState().responseError(responseModel.getError());
        } else if (errorMessage != null) {
            getViewState().responseError(errorMessage);
        } else {
            getViewState().responseError("");
        }
    }


    /**
     * Nested here, this interface is a distinct type from the event-message presenter's interface
     * of the same simple name.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    public interface MessageEventFragmentView extends MvpView {
        void responseComplete();

        void responseError(String errorMessage);

    }
}
