/*
 * Loads a channel's message list and sends new messages through the shared NetworkController,
 * passing outcomes to the view through Moxy's view state. startConfig calls initRecyclerView and
 * then issues the first list request. A successful send triggers another list request for the same
 * channel, so the view gets responseMessageComplete and later a fresh responseComplete. Every
 * failure path funnels into getViewStateResponseError, which picks the text to show. messageList
 * is the single list instance handed to the view and is refilled in place on each successful load.
 */
package com.gardeno.insurance.presenter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.network.ResponseChecker;
import com.gardeno.insurance.network.pojo.BaseResponsePojoModel;
import com.gardeno.insurance.network.pojo.EmptyResponsePojoModel;
import com.gardeno.insurance.network.pojo.ResponseMessageListPojoModel;
import com.gardeno.insurance.network.pojo.send_model.MessageModel;
import com.gardeno.insurance.ui.adapter.MessageRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class EventMessageFragmentPresenter extends MvpPresenter<EventMessageFragmentPresenter.MessageEventFragmentView> {
    /**
     * Created once and never reassigned; each load refills it, so the reference the view holds
     * stays current.
     */
    private List<ResponseMessageListPojoModel.Data> messageList = new ArrayList<>();
    private MessageRecyclerAdapter recyclerAdapter;

    public void startConfig(Context context, String channelId) {
        initRecyclerView(messageList);
        getMessageListRequest(context, channelId);
    }

    //list Message

    public void getMessageListRequest(Context context, String channelId) {
        // Results go through getViewState(), so they are queued if no view is attached when the
        // response arrives.
        NetworkController.getInstance().sendMessageListRequest(context, channelId, new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String response_data) {
                ResponseMessageListPojoModel responsePojoModel = ResponseChecker.getResponsePojoModel(ResponseMessageListPojoModel.class, response_data);
                if (ResponseChecker.checkResponseSuccess(responsePojoModel)) {
                    // Clearing before addAll replaces the contents rather than appending, so
                    // repeated loads, such as the reload after a send, do not duplicate messages.
                    messageList.clear();
                    messageList.addAll(responsePojoModel.getDatas());
                    getViewState().responseComplete(messageList);
                } else {
                    // A parsed but unsuccessful response passes its model, so the server's own
                    // error text is preferred.
                    getViewStateResponseError(responsePojoModel, null);
                }
            }

            @Override
            public void onError(String session_id, String error_message) {
                // Transport failure: with no model, the network error text is shown, or an empty
                // string when that text is null.
                getViewStateResponseError(null, error_message);
            }
        });
    }

    // send Message

    public void sendMessageRequest(final Context context, final MessageModel messageModel) {
        NetworkController.getInstance().sendMessageRequest(context, messageModel, new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String response_data) {
                EmptyResponsePojoModel responsePojoModel = ResponseChecker.getResponsePojoModel(EmptyResponsePojoModel.class, response_data);
                if (ResponseChecker.checkResponseSuccess(responsePojoModel)) {
                    getViewState().responseMessageComplete();
                    // Reload after a successful send so the view gets the updated list; this
                    // reload reports through responseComplete or responseError like the first
                    // load.
                    getMessageListRequest(context, messageModel.getChannelId());
                } else {
                    getViewStateResponseError(responsePojoModel, null);
                }
            }

            @Override
            public void onError(String session_id, String error_message) {
                getViewStateResponseError(null, error_message);
            }
        });
    }


    //recyclerView

    private void initRecyclerView(List<ResponseMessageListPojoModel.Data> messageList) {
    }


    /**
     * Picks the error text by priority: the model's server error, then the given message, else an
     * empty string. For example, a model whose getError() is null plus errorMessage "timeout"
     * yields "timeout"; both null yields "".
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
     * Placed on the interface, the strategy applies to every method, so the view state keeps at
     * most one pending command per method.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    public interface MessageEventFragmentView extends MvpView {
        void initRecyclerView(RecyclerView.Adapter recyclerAdapter, List messageList);

        void notifyRecyclerView();

        void responseComplete(List<ResponseMessageListPojoModel.Data> messageList);

        void responseMessageComplete();

        void responseError(String errorMessage);

    }
}
