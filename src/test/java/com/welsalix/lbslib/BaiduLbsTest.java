/*
 * Checks that a GPS location simulated on the device's LocationManager reaches Unity as JSON and
 * is kept as the last result. Also checks how formatBBLocation treats null, error and unknown
 * location types, how the GPS provider check follows the device, and when relocation starts the
 * client.
 */
package com.welsalix.lbslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.ILocationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.nifcloud.mbaas.ncmbfcmplugin.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaiduLbsTest {
    private Activity activity;
    private LocationManager locationManager;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void gpsFixReachesUnityAndIsKept() throws Exception {
        // The Unity object "Map" and method "OnLocation" make up the message prefix checked below.
        assertTrue(BaiduLbs.init(activity, "Map", "OnLocation", 0));
        assertTrue(BaiduLbs.start());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // The location reaches the listener only once the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        // Messages to Unity are logged under the tag "Unity" as "<object>.<method>: <json>".
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
        String message = sent.get(sent.size() - 1).msg;
        assertTrue(message.startsWith("Map.OnLocation: "));
        String json = message.substring("Map.OnLocation: ".length());
        JSONObject location = new JSONObject(json);
        assertEquals(31.2304, location.getDouble("latitude"), 1e-9);
        assertEquals(121.4737, location.getDouble("longitude"), 1e-9);
        // A GPS location is named TypeGpsLocation and reported with coorType bd09ll.
        assertEquals("TypeGpsLocation", location.getString("locTypeName"));
        assertEquals("bd09ll", location.getString("coorType"));
        // Both last-location getters return exactly the string that was sent to Unity.
        assertEquals(json, BaiduLbs.getLastLocationResult());
        assertEquals(json, BaiduLbs.getLastKnownLocation());

        BaiduLbs.resetLastLocationResult();
        // Reset leaves an empty string, not null.
        assertEquals("", BaiduLbs.getLastLocationResult());
        assertTrue(BaiduLbs.stop());
        // The second stop finds the client already stopped and returns false.
        assertFalse(BaiduLbs.stop());
    }

    @Test
    public void formatMarksFailuresAndUnknownTypes() throws Exception {
        // Null input gives null, not JSON.
        assertNull(BaiduLocationListener.formatBBLocation(null));
        BDLocation loc = new BDLocation();
        loc.setLocType(BDLocation.TypeServerError);
        JSONObject failed = new JSONObject(BaiduLocationListener.formatBBLocation(loc));
        // Error types put their name under hasError and omit locTypeName. 999 matches no known
        // type, so hasError is "Unknown".
        assertEquals("TypeServerError", failed.getString("hasError"));
        assertFalse(failed.has("locTypeName"));
        loc.setLocType(999);
        assertEquals("Unknown", new JSONObject(BaiduLocationListener.formatBBLocation(loc)).getString("hasError"));
    }

    @Test
    public void checkGpsProviderFollowsTheDevice() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With false as the second argument, the answer follows the GPS provider's enabled state.
        assertFalse(BaiduLbs.checkGpsProvider(activity, false));
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(BaiduLbs.checkGpsProvider(activity, false));

        // A device refuses the test provider to an app that is no mock location app.
        Context device = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                // The null proxy makes any call not overridden here return null, zero or false.
                return new LocationManager(activity, ReflectionHelpers.createNullProxy(ILocationManager.class)) {
                    @Override
                    public boolean isProviderEnabled(String provider) {
                        return false;
                    }

                    @Override
                    public void setTestProviderEnabled(String provider, boolean enabled) {
                        throw new SecurityException("not a mock location app");
                    }
                };
            }
        };
        // False means GPS counts as off and no SecurityException escapes checkGpsProvider.
        assertFalse(BaiduLbs.checkGpsProvider(device, false));
    }

    @Test
    public void relocationStartsAStoppedClientOnlyWhenAsked() {
        BaiduLbs.init(activity);
        // Before any start, relocation(false) returns false. relocation(true) starts the client
        // and returns true, and after that relocation(false) also returns true.
        assertFalse(BaiduLbs.relocation(false));
        assertTrue(BaiduLbs.relocation(true));
        assertTrue(BaiduLbs.relocation(false));
        // BaiduLbs keeps its client behind static calls, so it is stopped here to keep later tests
        // from finding it running.
        BaiduLbs.stop();
    }
}
