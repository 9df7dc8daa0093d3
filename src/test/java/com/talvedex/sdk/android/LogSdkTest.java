package com.talvedex.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.syvimex.txzhg.Low;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogSdkTest {
    @After
    public void quiet() {
        LogSdkConfig.LOGSDK_DEBUG = false;
    }

    @Test
    public void requestBody() {
        assertEquals("{\"message\":\"boot\",\"tags\":[\"a\",\"b\"]}",
                new LogRequest("boot", new String[] {"a", "b"}).toJsonStr());
        assertEquals("{\"message\":\"boot\"}", new LogRequest("boot", null).toJsonStr());
        assertEquals("{\"message\":\"boot\"}", new LogRequest("boot", new String[0]).toJsonStr());
        assertNull(new LogRequest(null, new String[] {"a"}).toJsonStr());
    }

    @Test
    public void debugLogsOnlyWhenEnabled() {
        LogUtil.debug("t", "hidden");
        LogSdkConfig.LOGSDK_DEBUG = true;
        LogUtil.debug("t", "shown");
        assertEquals(1, ShadowLog.getLogsForTag("t").size());
        assertEquals("shown", ShadowLog.getLogsForTag("t").get(0).msg);
    }

    @Test
    public void deviceInfoIsReportedAtStart() {
        LogSdkConfig.LOGSDK_DEBUG = true;
        Robolectric.buildActivity(Low.class).setup();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Low.class).setup();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogSdkConfig.LOG_TAG);
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.endsWith("network: " + DeviceInfoConstant.NETWORK_REACHABLE_VIA_WWAN));
        assertTrue(logs.get(1).msg.endsWith("network: " + DeviceInfoConstant.NETWORK_NOT_REACHABLE));
    }
}
