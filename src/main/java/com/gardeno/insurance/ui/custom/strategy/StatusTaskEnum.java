/*
 * Maps integer task statuses to enum constants, each carrying a string code that toString returns
 * and equalsName compares. IN_PROGRESS and ARRIVED share code 2, and getStatusEnum tells them
 * apart by whether the task id is in the CPGlobalData task id list.
 */
package com.gardeno.insurance.ui.custom.strategy;

import com.gardeno.insurance.tools.CPGlobalData;

public enum StatusTaskEnum {
    UNASSIGNED("0"),
    SCHEDULED("1"),
    IN_PROGRESS("2"),
    /**
     * Shares the code 2 with IN_PROGRESS, so equalsName("2") is true for both constants.
     */
    ARRIVED("2"),
    COMPLETED("3"),
    UNKNOWN("-1");

    public static final int UNASSIGNED_INT = 0;
    public static final int SCHEDULED_INT = 1;
    public static final int IN_PROGRESS_INT = 2;
    public static final int COMPLETED_INT = 3;
    private final String name;

    StatusTaskEnum(String s) {
        name = s;
    }

    public boolean equalsName(String otherName) {
        return name.equals(otherName);
    }

    @Override
    public String toString() {
        return name;
    }

    public static StatusTaskEnum getStatusEnum(final String taskId, int status) {
        switch (status) {
            case UNASSIGNED_INT:
                return UNASSIGNED;
            case SCHEDULED_INT:
                return SCHEDULED;
            case IN_PROGRESS_INT:
                return checkInProgress(taskId);
            case COMPLETED_INT:
                return COMPLETED;
            // Any other value, negatives included, maps to UNKNOWN, which TaskStrategy handles the
            // same way as UNASSIGNED.
            default:
                return UNKNOWN;
        }
    }

    private static StatusTaskEnum checkInProgress(final String taskId) {
        return CPGlobalData.getInstance().getTasksIdList().contains(taskId) ? ARRIVED : IN_PROGRESS;
    }
}
