package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Baidu's location SDK (served by no registry here), which stands for a device and a
 * location server: the fixes come from Android's LocationManager and its GPS provider, and go to
 * every registered listener as BDLocation of type TypeGpsLocation. Indoor mode is only a flag.
 */
public class LocationClient {
    private final LocationManager mLocationManager;
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption;
    private BDLocation mLastLocation;
    private boolean mStarted;
    private boolean mIndoor;

    private final LocationListener mGpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context, LocationClientOption option) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mOption = option;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Without a scan span the GPS gives a single fix, else updates at the scan span. */
    public void start() {
        // Any positive span repeats here; Baidu's SDK needs at least 1000 ms for repeated fixes.
        if (mOption.scanSpan > 0) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mOption.scanSpan, 0, mGpsListener, Looper.getMainLooper());
        } else {
            mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mGpsListener, Looper.getMainLooper());
        }
        mStarted = true;
    }

    public void restart() {
        stop();
        start();
    }

    public void stop() {
        mLocationManager.removeUpdates(mGpsListener);
        mStarted = false;
        mIndoor = false;
    }

    /** Delivers the GPS provider's last known location, if it has one. */
    public void requestLocation() {
        Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            deliver(location);
        }
    }

    public BDLocation getLastKnownLocation() {
        return mLastLocation;
    }

    public boolean startIndoorMode() {
        mIndoor = mStarted;
        return mIndoor;
    }

    public boolean stopIndoorMode() {
        boolean wasIndoor = mIndoor;
        mIndoor = false;
        return wasIndoor;
    }

    private void deliver(Location location) {
        BDLocation loc = new BDLocation();
        loc.setLocType(BDLocation.TypeGpsLocation);
        loc.setLatitude(location.getLatitude());
        loc.setLongitude(location.getLongitude());
        if (location.hasAltitude() && mOption.isNeedAltitude) {
            loc.setAltitude(location.getAltitude());
        }
        if (location.hasAccuracy()) {
            loc.setRadius(location.getAccuracy());
        }
        loc.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime())));
        // The GPS fix stays in WGS84 and is only labelled here; Baidu's SDK converts it to the
        // requested type.
        loc.setCoorType(mOption.coorType);
        mLastLocation = loc;
        for (BDAbstractLocationListener listener : mListeners) {
            listener.onReceiveLocation(loc);
        }
    }
}
