/*
 * Reports whether the device currently has a connected network.
 */
package com.gardeno.insurance.ismodels.communications;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gardeno.insurance.MyApplication;

public class ISNetworkReachabilityManager {

    private static ISNetworkReachabilityManager sharedInstance;
    /**
     * A public flag that starts true. Nothing in this class reads it.
     */
    public boolean bOfflineFirst = true;

    public static ISNetworkReachabilityManager sharedInstance() {
        if (sharedInstance == null)
            sharedInstance = new ISNetworkReachabilityManager();
        return sharedInstance;
    }

    /**
     * Returns true only when the app context exists, the connectivity service reports an active
     * network, and that network is connected. A missing context or no active network gives false.
     */
    public boolean isReachable() {
        // Is there network connection?
        Context _ctx = MyApplication.getInstance().getAppContext();
        if (_ctx == null)
            return false;

        ConnectivityManager connectivityManager = (ConnectivityManager) _ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if ((netInfo != null) && (netInfo.isConnected())) {
            return true;
        }

        return false;
    }

}
