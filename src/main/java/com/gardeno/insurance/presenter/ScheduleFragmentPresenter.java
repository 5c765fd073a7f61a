/*
 * Refreshes the task list for the current user's id on the schedule screen. startConfig goes
 * straight to refreshListRequest. A successful reply refills the list taken from TaskWarden in
 * place, notifies TaskWarden's observers and reports responseComplete to the view. Parse failures,
 * unsuccessful responses and network errors are all turned into responseError by
 * getViewStateResponseError.
 */
package com.gardeno.insurance.presenter;

import android.content.Context;
import android.os.Handler;

import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.network.ResponseChecker;
import com.gardeno.insurance.network.pojo.BaseResponsePojoModel;
import com.gardeno.insurance.network.pojo.ResponseTaskListPojoModel;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.ui.adapter.EndlessRecyclerViewScrollListener;
import com.gardeno.insurance.ui.adapter.ScheduleRecyclerAdapter;
import com.gardeno.insurance.ui.custom.observer.TaskWarden;

import java.util.List;
import java.util.TimerTask;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class ScheduleFragmentPresenter extends MvpPresenter<ScheduleFragmentPresenter.ScheduleFragmentView> {

    @StateStrategyType(AddToEndSingleStrategy.class)
    public interface ScheduleFragmentView extends MvpView {
        void responseComplete();
        void responseFollowEventComplete(boolean simpleFollowEvent);
        void responseError(String errorMessage);
        void initRecyclerView(ScheduleRecyclerAdapter queueRecyclerAdapter, List<TaskData> taskList);
        void notifyRecyclerView();
    }

    private ScheduleRecyclerAdapter adapter;
    /**
     * Taken from TaskWarden once, when the presenter is built. The refresh changes it only through
     * clear and addAll, never by reassignment.
     */
    private List<TaskData> taskList = TaskWarden.getInstance().getTaskList();

    public void startConfig(Context context){
        refreshListRequest(context);
    }

    public void refreshListRequest(Context context){
        NetworkController.getInstance().sendTaskListRequest(context, CPGlobalData.getInstance().getUserData().getId(), new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String jsonString) {
                // Removes each "marker":"", pair that is followed by a comma before parsing. For
                // example, {"a":1,"marker":"","b":2} becomes {"a":1,"b":2}, while an empty marker
                // written as the object's last field stays. jsonString must be non-null because it
                // is used directly.
                String json = jsonString.replaceAll("\"marker\":\"\",", "");
                ResponseTaskListPojoModel data = ResponseChecker.getResponsePojoModel(ResponseTaskListPojoModel.class, json);

                if(ResponseChecker.checkResponseSuccess(data)){
                    // Runs on the response's items before they are copied into taskList.
                    NetworkController.cleanUnassignedTasks(data.getDatas());
                    // Cleared only on success, so an error response keeps the loaded tasks.
                    taskList.clear();
                    taskList.addAll(data.getDatas());
                    TaskWarden.getInstance().notifyTaskListObservers();
                    getViewState().responseComplete();
                } else {
                    // The parsed model goes along so its error text takes priority over any other
                    // message.
                    getViewStateResponseError(data, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // errorCode is dropped; only errorMessage is shown.
                getViewStateResponseError(null, errorMessage);
            }
        });
    }

    public void loadMoreDebug(final ScheduleRecyclerAdapter adapter, final EndlessRecyclerViewScrollListener listener){
        Handler handler = new Handler();
        // The no-argument Handler posts to the calling thread's Looper. About 3000 ms later it
        // reports responseComplete; nothing else runs.
        handler.postDelayed(new TimerTask() {
            @Override
            public void run() {
                getViewState().responseComplete();
            }
        }, 3000);
    }

    /**
     * Chooses the message: the model's error when present, otherwise the given error, otherwise an
     * empty string. For example, (null, null) sends an empty string.
     */
    private void getViewStateResponseError(BaseResponsePojoModel responsePojoModel, String error){
        if(responsePojoModel != null && responsePojoModel.getError() != null){
            getViewState().responseError(responsePojoModel.getError());
        } else if (error != null){
            getViewState().responseError(error);
        } else {
            getViewState().responseError("");
        }
    }
}
