package com.syvimex.txzhg;

import static org.junit.Assert.assertTrue;


import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLog;

/** Helpers for the tests: what reached Lua, waiting for other threads, and trapping System.exit. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The messages logged under a tag, in order. */
    public static List<String> messages(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** What the engine stand-in logged as handed to Lua. */
    static List<String> lua() {
        return messages("Lua");
    }

    static boolean logged(String tag, String part) {
        return messages(tag).stream().anyMatch(message -> message.contains(part));
    }

    /** Waits, up to five seconds, for work on another thread (the dialogs' own Looper threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Turns System.exit into an Exit error and counts the calls, until closed. As an exit never
     * returns, no catch (Exception) in the app may take it.
     */
    static final class ExitTrap extends SecurityManager implements AutoCloseable {
        volatile int exits;

        static final class Exit extends Error {
            Exit(int status) {
                super("exit " + status);
            }
        }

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
            throw new Exit(status);
        }

        @Override
        public void close() {
            System.setSecurityManager(null);
        }
    }
}
