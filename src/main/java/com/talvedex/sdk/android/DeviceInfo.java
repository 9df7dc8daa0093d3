/*
 * Keeps the context, then logs one debug line with the manufacturer, model, OS release and network
 * state. Any null or empty build field is shown as unknown. The network state comes from the
 * active network: not reachable when there is none or it is not connected, wifi for a wifi
 * network, and WWAN for anything else.
 */
package com.talvedex.sdk.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Works out the device fields and the network reachability, and reports them through LogUtil.
 */
public class DeviceInfo {

    /**
     * Set by init. network() reads it and is only called from init, after the assignment.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        LogUtil.debug(LogSdkConfig.LOG_TAG, "device: " + orUnknown(Build.MANUFACTURER) + " "
                + orUnknown(Build.MODEL) + ", os: " + orUnknown(Build.VERSION.RELEASE)
                + ", network: " + network());
    }

    private static String orUnknown(String value) {
        return value == null || value.length() == 0 ? DeviceInfoConstant.UNKNOWN : value;
    }

    private static String network() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return DeviceInfoConstant.NETWORK_NOT_REACHABLE;
        }
        // A connected mobile, ethernet or other non-wifi network counts as WWAN.
        return info.getType() == ConnectivityManager.TYPE_WIFI
                ? DeviceInfoConstant.NETWORK_REACHABLE_VIA_WIFI
                : DeviceInfoConstant.NETWORK_REACHABLE_VIA_WWAN;
    }
}
