/*
 * Checks that DATracker.addWebViewBridge registers an AppWebViewInterface under JS_INTERFACE_NAME,
 * and that page calls through it see the tracker's state: the userId it reports and the events it
 * records.
 */
package com.netease.mobidroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppWebViewInterfaceTest {
    @Test
    public void pageCallsGoThroughTheBridgeThatTheTrackerRegistered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DATracker tracker = DATracker.init(app, new DAConfiguration().setAppKey("key").enableLog(true));
        WebView webView = new WebView(app);
        tracker.addWebViewBridge(webView);
        AppWebViewInterface bridge = (AppWebViewInterface) shadowOf(webView).getJavascriptInterface(DATracker.JS_INTERFACE_NAME);

        String fallbackId = new JSONObject(bridge.hubbledata_call_app()).getString("userId");
        assertFalse(fallbackId.isEmpty());
        // Before setUserId, the page gets a fallback id that is non-empty and equal to j.b(app).
        assertEquals(j.b(app), fallbackId);
        tracker.setUserId("player-42");
        assertEquals("player-42", new JSONObject(bridge.hubbledata_call_app()).getString("userId"));

        assertTrue(bridge.hubbledata_track("{\"eventId\":\"h5_open\"}"));
        // The track call stores the raw JSON string unchanged as the first H5 event.
        assertEquals("{\"eventId\":\"h5_open\"}", tracker.getH5Events().get(0));
    }
}
