package com.talvedex.sdk.android;

public class LogSdkConfig {

    public static final String LOG_TAG = "LogSdk";
    /** LogUtil writes only while this is true. */
    public static boolean LOGSDK_DEBUG = false;
}
