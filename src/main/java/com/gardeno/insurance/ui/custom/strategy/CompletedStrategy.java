/*
 * Configures task views for a finished task: both buttons are shown but disabled, the right one in
 * dark green with a checked icon, and the title is green. Every action method except
 * showServiceMessages only calls toastD with the class name and a method label. A completed task
 * therefore cannot be moved to another status through this strategy, while opening the service
 * messages tab stays available.
 */
package com.gardeno.insurance.ui.custom.strategy;

import android.widget.Button;
import android.widget.TextView;

import com.gardeno.insurance.MyApplication;
import com.gardeno.insurance.R;
import com.gardeno.insurance.network.pojo.TaskData;
import com.gardeno.insurance.tools.ResUtils;
import com.utils.myutils.ViewUtils;

public class CompletedStrategy implements TaskButtonsStrategy {
    @Override
    public void initButtons(Button leftButton, Button rightButton) {
        leftButton.setText(R.string.arrived);
        leftButton.setBackgroundResource(R.drawable.button_square_green_state);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        leftButton.setEnabled(false);
        rightButton.setText(R.string.completed);
        // The dark background and checked icon, together with setEnabled(false), set this apart
        // from the enabled green Complete button that ArrivedStrategy shows.
        rightButton.setBackgroundResource(R.drawable.button_square_green_dark_state);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
        rightButton.setEnabled(false);
        ViewUtils.setVisibleView(leftButton);
        ViewUtils.setVisibleView(rightButton);
    }

    @Override
    public void initInfoWindow(TextView titleTextView) {
        titleTextView.setTextColor(ResUtils.getColorIntRes(R.color.green_text_view));
        titleTextView.setText(R.string.complete);
    }

    @Override
    public void initConfirmDialog(TextView titleTextView, Button confirmButton) {
        // No confirmation dialog applies to a completed task, so the passed views are left
        // unchanged.
        MyApplication.getInstance().toastD(CompletedStrategy.class.getSimpleName() + " WRONG initConfirmDialog");
    }

    @Override
    public void updateTask(OnUpdateTaskManager taskManager, TaskData taskData) {
        MyApplication.getInstance().toastD(CompletedStrategy.class.getSimpleName() + " WRONG updateTask");
    }

    @Override
    public void updateTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData) {
        MyApplication.getInstance().toastD(CompletedStrategy.class.getSimpleName() + " WRONG updateTaskConfirm");
    }

    @Override
    public void completeTask(OnUpdateTaskManager taskManager, TaskData taskData) {
        MyApplication.getInstance().toastD(CompletedStrategy.class.getSimpleName() + " WRONG completeTask");
    }

    @Override
    public void completeTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData) {
        MyApplication.getInstance().toastD(CompletedStrategy.class.getSimpleName() + " WRONG completeTaskConfirm");
    }

    @Override
    public void showServiceMessages(OnUpdateTaskManager taskManager, TaskData taskData) {
        // The one action that still reaches the manager.
        taskManager.showServiceMessagesTab();
    }
}
