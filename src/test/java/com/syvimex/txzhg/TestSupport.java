package com.syvimex.txzhg;

import static org.junit.Assert.assertTrue;


import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/** Helpers for the tests: what reached Lua, waiting for other threads, and trapping System.exit. */
final class TestSupport {
    private TestSupport() {
    }

    /** What the engine stand-in logged as handed to Lua. */
    static List<String> lua() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            out.add(item.msg);
        }
        return out;
    }

    static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Waits, up to five seconds, for work on another thread (the dialogs' own Looper threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Turns System.exit into a SecurityException and counts the calls, until closed. */
    static final class ExitTrap extends SecurityManager implements AutoCloseable {
        volatile int exits;

        ExitTrap() {
            System.setSecurityManager(this);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            exits++;
            throw new SecurityException("exit " + status);
        }

        @Override
        public void close() {
            System.setSecurityManager(null);
        }
    }
}
