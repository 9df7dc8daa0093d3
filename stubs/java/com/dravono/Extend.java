/*
 * Stand-in for the channel SDK's extra functions. What the stand-in channel supports comes from
 * utility/channel.properties; callFunction only logs the function it runs.
 */
package com.dravono;

import android.app.Activity;
import android.util.Log;

import com.dravono.utility.AppConfig;

public class Extend {
    private static final String TAG = "ChannelSdk";
    private static Extend instance;

    public static Extend getInstance() {
        if (instance == null) {
            instance = new Extend();
        }
        return instance;
    }

    public boolean isFunctionSupported(int funcType) {
        String types = "," + AppConfig.getInstance().getConfigValue("functions") + ",";
        return types.contains("," + funcType + ",");
    }

    public void callFunction(Activity activity, int funcType) {
        Log.d(TAG, "callFunction " + funcType);
    }

    public int getChannelType() {
        return Integer.parseInt(AppConfig.getInstance().getConfigValue("channel_type"));
    }

    public String getExtrasConfig(String key) {
        return AppConfig.getInstance().getConfigValue("extra." + key);
    }
}
