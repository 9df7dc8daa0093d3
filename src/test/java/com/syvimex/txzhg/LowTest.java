/*
 * Tests Low's static entry points, which the game engine and Lua call, and the dialogs they open.
 * What reaches Lua is read from the Lua log, which records retain, call and release for a handler
 * id. Several dialogs are shown from their own Looper threads, so those tests poll with await
 * instead of only idling the main looper. Calls that end the process run inside an ExitTrap, which
 * turns System.exit into a counted Exit error.
 */
package com.syvimex.txzhg;

import static com.syvimex.txzhg.TestSupport.await;
import static com.syvimex.txzhg.TestSupport.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.dravono.SplashActivity;
import com.qk.game.cocos2dx.QKManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxEditBoxDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class LowTest {
    private ActivityController<Low> controller;
    private Low low;

    @Before
    public void start() {
        // Every test starts with a Low that is already set up. Its dialogs, started activities and
        // finishing state are what the tests check.
        controller = Robolectric.buildActivity(Low.class).setup();
        low = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog other than the given one to show, as the dialogs' own threads show them. */
    private static AlertDialog awaitDialog(Dialog previous) throws InterruptedException {
        // The dialog must differ from previous, so passing the last dialog waits for a new one
        // instead of returning it again. Passing null accepts the first dialog that shows.
        await(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String text(String name) {
        // Looks strings up by name through Low's own lookup, so the expected dialog text matches
        // what Low shows.
        return low.getString(Low.getResId(name, "string"));
    }

    @Test
    public void lifecycleAndBackReachLua() {
        // Registering 7 logs "retain 7". Every lifecycle and back event after that is logged as a
        // call on 7.
        AppDelegateLuaMonitor.registerAppDelegateLuaMonitor(7);
        ActivityController<Low> game = Robolectric.buildActivity(Low.class).setup();
        // With a handler registered, back goes to Lua as onBack instead of opening the exit
        // dialog.
        game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.pause().stop().destroy();
        idle();
        // Unregistering logs "release 7". The onResume after it must not reach Lua, which is why
        // the expected list ends at release.
        AppDelegateLuaMonitor.unregisterAppDelegateLuaMonitor();
        AppDelegateLuaMonitor.onResume();
        idle();
        assertEquals(Arrays.asList("retain 7", "call 7 onStart", "call 7 onResume", "call 7 onBack",
                "call 7 onPause", "call 7 onStop", "call 7 onDestroy", "release 7"), lua());
    }

    @Test
    public void backWithoutLuaHandlerAsksBeforeTheSdkExits() throws Exception {
        // No Lua handler is registered, so back opens Low's exit confirmation.
        low.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = awaitDialog(null);
        assertEquals(text("exit_game"), shadowOf(ask).getTitle());
        // The negative button only closes the dialog, and the activity keeps running.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !ask.isShowing());
        assertFalse(low.isFinishing());

        // Low.onBack opens the same dialog. Its positive button finishes the activity, and no Lua
        // call is logged.
        Low.onBack();
        awaitDialog(ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(low::isFinishing);
        assertTrue(lua().isEmpty());
    }

    @Test
    public void sdkExitDialogTakesBack() {
        // With the SDK's exit dialog enabled, Low.onBack finishes at once and shows no dialog of
        // its own. The manager is a shared singleton, so finally turns the flag off again for the
        // other tests.
        QKManager.getInstance().setShowExitDialog(true);
        try {
            assertTrue(QKManager.getInstance().isShowExitDialog());
            Low.onBack();
            assertTrue(low.isFinishing());
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        } finally {
            QKManager.getInstance().setShowExitDialog(false);
        }
    }

    @Test
    public void localeReachesLua() {
        // Each call hands the device locale's language or country to the given Lua handler id. The
        // idle lets that work run before the log is read.
        AppLocale.getLanguage(3);
        AppLocale.getCountry(4);
        idle();
        assertEquals(Arrays.asList("call 3 " + Locale.getDefault().getLanguage(),
                "call 4 " + Locale.getDefault().getCountry()), lua());
    }

    @Test
    public void updateAndSystemDialogsEndTheGame() throws Exception {
        // Every path in this test ends in System.exit. The trap counts each exit so the test can
        // go on after it.
        try (TestSupport.ExitTrap trap = new TestSupport.ExitTrap()) {
            // The update dialog cannot be cancelled. Its positive button starts an activity for
            // the URL and then exits.
            Low.setStrongUpdateDialog("http://localhost/update", 1);
            AlertDialog update = awaitDialog(null);
            assertEquals(text("Strong_upgrade_title"), shadowOf(update).getTitle());
            assertFalse(shadowOf(update).isCancelable());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> trap.exits == 1);
            assertEquals(Uri.parse("http://localhost/update"), shadowOf(low).getNextStartedActivity().getData());

            Low.setStrongUpdateDialog("http://localhost/update", 1);
            // A second update dialog opens, so awaitDialog is given the first one to skip. The
            // negative button exits as well.
            awaitDialog(update).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            await(() -> trap.exits == 2);

            Low.setSystemDialog("server closed", 1);
            // Passing the current latest dialog makes the wait skip the update dialog still on
            // record and return only the new system dialog.
            AlertDialog system = awaitDialog(ShadowDialog.getLatestDialog());
            assertEquals("server closed", shadowOf(system).getMessage());
            assertFalse(shadowOf(system).isCancelable());
            Button confirm = system.getButton(DialogInterface.BUTTON_POSITIVE);
            assertEquals(text("button_confirm"), confirm.getText());
            confirm.performClick();
            await(() -> trap.exits == 3);

            // loginConflict exits on the calling thread, so the Exit error reaches the test
            // directly. The exits above came from the dialogs' threads instead.
            assertThrows(TestSupport.ExitTrap.Exit.class, Low::loginConflict);
            assertEquals(4, trap.exits);
        }
    }

    @Test
    public void lostNetworkShowsOneDialog() {
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        // Idling two seconds lets any delayed network check run. While the default network is
        // connected, no dialog appears.
        low.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // With no active network, two change broadcasts still give only one dialog: a second one
        // is not stacked while the first is up.
        shadowOf(low.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        low.sendBroadcast(change);
        low.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog foreground = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text("net_message"), shadowOf(foreground).getMessage());
        // The positive button opens the wireless settings screen.
        foreground.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(low).getNextStartedActivity().getAction());

        // Once Low is stopped, the same loss shows a different dialog with the relogin_message
        // text. Its negative button just closes it.
        controller.pause().stop();
        low.sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog background = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(foreground, background);
        assertEquals(text("relogin_message"), shadowOf(background).getMessage());
        background.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(background.isShowing());
    }

    /** Robolectric's input method is never active; on a device it is while the keyboard is up. */
    @Implements(InputMethodManager.class)
    public static class ActiveInputMethod extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean isActive() {
            // Forced to true for the whole test, so Low.closeAllKeyboard sees an input method it
            // can act on.
            return true;
        }
    }

    @Test
    @Config(shadows = ActiveInputMethod.class)
    public void closeAllKeyboardClosesTheEditBox() {
        // Opens a Cocos2d-x edit box and raises the keyboard on its text field. closeAllKeyboard
        // must hide the keyboard and also dismiss the box.
        Cocos2dxEditBoxDialog editBox = new Cocos2dxEditBoxDialog(low);
        editBox.show();
        InputMethodManager imm = low.getSystemService(InputMethodManager.class);
        imm.showSoftInput(Cocos2dxEditBoxDialog.getEditText(), 0);
        Low.closeAllKeyboard();
        assertFalse(editBox.isShowing());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void restartSchedulesTheLauncherAndEnds() {
        try (TestSupport.ExitTrap trap = new TestSupport.ExitTrap()) {
            // restartGame schedules an alarm for the splash, finishes Low and exits on the calling
            // thread, so the Exit error goes straight to assertThrows.
            assertThrows(TestSupport.ExitTrap.Exit.class, Low::restartGame);
            assertEquals(1, trap.exits);
        }
        AlarmManager alarms = low.getSystemService(AlarmManager.class);
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(low.isFinishing());
    }

    @Test
    public void luaJavaCallsOpensTheTestScreen() {
        // LuaJavaCalls opens a screen that shows the Lua call text and closes when its button is
        // pressed. The intent is resolved through the manifest to check that the screen is
        // declared.
        Low.LuaJavaCalls(0);
        Intent intent = shadowOf(low).getNextStartedActivity();
        assertEquals(LuaJavaCallsActivity.class.getName(), low.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        LuaJavaCallsActivity screen = Robolectric.buildActivity(LuaJavaCallsActivity.class, intent).setup().get();
        TextView text = screen.findViewById(R.id.Syvimex_test_textView);
        assertTrue(text.getText().toString().startsWith("Lua call java"));
        screen.findViewById(R.id.Syvimex_test_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resourcesByName() {
        assertEquals(R.string.app_name, Low.getResId("app_name", "string"));
        assertEquals(R.drawable.icon, JpushReceiver.getResId("icon", "drawable", low));
        // An unknown name gives 0 rather than an exception.
        assertEquals(0, Low.getResId("no_such_name", "string"));
    }
}
