/*
 * Wraps one concrete TaskButtonsStrategy, chosen once from a StatusTaskEnum, and forwards every
 * call to it. The three view setup methods skip the call when any passed view is null, while the
 * five task actions forward without checks, so a null manager or task reaches the concrete
 * strategy. A task whose status changes needs a new TaskStrategy, because mStrategy is only
 * assigned in the constructor.
 */
package com.gardeno.insurance.ui.custom.strategy;

import android.widget.Button;
import android.widget.TextView;

import com.gardeno.insurance.network.pojo.TaskData;

public class TaskStrategy implements TaskButtonsStrategy {

    private TaskButtonsStrategy mStrategy;

    public TaskStrategy(StatusTaskEnum taskEnum) {
        switch (taskEnum) {
            case SCHEDULED:
                mStrategy = new ScheduledStrategy();
                break;
            case IN_PROGRESS:
                mStrategy = new InProgressStrategy();
                break;
            case ARRIVED:
                mStrategy = new ArrivedStrategy();
                break;
            case COMPLETED:
                mStrategy = new CompletedStrategy();
                break;
            // UNASSIGNED and UNKNOWN both land here, so an unrecognised status shows hidden,
            // disabled buttons. A null taskEnum throws NullPointerException at the switch instead.
            default:
                mStrategy = new UnassignedStrategy();
                break;
        }
    }

    public void initButtons(Button leftButton, Button rightButton) {
        // Both buttons are required; if either one is null, neither button is touched.
        if (leftButton != null && rightButton != null) {
            mStrategy.initButtons(leftButton, rightButton);
        }
    }

    public void initInfoWindow(TextView titleTextView) {
        if (titleTextView != null) {
            mStrategy.initInfoWindow(titleTextView);
        }
    }

    public void initConfirmDialog(TextView titleTextView, Button confirmButton) {
        if (titleTextView != null && confirmButton != null) {
            mStrategy.initConfirmDialog(titleTextView, confirmButton);
        }
    }

    public void updateTask(OnUpdateTaskManager taskManager, TaskData taskData) {
        mStrategy.updateTask(taskManager, taskData);
    }

    public void updateTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData) {
        mStrategy.updateTaskConfirm(taskManager, taskData);
    }

    public void completeTask(OnUpdateTaskManager taskManager, TaskData taskData) {
        mStrategy.completeTask(taskManager, taskData);
    }

    public void completeTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData) {
        mStrategy.completeTaskConfirm(taskManager, taskData);
    }

    public void showServiceMessages(OnUpdateTaskManager taskManager, TaskData taskData) {
        mStrategy.showServiceMessages(taskManager, taskData);
    }
}
