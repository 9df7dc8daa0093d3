/*
 * String constants for an unknown value and for the network reachability states: not reachable,
 * Wi-Fi or mobile WWAN.
 */
package com.talvedex.sdk.android;

public class DeviceInfoConstant {

    public static final String UNKNOWN = "UNKNOWN";
    public static final String NETWORK_NOT_REACHABLE = "NOT_REACHABLE";
    public static final String NETWORK_REACHABLE_VIA_WIFI = "WIFI";
    public static final String NETWORK_REACHABLE_VIA_WWAN = "WWAN";

}
