/*
 * Gives each claim workflow state a fixed integer id, 0 through 7.
 */
package com.gardeno.insurance.tools;

public enum ClaimStatus {
    UNKNOWN(0),
    PENDING(1),
    ASSIGNED(2),
    SCHEDULED(3),
    INROUTE(4),
    CHECKIN(5),
    CHECKOUT(6),
    COMPLETED(7);

    final int value;

    ClaimStatus(int val) {
        value = val;
    }

    public int getId() {
        return value;
    }

    /**
     * Any id with no match, such as 8 or -1, yields UNKNOWN, never null.
     */
    public static ClaimStatus fromId(int id) {
        for (ClaimStatus type : ClaimStatus.values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
