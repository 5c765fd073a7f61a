/*
 * Loads the current user's message channels and notifications and passes them to the messages view
 * through its Moxy view state. startConfig must run first: it reads the user from CPGlobalData,
 * whose id every request uses, then starts the channel and notification requests, neither waiting
 * for the other. Once channels arrive, groups and directs are filled and merged into all. Each
 * channel's message list is then fetched in parallel with Observable.zip, and only its message
 * count is stored on the matching ChannelItem. The lists are fields cleared and refilled in place,
 * so each update sends the same list objects to the view. Failures go to responseError.
 */
package com.gardeno.insurance.presenter;

import android.content.Context;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.rx.Result;
import com.gardeno.insurance.models.UserData;
import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.network.ResponseChecker;
import com.gardeno.insurance.network.pojo.BaseResponsePojoModel;
import com.gardeno.insurance.network.pojo.ChannelItem;
import com.gardeno.insurance.network.pojo.ResponseChannelPojoModels;
import com.gardeno.insurance.network.pojo.ResponseMessageListPojoModel;
import com.gardeno.insurance.network.pojo.ResponseNotificationsListPojoModel;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.ui.adapter.ChannelRecyclerAdapter;
import com.gardeno.insurance.ui.adapter.MessageServiceRecyclerAdapter;
import com.utils.myutils.DebugMessageUtils;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import rx.Observable;
import rx.Observer;
import rx.functions.FuncN;

public class MessagesFragmentPresenter extends MvpPresenter<MessagesFragmentPresenter.MessagesFragmentView> {

    /**
     * Set by startConfig; every request method reads its id, so startConfig must run before any of
     * them.
     */
    private UserData userData;

    /**
     * Holds groups followed by directs. Its order must match the id order of the message requests,
     * because checkResponse writes counts by index.
     */
    private List<ChannelItem> all = new ArrayList<>();
    private List<ChannelItem> groups = new ArrayList<>();
    private List<ChannelItem> directs = new ArrayList<>();
    /**
     * Refilled in place on each notification response and handed to the view by reference.
     */
    private List<ResponseNotificationsListPojoModel.Data> notificationsList = new ArrayList<>();

    private ChannelRecyclerAdapter recyclerAdapter;
    private MessageServiceRecyclerAdapter recyclerServiceAdapter;

    /**
     * Caches the user first, because both requests started here read userData for the id.
     */
    public void startConfig(Context context) {
        userData = CPGlobalData.getInstance().getUserData();
        getAllChannelRequest();
        getNotificationsListRequest(context);
    }

    /**
     * Refreshes only the channels and their message counts; notifications stay as they were.
     */
    public void updateAllChannelListsRequest(Context context) {
        getAllChannelRequest();
    }

    /**
     * This context-based channel request fills the lists and sends them with responseComplete
     * right away, without fetching message counts.
     */
    private void getAllChannelListRequest(Context context) {
        NetworkController.getInstance().sendMessageChannelRequest(context, userData.getId(), new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String jsonString) {

                all.clear();
                groups.clear();
                directs.clear();

                ResponseChannelPojoModels pojo = ResponseChecker.getResponsePojoModel(ResponseChannelPojoModels.class, jsonString);

                if (ResponseChecker.checkResponseSuccess(pojo)) {

                    ResponseChannelPojoModels.Data data = pojo.getData();

                    groups.clear();
                    directs.clear();

                    groups.addAll(data.getGroups());
                    directs.addAll(data.getDirects());

                    // заглушка
                    if (groups.isEmpty() && directs.isEmpty()) {
                        // An empty channel response is reported as No messages, but the empty
                        // lists are still sent below; the view gets both because they use
                        // different tags.
                        String errorMessage = "No messages";
                        getViewState().responseError(errorMessage);
                    } else {
                        updateAllMessagesListsRequest();
                    }

                    getViewState().responseComplete(all, groups, directs);
                } else {
                    // The parsed response is passed on, so its own error text is shown when it has
                    // one.
                    getViewStateResponseError(pojo, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // For a transport failure only the callback's message is used.
                getViewStateResponseError(null, errorMessage);
            }
        });
    }

