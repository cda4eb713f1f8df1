package com.netease.mobidroid;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's shared settings (served by no registry here): each setter that
 * DAConfiguration calls keeps its value. Its nested class d is the SDK's logger.
 */
public class c {
    private static final c INSTANCE = new c();

    boolean locationEnable;
    long flushIntervalMs;
    int flushBulkSize;
    boolean pageTrack;
    boolean logEnable;
    boolean abTest;
    boolean abVisualization;
    boolean codelessTrack;
    boolean codelessCircle;
    boolean multiProcess;

    public static c a() { return INSTANCE; }
    public void c(boolean locationEnable) { this.locationEnable = locationEnable; }
    public void a(long flushIntervalMs) { this.flushIntervalMs = flushIntervalMs; }
    public void a(int flushBulkSize) { this.flushBulkSize = flushBulkSize; }
    public void d(boolean pageTrack) { this.pageTrack = pageTrack; }
    public void h(boolean logEnable) { this.logEnable = logEnable; }
    public void m(boolean abTest) { this.abTest = abTest; }
    public void l(boolean abVisualization) { this.abVisualization = abVisualization; }
    public void f(boolean codelessTrack) { this.codelessTrack = codelessTrack; }
    public void e(boolean codelessCircle) { this.codelessCircle = codelessCircle; }
    public void a(boolean multiProcess) { this.multiProcess = multiProcess; }

    /** Logs through android.util.Log while the log switch is on. */
    public static class d {
        public static void b(String tag, String message) {
            if (INSTANCE.logEnable) {
                Log.d(tag, String.valueOf(message));
            }
        }

        public static void c(String tag, String message) {
            if (INSTANCE.logEnable) {
                Log.e(tag, String.valueOf(message));
            }
        }
    }
}
