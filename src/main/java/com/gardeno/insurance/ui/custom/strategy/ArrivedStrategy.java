/*
 * Configures task views and routes actions for a task whose status is 2 and whose id is recorded
 * locally, the ARRIVED case. The left button is shown disabled, while the right button is enabled
 * with an unchecked icon, so completion is the only step offered. Both updateTask and completeTask
 * request COMPLETED_INT through the manager. completeTaskConfirm opens the confirmation dialog
 * with type 1 instead.
 */
package com.gardeno.insurance.ui.custom.strategy;

import android.widget.Button;
import android.widget.TextView;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.tools.ResUtils;
import com.utils.myutils.ViewUtils;

public class ArrivedStrategy implements TaskButtonsStrategy {
    @Override
    public void initButtons(Button leftButton, Button rightButton) {
        leftButton.setText(R.string.arrived);
        leftButton.setBackgroundResource(R.drawable.button_square_green_state);
        // Clears every compound icon from the left button, unlike the Scheduled and InProgress
        // setups, which leave left icons as they are.
        leftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        leftButton.setEnabled(false);
        rightButton.setText(R.string.complete);
        rightButton.setBackgroundResource(R.drawable.button_square_green_state);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unchecked, 0, 0, 0);
        rightButton.setEnabled(true);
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
        titleTextView.setText(R.string.complete_task);
        confirmButton.setText(R.string.confirm_complete);
    }

    @Override
    public void updateTask(OnUpdateTaskManager taskManager, TaskData taskData) {
        taskManager.updateStatusTask(taskData, StatusTaskEnum.COMPLETED_INT);
    }

    @Override
    public void updateTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData) {
        // No confirm step exists for updating here; this only calls toastD with the class name.
        MyApplication.getInstance().toastD(ArrivedStrategy.class.getSimpleName() + " WRONG updateTaskConfirm");
    }

    @Override
    public void completeTask(OnUpdateTaskManager taskManager, TaskData taskData) {
        taskManager.updateStatusTask(taskData, StatusTaskEnum.COMPLETED_INT);
    }

    @Override
    public void completeTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData) {
        // Completion is confirmed through the dialog rather than applied at once.
        taskManager.showConfirmTaskDialogFragment(taskData, 1);
    }

    @Override
    public void showServiceMessages(OnUpdateTaskManager taskManager, TaskData taskData) {
        taskManager.showServiceMessagesTab();
    }
}