    // заполнение списка всех каналов одним большим списком
    private boolean updateAllMessagesListsRequest() {

        // When both lists are empty, this returns before touching all; both callers clear all
        // beforehand, so it stays empty.
        if (groups.isEmpty() && directs.isEmpty()) {
            return false;
        }

        // Rebuilt from scratch, groups first and then directs. Example: groups [g1, g2] and
        // directs [d1] give all [g1, g2, d1].
        all.clear();
        List<String> channelIdList = new ArrayList<>();

        for (ChannelItem item : groups) {
            all.add(item);
            channelIdList.add(item.getId());
        }

        for (ChannelItem item : directs) {
            all.add(item);
            channelIdList.add(item.getId());
        }

        // True when at least one channel was merged, since every item adds one id.
        return !channelIdList.isEmpty();
    }

    /**
     * Public, so notifications can be reloaded on their own; userData must already be set by
     * startConfig.
     */
    public void getNotificationsListRequest(final Context context) {
        NetworkController.getInstance().sendGetNotificationRequest(context, userData.getId(), new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String jsonString) {

                ResponseNotificationsListPojoModel pojo = ResponseChecker.getResponsePojoModel(ResponseNotificationsListPojoModel.class, jsonString);

                if (ResponseChecker.checkResponseSuccess(pojo)) {

                    // Cleared in place rather than replaced, so the list object already handed to
                    // the view is the one that changes.
                    if (!notificationsList.isEmpty()) {
                        notificationsList.clear();
                    }
                    notificationsList.addAll(pojo.getDatas());
                    // Sent under the notifications tag, so it does not disturb the queued channel
                    // lists.
                    getViewState().responseComplete(notificationsList);
                } else {
                    getViewStateResponseError(pojo, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                getViewStateResponseError(null, errorMessage);
            }
        });
    }

    /**
     * Picks the error text in priority order: the response's own error, then the callback message,
     * else an empty string. Example: a null model with the message timeout yields timeout, and
     * both null yield an empty string.
     */
    private void getViewStateResponseError(BaseResponsePojoModel model, String errorMessage) {
        if (model != null && model.getError() != null) {
            getViewState().responseError(model.getError());
        } else if (errorMessage != null) {
            getViewState().responseError(errorMessage);
        } else {
            getViewState().responseError("");
        }
    }

