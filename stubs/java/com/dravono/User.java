/*
 * Stand-in for the channel SDK's sign-in. There is no sign-in service here: each call logs what it
 * was asked.
 */
package com.dravono;

import android.app.Activity;
import android.util.Log;

import com.dravono.entity.GameRoleInfo;

public class User {
    private static final String TAG = "ChannelSdk";
    private static User instance;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        Log.d(TAG, "login");
    }

    public void logout(Activity activity) {
        Log.d(TAG, "logout");
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean loginOrUp) {
        Log.d(TAG, "setGameRoleInfo " + loginOrUp);
    }
}
