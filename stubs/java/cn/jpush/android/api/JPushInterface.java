/*
 * Stand-in for the push service's client. Its real work, talking to the push servers, can't be done
 * here: it only names the broadcasts that the push receiver hears and logs the calls.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFIX = "cn.jpush.android.api.";

    public static final String ACTION_REGISTRATION_ID = PREFIX + "REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = PREFIX + "MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = PREFIX + "NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = PREFIX + "NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = PREFIX + "RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = PREFIX + "CONNECTION_CHANGE";

    public static final String EXTRA_REGISTRATION_ID = PREFIX + "EXTRA_REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = PREFIX + "EXTRA_MESSAGE";
    public static final String EXTRA_EXTRA = PREFIX + "EXTRA_EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = PREFIX + "EXTRA_NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = PREFIX + "EXTRA_CONNECTION_CHANGE";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause");
    }
}
