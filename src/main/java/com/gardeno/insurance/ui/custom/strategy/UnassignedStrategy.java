/*
 * Handles unassigned tasks and, through the default branch of TaskStrategy, unknown statuses. Both
 * buttons are disabled and hidden via ViewUtils.setInvisibleView, and the title shows the
 * unassigned text in red. Every action method, showServiceMessages included, only calls toastD
 * with the class name and the same fixed label, so no request reaches the manager.
 */
package com.gardeno.insurance.ui.custom.strategy;

import android.widget.Button;
import android.widget.TextView;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.tools.ResUtils;
import com.utils.myutils.ViewUtils;

public class UnassignedStrategy implements TaskButtonsStrategy {

    @Override
    public void initButtons(Button leftButton, Button rightButton) {
        // A disabled button does not respond to clicks, so the buttons stay inert even if
        // something later makes them visible again.
        leftButton.setEnabled(false);
        rightButton.setEnabled(false);
        // Unlike the other strategies, this one leaves texts, backgrounds and icons untouched, so
        // whatever an earlier setup applied stays on the hidden buttons.
        ViewUtils.setInvisibleView(leftButton);
        ViewUtils.setInvisibleView(rightButton);
    }

    @Override
    public void initInfoWindow(TextView titleTextView) {
        titleTextView.setTextColor(ResUtils.getColorIntRes(R.color.red_text_view));
        titleTextView.setText(R.string.unassigned);
    }

    @Override
    public void initConfirmDialog(TextView titleTextView, Button confirmButton) {
        MyApplication.getInstance().toastD(UnassignedStrategy.class.getSimpleName() + " WRONG completeTaskConfirm");
    }

    @Override
    public void updateTask(OnUpdateTaskManager taskManager, TaskData taskData) {
        MyApplication.getInstance().toastD(UnassignedStrategy.class.getSimpleName() + " WRONG completeTaskConfirm");
    }

    @Override
    public void updateTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData) {
        MyApplication.getInstance().toastD(UnassignedStrategy.class.getSimpleName() + " WRONG completeTaskConfirm");
    }

    @Override
    public void completeTask(OnUpdateTaskManager taskManager, TaskData taskData) {
        MyApplication.getInstance().toastD(UnassignedStrategy.class.getSimpleName() + " WRONG completeTaskConfirm");
    }

    @Override
    public void completeTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData) {
        MyApplication.getInstance().toastD(UnassignedStrategy.class.getSimpleName() + " WRONG completeTaskConfirm");
    }

    @Override
    public void showServiceMessages(OnUpdateTaskManager taskManager, TaskData taskData) {
        // Unlike every other strategy, this one does not open the service messages tab for
        // unassigned tasks.
        MyApplication.getInstance().toastD(UnassignedStrategy.class.getSimpleName() + " WRONG completeTaskConfirm");
    }
}
