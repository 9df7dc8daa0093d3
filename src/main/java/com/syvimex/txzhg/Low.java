/*
 * Hosts the Cocos2d-x game activity: it loads the native library, initialises the Sdk, push
 * messaging and the news view in onCreate, and forwards lifecycle and back-key events to
 * AppDelegateLuaMonitor. The static dialog, restart, resource and keyboard helpers, callable
 * without an instance, reach the activity through the static context set in onCreate, so they need
 * onCreate to have run first. A BroadcastReceiver registered in onCreate and removed in onDestroy
 * reacts to connectivity changes by running checkNetwork two seconds later. That method picks one
 * of two dialogs from isForeground. Dialogs opened from static helpers run on their own threads,
 * each with a private Looper.
 */
package com.syvimex.txzhg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talvedex.sdk.android.DeviceInfo;
import com.qk.game.cocos2dx.QKCocos2dxActivity;
import com.dravono.Sdk;

import org.cocos2dx.lib.Cocos2dxEditBoxDialog;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHandler;

public class Low extends QKCocos2dxActivity {

	static {
		// Runs once when the class is first initialised, before any instance exists, so the native
		// game code is loaded before onCreate.
		System.loadLibrary("Low");
	}

	/**
	 * Stores the given activity in the static quickActivity, which onBack and isExitGame later
	 * pass to Sdk.exit, then initialises the Sdk with the product code and key.
	 */
	@Override
	public void initSdk(Activity activity) {
		quickActivity = activity;
		Sdk.getInstance().init(activity, "PRODUCT_CODE_PLACEHOLDER",
				"PRODUCT_KEY_PLACEHOLDER");

	}

	private Handler mHandler = null;
	private static long mExitTime = 0;
	/**
	 * Set to 1 in onResume and back to 0 in onStop or on a screen-off broadcast; checkNetwork
	 * chooses its dialog text and buttons from it.
	 */
	public static int isForeground = 0;// 是否在前台
	/**
	 * Set to this activity in onCreate; static helpers use it for resources, system services and
	 * dialogs, and restartGame casts it back to Low.
	 */
	private static Context context;
	/**
	 * True while a checkNetwork dialog is up, so repeated connectivity broadcasts do not stack
	 * dialogs; the buttons or cancel listener that close it reset it.
	 */
	private static boolean isOpenCheckNetworkDialog = false;
	public static int isUseUmeng = 0; // 是否使用umeng sdk 统计
	/**
	 * Dialog texts loaded from string resources in onCreate; the static dialogs read them, so they
	 * stay null until onCreate has run.
	 */
	private static String message;
	private static String title;
	private static String text_yes;
	private static String text_no;
	private static String exit_game;
	private static String confirm;
	private static String titleTip;
	private static Activity quickActivity;

	/**
	 * Set true in every onResume; nothing in this class sets it back to false.
	 */
	public static boolean loginGame = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Has to come before the getResId calls below, which resolve names through this static
		// context.
		context = this;
		
		// Each string is found by resource name at run time; getIdentifier returns 0 for an
		// unknown name and getString(0) then throws, so every named string must exist in the
		// package.
		title = getString(getResId("Strong_upgrade_title", "string"));
		message = getString(getResId("Strong_upgrade_message", "string"));
		text_yes = getString(getResId("button_yes", "string"));
		text_no = getString(getResId("button_no", "string"));
		exit_game = getString(getResId("exit_game", "string"));
		titleTip = getString(getResId("system_title", "string"));
		confirm = getString(getResId("button_confirm", "string"));


		// 新闻公告初始化
		NewsWebView.init(context);

		// 清除所有通知
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs on every onCreate, so notifications posted while the game was closed are cleared
		// when it starts.
		nm.cancelAll();

		// Push setup; its onResume and onPause counterparts are called from this activity's
		// lifecycle methods below.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(context);

		DeviceInfo.init(this.getApplicationContext());

		TestinAgentUtil.init(this);

