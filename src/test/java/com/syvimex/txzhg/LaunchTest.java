/*
 * Follows a cold start. The app is IronCommander, and the splash shows a white view. After two
 * seconds the splash starts the QUICKSDK main action and finishes. Resolving that action must give
 * Low, and creating Low does several things: it marks itself as foreground, puts the news frame
 * over the game surface, clears existing notifications, logs the push and TestinAgent inits,
 * registers its message receiver, and completes the channel SDK's init.
 */
package com.syvimex.txzhg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.dravono.SplashActivity;
import com.qk.game.cocos2dx.QKCocos2dxActivity;
import com.qk.game.cocos2dx.QKManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher opens the splash, which hands over to Low. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensLow() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IronCommander);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup splashContent = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) splashContent.getChildAt(0).getBackground()).getColor());
        // The splash hands over only after a delay. Idling two seconds of main-looper time lets it
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("game.intent.action.QUICKSDK.MAIN", next.getAction());
        assertTrue(splash.isFinishing());

        NotificationManager notifications = splash.getSystemService(NotificationManager.class);
        // Posts a notification before Low starts, so the later check shows that Low clears
        // existing notifications.
        notifications.notify(99, new Notification.Builder(splash).setSmallIcon(R.drawable.icon).build());

        // The intent is resolved through the manifest instead of naming Low directly, which also
        // checks that Low declares the action.
        ResolveInfo target = splash.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
        Class<? extends Activity> cls = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
        Activity low = Robolectric.buildActivity(cls, next).setup().get();
        assertTrue(low instanceof Low);
        assertEquals(1, Low.isForeground);
        ViewGroup content = low.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LuaGLSurfaceView);
        assertEquals(2, content.getChildCount()); // the news frame over the game
        assertEquals(0, notifications.getActiveNotifications().length);
        assertTrue(TestSupport.logged("JPushInterface", "init"));
        assertTrue(TestSupport.logged("TestinAgent", "init Low"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof Low.MessageReceiver));
        // The ready flag and the static status both show that the channel SDK reported success
        // while Low was being created.
        assertTrue(QKManager.getInstance().isInitOK());
        assertEquals(QKCocos2dxActivity.INIT_SUCCESS, QKManager.getInstance().getInitStatus());
    }
}
