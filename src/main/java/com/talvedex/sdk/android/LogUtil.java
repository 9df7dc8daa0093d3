/*
 * Writes debug logs only when LogSdkConfig.LOGSDK_DEBUG is true.
 */
package com.talvedex.sdk.android;

import android.util.Log;

public class LogUtil {

    public static void debug(String tag, String msg) {
        if (LogSdkConfig.LOGSDK_DEBUG) {
            Log.d(tag, msg);
        }
    }
}
