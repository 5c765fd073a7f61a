/*
 * Loads the user's claim tasks into a list shared through TaskWarden and reports the outcome to
 * the view. startConfig stores the context, sends the list to the view, then starts a refresh. A
 * successful refresh replaces the list's contents in place, notifies the warden's observers and
 * signals completion, while any failure becomes one error message.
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
import com.gardeno.insurance.ui.adapter.ClaimsRecyclerAdapter;
import com.gardeno.insurance.ui.adapter.EndlessRecyclerViewScrollListener;
import com.gardeno.insurance.ui.adapter.QueueRecyclerAdapter;
import com.gardeno.insurance.ui.custom.observer.TaskWarden;

import java.util.List;
import java.util.TimerTask;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class ClaimsFragmentPresenter extends MvpPresenter<ClaimsFragmentPresenter.ClaimsFragmentView> {


    private Context mContext;

    private ClaimsRecyclerAdapter adapter;
    /**
     * Taken once from TaskWarden and never reassigned here, so refreshes change its contents
     * rather than the reference, and the list given to the view sees the new tasks.
     */
    private List<TaskData> taskList = TaskWarden.getInstance().getTaskList();


    public void startConfig(Context mContext) {
        this.mContext = mContext;

        initRecyclerView(taskList);
        refreshListRequest(mContext);
    }


    public void refreshListRequest(Context mContext) {
        // Requests tasks for the id of the user held in CPGlobalData, so that user data must be
        // set before this is called.
        NetworkController.getInstance().sendTaskListRequest(mContext, CPGlobalData.getInstance().getUserData().getId(), new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String response) {
                // Removes every empty marker entry, with its trailing comma, from the raw JSON
                // before parsing; for example {"marker":"","id":5} becomes {"id":5}.
                String resultResponse = response.replaceAll("\"marker\":\"\",", "");
                ResponseTaskListPojoModel responsePojoModel = ResponseChecker.getResponsePojoModel(ResponseTaskListPojoModel.class, resultResponse);
                if (ResponseChecker.checkResponseSuccess(responsePojoModel)) {
                    // Unassigned tasks are removed before the data is added to the shared list.
                    // The list is cleared only here, so a failed response keeps the loaded tasks.
                    NetworkController.cleanUnassignedTasks(responsePojoModel.getDatas());
                    taskList.clear();
                    taskList.addAll(responsePojoModel.getDatas());
                    // Observers are notified only after the list holds the new tasks, and the
                    // view's completion comes last.
                    TaskWarden.getInstance().notifyTaskListObservers();
                    getViewState().responseComplete();
                } else {
                    getViewStateResponseError(responsePojoModel, null);
                }
            }

            @Override
            public void onError(String title, String message) {
                getViewStateResponseError(null, message);
            }
        });
    }



    private void initRecyclerView(List<TaskData> taskList) {
        getViewState().initRecyclerView(adapter, taskList);
    }


    public void loadMoreDebug(final QueueRecyclerAdapter adapterList, final EndlessRecyclerViewScrollListener scrollListener) {

        // Posts the completion three seconds later to the calling thread's looper, which that
        // thread must have.
        new Handler().postDelayed(new TimerTask() {
            @Override
            public void run() {
                getViewState().responseComplete();
            }
        }, 3000);
    }


    /**
     * Picks the message in priority order: the parsed response's error text, then the transport
     * message, else an empty string. For example, a failed parse with no response model and no
     * message gives "".
     */
    private void getViewStateResponseError(BaseResponsePojoModel responsePojoModel, String message) {
        if (responsePojoModel != null && responsePojoModel.getError() != null) {
            getViewState().responseError(responsePojoModel.getError());
        } else if (message != null) {
            getViewState().responseError(message);
        } else {
            getViewState().responseError("");
        }
    }


    @StateStrategyType(AddToEndSingleStrategy.class)
    public interface ClaimsFragmentView extends MvpView {

        void initRecyclerView(ClaimsRecyclerAdapter adapter, List<TaskData> taskList);

        void responseComplete();

         void responseError(String responseMessage);
        void responseFollowEventComplete(boolean isFollowed);
        void notifyRecyclerView();


    }


}
