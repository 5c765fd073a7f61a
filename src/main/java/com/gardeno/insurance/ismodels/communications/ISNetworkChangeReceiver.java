package com.gardeno.insurance.ismodels.communications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gardeno.insurance.ismodels.offline.OfflineManager;

/**
 * Receives connectivity changes; MyApplication registers it at run time for
 * ConnectivityManager.CONNECTIVITY_ACTION, since receivers declared in the manifest no longer get
 * that broadcast from API 24. When the network is reachable again, the offline queue is sent.
 */
public class ISNetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Only one listener is held; assigning a new one replaces the previous one, and null turns the
     * callbacks off.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state comes from the reachability manager, not from the broadcast's extras.
        boolean isConnected = ISNetworkReachabilityManager.sharedInstance().isReachable();

        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }

        // A lost connection sends nothing; the queue waits for the next broadcast that finds the
        // network reachable.
        if (isConnected) {
            OfflineManager.sharedInstance().syncPendingRequests();
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
