/*
 * Handles a task with status 2 whose id is not yet in the CPGlobalData task id list. The left
 * button is enabled, and the right one is disabled with an unchecked icon. updateTask does not ask
 * the manager to change the status; it records the id in CPGlobalData, notifies TaskWarden
 * observers with isComplete true and opens the service messages tab. Because
 * StatusTaskEnum.getStatusEnum checks that same list, the task is reported as ARRIVED afterwards.
 */
package com.gardeno.insurance.ui.custom.strategy;

import android.widget.Button;
import android.widget.TextView;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.tools.CPGlobalData;
import com.gardeno.insurance.tools.ResUtils;
import com.gardeno.insurance.ui.custom.observer.TaskWarden;
import com.utils.myutils.ViewUtils;

public class InProgressStrategy implements TaskButtonsStrategy {

    @Override
    public void initButtons(Button leftButton, Button rightButton) {
        leftButton.setText(R.string.end_route);
        leftButton.setBackgroundResource(R.drawable.button_square_yellow_state);
        leftButton.setEnabled(true);
        rightButton.setText(R.string.complete);
        rightButton.setBackgroundResource(R.drawable.button_square_green_state);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unchecked, 0, 0, 0);
        rightButton.setEnabled(false);
        ViewUtils.setVisibleView(leftButton);
        ViewUtils.setVisibleView(rightButton);
    }

    @Override
    public void initInfoWindow(TextView titleTextView) {
        titleTextView.setTextColor(ResUtils.getColorIntRes(R.color.orange_text_view));
        titleTextView.setText(R.string.in_progress);
    }

    @Override
    public void initConfirmDialog(TextView titleTextView, Button confirmButton) {
        MyApplication.getInstance().toastD(InProgressStrategy.class.getSimpleName() + " WRONG initConfirmDialog");
    }

    @Override
    public void updateTask(OnUpdateTaskManager taskManager, TaskData taskData) {
        // Recording the id is what switches this task to ARRIVED, because for status 2
        // checkInProgress returns ARRIVED once the id is in this list. Example: id A with status 2
        // maps to IN_PROGRESS before this line and to ARRIVED after it.
        CPGlobalData.getInstance().getTasksIdList().add(taskData.getId());
        MyApplication.getInstance().toastD("sendUpdateTaskRequest from " + taskData.getStatus() +
                " to " + StatusTaskEnum.IN_PROGRESS_INT + " locale");
        TaskWarden.getInstance().notifyTaskObservers(taskData, true);
        taskManager.showServiceMessagesTab();
    }

    @Override
    public void updateTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData) {
        // No dialog step here; confirming runs the same local update directly.
        updateTask(taskManager, taskData);
    }

    @Override
    public void completeTask(OnUpdateTaskManager taskManager, TaskData taskData) {
        MyApplication.getInstance().toastD(InProgressStrategy.class.getSimpleName() + " WRONG completeTask");
    }

    @Override
    public void completeTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData) {
        MyApplication.getInstance().toastD(InProgressStrategy.class.getSimpleName() + " WRONG completeTaskConfirm");
    }

    @Override
    public void showServiceMessages(OnUpdateTaskManager taskManager, TaskData taskData) {
        taskManager.showServiceMessagesTab();
    }
}
