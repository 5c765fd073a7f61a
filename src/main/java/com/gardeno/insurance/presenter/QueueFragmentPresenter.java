/*
 * Loads the task list for the current user's id into a recycler view. startConfig first binds an
 * adapter built on the list taken from TaskWarden, then requests the list from NetworkController.
 * A successful reply refills that list in place, notifies TaskWarden's observers and reports
 * responseComplete. Failed parsing, an unsuccessful response or a network error all end in
 * responseError, with the text chosen by getViewStateResponseError.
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
import com.gardeno.insurance.ui.adapter.QueueRecyclerAdapter;
import com.gardeno.insurance.ui.custom.observer.TaskWarden;

import java.util.List;
import java.util.TimerTask;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class QueueFragmentPresenter extends MvpPresenter<QueueFragmentPresenter.QueueFragmentView> {

    @StateStrategyType(AddToEndSingleStrategy.class)
    public interface QueueFragmentView extends MvpView {
        void responseComplete();
        void responseFollowEventComplete(boolean simpleFollowEvent);
        void responseError(String errorMessage);
        void initRecyclerView(QueueRecyclerAdapter queueRecyclerAdapter, List<TaskData> taskList);
        void notifyRecyclerView();
    }

    private QueueRecyclerAdapter adapter;
    /**
     * Taken once, when the presenter is built. It is only changed through clear and addAll, so the
     * reference handed to the adapter is the one that gets refilled.
     */
    private List<TaskData> taskList = TaskWarden.getInstance().getTaskList();

    public void startConfig(Context context){
        // The binding comes before the request, so the view has its adapter before any refresh
        // result is reported.
        initRecyclerView(taskList);
        refreshListRequest(context);
    }

    public void refreshListRequest(Context context){
        NetworkController.getInstance().sendTaskListRequest(context, CPGlobalData.getInstance().getUserData().getId(), new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String jsonString) {
                // Removes each literal "marker":"", pair followed by a comma before parsing. For
                // example, {"id":1,"marker":"","n":2} becomes {"id":1,"n":2}, while an empty
                // marker that is the last field, with no comma after it, stays. jsonString is used
                // directly, so it must be non-null.
                String json = jsonString.replaceAll("\"marker\":\"\",", "");
                ResponseTaskListPojoModel data = ResponseChecker.getResponsePojoModel(ResponseTaskListPojoModel.class, json);
                if(ResponseChecker.checkResponseSuccess(data)){
                    // Filters the response through cleanUnassignedTasks before the items are
                    // copied into the shared list. The list is cleared only on success, so a
                    // failed or unparseable response keeps the loaded tasks.
                    NetworkController.cleanUnassignedTasks(data.getDatas());
                    taskList.clear();
                    taskList.addAll(data.getDatas());
                    TaskWarden.getInstance().notifyTaskListObservers();
                    getViewState().responseComplete();
                } else {
                    // Passing the parsed model lets the server's error text win. With no model and
                    // no error field, the view gets an empty string.
                    getViewStateResponseError(data, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Only the message is forwarded; errorCode never reaches the view.
                getViewStateResponseError(null, errorMessage);
            }
        });
    }

    public void testAddList(){
    }

    private void initRecyclerView(List<TaskData> taskList){
        // The adapter is created once per presenter and reused afterwards, so later calls keep the
        // adapter built on the first list passed in.
        if(adapter == null){
            adapter = new QueueRecyclerAdapter(taskList);
        }
        getViewState().initRecyclerView(adapter, taskList);
    }

    public void loadMoreDebug(final QueueRecyclerAdapter adapter, final EndlessRecyclerViewScrollListener listener){
        Handler handler = new Handler();
        // Handler here is built with no Looper argument, so it posts to the calling thread's
        // Looper. run fires about 3000 ms later and only reports responseComplete.
        handler.postDelayed(new TimerTask() {
            @Override
            public void run() {
                getViewState().responseComplete();
            }
        }, 3000);
    }

    /**
     * Picks the message in order: the model's error if present, else the given error, else an
     * empty string. For example, (null, "timeout") shows "timeout", and a model with error
     * "denied" plus "x" shows "denied".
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
