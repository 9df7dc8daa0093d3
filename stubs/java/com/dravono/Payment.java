/*
 * Stand-in for the channel SDK's billing. There is no billing service here: every order is left
 * unpaid and nothing is charged.
 */
package com.dravono;

import android.app.Activity;
import android.util.Log;

import com.dravono.entity.GameRoleInfo;
import com.dravono.entity.OrderInfo;

public class Payment {
    private static final String TAG = "ChannelSdk";
    private static Payment instance;

    public static Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(TAG, "pay: not paid");
    }
}
