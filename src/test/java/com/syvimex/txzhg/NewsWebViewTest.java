/*
 * Checks the news page inside the frame that Low lays over the game. NewsWebView loads a URL or a
 * bundled HTML file into a WebView placed in a rectangle on screen. It reports load progress and
 * errors to the registered Lua handler, and finish removes the page from the frame.
 */
package com.syvimex.txzhg;

import static com.syvimex.txzhg.TestSupport.lua;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Display;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsWebViewTest {
    @Test
    public void pagesOpenInTheirRectangleAndClose() {
        Low low = Robolectric.buildActivity(Low.class).setup().get();
        ViewGroup frame = (ViewGroup) ((ViewGroup) low.findViewById(android.R.id.content)).getChildAt(1);
        Display display = low.getWindowManager().getDefaultDisplay();

        NewsWebView.finish(); // nothing open: nothing to close
        NewsWebView.loadUrl("http://localhost/news", 10, 20, 100, 50);
        WebView page = (WebView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        assertEquals("http://localhost/news", shadowOf(page).getLastLoadedUrl());
        // The rectangle is x and y measured from the bottom-left corner, then width and height.
        // For x 10, y 20, width 100 and height 50, the padding is left 10, top displayHeight-70,
        // right displayWidth-110 and bottom 20.
        assertEquals(Arrays.asList(10, display.getHeight() - 20 - 50, display.getWidth() - 10 - 100, 20),
                Arrays.asList(frame.getPaddingLeft(), frame.getPaddingTop(), frame.getPaddingRight(),
                        frame.getPaddingBottom()));

        AppDelegateLuaMonitor.registerAppDelegateLuaMonitor(9);
        // The progress and error callbacks reach Lua as onNewsProgress and onNewsError, each with
        // its number.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 42);
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "no host", "http://localhost/news");
        shadowOf(Looper.getMainLooper()).idle();
        AppDelegateLuaMonitor.unregisterAppDelegateLuaMonitor();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("retain 9", "call 9 onNewsProgress 42", "call 9 onNewsError -2", "release 9"),
                lua());

        NewsWebView.finish();
        assertEquals(0, frame.getChildCount());

        // A missing HTML file still opens a page, loaded with empty data.
        NewsWebView.loadNativeHtml("missing.html", 0, 0, 100, 50);
        page = (WebView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        assertEquals("", shadowOf(page).getLastLoadDataWithBaseURL().data);
        NewsWebView.finish();
        assertEquals(0, frame.getChildCount());
    }
}
