/*
 * Exposes two methods to JavaScript running in a WebView. One returns the JSON object given at
 * construction with a userId added. The other forwards an event string from the page to
 * DATracker.trackH5Event. The same JSON object is kept and changed across calls, so each call
 * overwrites its userId.
 */
package com.netease.mobidroid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.netease.mobidroid.c.d;

import org.json.JSONObject;

/**
 * Javascript 交互类
 */
public class AppWebViewInterface {
    private static final String TAG = "DA.AppWebViewInterface";
    private JSONObject jsonObject;
    private Context context;

    AppWebViewInterface(Context context, JSONObject jsonObject) {
        this.context = context;
        this.jsonObject = jsonObject;
    }

    @JavascriptInterface
    public String hubbledata_call_app() {
        try {
            // A null object is replaced by an empty one, which is then kept for later calls.
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            DATracker tracker = DATracker.getInstance();
            String userId = j.b(context);
            // The tracker's user id wins when the tracker exists and its id is non-empty.
            // Otherwise the value from j.b(context) is used.
            String currentUserId = tracker != null ? tracker.getUserId() : userId;
            if (!TextUtils.isEmpty(currentUserId)) {
                userId = currentUserId;
            }
            jsonObject.put("userId", userId);
            return jsonObject.toString();
        } catch (Exception e) {
            d.c(TAG, e.getMessage());
            // On any exception the page receives null instead of a JSON string.
            return null;
        }
    }

    @JavascriptInterface
    public boolean hubbledata_track(String jsonData) {
        d.b(TAG, "receive js data->" + jsonData);
        DATracker.getInstance().trackH5Event(jsonData);
        // The result is always true, whatever trackH5Event did with the data.
        return true;
    }
}
