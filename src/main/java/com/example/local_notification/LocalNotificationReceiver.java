/*
 * Runs when a scheduled alarm fires and turns the alarm's extras into a posted notification. It
 * reads the title, message and id, then tries to build a tap intent that opens one of two activity
 * classes. It takes the icon from the app's metadata or from the app icon. It posts the
 * notification on the channel from LocalNotification.GetDefaultChannel, using the alarm's id as
 * the notification id.
 */
package com.example.local_notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class LocalNotificationReceiver extends BroadcastReceiver
{
	private static final String TAG = LocalNotificationReceiver.class.getSimpleName();
	static final String SMALL_ICON_KEY = "smallIcon";
	static final boolean LARGE_ICON_ON = false;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d(TAG, "onReceive");
		Log.d(TAG, context.getPackageName());
		String title = intent.getStringExtra("TITLE");
		String text = intent.getStringExtra("MESSAGE");
		// An intent without this extra falls back to id 0.
		int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);

		PackageManager pm = context.getPackageManager();
		Intent currentIntent = intent;
		try {
			// The receiving context's class loader works also when the alarm restarted the app
			// process and UnityPlayer.currentActivity is still null.
			ClassLoader classLoader = context.getClassLoader();
			String className = "com.nifcloud.mbaas.ncmbfcmplugin.UnityPlayerActivity";
			// loadClass throws instead of returning null, so a missing first class leads to the
			// fallback class.
			Class<?> activityClass = null;
			try {
				activityClass = classLoader.loadClass(className);
			} catch (ClassNotFoundException e) {
				Log.d(TAG, className + " not found");
			}
			if(activityClass == null){
				className = "com.nifcloud.mbaas.ncmbfcmplugin.UnityPlayerProxyActivity";
				// If this class is also missing, loadClass throws into the outer catch, and
				// currentIntent stays the received broadcast intent.
				activityClass = classLoader.loadClass(className);
			}

			if(activityClass != null){
				Intent launcherIntent = new Intent(context, activityClass);
				// CLEAR_TOP closes any activities above an existing instance of the target
				// activity in its task, instead of stacking another copy.
				launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				currentIntent = launcherIntent;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The notification id is the request code, so FLAG_CANCEL_CURRENT leaves other
		// notifications' tap intents working.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, currentIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		ApplicationInfo ai = null;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Without the application info there is no icon to use, so no notification is posted.
			return;
		}

		// A "smallIcon" meta-data entry overrides the app icon
		int smallIcon = ai.icon;
		// getInt returns 0 for an absent key, and 0 is treated as meaning no override.
		int metaIcon = ai.metaData != null ? ai.metaData.getInt(SMALL_ICON_KEY) : 0;
		if (metaIcon != 0){
			smallIcon = metaIcon;
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, LocalNotification.GetDefaultChannel());
		builder.setContentIntent(contentIntent);
		builder.setTicker(title);
		builder.setSmallIcon(smallIcon);
		builder.setContentTitle(title);
		builder.setContentText(text);

		builder.setWhen(System.currentTimeMillis());
		// Auto-cancel removes the notification from the shade once it is tapped.
		builder.setAutoCancel(true);

		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = builder.build();
		// Posting again with the same id replaces the notification already shown under that id.
		nm.notify(notificationId, notification);
	}
}
