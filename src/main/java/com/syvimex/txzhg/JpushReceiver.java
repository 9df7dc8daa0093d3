/*
 * Handles JPush broadcasts while the game is not in the foreground. Each action is logged, a
 * custom message may become a local notification, and opening a notification relaunches the app
 * through an alarm. Low.isForeground gates the whole receiver, which returns early on 1, and also
 * gates processCustomMessage, which proceeds only on 0. A custom message is parsed as JSON holding
 * pushText and pushType. A notification is shown only when the boolean preference "set" plus
 * pushType in Cocos2dxPrefsFile is true.
 */
package com.syvimex.txzhg;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver
{
	private static final String TAG = "JPush";
	/**
	 * Incremented after each notification is shown, so within this process every notification gets
	 * its own id and does not replace an earlier one.
	 */
	private static int notificationId = 0;

	/**
	 * Resolves a resource id by name at runtime; getIdentifier returns 0 when no such resource
	 * exists.
	 */
	public static int getResId(String name, String type, Context context) {
	    return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Leaves before doing any work when Low.isForeground is 1 or the intent carries no action.
		if( Low.isForeground == 1 || intent.getAction() == null ) return;
		Bundle bundle = intent.getExtras();
		String appPackageName = "";
		
		try {
			// The package name is read back through PackageManager; if the lookup throws
			// NameNotFoundException, it stays empty for the launch-intent lookups below.
			PackageInfo packageInfo=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appPackageName = packageInfo.packageName;
			Log.d(TAG, "appPackageName : " + appPackageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()	+ ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
		{
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
		{
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
			// setFlags replaces every flag on the launch intent with SINGLE_TOP alone; the intent
			// becomes the tap target in processCustomMessage.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			processCustomMessage(context, bundle, launchIntent );
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
		{
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");

			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
		{
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// Builds a fresh launch intent for the app so that opening the notification restarts
			// it.
			Intent i = context.getPackageManager().getLaunchIntentForPackage( appPackageName );
			
			if ( i != null )
			{
				// CLEAR_TASK together with NEW_TASK starts the activity in a new task and discards
				// the existing one.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); 
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 

				int intentId = 0;
				// FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent with request
				// code 0, so the alarm fires the one built here.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, intentId, i, PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// launch the app again in 100ms
				manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
			} else {
				Log.e("cocos2dx", "Was not able to restart application");
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction()))
		{
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Writes one line per extra, reading the notification id as an int and the connection
		// state as a boolean; every other key goes through getString, so a non-string value prints
		// as null.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// shows a notification for a custom message if its push type is enabled in the preferences
	private void processCustomMessage(Context context, Bundle bundle, Intent intent) {
		Log.e("processCustomMessage", "" + Low.isForeground);
		// Only an isForeground value of 0 lets the message through; any other value skips the
		// notification.
		if( Low.isForeground == 0 ){
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent(Low.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(Low.KEY_MESSAGE, message);
			// Extras are attached only when they parse as a JSON object with at least one key;
			// malformed JSON is ignored.
			if (!JpushUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (null != extraJson && extraJson.length() > 0) {
						msgIntent.putExtra(Low.KEY_EXTRAS, extras);
					}
				} catch (JSONException e) {

				}
			}
			String appPackageName = "";

			try {
				PackageInfo packageInfo=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				appPackageName = packageInfo.packageName;
				Log.d(TAG, "processCustomMessage appPackageName : " + appPackageName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// With request code 0 and no flags, an existing matching PendingIntent is reused, so
			// each notification opens the same launch intent.
			PendingIntent pd = PendingIntent.getActivity(context, 0, intent, 0);
			try {
				// The message itself must be JSON; if it is not, or if pushText or pushType is
				// missing, a JSONException is thrown and no notification appears.
				JSONObject extraJson = new JSONObject(message);
				if (null != extraJson && extraJson.length() > 0) {
					String content = extraJson.getString("pushText");
					SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
					String pushType = extraJson.getString("pushType");
					// For example, pushType "Daily" checks the preference "setDaily", which counts
					// as false when it is absent.
					String keyType = "set" + pushType;
					boolean contentPush = settings.getBoolean(keyType, false);
					Log.e("username", keyType + "---" + contentPush);
					if (contentPush) {

						NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
						// The sound is the raw resource named push in this package, and the title
						// string and small icon are looked up by name through getResId.
						Notification notification =
								new NotificationCompat.Builder(context)
								.setAutoCancel(true)
								.setSound(Uri.parse("android.resource://" + appPackageName + "/raw/push"))
								.setContentTitle(context.getString( getResId("app_name", "string", context) ))
								.setContentText(content)
								.setSmallIcon( getResId("icon", "drawable", context) )
								.setTicker(content)
								.setWhen(System.currentTimeMillis())
								.setStyle(bigTextStyle.bigText(content))
								.setContentIntent(pd)
								.build();
						NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						// The current id is used for this notification and then incremented for
						// the next one.
						nm.notify(notificationId, notification);
						notificationId++;
					}
				}
			} catch (JSONException e) {
			}
		}
	}
}
