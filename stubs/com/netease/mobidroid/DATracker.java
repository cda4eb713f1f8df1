package com.netease.mobidroid;

import android.content.Context;
import android.webkit.WebView;

import com.netease.mobidroid.c.d;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK's tracker (served by no registry here; the service behind it
 * can't be had): the host makes it from a DAConfiguration, sets the user, and hands it a WebView,
 * on which it registers the page bridge. A page's events are kept here and logged through d.
 */
public class DATracker {
    private static final String TAG = "DA.DATracker";
    /** The name under which a page's JavaScript finds the bridge. */
    public static final String JS_INTERFACE_NAME = "DATracker";

    private static DATracker instance;
    private final Context context;
    private final List<String> h5Events = new ArrayList<>();
    private String userId = "";

    private DATracker(Context context) {
        this.context = context;
    }

    public static synchronized DATracker init(Context context, DAConfiguration configuration) {
        instance = new DATracker(context.getApplicationContext());
        d.b(TAG, "tracker made for app " + configuration.appKey + " on channel " + configuration.appChannel);
        return instance;
    }

    public static DATracker getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void addWebViewBridge(WebView webView) {
        webView.addJavascriptInterface(new AppWebViewInterface(context, null), JS_INTERFACE_NAME);
    }

    public void trackH5Event(String jsonData) {
        h5Events.add(jsonData);
        d.b(TAG, "H5 event->" + jsonData);
    }

    public List<String> getH5Events() {
        return h5Events;
    }
}