    /**
     * Used by startConfig and updateAllChannelListsRequest. It parses the channels, merges them
     * into all, then requests every channel's messages so their counts can be stored.
     */
    private void getAllChannelRequest() {
        NetworkController.getInstance().sendChannelRxRequest(userData.getId(), new HttpCallback() {
            @Override
            public void onSuccess(String strMsg) {

                // All three lists are emptied first, so stale channels do not survive a reload
                // even when the response fails.
                all.clear();
                groups.clear();
                directs.clear();

                ResponseChannelPojoModels pojo = ResponseChecker.getResponsePojoModel(ResponseChannelPojoModels.class, strMsg);

                if (ResponseChecker.checkResponseSuccess(pojo)) {

                    ResponseChannelPojoModels.Data data = pojo.getData();

                    groups.addAll(data.getGroups());
                    directs.addAll(data.getDirects());

                    // заглушка
                    if (groups.isEmpty() && directs.isEmpty()) {
                        String errorMessage = "No messages";
                        getViewState().responseError(errorMessage);
                    } else {
                        updateAllMessagesListsRequest();
                    }

                    // The ids follow the same groups-then-directs order as all, which
                    // checkResponse relies on to match counts.
                    List<String> ids = prepareAllChannelIdList();
                    getAllMessageRequest(ids);

                } else {
                    getViewStateResponseError(pojo, null);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The failure text from the HTTP callback goes straight to the view; errorNo is
                // not used.
                getViewState().responseError(strMsg);
            }
        });
    }

    /**
     * Collects ids in the same order in which updateAllMessagesListsRequest builds all: groups,
     * then directs.
     */
    private List<String> prepareAllChannelIdList() {

        List<String> channelIdList = new ArrayList<>();

        for (ChannelItem item : groups) {
            channelIdList.add(item.getId());
        }

        for (ChannelItem item : directs) {
            channelIdList.add(item.getId());
        }
        return channelIdList;
    }

    private void getAllMessageRequest(List<String> idList) {
        // Zip waits until every per-channel request has emitted, then passes their results
        // together in the order of idList.
        Observable.zip(prepareListForZip(idList), new FuncN<Object>() {
            @Override
            public Object call(Object... args) {

                List<List<ResponseMessageListPojoModel.Data>> dataList = new ArrayList<>();

                // args follow the source order, so the n-th entry holds the n-th channel's
                // response.
                for (Object item : args) {

                    if (item == null) {
                        continue;
                    }

                    if (item instanceof Result) {

                        Result result = (Result) item;
                        // The raw response bytes are decoded with the platform default charset
                        // before parsing.
                        String jsonString = new String(result.data);
                        // A response that fails the success check becomes an empty list, so that
                        // channel's count is 0.
                        List<ResponseMessageListPojoModel.Data> messageEventsList = prepareMessageEventLis(jsonString);
                        dataList.add(messageEventsList);
                    }
                }

                return dataList;
            }
        })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If any zipped request fails, zip ends with this error. The view gets the
                        // message, then the lists without counts from this round.
                        getViewStateResponseError(null, e != null ? e.getMessage() : null);
                        getViewState().responseComplete(all, groups, directs);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The combined list of per-channel message lists is matched to channels by
                        // position.
                        checkResponse(o);
                    }
                });
    }

    /**
     * Builds the zip sources in the order of idList, one message-list request per channel id.
     */
    private List<Observable<Result>> prepareListForZip(List<String> idList) {

        List<Observable<Result>> response = new ArrayList<>();

        for (String channelId : idList) {
            response.add(NetworkController.getInstance().sendMessageListRxRequest(channelId));
        }
        return response;
    }

    /**
     * Entry i belongs to all.get(i), because all and the id list share the groups-then-directs
     * order. Example: all [g1, g2, d1] with result lists of sizes 3, 0 and 5 gives g1 3, g2 0 and
     * d1 5 messages. The lists are then resent so the view shows the counts.
     */
    private void checkResponse(Object object) {
        if (object != null && object instanceof List) {

            List responseMessageEventLists = (List) object;

            for (int i = 0; i < responseMessageEventLists.size(); i++) {

                List<ResponseMessageListPojoModel.Data> dataList = (List<ResponseMessageListPojoModel.Data>) responseMessageEventLists.get(i);

                all.get(i).setMessagesSize(dataList.size());
            }

            getViewState().responseComplete(all, groups, directs);
        }
    }

    /**
     * Logs one channel's raw JSON, then returns its message list, or a new empty list when the
     * success check fails.
     */
    private List<ResponseMessageListPojoModel.Data> prepareMessageEventLis(String jsonString) {

        DebugMessageUtils.logD("RX_JSON: " + jsonString);

        ResponseMessageListPojoModel pojo = ResponseChecker.getResponsePojoModel(ResponseMessageListPojoModel.class, jsonString);

        if (ResponseChecker.checkResponseSuccess(pojo)) {
            return pojo.getDatas();
        }

        return new ArrayList<>();
    }

    /**
     * Every method defaults to AddToEndSingleStrategy, keyed by the method name unless a tag is
     * given.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    public interface MessagesFragmentView extends MvpView {

        void initRecyclerView(ChannelRecyclerAdapter recyclerAdapter,
                              List<ChannelItem> all, List<ChannelItem> groups, List<ChannelItem> directs,
                              MessageServiceRecyclerAdapter recyclerServiceAdapter,
                              List<ResponseNotificationsListPojoModel.Data> notificationsList);

        void notifyRecyclerView();

        /**
         * Tagged responseComplete, so each call replaces the stored channel lists used for replay.
         */
        void responseComplete(List<ChannelItem> all, List<ChannelItem> groups, List<ChannelItem> directs);

        // Its own tag, so it does not evict the stored channel lists of the overload above.
        @StateStrategyType(value = AddToEndSingleStrategy.class, tag = "responseCompleteNotifications")
        void responseComplete(List<ResponseNotificationsListPojoModel.Data> notificationsList);

        /**
         * Receives the server's error text, a callback failure message, No messages for an empty
         * channel list, or an empty string.
         */
        void responseError(String errorMessage);
    }
}
