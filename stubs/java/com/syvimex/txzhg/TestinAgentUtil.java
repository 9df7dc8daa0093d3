/*
 * Stand-in for the crash-report agent, whose service can't be had here: init only logs.
 */
package com.syvimex.txzhg;

import android.app.Activity;
import android.util.Log;

public class TestinAgentUtil {
    public static void init(Activity activity) {
        Log.d("TestinAgent", "init " + activity.getClass().getSimpleName());
    }
}
