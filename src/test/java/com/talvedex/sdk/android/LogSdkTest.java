/*
 * Checks three things: the JSON body that LogRequest builds, that LogUtil.debug writes only while
 * LOGSDK_DEBUG is on, and the device line that DeviceInfo logs when Low starts. The flag is
 * static, so the @After method turns it off to keep it from leaking into other tests.
 */
package com.talvedex.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.syvimex.txzhg.Low;
import com.syvimex.txzhg.TestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogSdkTest {
    @After
    public void quiet() {
        LogSdkConfig.LOGSDK_DEBUG = false;
    }

    @Test
    public void requestBody() {
        // The tags field appears only when there is at least one tag. A null message gives no body
        // at all.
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
        assertEquals(List.of("shown"), TestSupport.messages("t"));
    }

    @Test
    public void deviceInfoIsReportedAtStart() {
        LogSdkConfig.LOGSDK_DEBUG = true;
        Robolectric.buildActivity(Low.class).setup();
        // The first start sees the default active network, which is connected and not wifi, so it
        // is reported as WWAN. Removing the active network makes the second start report not
        // reachable.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Low.class).setup();
        List<String> logs = TestSupport.messages(LogSdkConfig.LOG_TAG);
        // Two starts give exactly two lines, so DeviceInfo logs once for each Low created.
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).endsWith("network: " + DeviceInfoConstant.NETWORK_REACHABLE_VIA_WWAN));
        assertTrue(logs.get(1).endsWith("network: " + DeviceInfoConstant.NETWORK_NOT_REACHABLE));
    }
}
