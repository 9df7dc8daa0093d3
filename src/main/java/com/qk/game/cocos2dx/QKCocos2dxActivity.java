/*
 * Base class for the game activity. On creation it registers itself with QKManager, installs a
 * listener for the channel SDK's init result, and then lets the subclass run initSdk. The result
 * goes into a static status that anyone can read. Success also marks QKManager as ready, while
 * failure is only logged.
 */
package com.qk.game.cocos2dx;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dravono.InitNotifier;
import com.dravono.Sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Game activity base: hands the activity to QKManager, listens for the channel SDK's init result
 * and lets the subclass init the SDK.
 */
public abstract class QKCocos2dxActivity extends Cocos2dxActivity {
    public static final int INIT_NOT_YET = 0;
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAILED = 2;

    /**
     * Static, so the value lasts for the whole process and is shared by every instance. Nothing
     * here sets it back to INIT_NOT_YET.
     */
    private static int initStatus = INIT_NOT_YET;

    public abstract void initSdk(Activity activity);

    public static int getInitStatus() {
        return initStatus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QKManager.getInstance().setActicity(this);
        // The notifier is set before initSdk runs, so a result reported while initSdk is running
        // still reaches it.
        Sdk.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                initStatus = INIT_SUCCESS;
                QKManager.getInstance().setInitOK();
            }

            @Override
            public void onFailed(String message) {
                Log.e("QKCocos2dxActivity", "init failed: " + message);
                initStatus = INIT_FAILED;
            }
        });
        initSdk(this);
    }
}
