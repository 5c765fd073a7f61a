package com.gardeno.insurance.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts pending tasks, like a dispatch group: enter() before each task, leave() once when it
 * ends, whatever thread it ends on. notify(Runnable) runs the runnable on the main thread when the
 * count reaches 0, or at once if it is 0 already (on the calling thread when that is the main
 * thread). Each runnable runs once.
 */
public class DispatchGroupManager {

    private final Object lock = new Object();
    private int nCount = 0;
    private final List<Runnable> arrayPending = new ArrayList<>();

    public DispatchGroupManager() {
    }

    public void enter() {
        synchronized (lock) {
            nCount++;
        }
    }

    /**
     * A leave() without a matching enter() throws IllegalStateException.
     */
    public void leave() {
        List<Runnable> arrayToRun;
        synchronized (lock) {
            if (nCount == 0) {
                throw new IllegalStateException("leave() without a matching enter()");
            }
            nCount--;
            // Nothing runs until the count is back at 0. At 0 with nothing queued there is nothing
            // to do.
            if (nCount > 0 || arrayPending.isEmpty()) {
                return;
            }
            // The list is copied and cleared under the lock, then run outside it. No runnable runs
            // while the lock is held, and a runnable that calls notify() cannot change the list
            // being walked.
            arrayToRun = new ArrayList<>(arrayPending);
            arrayPending.clear();
        }
        for (Runnable runnable : arrayToRun) {
            runOnMainThread(runnable);
        }
    }

    public void notify(Runnable runnable) {
        synchronized (lock) {
            // The check and the add share the lock, so a leave() on another thread cannot reach 0
            // between them and strand the runnable.
            if (nCount > 0) {
                arrayPending.add(runnable);
                return;
            }
        }
        runOnMainThread(runnable);
    }

    private static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // The post runs the runnable on a later pass of the main loop, not at once.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