		// Registered last, after context and the texts exist, because the receiver may later call
		// checkNetwork, which builds a dialog on context; onDestroy unregisters it.
		registerMessageReceiver(); // used for receive msg
	}
	
	// 检测到网络变化，进行网络连接检测
		public void checkNetwork() {
			// Runs on the main looper two seconds after a connectivity broadcast. With an
			// available active network it only logs. Otherwise, unless a dialog is already
			// showing, it builds one: in the foreground it offers settings or quitting, and in the
			// background it offers quitting or staying.
			Log.e("cocos2dx", "checkNetwork------");
			ConnectivityManager con = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, which takes the dialog
			// branch just as an unavailable network does.
			NetworkInfo mNetworkInfo = con.getActiveNetworkInfo();

			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				Log.e("cocos2dx", "checkNetwork success");
				
			} else {

				// Keeps a second dialog from opening while one from an earlier broadcast is still
				// showing.
				if (isOpenCheckNetworkDialog)
					return;

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				//如果想按返回键可以取消
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
		            // A back-press cancel clears the flag so the next connectivity change can show
		            // the dialog again.
		            @Override
		            public void onCancel(DialogInterface dialog) {
						Log.e("cocos2dx", "setOnCancelListener");
		               isOpenCheckNetworkDialog = false;
		               dialog.cancel();
		            }
		        });
				// Foreground case: yes opens wireless settings and no ends the process.
				if (isForeground == 1) {
					builder.setTitle(
							getString(
									getResId("net_title", "string")))
							.setMessage(
									getString(
											getResId("net_message", "string")));

					builder.setPositiveButton(
							getString(getResId("button_yes", "string")),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 跳转到设置页面
									try {
										Intent intent = null;
										// 判断手机系统的版本 即API大于10 就是3.0或以上版本
										String sdkVersion = Build.VERSION.SDK;
										// SDK holds the API level as a string. For example level
										// 19 gives 19 > 10 and uses the settings action, while
										// level 10 builds the explicit WirelessSettings component
										// intent.
										if (Integer.valueOf(sdkVersion) > Build.VERSION_CODES.GINGERBREAD_MR1) {
											intent = new Intent(
													android.provider.Settings.ACTION_WIRELESS_SETTINGS);
										} else {
											intent = new Intent();
											ComponentName comp = new ComponentName(
													"com.android.settings",
													"com.android.settings.WirelessSettings");
											intent.setComponent(comp);
											intent.setAction(Intent.ACTION_VIEW);
										}
										context.startActivity(intent);
										// Cleared after settings opens so the next connectivity
										// change can raise a dialog again.
										isOpenCheckNetworkDialog = false;
									} catch (Exception e) {
										Log.d("cocos2dx",
												"open network settings failed, please check...");
										e.printStackTrace();
									}
								}
							});

					builder.setNegativeButton(
							getString(getResId("button_no", "string")),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 退出游戏
									System.exit(0);
								}
							}).show();

					// Marks the dialog as open; here only the settings button or a cancel clears
					// it, since the other button ends the process.
					isOpenCheckNetworkDialog = true;

				} else {
					// Background case (after onStop or screen-off): shows the relogin message,
					// where yes ends the process and no just closes the dialog.
					builder.setTitle(
							getString(
									getResId("net_title", "string")))
							.setMessage(
									getString(
											getResId("relogin_message", "string")));

					builder.setPositiveButton(
							getString(getResId("button_yes", "string")),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 退出游戏
									System.exit(0);
								}
							});

					builder.setNegativeButton(
							getString(getResId("button_no", "string")),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									isOpenCheckNetworkDialog = false;
									dialog.cancel();
								}
							}).show();

					isOpenCheckNetworkDialog = true;
				}

			}

		}

	/**
	 * Back is consumed and forwarded to AppDelegateLuaMonitor.onBack; every other key returns
	 * false, reporting it unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监测到按键事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppDelegateLuaMonitor.onBack();
			return true;
		}

		return false;
	}

	/**
	 * Supplies the engine's GL surface as a LuaGLSurfaceView.
	 */
	public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
		return new LuaGLSurfaceView(this);
	}

	@Override
	protected void onResume() {
		
		// Set before super.onResume so anything the resume triggers already sees the activity as
		// foreground.
		isForeground = 1;
		loginGame = true;

		super.onResume();
		JPushInterface.onResume(context);
		AppDelegateLuaMonitor.onResume();

		Log.d("cocos2dx", "onResume");

	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(context);
		AppDelegateLuaMonitor.onPause();

		Log.d("cocos2dx", "onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made by registerMessageReceiver in onCreate.
		unregisterReceiver(mMessageReceiver);
		AppDelegateLuaMonitor.onDestroy();
		Log.e("cocos2dx", "onDestroy");
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppDelegateLuaMonitor.onStart();

		Log.e("cocos2dx", "onStart");
	}

	@Override
	protected void onStop() {
		// Foreground ends at onStop, not onPause, so a paused but still visible activity counts as
		// foreground for checkNetwork.
		isForeground = 0;
		super.onStop();
		AppDelegateLuaMonitor.onStop();
		Log.e("cocos2dx", "onStop");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a non-cancelable upgrade dialog on a new thread that prepares its own Looper, so it
	 * can be called from any thread; Looper.loop keeps that thread alive to deliver clicks. Both
	 * buttons end the process: yes first opens url in a viewer, no exits directly.
	 */
	public static void setStrongUpdateDialog(final String url,
			final int callback) {
		new Thread() {
			public void run() {
				Looper.prepare();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				builder.setTitle(title).setMessage(message);
				builder.setCancelable(false);

				builder.setPositiveButton(text_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 强制更新
								try {
									dialog.cancel();
									// A malformed url or one with no handler makes startActivity
									// throw; the catch still exits, so the process ends either
									// way.
									Uri uri = Uri.parse(url);
									Intent it = new Intent(
											Intent.ACTION_VIEW, uri);
									context.startActivity(it);
									dialog.cancel();
									System.exit(0);
								} catch (Exception e) {
									e.printStackTrace();
									System.exit(0);
								}

							}
						}).setNegativeButton(text_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								System.exit(0);
							}
						}).show();

				// Blocks this thread to process its queue; nothing here quits the looper, so the
				// thread lasts until the process exits.
				Looper.loop();
			}
		}.start();
	}

	/**
	 * Uses the same own-thread Looper pattern as setStrongUpdateDialog for a one-button notice
	 * titled with titleTip; confirming ends the process.
	 */
	public static void setSystemDialog(final String message, final int callback) {
		new Thread() {
			public void run() {
				Looper.prepare();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				TextView tv = new TextView(context);
				tv.setText(titleTip);
				tv.setGravity(Gravity.CENTER);
				// The size is 20 in scaled pixels, the default unit of setTextSize(float).
				tv.setTextSize(20);
				builder.setCustomTitle(tv);
				builder.setMessage(message);
				builder.setCancelable(false);
				
				builder.setPositiveButton(confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									dialog.cancel();
									System.exit(0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).show();

				Looper.loop();
			}
		}.start();
	}

	/**
	 * Hides the soft keyboard tied to the edit box text field, then dismisses the edit box dialog.
	 * Each step is skipped when its target is null, so the call does nothing when no edit box is
	 * open.
	 */
	public static void closeAllKeyboard() {
		//目前只处理EditBox
		Cocos2dxEditBoxDialog editBoxDialog = Cocos2dxHandler.getEditBoxDialog();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The edit text's window token tells the input method which window's keyboard to hide.
		if (imm.isActive() && Cocos2dxEditBoxDialog.getEditText() != null) {
			imm.hideSoftInputFromWindow(Cocos2dxEditBoxDialog.getEditText()
					.getWindowToken(), 0);
		}

		if (editBoxDialog != null) {
			editBoxDialog.dismiss();
		}
		
		
	}

	// 被顶号
	public static void loginConflict() {
		// Ends the process at once, without finishing the activity or running further lifecycle
		// callbacks.
		System.exit(0);
	}

	/**
	 * If the Sdk says it shows its own exit dialog, exiting is left to the Sdk. Otherwise
	 * isExitGame shows this class's confirmation, whose yes button also leads to Sdk.exit.
	 */
	public static void onBack() {
		if(Sdk.getInstance().isSDKShowExitDialog()) {
			Sdk.getInstance().exit(quickActivity);
		} else {
			isExitGame();
		}

	}

	/**
	 * Unlike the other helper dialogs this one is cancelable, and it quits its thread's Looper on
	 * dismiss. The helper thread therefore ends however the dialog closes: by a button, by back or
	 * by an outside tap.
	 */
	public static void isExitGame() {
		new Thread() {
			public void run() {
				Looper.prepare();
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			            @Override
			            public void onCancel(DialogInterface dialog) {
			               dialog.cancel();
			            }
			        });
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			            @Override
			            public void onDismiss(DialogInterface dialog) {
			               // myLooper is the helper thread's looper here, because the dialog was
			               // created on this thread and its callbacks run on it.
			               Looper.myLooper().quit();
			            }
			        });
				// exit_game fills both the title and the message.
				builder.setTitle(exit_game).setMessage(exit_game);
				builder.setPositiveButton(text_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 退出游戏
								try {
									// Hands exiting to the Sdk with the activity from initSdk;
									// this code itself neither finishes the activity nor kills the
									// process here.
									Sdk.getInstance().exit(quickActivity);
								} catch (Exception e) {
									Log.d("cocos2dx",
											"isExitGame error, please check...");
									e.printStackTrace();
								}

							}
						}).setNegativeButton(text_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).show();

				Looper.loop();
			}
		}.start();
	}

	/**
	 * 重启游戏
	 */
	@SuppressLint("InlinedApi")
	private void _restartGame() {
		// Schedules the app's launch intent one second ahead with AlarmManager, then finishes the
		// activity and kills the process, so a fresh process starts the game. If context, the
		// package manager or the launch intent is null, or anything throws, it only logs and the
		// game keeps running.
		try {
			if (context != null) {
				PackageManager pm = context.getPackageManager();
				if (pm != null) {
					Intent startIntent = pm.getLaunchIntentForPackage(context
							.getPackageName());
					if (startIntent != null) {

						// CLEAR_TOP, NEW_TASK and CLEAR_TASK make the relaunch start a new task
						// with no old activities in it.
						startIntent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startIntent
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startIntent
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

						// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request
						// code 0, so a repeated restart does not reuse an old one.
						PendingIntent mPendingIntent = PendingIntent
								.getActivity(context, 0, startIntent,
										PendingIntent.FLAG_CANCEL_CURRENT);
						AlarmManager mgr = (AlarmManager) context
								.getSystemService(Context.ALARM_SERVICE);
						// If called at time T, the launch fires at T + 1000 ms, after System.exit
						// below has ended this process; RTC does not wake a sleeping device, so it
						// may wait until the device wakes.
						mgr.set(AlarmManager.RTC,
								System.currentTimeMillis() + 1000,
								mPendingIntent);
						((Low) context).finish();

						System.exit(0);
					} else {
						Log.e("cocos2dx",
								"Was not able to restart application");
					}
				} else {
					Log.e("cocos2dx",
							"Was not able to restart application, PM null");
				}
			} else {
				Log.e("cocos2dx",
						"Was not able to restart application, Context null");
			}
		} catch (Exception e) {
			Log.e("cocos2dx", "Was not able to restart application");
		}
	}

	/**
	 * 重启游戏接口，供lua调用
	 */
	public static void restartGame() {
		// Moves to the UI thread because _restartGame finishes the activity; the cast holds once
		// onCreate has stored this Low in context.
		Log.e("cocos2dx", "restartGame");
		((Low) context).runOnUiThread(new Runnable() {
			public void run() {
				((Low) context)._restartGame();
			}
		});
	}

	/**
	 * 退出游戏
	 */
	private void _exitGame() {
		this.finish();
		System.exit(0);
	}

	/**
	 * Resolves a resource id by name and type in this package at run time, returning 0 when none
	 * exists; it uses the static context, so it fails before onCreate.
	 */
	public static int getResId(String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
	
	/**
	 * Handles the actions chosen in registerMessageReceiver. Connectivity changes and screen-off
	 * change state; the custom push action and close-system-dialog reasons are recognised but do
	 * nothing.
	 */
	public  class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction() != null) {
				Log.d("cocos2dx", "isForeground = " + isForeground);
				Log.d("cocos2dx", intent.getAction());
				Log.d("cocos2dx", intent.toString());

				// Posts to the main looper, so checkNetwork and its dialog run on the UI thread
				// after 2000 ms; several broadcasts inside that window each post a check, and
				// isOpenCheckNetworkDialog keeps them to one dialog.
				if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

					// 延迟2秒后再检测网络
					new Handler(Looper.getMainLooper()).postDelayed(
							new Runnable() {
								public void run() {
									checkNetwork();
								}
							}, 2000);

				} else if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					// 自定义消息不做处理

				} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					Log.e("cocos2dx", "ACTION_SCREEN_OFF");
					// Screen-off counts as background, so a check done while the screen is off
					// uses checkNetwork's relogin branch until onResume sets 1 again.
					isForeground = 0;

				} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent
						.getAction())) {

					// The reason extra may be absent, hence the null check before comparing.
					String reason = intent.getStringExtra("reason");
					if (reason != null) {
						if (reason.equals("homekey")) {
							// 表示按了home键
						} else if (reason.equals("recentapps")) {
							// 表示按了最近任务键
						} else if (reason.equals("lock")) {
							// 表示单击了电源（power）按钮
						} else if (reason.equals("assist")) {
							// 表示按了assist键

						}

					}

				}

			}

		}

	}
	
	private MessageReceiver mMessageReceiver;
	/**
	 * Custom push action matched in MessageReceiver; the sender must use exactly this string.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_TITLE = "title";

	
	/**
	 * Creates and registers the receiver on this activity; the field keeps it so onDestroy can
	 * unregister the same instance.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	
	/**
	 * Starts whatever activity handles the implicit action com.syvimex.txzhg.LuaJavaCalls;
	 * startActivity throws if nothing matches.
	 */
	public static void LuaJavaCalls(int func) {
		Log.d("cocos2dx", "LuaJavaCalls");
		Intent intent = new Intent(
				"com.syvimex.txzhg.LuaJavaCalls");
		context.startActivity(intent);
		
	}
	
}
