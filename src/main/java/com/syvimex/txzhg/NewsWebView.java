/*
 * Shows a web page or bundled HTML over the game, inside a full-screen frame that init adds to the
 * activity. loadUrl and loadNativeHtml each close any open page, build a fresh WebView in a
 * vertical layout and pad the frame so the page fills the given rectangle; finish tears it down.
 * All state is static, so one page shows at a time and init must run before any other call. Page
 * errors and load progress go to AppDelegateLuaMonitor.
 */
package com.syvimex.txzhg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("SetJavaScriptEnabled")
public class NewsWebView {
	private static WebView m_webView = null;
	private static Context mContext = null;
	private static LinearLayout m_topLayout;
	private static FrameLayout m_webLayout;
	/**
	 * Display width and height in pixels captured by init; the padding calculations measure from
	 * them.
	 */
	private static int W = 0;
	private static int H = 0;
	/**
	 * True from a load until teardown; finish returns early when it is false.
	 */
	private static boolean mIsOpen = false;

	/**
	 * Casts context to Activity and adds the frame as extra content on top of the existing view.
	 */
	public static void init(Context context) {
		mContext = context;
		Display mDisplay = ((Activity) context).getWindowManager()
				.getDefaultDisplay();

		W = mDisplay.getWidth();
		H = mDisplay.getHeight();

		m_webLayout = new FrameLayout(context);

		FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		lytp.gravity = Gravity.CENTER;
		((Activity) context).addContentView(m_webLayout, lytp);

		Log.d("cocos2dx", "NewsWebView-init");
	}

	public static void loadUrl(final String url, final int x, final int y, final int width,
			final int height) {
		Log.d("cocos2dx", "loadUrl : " + url);

		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				// This runs on the UI thread, where runOnUiThread executes finish's teardown
				// immediately, so the old page is removed before the fields are replaced.
				finish();
				m_webView = new WebView(mContext);
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				m_topLayout = new LinearLayout(mContext);
				m_topLayout.setOrientation(LinearLayout.VERTICAL);
				m_topLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				m_topLayout.addView(m_webView);

				m_webView.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {

						// Keeps link navigation inside this WebView rather than handing it to
						// another app.
						view.loadUrl(url);
						return true;
					}

					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
						Log.d("cocos2dx", "NewsWebView : onReceivedError = "
								+ errorCode);
						AppDelegateLuaMonitor.onNewsError(errorCode);
					}

				});

				m_webView.setWebChromeClient(new WebChromeClient() {
					public void onProgressChanged(WebView view, int progress) {
						Log.d("cocos2dx", "NewsWebView : progress = "
								+ progress);
						AppDelegateLuaMonitor.onNewsProgress(progress);

					}
				});

				m_webView.loadUrl(url);

				// Turns the rectangle into padding. With W=1280, H=720, x=100, y=50, width=800,
				// height=500: top = 720-50-500 = 170 and right = 1280-100-800 = 380, so the page
				// spans 100..900 across and 170..670 from the top. y therefore counts up from the
				// bottom edge.
				int top = H - y - height;
				int right = W - x - width;

				m_webLayout.setPadding(x, top, right, y);
				m_webLayout.addView(m_topLayout);

				mIsOpen = true;

			}

		});

	}

	/**
	 * Works like loadUrl, but url names an asset file whose text is loaded with the asset folder
	 * as base, so relative links in the page resolve to other assets.
	 */
	public static void loadNativeHtml(final String url, final int x, final int y, final int width,
			final int height) {
		Log.d("cocos2dx", "loadNativeHtml : " + url);
		Log.d("cocos2dx", "loadNativeHtml : " + W + " " + H);
		Log.d("cocos2dx", "loadNativeHtml : " + x + " " + y + " " + width + " "
				+ height);

		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {

				finish();
				m_webView = new WebView(mContext);
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.getSettings().setLayoutAlgorithm(
						WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

				m_topLayout = new LinearLayout(mContext);
				m_topLayout.setOrientation(LinearLayout.VERTICAL);
				m_topLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				m_topLayout.addView(m_webView);

				String data = getStringFromHtml(url);
				m_webView.loadDataWithBaseURL("file:///android_asset/", data,
						"text/html", "utf-8", null);

				int top = H - y - height;
				int right = W - x - width;

				m_webLayout.setPadding(x, top, right, y);

				m_webLayout.addView(m_topLayout);
				mIsOpen = true;
			}

		});
	}

	/**
	 * Sizes the buffer with available(), fills it with one read and decodes it with the platform
	 * default charset; on an IOException it returns the empty string.
	 */
	public static String getStringFromHtml(String file) {
		String data = "";
		try (InputStream is = mContext.getAssets().open(file)) {
			int count = is.available();
			byte[] buffer = new byte[count];
			is.read(buffer);
			data = new String(buffer);
			Log.d("cocos2dx", "data = " + data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;

	}

	/**
	 * Static teardown, separate from Activity.finish: it hides, detaches and destroys the current
	 * WebView and clears mIsOpen; it returns at once when nothing is open.
	 */
	public static void finish() {
		Log.d("cocos2dx", "NewsWebView : finish");
		if (!mIsOpen) {
			Log.d("cocos2dx", "mIsOpen = false");
			return;
		}

		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {

				m_webView.setVisibility(View.INVISIBLE);

				m_topLayout.removeView(m_webView);
				m_topLayout.destroyDrawingCache();
				m_webLayout.removeView(m_topLayout);
				// Passing false clears only the in-memory cache and keeps disk files; destroy then
				// releases the view.
				m_webView.clearCache(false);
				m_webView.destroy();

				mIsOpen = false;

			}

		});

	}

}
