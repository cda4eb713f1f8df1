/*
 * Checks LocalNotification against Robolectric's alarm and notification shadows. A scheduled
 * alarm, once fired and the main looper idled, posts a notification on the default channel whose
 * tap opens UnityPlayerActivity. Cancelling one id removes only that id's alarm. Each test builds
 * the game activity first and reads the system services from its application context.
 */
package com.example.local_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nifcloud.mbaas.ncmbfcmplugin.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private Context context;
    private AlarmManager alarmManager;
    private NotificationManager notificationManager;
    /**
     * JUnit creates a new test object for each test method, so each test gets a fresh plug-in
     * instance.
     */
    private final LocalNotification localNotification = new LocalNotification();

    @Before
    public void startGame() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        context = UnityPlayer.currentActivity.getApplicationContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Fires whichever alarm is due first, not one looked up by id, so callers must leave the alarm
     * for id next in line. Idling lets the fired work post the notification before it is read.
     */
    private Notification fireNextAlarm(int id) {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        shadowOf(alarmManager).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notificationManager).getNotification(id);
    }

    /**
     * Returns the intent that the notification's PendingIntent would start, which is what a tap
     * opens.
     */
    private Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void alarmPostsTheNotificationWhoseTapOpensTheGame() {
        localNotification.Init("Notifier");
        assertNotNull(notificationManager.getNotificationChannel(LocalNotification.GetDefaultChannel()));

        localNotification.SetLocalNotification(7, "Your energy is full", "Energy", 60);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        // With a 60 s delay the trigger time is the scheduling time plus 60000. Checking against
        // 59000 leaves 1 s of slack for the time that passes between scheduling and this
        // currentTimeMillis call.
        assertTrue(alarm.triggerAtTime >= System.currentTimeMillis() + 59000);

        // the alarm may start the game's process anew, before any activity exists
        UnityPlayer.currentActivity = null;
        Notification notification = fireNextAlarm(7);
        assertEquals("Energy", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your energy is full", shadowOf(notification).getContentText().toString());
        assertEquals(LocalNotification.GetDefaultChannel(), notification.getChannelId());
        assertEquals(UnityPlayerActivity.class.getName(), tap(notification).getComponent().getClassName());
    }

    @Test
    public void cancelRemovesTheAlarmAndOlderTapsKeepWorking() throws Exception {
        // A delay of 0 makes both alarms due at once, and Init is not called first.
        localNotification.SetLocalNotification(1, "first", "One", 0);
        localNotification.SetLocalNotification(2, "second", "Two", 0);
        localNotification.CancelLocalNotification(2);
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());

        // With id 2 cancelled, the next alarm is the one for id 1.
        Notification first = fireNextAlarm(1);
        // Notification 3 is posted after notification 1 so that the send() below shows whether 1's
        // tap intent survived a later notification.
        localNotification.SetLocalNotification(3, "third", "Three", 0);
        fireNextAlarm(3);
        // a cancelled tap intent would throw here
        first.contentIntent.send();
        // context is the application context, so the activity start is recorded on the
        // application's shadow.
        Intent started = shadowOf((android.app.Application) context).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
    }
}
