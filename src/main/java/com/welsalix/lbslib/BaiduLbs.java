/*
 * Holds one Baidu LocationClient and its listener in static fields, for a caller that passes in
 * its activity. init sets up the client options and registers a BaiduLocationListener that carries
 * the callback object and function names. start, stop, relocation and the indoor-mode methods then
 * act on that client. Each of them returns false and logs "null" when init has not run. Fixes
 * arrive through the listener, which keeps the last formatted JSON for getLastLocationResult and
 * resetLastLocationResult. getLastKnownLocation instead queries the client and formats the result
 * with the same listener helper. checkGpsProvider works on the system LocationManager and does not
 * use the client.
 */
package com.welsalix.lbslib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduLbs {

	/**
	 * Only the four-argument init assigns these; calling init again builds a new client and
	 * listener and replaces these references.
	 */
	private static Context mU3dCon = null;
	private static Activity mU3dAct = null;
	private static LocationClient mLocCnt = null;
	private static BaiduLocationListener mLocLis = null;

	/**
	 * The argument must be an Activity, as the cast requires. Returns false only when the
	 * application context is null.
	 */
	public static boolean init(Context u3dAct, String cbObjName, String cbFuncName, int scanSpanMs) {
        boolean ret = true;
		Log.i("BaiduLbs", "init : begin");
		mU3dCon = u3dAct.getApplicationContext();
		mU3dAct = (Activity)u3dAct;
        if(mU3dCon != null) {
			LocationClientOption opt = new LocationClientOption();
			opt.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			// Requests bd09ll coordinates; formatBBLocation copies each location's own coorType
			// into the JSON.
			opt.setCoorType("bd09ll");
			opt.setOpenGps(true);
			opt.setLocationNotify(false);
			opt.setIsNeedAddress(true);
			opt.setIsNeedAltitude(true);
			opt.setIgnoreKillProcess(false);
			opt.SetIgnoreCacheException(true);
			// The scan span is clamped: negative becomes 0, 1 to 999 becomes 1000, and 1000 or
			// more is kept. For example, 250 becomes 1000 and -5 becomes 0. Only a positive span
			// reaches setScanSpan, so 0 leaves that option unset.
			if(scanSpanMs < 0) {
				scanSpanMs = 0;
			}
			else if(scanSpanMs > 0 && scanSpanMs < 1000) {
				scanSpanMs = 1000;
			}
			if(scanSpanMs > 0) {
				opt.setScanSpan(scanSpanMs);
			}
			opt.setOpenAutoNotifyMode();
			mLocCnt = new LocationClient(mU3dCon, opt);
			mLocCnt.setLocOption(opt);
			// With null or empty names, the listener only stores results and forwards nothing; the
			// shorter overloads pass null here.
			mLocLis = new BaiduLocationListener(cbObjName, cbFuncName);
			mLocCnt.registerLocationListener(mLocLis);
			Log.i("BaiduLbs", "registerLocationListener : "+cbObjName+", "+cbFuncName);
			Log.i("BaiduLbs", "init : succ");
		}
        else {
			ret = false;
			Log.i("BaiduLbs", "init : false");
		}
        return ret;
	}
	
	/**
	 * Convenience overloads: missing names become null and a missing span becomes 0.
	 */
	public static boolean init(Context u3dAct, String cbObjName, String cbFuncName) {
		return init(u3dAct, cbObjName, cbFuncName, 0);
	}
	
	public static boolean init(Context u3dAct, int scanSpanMs) {
		return init(u3dAct, null, null, scanSpanMs);
	}
	
	public static boolean init(Context u3dAct) {
		return init(u3dAct, null, null, 0);
	}
	
	/**
	 * Returns true when the GPS provider is enabled. If it is not, it tries setTestProviderEnabled
	 * once, prints any exception, and checks again. A null context returns false.
	 */
	public static boolean checkGpsProvider(Context u3dAct, boolean openit) {
		boolean ret = true;
		if(u3dAct != null) {
			android.location.LocationManager locMan = (android.location.LocationManager)(u3dAct.getSystemService(Context.LOCATION_SERVICE));
			if(locMan.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
				Log.i("BaiduLbs", "checkGpsProvider : succ1");
			}
			else {
				try {
					locMan.setTestProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
				}
				catch(Exception e) {
					e.printStackTrace();
				}
				if(locMan.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
					Log.i("BaiduLbs", "checkGpsProvider : succ2");
				}
				else {
					Log.i("BaiduLbs", "checkGpsProvider : fail2");
					ret = false;
				}
			}
		}
		else {
			Log.i("BaiduLbs", "checkGpsProvider : fail1");
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Uses the activity stored by init; before init it is null and the result is false.
	 */
	public static boolean checkGpsProvider(boolean openit) {
		return checkGpsProvider(mU3dAct, openit);
	}
	
	public static boolean checkGpsProvider() {
		return checkGpsProvider(mU3dAct, false);
	}
	
	/**
	 * Returns true whenever a client exists, even if start or restart threw, because the exception
	 * is only logged. A running client is restarted rather than started a second time.
	 */
	public static boolean start() {
		boolean ret = false;
		if(mLocCnt != null) {
			ret = true;
			if(mLocCnt.isStarted()) {
				try {
					mLocCnt.restart();
					Log.i("BaiduLbs", "restart : succ");
				}
				catch(Exception e) {
					e.printStackTrace();
					Log.i("BaiduLbs", "restart : has exception");
				}
			}
			else {
				try {
					mLocCnt.start();
					Log.i("BaiduLbs", "start : succ");
				}
				catch(Exception e) {
					e.printStackTrace();
					Log.i("BaiduLbs", "start : has exception");
				}
			}
		}
		else {
			Log.i("BaiduLbs", "start : null");
		}
		return ret;
	}
	
	/**
	 * Passes through the client's own result; also returns false when init has not run.
	 */
	public static boolean openIndoorMode() {
		boolean ret = false;
		if(mLocCnt != null) {
			if(mLocCnt.startIndoorMode()) {
				ret = true;
				Log.i("BaiduLbs", "openIndoorMode succ");
			}
			else {
				ret = false;
				Log.i("BaiduLbs", "openIndoorMode fail");
			}
		}
		else {
			Log.i("BaiduLbs", "openIndoorMode : null");
		}
		return ret;
	}
	
	public static boolean stopIndoorMode() {
		boolean ret = false;
		if(mLocCnt != null) {
			if(mLocCnt.stopIndoorMode()) {
				ret = true;
				Log.i("BaiduLbs", "stopIndoorMode : succ");
			}
			else {
				ret = false;
				Log.i("BaiduLbs", "stopIndoorMode : fail");
			}
		}
		else {
			Log.i("BaiduLbs", "stopIndoorMode : null");
		}
		return ret;
	}
	
	/**
	 * With the client running, requestLocation asks for a new fix, delivered later to the
	 * listener. When the client is stopped, startIfStoped chooses between starting it and
	 * returning false. ret is set to true before each call and reset to false if that call throws.
	 */
	public static boolean relocation(boolean startIfStoped) {
		boolean ret = false;
		if(mLocCnt != null) {
			if(mLocCnt.isStarted()) {
				try {
					ret = true;
					mLocCnt.requestLocation();
					Log.i("BaiduLbs", "relocation : succ");
				}
				catch(Exception e) {
					e.printStackTrace();
					ret = false;
					Log.i("BaiduLbs", "relocation : has exception");
				}
			}
			else {
				if(startIfStoped) {
					try {
						ret = true;
						mLocCnt.start();
						Log.i("BaiduLbs", "relocation : start");
					}
					catch(Exception e) {
						e.printStackTrace();
						ret = false;
						Log.i("BaiduLbs", "relocation : start exception");
					}
				}
				else {
					ret = false;
					Log.i("BaiduLbs", "relocation : not isStarted");
				}
			}
		}
		else {
			Log.i("BaiduLbs", "relocation : null");
		}
		return ret;
	}
	
	public static boolean relocation() {
		return relocation(false);
	}
	
	/**
	 * True only when a running client stopped without an exception; a stopped client or a missing
	 * one gives false.
	 */
	public static boolean stop() {
		boolean ret = false;
		if(mLocCnt != null) {
			if(mLocCnt.isStarted()) {
				try {
					mLocCnt.stop();
					Log.i("BaiduLbs", "stop : succ");
					ret = true;
				}
				catch(Exception e) {
					e.printStackTrace();
					Log.i("BaiduLbs", "stop : has exception");
				}
			}
			else {
				Log.i("BaiduLbs", "stop : not isStarted");
			}
		}
		else {
			Log.i("BaiduLbs", "stop : null");
		}
		return ret;
	}
	
	/**
	 * Returns the JSON of the client's cached location. The result is an empty string when there
	 * is no cached location or the call threw, and null only before init.
	 */
	public static String getLastKnownLocation() {
		String ret = null;
		Log.i("BaiduLbs", "getLastKnownLocation : begin");
		if(mLocCnt != null) {
			BDLocation loc = null;
			try {
				loc = mLocCnt.getLastKnownLocation();
			}
			catch(Exception e) {
				e.printStackTrace();
				loc = null;
			}
			String locJson = BaiduLocationListener.formatBBLocation(loc);
			ret = BaiduLocationListener.null2empty(locJson);
			Log.i("BaiduLbs", "getLastKnownLocation : "+ret);
		}
		else {
			Log.i("BaiduLbs", "getLastKnownLocation : null");
		}
		return ret;
	}
	
	/**
	 * After this, getLastLocationResult returns an empty string until the next callback; before
	 * init it only logs.
	 */
	public static void resetLastLocationResult() {
		if(mLocLis != null) {
			mLocLis.ResetLastLocJson();
		}
		Log.i("BaiduLbs", "resetLastLocationResult");
	}
	
	/**
	 * Returns null before init, and an empty string when no fix has arrived since init or the last
	 * reset.
	 */
	public static String getLastLocationResult() {
		String ret = null;
		Log.i("BaiduLbs", "getLastLocationResult : begin");
		if(mLocLis != null) {
			ret = mLocLis.GetLastLocJson();
			Log.i("BaiduLbs", "getLastLocationResult : "+ret);
		}
		else {
			Log.i("BaiduLbs", "getLastLocationResult : null");
		}
		return ret;
	}
	
}
