/*
 * Drives each plug-in from a Robolectric-built UnityPlayerActivity, calling it the way a Unity
 * script would and printing each result. The sections cover screen geometry and system UI flags,
 * local notifications whose alarms are fired by hand, a simulated GPS location passed to Unity,
 * the web-view screen opened by WelsalixTool, and the analytics bridge a page would call. Alarm
 * broadcasts and location callbacks only run when the main looper is idled, so those sections idle
 * it before reading the outcome.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import com.example.local_notification.LocalNotification;
import com.netease.mobidroid.AppWebViewInterface;
import com.netease.mobidroid.DAConfiguration;
import com.netease.mobidroid.DATracker;
import com.nifcloud.mbaas.ncmbfcmplugin.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;
import com.welsalix.andtools.ScreenAbout;
import com.welsalix.lbslib.BaiduLbs;
import com.welsalix.tool.BolrendWebView;
import com.welsalix.tool.R;
import com.welsalix.tool.WelsalixTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's example, not a test: it plays the Unity game's part, calls each plug-in as a Unity
 * script would and prints what came back. Run it with: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    private static void print(String line) {
        System.out.println(line);
    }

    private static void runDeviceLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playTheGame() throws Exception {
        // setup() takes the activity through create, start and resume, so it is live before any
        // plug-in is called.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        print("game started, UnityPlayer.currentActivity = " + UnityPlayer.currentActivity.getClass().getSimpleName());

        // ScreenAbout
        print("ScreenAbout.init: " + ScreenAbout.init(game));
        print("ScreenAbout view rect: " + ScreenAbout.getViewRect() + " (top " + ScreenAbout.getViewTop() + ", bottom " + ScreenAbout.getViewBottom()
                + ", left " + ScreenAbout.getViewLeft() + ", right " + ScreenAbout.getViewRight() + ")");
        // Argument 0 measures from the window and 1 reads the platform dimension resources. In
        // mode 0 the status bar is the visible frame's top, and the navigation bar is the real
        // display height minus the frame's bottom, as ScreenAboutTest checks.
        print("ScreenAbout status bar height: live " + ScreenAbout.getStatusBarHeight(0) + ", platform " + ScreenAbout.getStatusBarHeight(1));
        print("ScreenAbout navigation bar height: live " + ScreenAbout.getNavigationBarHeight(0) + ", platform " + ScreenAbout.getNavigationBarHeight(1));
        ScreenAbout.SetStatusBarShow(false, true, true, false);
        // Printed in hex so single flags can be read off directly; for example, 0x4 is
        // SYSTEM_UI_FLAG_FULLSCREEN and 0x2 is SYSTEM_UI_FLAG_HIDE_NAVIGATION.
        print("ScreenAbout.SetStatusBarShow(false, true, true, false): system UI flags 0x"
                + Integer.toHexString(game.getWindow().getDecorView().getSystemUiVisibility()));

        // LocalNotification
        LocalNotification notifications = new LocalNotification();
        // Init creates the default notification channel, which the next lines look up through
        // GetDefaultChannel.
        notifications.Init("NotificationObject");
        NotificationManager notificationManager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        print("LocalNotification.Init: channel " + notificationManager.getNotificationChannel(LocalNotification.GetDefaultChannel()).getId());
        // The arguments are id, text, title and delay in seconds, so id 1 is due about 5 s from
        // now and id 2 about 10 s from now.
        notifications.SetLocalNotification(1, "Your energy is full", "Energy", 5);
        notifications.SetLocalNotification(2, "The daily chest is open", "Chest", 10);
        notifications.CancelLocalNotification(2);
        AlarmManager alarmManager = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        print("LocalNotification: set ids 1 and 2, cancelled 2, alarms left " + shadowOf(alarmManager).getScheduledAlarms().size());
        // ten seconds later, the device fires the alarms that are due
        long tenSecondsLater = System.currentTimeMillis() + 10000;
        // Loops over a copy so the iteration is not disturbed if firing changes the shadow's
        // scheduled list. Id 1, due at about now+5000, passes the now+10000 check and fires.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarmManager).getScheduledAlarms())) {
            if (alarm.triggerAtTime <= tenSecondsLater) {
                shadowOf(alarmManager).fireAlarm(alarm);
            }
        }
        // Firing only queues work on the main looper; idling runs it, and that is what posts the
        // notification.
        runDeviceLooper();
        for (Notification notification : shadowOf(notificationManager).getAllNotifications()) {
            print("notification posted: title \"" + shadowOf(notification).getContentTitle() + "\", text \"" + shadowOf(notification).getContentText() + "\"");
        }

        // BaiduLbs
        print("BaiduLbs.init: " + BaiduLbs.init(game, "LocationObject", "OnLocation", 0));
        print("BaiduLbs.start: " + BaiduLbs.start());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setAltitude(44);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        // Feeds the GPS location to the shadow LocationManager; listeners registered by start
        // receive it once the looper idles.
        shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        runDeviceLooper();
        // Messages to Unity land in the log under the tag "Unity". The newest one is this
        // location, written as "LocationObject.OnLocation: " followed by JSON.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
        print("Unity received: " + sent.get(sent.size() - 1).msg);
        print("BaiduLbs.getLastLocationResult: " + BaiduLbs.getLastLocationResult());
        // Returns true here because the client is running; a second stop would give false.
        print("BaiduLbs.stop: " + BaiduLbs.stop());

        // WelsalixTool
        new WelsalixTool.BuilderWebView(game).create().show("https://example.com/event");
        // show() only starts an intent, so the example fetches that intent and builds
        // BolrendWebView from it by hand.
        Intent intent = shadowOf(game).getNextStartedActivity();
        BolrendWebView screen = Robolectric.buildActivity(BolrendWebView.class, intent).setup().get();
        print("WelsalixTool.show: " + screen.getClass().getSimpleName() + " opened, loading "
                + shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl());

        // analytics tracker and its page bridge
        DATracker tracker = DATracker.init(game, new DAConfiguration().setAppKey("example-app-key").setAppChannel("example").enableLog(true));
        WebView page = new WebView(game);
        tracker.addWebViewBridge(page);
        // Takes the object registered under JS_INTERFACE_NAME, which is the same one that page
        // JavaScript would call.
        AppWebViewInterface bridge = (AppWebViewInterface) shadowOf(page).getJavascriptInterface(DATracker.JS_INTERFACE_NAME);
        // Before a user id is set, the returned JSON carries a non-empty fallback userId.
        print("page calls " + DATracker.JS_INTERFACE_NAME + ".hubbledata_call_app(): " + bridge.hubbledata_call_app());
        tracker.setUserId("player-1001");
        print("after the player logs in, hubbledata_call_app(): " + bridge.hubbledata_call_app());
        // hubbledata_track gives true, and the tracker keeps the raw event JSON in getH5Events.
        print("page calls hubbledata_track: " + bridge.hubbledata_track("{\"eventId\":\"open_event_page\"}") + ", tracker holds " + tracker.getH5Events());
    }
}
