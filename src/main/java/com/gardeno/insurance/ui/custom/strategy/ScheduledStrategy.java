/*
 * Sets up views and actions for a scheduled task: a blue title, the left button enabled on an
 * orange background, and the right button disabled with an unchecked icon. updateTaskConfirm opens
 * the confirmation dialog with type 0, whose title and button text initConfirmDialog sets.
 * updateTask asks the manager to move the task to IN_PROGRESS_INT. The completion methods only
 * call toastD, since a scheduled task is not completed directly.
 */
package com.gardeno.insurance.ui.custom.strategy;

import android.widget.Button;
import android.widget.TextView;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.tools.ResUtils;
import com.utils.myutils.ViewUtils;

public class ScheduledStrategy implements TaskButtonsStrategy {

    @Override
    public void initButtons(Button leftButton, Button rightButton) {
        leftButton.setText(R.string.start_route);
        leftButton.setBackgroundResource(R.drawable.button_square_orange_state);
        leftButton.setEnabled(true);
        rightButton.setText(R.string.complete);
        rightButton.setBackgroundResource(R.drawable.button_square_green_state);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unchecked, 0, 0, 0);
        // Completing stays unavailable here; only ArrivedStrategy enables this button.
        rightButton.setEnabled(false);
        ViewUtils.setVisibleView(leftButton);
        ViewUtils.setVisibleView(rightButton);
    }

    @Override
    public void initInfoWindow(TextView titleTextView) {
        titleTextView.setTextColor(ResUtils.getColorIntRes(R.color.blue_text_view));
        titleTextView.setText(R.string.scheduled);
    }

    @Override
    public void initConfirmDialog(TextView titleTextView, Button confirmButton) {
        titleTextView.setText(R.string.scheduled);
        confirmButton.setText(R.string.confirm_start);
    }

    @Override
    public void updateTask(OnUpdateTaskManager taskManager, TaskData taskData) {
        // Requests the move from SCHEDULED_INT to IN_PROGRESS_INT, leaving the change itself to
        // the manager.
        taskManager.updateStatusTask(taskData, StatusTaskEnum.IN_PROGRESS_INT);
    }

    @Override
    public void updateTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData) {
        // Type 0 marks this start confirmation; ArrivedStrategy passes 1 from its
        // completeTaskConfirm.
        taskManager.showConfirmTaskDialogFragment(taskData, 0);
    }

    @Override
    public void completeTask(OnUpdateTaskManager taskManager, TaskData taskData) {
        MyApplication.getInstance().toastD(ScheduledStrategy.class.getSimpleName() + " WRONG completeTask");
    }

    @Override
    public void completeTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData) {
        MyApplication.getInstance().toastD(ScheduledStrategy.class.getSimpleName() + " WRONG completeTaskConfirm");
    }

    @Override
    public void showServiceMessages(OnUpdateTaskManager taskManager, TaskData taskData) {
        taskManager.showServiceMessagesTab();
    }
}
