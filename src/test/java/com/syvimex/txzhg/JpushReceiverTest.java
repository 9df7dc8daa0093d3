/*
 * Sends the push service's broadcasts to JpushReceiver and checks what it posts, logs and
 * schedules. A custom message becomes a notification only when four things hold: it is JSON, it
 * has a pushType, the stored setting for that type is on, and the game is not in the foreground.
 * Each notification gets a new id, the app name as title, the pushText as body, the app icon and
 * the raw push sound. Registration, received, rich-push and connection events are only logged.
 * Opening a notification schedules an alarm that relaunches the game from the splash.
 */
package com.syvimex.txzhg;

import static com.syvimex.txzhg.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import cn.jpush.android.api.JPushInterface;

import com.dravono.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {
    private Application app;
    private NotificationManager notifications;

    /**
     * Each test starts with the Gift setting stored in Cocos2dxPrefsFile and with Low marked as in
     * the background (isForeground 0). In that state a Gift message is shown.
     */
    @Before
    public void inBackground() {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        app.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putBoolean("setGift", true).commit();
        Low.isForeground = 0;
    }

    /**
     * Sends the broadcast to this package only, then idles the main looper so the receiver has run
     * before any assertion.
     */
    private void push(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void message(String message) {
        push(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, message));
    }

    @Test
    public void customMessageNotifiesWithANewIdEachTime() {
        message("{\"pushText\":\"Gift ready\",\"pushType\":\"Gift\"}");
        message("{\"pushText\":\"Gift ready\",\"pushType\":\"Gift\"}");
        StatusBarNotification[] posted = notifications.getActiveNotifications();
        assertEquals(2, posted.length);
        // The same message sent twice gives two notifications, not one replacing the other,
        // because each post uses a new id.
        assertNotEquals(posted[0].getId(), posted[1].getId());
        Notification shown = posted[0].getNotification();
        assertEquals(app.getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gift ready", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, shown.icon);
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/raw/push"), shown.sound);
    }

    @Test
    public void customMessageNeedsJsonTypeAndTheSetting() {
        // Each message below fails one condition: the first is not JSON, the next has no pushType,
        // the next has a type with no stored setting, and the last arrives while the game is in
        // the foreground.
        message("not json");
        message("{\"pushText\":\"Gift ready\"}");
        message("{\"pushText\":\"Arena open\",\"pushType\":\"Arena\"}");
        Low.isForeground = 1;
        message("{\"pushText\":\"Gift ready\",\"pushType\":\"Gift\"}");
        // An intent with no action must be ignored without throwing.
        new JpushReceiver().onReceive(app, new Intent());
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void eventsAreLoggedAndAnOpenedNotificationRelaunches() {
        // For each of these events the receiver writes a JPush log line that carries the value
        // from its extra.
        push(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1"));
        push(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 5));
        push(new Intent(JPushInterface.ACTION_RICHPUSH_CALLBACK).putExtra(JPushInterface.EXTRA_EXTRA, "rich"));
        push(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
        assertTrue(logged("JPush", "reg-1"));
        assertTrue(logged("JPush", "ID: 5"));
        assertTrue(logged("JPush", "rich"));
        assertTrue(logged("JPush", "connected state change to true"));

        push(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The alarm's saved intent names SplashActivity, so opening a notification restarts the
        // game from the splash.
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
    }
}
