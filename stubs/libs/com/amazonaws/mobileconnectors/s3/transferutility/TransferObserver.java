// Stand-in for AWS TransferObserver: queues an upload's events and hands them, in order, to the listener on the main thread, also those from before the listener was set.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the AWS class, this stub has no getId, getState or byte-count getters, so state reaches
 * callers only through the listener.
 */
public class TransferObserver {

    private final int id;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    private TransferListener listener;

    TransferObserver(int id) {
        this.id = id;
    }

    public synchronized void setTransferListener(TransferListener listener) {
        this.listener = listener;
        post();
    }

    synchronized void changeState(final TransferState newState, final long bytesCurrent, final long bytesTotal, final Exception error) {
        pending.add(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(id, error);
                }
                listener.onProgressChanged(id, bytesCurrent, bytesTotal);
                listener.onStateChanged(id, newState);
            }
        });
        post();
    }

    private void post() {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<Runnable> events;
                synchronized (TransferObserver.this) {
                    if (listener == null) {
                        return;
                    }
                    events = new ArrayList<>(pending);
                    pending.clear();
                }
                for (Runnable event : events) {
                    event.run();
                }
            }
        });
    }
}
