/*
 * Schedules and cancels delayed local notifications for a Unity game on Android. Init creates the
 * notification channel on Android 8.0 and later. SetLocalNotification registers an alarm whose
 * broadcast carries the title, message and id to LocalNotificationReceiver, which posts the
 * notification. CancelLocalNotification removes a pending alarm by its id. All of them get their
 * context from the current Unity activity, so that activity must already exist when they are
 * called.
 */
package com.example.local_notification;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotification
{
	private static final String TAG = LocalNotification.class.getSimpleName();
	/**
	 * The receiver builds its notifications on this id through GetDefaultChannel, so it must match
	 * the channel created in SettingDefaultChannels.
	 */
	private static final String channelId = "com.example.local_notification.intent.action.LOCALPUSH";
	private static final String channelName = "Default";
	private static final String channelDes = "Default";
	public static String GetDefaultChannel(){return channelId;}
	public void Init(String gameObjectName){
		Log.d(TAG, "Init:" + gameObjectName);
		// Notification channels only exist from API 26. Earlier versions have no channel to
		// create, so nothing is created there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			SettingDefaultChannels();
		}
	}

	@TargetApi(Build.VERSION_CODES.O)
	public void SettingDefaultChannels(){
		NotificationChannel androidChannel = new NotificationChannel(channelId,
				channelName, NotificationManager.IMPORTANCE_DEFAULT);
		// Sets whether notifications posted to this channel should display notification lights
		androidChannel.enableLights(true);
		// Sets whether notification posted to this channel should vibrate.
		androidChannel.enableVibration(true);
		// Sets the notification light color for notifications posted to this channel
		androidChannel.setLightColor(Color.GREEN);
		// Sets whether notifications posted to this channel appear on the lockscreen or not
		androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		androidChannel.setDescription(channelDes);

		NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists does not add a second one, so calling Init
		// more than once is harmless.
		notificationManager.createNotificationChannel(androidChannel);
		Log.d(TAG, "SettingDefaultChannels:");
	}

	/**
	 * timeSecAfter counts seconds from the time of this call, not from a clock time.
	 */
	public void SetLocalNotification(int NotificationId, String message, String msgTitle, int timeSecAfter){
		Log.i(TAG, "sendNotification notificationId:" + String.valueOf(NotificationId) + " secAfter:" + String.valueOf(timeSecAfter));
		Context context = getContext();

		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		intent.putExtra("TITLE", msgTitle);
		intent.putExtra("MESSAGE", message);
		intent.putExtra("NOTIFICATION_ID", NotificationId);

		// The notification id doubles as the request code. A second call with the same id replaces
		// the earlier pending intent, so only the latest title and message arrive. Different ids
		// are scheduled independently.
		PendingIntent pi = PendingIntent.getBroadcast(context, NotificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// トリガーとなる時間の指定
		Calendar trigger = Calendar.getInstance();
		trigger.setTimeInMillis(System.currentTimeMillis());
		// For example, a timeSecAfter of 90 gives the current time plus 90,000 ms. A zero or
		// negative value gives a time that is already due, and such an alarm fires at once.
		trigger.add(Calendar.SECOND, timeSecAfter); // N秒後
		Log.i(TAG,"alarm:" + trigger.toString());

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP reads the trigger as wall-clock time and wakes the device when it fires.
		am.set(AlarmManager.RTC_WAKEUP, trigger.getTimeInMillis(), pi);
	}

	public void CancelLocalNotification(int notificationId){
		Log.i(TAG, "CancelLocalNotification:" + String.valueOf(notificationId));
		Context context = getContext();

		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		// No extras are needed here, because matching a PendingIntent compares the target
		// component and the request code, not the extras. This therefore addresses the alarm that
		// was scheduled with the same id.
		PendingIntent pi = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}

	private static Context getContext() {
		// Using the application context keeps the system-service lookups from being tied to the
		// lifetime of the activity. UnityPlayer.currentActivity must be non-null.
		return UnityPlayer.currentActivity.getApplicationContext();
	}
}
