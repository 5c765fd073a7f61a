/*
 * Callbacks the strategies invoke to request a status change, open the confirmation dialog or show
 * the service messages tab; further entries cover list refresh and intents.
 */
package com.gardeno.insurance.ui.custom.strategy;

import com.gardeno.insurance.network.pojo.TaskData;

public interface OnUpdateTaskManager {
    void updateStatusTask(final TaskData taskData, final int status);

    void updateTaskList();

    void showConfirmTaskDialogFragment(final TaskData taskData, final int dialogType);

    void showServiceMessagesTab();

    void starLocatMeIntent();

    void starMediaIntent(String phone);
}
