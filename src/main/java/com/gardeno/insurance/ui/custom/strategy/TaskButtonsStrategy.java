/*
 * Per-status behaviour for task views and actions: it sets up two buttons, an info window title
 * and a confirmation dialog, and it reacts to update, complete and service message requests
 * through an OnUpdateTaskManager.
 */
package com.gardeno.insurance.ui.custom.strategy;

import android.widget.Button;
import android.widget.TextView;

import com.gardeno.insurance.network.pojo.TaskData;

public interface TaskButtonsStrategy {

    void initButtons(Button leftButton, Button rightButton);

    void initInfoWindow(TextView titleTextView);

    void initConfirmDialog(TextView titleTextView, Button confirmButton);

    void updateTask(OnUpdateTaskManager taskManager, TaskData taskData);

    void updateTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData);

    void completeTask(OnUpdateTaskManager taskManager, TaskData taskData);

    void completeTaskConfirm(OnUpdateTaskManager taskManager, TaskData taskData);

    void showServiceMessages(OnUpdateTaskManager taskManager, TaskData taskData);
}
