/*
 * Receives location callbacks, formats each one as JSON text and keeps the most recent. When both
 * callback names are non-empty, it also forwards the text through UnityPlayer.UnitySendMessage.
 * BaiduLbs reuses the static formatBBLocation and null2empty helpers for the client's cached
 * location. GetLastLocJson reads the stored text with null turned into empty, and ResetLastLocJson
 * clears it.
 */
package com.welsalix.lbslib;

import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.unity3d.player.UnityPlayer;

public class BaiduLocationListener extends BDAbstractLocationListener {
	
	private String mCbObjName = null;
	private String mCbFuncName = null;
	/**
	 * Latest formatted result. It is null before the first callback and after a reset, and also
	 * after a callback that delivers a null location.
	 */
	private String mLastLocJson = null;
	
	public BaiduLocationListener(String cbObjName, String cbFuncName) {
		mCbObjName = cbObjName;
		mCbFuncName = cbFuncName;
	}
	
	public String GetLastLocJson() {
		return null2empty(mLastLocJson);
	}
	
	public void ResetLastLocJson() {
		mLastLocJson = null;
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		String locJson = formatBBLocation(loc);
		mLastLocJson = locJson;
		Log.i("BaiduLbs", locJson);
		// Forwarding needs both names to be non-null and non-empty. A failure in UnitySendMessage
		// is printed, and the stored JSON stays in place.
		if(mCbObjName != null && !"".equals(mCbObjName) && mCbFuncName != null && !"".equals(mCbFuncName)) {
			try {
				UnityPlayer.UnitySendMessage(mCbObjName, mCbFuncName, locJson);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds a flat JSON object by appending text. String fields are quoted, with null written as
	 * empty, while numbers and booleans are unquoted. A null location returns null.
	 */
	public static String formatBBLocation(BDLocation loc) {
		String ret = null;
		if(loc != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("{");
			sb.append("\"locType\":").append(loc.getLocType());
			sb.append(", \"locTime\":\"").append(null2empty(loc.getTime())).append("\"");
			sb.append(", \"latitude\":").append(loc.getLatitude());
			sb.append(", \"longitude\":").append(loc.getLongitude());
			sb.append(", \"hasAltitude\":").append(loc.hasAltitude());
			sb.append(", \"altitude\":").append(loc.getAltitude());
			sb.append(", \"hasRadius\":").append(loc.hasRadius());
			sb.append(", \"radius\":").append(loc.getRadius());
			sb.append(", \"coorType\":\"").append(null2empty(loc.getCoorType())).append("\"");
			sb.append(", \"hasAddr\":").append(loc.hasAddr());
			sb.append(", \"addr\":\"").append(null2empty(loc.getAddrStr())).append("\"");
			sb.append(", \"country\":\"").append(null2empty(loc.getCountry())).append("\"");
			sb.append(", \"countryCode\":\"").append(null2empty(loc.getCountryCode())).append("\"");
			sb.append(", \"province\":\"").append(null2empty(loc.getProvince())).append("\"");
			sb.append(", \"city\":\"").append(null2empty(loc.getCity())).append("\"");
			sb.append(", \"cityCode\":\"").append(null2empty(loc.getCityCode())).append("\"");
			sb.append(", \"district\":\"").append(null2empty(loc.getDistrict())).append("\"");
			sb.append(", \"town\":\"").append(null2empty(loc.getTown())).append("\"");
			sb.append(", \"street\":\"").append(null2empty(loc.getStreet())).append("\"");
			sb.append(", \"streetNumber\":\"").append(null2empty(loc.getStreetNumber())).append("\"");
			sb.append(", \"buildingID\":\"").append(null2empty(loc.getBuildingID())).append("\"");
			sb.append(", \"buildingName\":\"").append(null2empty(loc.getBuildingName())).append("\"");
			sb.append(", \"floor\":\"").append(null2empty(loc.getFloor())).append("\"");
			// The GPS, network, offline and cache types add locTypeName. Each listed failure code
			// adds hasError with its name, and any other code adds hasError Unknown. For example,
			// a GPS fix ends with "locTypeName":"TypeGpsLocation"}.
			switch(loc.getLocType()) {
				case BDLocation.TypeGpsLocation:
					sb.append(", \"locTypeName\":\"TypeGpsLocation\"");
					break;
				case BDLocation.TypeNetWorkLocation:
					sb.append(", \"locTypeName\":\"TypeNetWorkLocation\"");
					break;
				case BDLocation.TypeOffLineLocation:
					sb.append(", \"locTypeName\":\"TypeOffLineLocation\"");
					break;
				case BDLocation.TypeServerError:
					sb.append(", \"hasError\":\"TypeServerError\"");
					break;
				case BDLocation.TypeNetWorkException:
					sb.append(", \"hasError\":\"TypeNetWorkException\"");
					break;
				case BDLocation.TypeCriteriaException:
					sb.append(", \"hasError\":\"TypeCriteriaException\"");
					break;
				case BDLocation.TypeCacheLocation:
					sb.append(", \"locTypeName\":\"TypeCacheLocation\"");
					break;
				case BDLocation.TypeOffLineLocationFail:
					sb.append(", \"hasError\":\"TypeOffLineLocationFail\"");
					break;
				case BDLocation.TypeOffLineLocationNetworkFail:
					sb.append(", \"hasError\":\"TypeOffLineLocationNetworkFail\"");
					break;
				case BDLocation.TypeNone:
					sb.append(", \"hasError\":\"TypeNone\"");
					break;
				case BDLocation.TypeServerDecryptError:
					sb.append(", \"hasError\":\"TypeServerDecryptError\"");
					break;
				case BDLocation.TypeServerCheckKeyError:
					sb.append(", \"hasError\":\"TypeServerCheckKeyError\"");
					break;
				default:
					sb.append(", \"hasError\":\"Unknown\"");
					break;
			}
			sb.append("}");
			ret = sb.toString();
		}
		return ret;
	}
	
	/**
	 * Turns null into an empty string and returns every other value unchanged, an empty string
	 * included.
	 */
	public static String null2empty(String str) {
		String ret = str;
		if(ret == null) {
			ret = "";
		}
		return ret;
	}
	
}
