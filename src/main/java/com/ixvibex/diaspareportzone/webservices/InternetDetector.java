/*
 * Reports connectivity by asking the system ConnectivityManager for the active network.
 * getInstance hands out one shared instance, and isOnline reads the current state on every call
 * rather than caching it.
 */
package com.ixvibex.diaspareportzone.webservices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class InternetDetector {

    private static InternetDetector instance;

    public static synchronized InternetDetector getInstance(Context context) {
        if (instance == null) {
            instance = new InternetDetector();
        }
        return instance;
    }

    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means no network at all, which AppTestBase.offline() uses to make
        // this return false.
        return info != null && info.isConnected();
    }
}
