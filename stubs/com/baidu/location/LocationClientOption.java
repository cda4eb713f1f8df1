package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (served by no registry here): the client's settings. Fixes
 * always come from the device's GPS, so only the scan span, the altitude choice and the
 * coordinate type change what LocationClient does; the other settings are kept as given.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode;
    String coorType;
    boolean openGps;
    boolean locationNotify;
    boolean isNeedAddress;
    boolean isNeedAltitude;
    boolean ignoreKillProcess;
    boolean ignoreCacheException;
    boolean autoNotify;
    int scanSpan;

    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setOpenGps(boolean open) { this.openGps = open; }
    public void setLocationNotify(boolean notify) { this.locationNotify = notify; }
    public void setIsNeedAddress(boolean need) { this.isNeedAddress = need; }
    public void setIsNeedAltitude(boolean need) { this.isNeedAltitude = need; }
    public void setIgnoreKillProcess(boolean ignore) { this.ignoreKillProcess = ignore; }
    public void SetIgnoreCacheException(boolean ignore) { this.ignoreCacheException = ignore; }
    public void setScanSpan(int scanSpanMs) { this.scanSpan = scanSpanMs; }
    public void setOpenAutoNotifyMode() { this.autoNotify = true; }
}
