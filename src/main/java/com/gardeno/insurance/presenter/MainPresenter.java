/*
 * Loads the signed-in user's task list and sends task edits or status changes through the
 * NetworkController singleton. Successful results are not pushed to the view; they go into the
 * task list obtained from TaskWarden, and TaskWarden observers are notified. Failures from
 * parsing, the server or the transport all end in getViewStateResponseError, which picks one
 * message for the view's responseError. Update failures also notify observers of the single task
 * with a false flag.
 */
package com.gardeno.insurance.presenter;

import android.content.Context;

import com.gardeno.insurance.network.NetworkController;
import com.gardeno.insurance.network.ResponseChecker;
import com.gardeno.insurance.network.pojo.BaseResponsePojoModel;
import com.gardeno.insurance.network.pojo.EmptyResponsePojoModel;
import com.gardeno.insurance.network.pojo.ResponseTaskListPojoModel;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.network.pojo.send_model.TaskModel;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.ui.custom.observer.TaskWarden;
import com.gardeno.insurance.ui.custom.strategy.OnUpdateTaskManager;

import java.util.List;

import moxy.MvpPresenter;
import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public class MainPresenter extends MvpPresenter<MainPresenter.MainView> {

    /**
     * Obtained from TaskWarden when the presenter is built. getTaskListRequest changes its
     * contents in place and never reassigns it, so the object TaskWarden handed out receives the
     * new data.
     */
    private List<TaskData> taskList = TaskWarden.getInstance().getTaskList();


    /**
     * Currently does nothing but start the task list download.
     */
    public void startConfig(Context context) {
        getTaskListRequest(context);
    }

    public void getTaskListRequest(Context context) {
        // Read at request time, so the user data in CPGlobalData must already be set when this
        // runs.
        String userId = CPGlobalData.getInstance().getUserData().getId();
        NetworkController.getInstance().sendTaskListRequest(context, userId, new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String jsonString) {
                // Удаляем пустое поле marker перед разбором ответа
                String corrected = jsonString.replaceAll("\"marker\":\"\",", "");
                // The shared list is emptied only after a successful response; otherwise it keeps
                // its data and the error reaches the view.
                ResponseTaskListPojoModel responseModel = ResponseChecker.getResponsePojoModel(ResponseTaskListPojoModel.class, corrected);
                if (ResponseChecker.checkResponseSuccess(responseModel)) {
                    // Runs on the response data before the copy, so the shared list receives
                    // whatever this call leaves in that data.
                    NetworkController.cleanUnassignedTasks(responseModel.getDatas());
                    taskList.clear();
                    taskList.addAll(responseModel.getDatas());

                    // Обновляем список тасков
                    TaskWarden.getInstance().notifyTaskListObservers();
                } else {
                    // The parsed model may be null here; getViewStateResponseError then falls back
                    // to its default message.
                    getViewStateResponseError(responseModel, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                getViewStateResponseError(null, errorMessage);
            }
        });
    }

    /// DEBUG (!)
    private void setStatusInScheduleDEBUG(List<TaskData> taskList) {
        for (TaskData taskData : taskList)
            taskData.setStatus(1);
    }

    /// Запрос изменения определенного таска и его статуса (!)
    public void updateTaskRequest(final Context context, final TaskData taskData, final int nextStatus) {

        // Если статус не нужно менять, то обновляем только данные
        if (nextStatus == 0)
            NetworkController.getInstance().sendUpdateTaskDataRequest(context, taskData, new NetworkController.NetworkCallBack() {
                // Handles the data-only update, used when nextStatus is 0.
                @Override
                public void onComplete(String jsonString) {
                    EmptyResponsePojoModel responseModel = ResponseChecker.getResponsePojoModel(EmptyResponsePojoModel.class, jsonString);
                    // The null check covers a body that could not be parsed; such a response
                    // counts as a failure.
                    if (responseModel != null && responseModel.getSuccess()) {
                        TaskWarden.getInstance().notifyTaskListObservers();
                    } else {
                        // On failure only this task's observers hear about it, with a false flag,
                        // and the view gets the error as well.
                        TaskWarden.getInstance().notifyTaskObservers(taskData, false);
                        getViewStateResponseError(responseModel, null);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    TaskWarden.getInstance().notifyTaskObservers(taskData, false);
                    getViewStateResponseError(null, errorMessage);
                }
            });
        else NetworkController.getInstance().sendUpdateTaskStatusRequest(context, new TaskModel(taskData, nextStatus), new NetworkController.NetworkCallBack() {
            @Override
            public void onComplete(String jsonString) {
                EmptyResponsePojoModel responseModel = ResponseChecker.getResponsePojoModel(EmptyResponsePojoModel.class, jsonString);
                if (responseModel != null && responseModel.getSuccess()) {
                    // The local status changes only after the server confirms. On any failure the
                    // task keeps its old status. For example, a request to move to status 3 that
                    // fails leaves getStatus() unchanged.
                    taskData.setStatus(nextStatus);
                    TaskWarden.getInstance().notifyTaskListObservers();
                } else {
                    TaskWarden.getInstance().notifyTaskObservers(taskData, false);
                    getViewStateResponseError(responseModel, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                TaskWarden.getInstance().notifyTaskObservers(taskData, false);
                getViewStateResponseError(null, errorMessage);
            }
        });
    }


    // Обновление статуса таска
    private void initComplete(OnUpdateTaskManager onUpdateTaskManager, TaskData taskData, int nextStatus) {
        if (taskData.getStatus() == 7)
            CPGlobalData.getInstance().getTasksIdList().remove(taskData.getId());

        taskData.setStatus(nextStatus);
    }


    /// Проверка ошибки ответа с сервера
    private void getViewStateResponseError(BaseResponsePojoModel pojoModel, String localError) {
        // Chooses the message in priority order: the server's error text, then the transport
        // message, then "Response Error". A server reply with error "X" shows "X" even if a local
        // message is also given.
        if (pojoModel != null && pojoModel.getError() != null)
            getViewState().responseError(pojoModel.getError());
        else if (localError != null)
            getViewState().responseError(localError);
        else getViewState().responseError("Response Error");
    }


    /// View State
    @StateStrategyType(AddToEndSingleStrategy.class)
    public interface MainView extends MvpView {

        /**
         * Shown once the presenter's request handling reports a failure.
         */
        void responseError(String message);

        void responseComplete();
    }
}
