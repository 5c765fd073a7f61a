/*
 * Sends task changes from the claim summary screen and reports each outcome two ways: through
 * TaskWarden observers and through the ClaimProgressView state. A claimStatus of UNKNOWN sends the
 * full task data as an update. Any other status sends a TaskModel built from the task and the
 * status id, and on success writes that id into taskData. Every failure path notifies task
 * observers with false and sends exactly one responseError, whose text getViewStateResponseError
 * chooses.
 */
package com.gardeno.insurance.presenter;

import android.content.Context;

import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.network.ResponseChecker;
import com.gardeno.insurance.network.pojo.BaseResponsePojoModel;
import com.gardeno.insurance.network.pojo.EmptyResponsePojoModel;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.network.pojo.send_model.TaskModel;
import com.gardeno.insurance.tools.ClaimStatus;
import com.gardeno.insurance.ui.custom.observer.TaskWarden;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class SummaryFragmentPresenter extends MvpPresenter<SummaryFragmentPresenter.ClaimProgressView> {

    /**
     * Only forwards to the view state, so the refresh is queued and also replayed to views that
     * attach later.
     */
    public void updateClaimData() {
        getViewState().updateClaimData();
    }

    public void updateTaskRequest(final Context context, final TaskData taskData, final ClaimStatus claimStatus) {
        // Example: UNKNOWN takes this path and ends in successDeclineClaim; a known status takes
        // the else path, ends in notifyTaskObservers(taskData, true), and sends nothing to the
        // view on success.
        if(claimStatus == ClaimStatus.UNKNOWN){
            NetworkController.getInstance().sendUpdateTaskDataRequest(context, taskData, new NetworkController.NetworkCallBack() {
                @Override
                public void onComplete(String json) {
                    EmptyResponsePojoModel pojoModel = ResponseChecker.getResponsePojoModel(EmptyResponsePojoModel.class, json);
                    // A response that does not parse leaves pojoModel null and is handled as a
                    // failure.
                    if (pojoModel != null && pojoModel.getSuccess()) {
                        // The task list observers are notified before the view is told the decline
                        // succeeded.
                        TaskWarden.getInstance().notifyTaskListObservers();
                        getViewState().successDeclineClaim();
                    } else {
                        // Passing pojoModel lets its error text win; a null model falls back to
                        // the fixed message.
                        TaskWarden.getInstance().notifyTaskObservers(taskData, false);
                        getViewStateResponseError(pojoModel, null);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    TaskWarden.getInstance().notifyTaskObservers(taskData, false);
                    getViewStateResponseError(null, errorMessage);
                }
            });
        } else {
            // The request carries claimStatus.getId(), the same id later stored in taskData on
            // success.
            NetworkController.getInstance().sendUpdateTaskStatusRequest(context, new TaskModel(taskData, claimStatus.getId()), new NetworkController.NetworkCallBack() {
                @Override
                public void onComplete(String json) {
                    EmptyResponsePojoModel pojoModel = ResponseChecker.getResponsePojoModel(EmptyResponsePojoModel.class, json);
                    if (pojoModel != null && pojoModel.getSuccess()) {
                        // The local task changes only after the server accepts, so the observers
                        // notified next see the new status.
                        taskData.setStatus(claimStatus.getId());
                        TaskWarden.getInstance().notifyTaskListObservers();
                        TaskWarden.getInstance().notifyTaskObservers(taskData, true);
                    } else {
                        TaskWarden.getInstance().notifyTaskObservers(taskData, false);
                        getViewStateResponseError(pojoModel, null);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Observers hear false for this task before the callback message reaches the
                    // view.
                    TaskWarden.getInstance().notifyTaskObservers(taskData, false);
                    getViewStateResponseError(null, errorMessage);
                }
            });
        }
    }

    /**
     * Chooses the error text in priority order: the response's own error, then the callback
     * message, then a fixed fallback. Example: a parsed response whose error is null, with
     * responseError null, gives "Response Error"; onError with message "timeout" gives "timeout".
     */
    private void getViewStateResponseError(BaseResponsePojoModel pojoModel, String responseError) {
        if (pojoModel != null && pojoModel.getError() != null) {
            getViewState().responseError(pojoModel.getError());
        } else if (responseError != null) {
            getViewState().responseError(responseError);
        } else {
            getViewState().responseError("Response Error");
        }
    }

    /**
     * The interface-level AddToEndSingleStrategy applies to all three methods, so each keeps only
     * its latest command.
     */
    @StateStrategyType(value = AddToEndSingleStrategy.class)
    public interface ClaimProgressView extends MvpView{
        void updateClaimData();

        void responseError(String error);

        void successDeclineClaim();
    }
}
