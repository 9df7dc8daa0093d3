/*
 * Stand-in for the channel SDK's entry point. The channel's sign-in and billing services are not
 * rebuilt: init always succeeds, exit finishes the activity it is given.
 */
package com.dravono;

import android.app.Activity;
import android.util.Log;

public class Sdk {
    private static final String TAG = "ChannelSdk";
    private static Sdk instance;
    private InitNotifier initNotifier;

    public static Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    public void setInitNotifier(InitNotifier notifier) {
        this.initNotifier = notifier;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.d(TAG, "init " + productCode);
        if (initNotifier != null) {
            initNotifier.onSuccess();
        }
    }

    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        activity.finish();
    }

    public boolean isSDKShowExitDialog() {
        return Platform.getInstance().isShowExitDialog();
    }
}
