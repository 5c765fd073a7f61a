/*
 * Integer codes for task stages, from none (0) through pending, assigned, scheduled, in route,
 * check-in, check-out to completed (7).
 */
package com.gardeno.insurance.models;

public class TaskStatus {
    public final static int none           = 0;
    public final static int pending        = 1;
    public final static int assigned       = 2;
    public final static int scheduled      = 3;
    public final static int inroute        = 4;
    public final static int checkin        = 5;
    public final static int checkout       = 6;
    public final static int completed      = 7;
}
