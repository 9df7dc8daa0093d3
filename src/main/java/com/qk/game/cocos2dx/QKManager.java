/*
 * Connects the game to the com.dravono SDK singletons through one shared instance. Most action
 * methods log and then post the matching Sdk, User, Payment, Platform or Extend call onto the
 * activity's UI thread, so they return before the SDK has run. Query methods and setGameRoleInfo
 * call the SDK directly on the caller's thread. setActicity has to be called before any method
 * that touches the activity; until then those methods dereference a null field. The initOK flag
 * changes only through setInitOK, and init never sets it.
 */
package com.qk.game.cocos2dx;

import android.app.Activity;
import android.util.Log;

import com.qk.game.entity.GameRoleInfo;
import com.qk.game.entity.OrderInfo;
import com.dravono.Extend;
import com.dravono.Payment;
import com.dravono.Platform;
import com.dravono.Sdk;
import com.dravono.User;
import com.dravono.utility.AppConfig;

public class QKManager implements IQKManager {
    private static final String TAG = "QKManager";
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static QKManager manager;
    private Activity activity;

    /**
     * Becomes true only when setInitOK is called and never goes back to false.
     */
    private boolean initOK = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static QKManager getInstance() {
        if (manager == null) {
            manager = new QKManager();
        }
        return manager;
    }

    /**
     * Stores the activity used both for posting to the UI thread and as the argument to the SDK
     * calls.
     */
    public void setActicity(Activity activity) {
        this.activity = activity;
    }

    public boolean isInitOK() {
        return initOK;
    }

    public void setInitOK() {
        Log.d(TAG, "setInitOK");

        this.initOK = true;
    }

    @Override
    public void setIsLandScape(final boolean isLandScape) {
        Log.d(TAG, "setIsLandScape");

        // The platform setting is applied later on the UI thread, so it is not yet in effect when
        // this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().setIsLandScape(isLandScape);
            }
        });
    }

    @Override
    public void setShowExitDialog(final boolean showExitDialog) {
        Log.d(TAG, "setShowExitDialog");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().setShowExitDialog(showExitDialog);
            }
        });
    }

    /**
     * Sdk.init runs later on the UI thread, and this method reports no outcome to its caller.
     */
    @Override
    public void init(final String productCode, final String productKey) {
        Log.d(TAG, "init");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().init(activity, productCode, productKey);
            }
        });
    }

    @Override
    public void login() {
        Log.d(TAG, "login");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(activity);
            }
        });
    }

    @Override
    public void logout() {
        Log.d(TAG, "logout");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(activity);
            }
        });
    }

    /**
     * The order and role objects are captured by the runnable and handed to Payment.pay as they
     * are when it runs on the UI thread.
     */
    @Override
    public void pay(final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo) {
        Log.d(TAG, "pay");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
            }
        });
    }

    @Override
    public void exit() {
        Log.d(TAG, "exit");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().exit(activity);
            }
        });
    }

    /**
     * This reads synchronously, while setShowExitDialog posts its change, so a value that was just
     * set may not be visible yet.
     */
    @Override
    public boolean isShowExitDialog() {
        Log.d(TAG, "isShowExitDialog");

        return Platform.getInstance().isShowExitDialog();
    }

    @Override
    public boolean isFunctionSupported(int funcType) {
        Log.d(TAG, "isFunctionSupported:" + funcType);

        return Extend.getInstance().isFunctionSupported(funcType);
    }

    /**
     * Support is checked on the calling thread, and true means only that the call was queued, not
     * that it has finished; false means nothing was posted.
     */
    @Override
    public boolean callFunction(final int funcType) {
        Log.d(TAG, "callFunction:" + funcType);

        if (Extend.getInstance().isFunctionSupported(funcType)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Extend.getInstance().callFunction(activity, funcType);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public int getChannelType() {
        Log.d(TAG, "getChannelType");

        return Extend.getInstance().getChannelType();
    }

    @Override
    public String getExtrasConfig(String key) {
        Log.d(TAG, "getExtrasConfig");

        return Extend.getInstance().getExtrasConfig(key);
    }

    /**
     * Unlike login and logout, this call is not posted to the UI thread.
     */
    @Override
    public void setGameRoleInfo(GameRoleInfo roleInfo, boolean loginOrUp) {
        Log.d(TAG, "setGameRoleInfo");

        User.getInstance().setGameRoleInfo(activity, roleInfo, loginOrUp);
    }

    public String getChannelName() {
        Log.d(TAG, "getChannelName");
        // Reads the channel_name entry from the app configuration.
        return AppConfig.getInstance().getConfigValue("channel_name");
    }

    public String getChannelSdkVersion() {
        Log.d(TAG, "getChannelName");
        return AppConfig.getInstance().getChannelSdkVersion();
    }

    public String getSdkVersion() {
        Log.d(TAG, "getChannelName");
        return AppConfig.getInstance().getSdkVersion();
    }

    /**
     * Returns the static status held by QKCocos2dxActivity.
     */
    public int getInitStatus() {
        Log.d(TAG, "getInitStatus");
        return QKCocos2dxActivity.getInitStatus();
    }

    /**
     * Finishes the activity directly on the calling thread, without going through Sdk.exit as exit
     * does.
     */
    public void exitGame() {
        Log.d(TAG, "exitGame");
        activity.finish();
    }
}
