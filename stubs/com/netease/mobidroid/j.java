package com.netease.mobidroid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the analytics SDK's device id helper (served by no registry here): b gives this
 * install's fallback user id, a random id made once and kept in SharedPreferences.
 */
public class j {
    public static synchronized String b(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.netease.mobidroid", Context.MODE_PRIVATE);
        String id = prefs.getString("fallbackUserId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("fallbackUserId", id).apply();
        }
        return id;
    }
}
