/*
 * Checks that QKManager relays the game's calls to the channel SDK and returns the SDK's answers
 * for function support, channel type, extra config and versions. The SDK records each call it
 * receives as a log line under the tag ChannelSdk. Each test sets up a Low activity first, so the
 * manager has an activity and the SDK's init has reported success.
 */
package com.qk.game.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qk.game.entity.GameRoleInfo;
import com.qk.game.entity.OrderInfo;
import com.syvimex.txzhg.Low;
import com.syvimex.txzhg.TestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QKManagerTest {
    /**
     * Runs the pending main-looper work before reading the log, so calls handed to that looper are
     * counted.
     */
    private static List<String> sdkCalls() {
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.messages("ChannelSdk");
    }

    @Test
    public void forwardsTheGamesCallsToTheChannelSdk() {
        Low low = Robolectric.buildActivity(Low.class).setup().get();
        QKManager qk = QKManager.getInstance();
        qk.init("code", "key");
        qk.login();
        qk.setGameRoleInfo(new GameRoleInfo(), true);
        qk.pay(new OrderInfo(), new GameRoleInfo());
        qk.logout();
        qk.setIsLandScape(true);
        assertTrue(sdkCalls().containsAll(List.of("init code", "login", "setGameRoleInfo true", "pay: not paid",
                "logout")));

        // With the channel's configured function list, 101 counts as supported, so callFunction
        // returns true and the SDK logs the call.
        assertTrue(qk.isFunctionSupported(101));
        assertTrue(qk.callFunction(101));
        assertEquals(0, qk.getChannelType());
        assertEquals("local", qk.getExtrasConfig("server"));
        assertEquals("local", qk.getChannelName());
        assertEquals("1.0", qk.getChannelSdkVersion());
        assertEquals("1.0", qk.getSdkVersion());
        assertEquals(QKCocos2dxActivity.INIT_SUCCESS, qk.getInitStatus());

        assertTrue(sdkCalls().contains("callFunction 101"));

        // exitGame only finishes the activity and does not reach the SDK. Only exit() makes the
        // SDK log "exit".
        qk.exitGame();
        assertTrue(low.isFinishing());
        assertFalse(sdkCalls().contains("exit"));
        qk.exit();
        assertTrue(sdkCalls().contains("exit"));
    }

    @Test
    public void unsupportedFunctionIsNotCalled() {
        Robolectric.buildActivity(Low.class).setup();
        // 7 is not in the supported list, so callFunction returns false and the SDK logs nothing
        // for it.
        assertFalse(QKManager.getInstance().isFunctionSupported(7));
        assertFalse(QKManager.getInstance().callFunction(7));
        assertFalse(sdkCalls().contains("callFunction 7"));
    }
}
