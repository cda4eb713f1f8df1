package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (served by no registry here): one fix, as LocationClient
 * makes it from the device's GPS. There is no address lookup, so the address fields stay empty.
 */
public class BDLocation {
    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeOffLineLocationNetworkFail = 68;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerDecryptError = 162;
    public static final int TypeServerError = 167;
    public static final int TypeServerCheckKeyError = 505;

    private int locType = TypeNone;
    private String time;
    private double latitude;
    private double longitude;
    private boolean hasAltitude;
    private double altitude;
    private boolean hasRadius;
    private float radius;
    private String coorType;

    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public boolean hasAltitude() { return hasAltitude; }
    public double getAltitude() { return altitude; }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
        this.hasAltitude = true;
    }

    public boolean hasRadius() { return hasRadius; }
    public float getRadius() { return radius; }

    public void setRadius(float radius) {
        this.radius = radius;
        this.hasRadius = true;
    }

    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }

    /**
     * Always false here, and every address getter below gives null. This differs from Baidu's SDK,
     * whose locations can carry a reverse-geocoded address when the client asks for one.
     */
    public boolean hasAddr() { return false; }
    public String getAddrStr() { return null; }
    public String getCountry() { return null; }
    public String getCountryCode() { return null; }
    public String getProvince() { return null; }
    public String getCity() { return null; }
    public String getCityCode() { return null; }
    public String getDistrict() { return null; }
    public String getTown() { return null; }
    public String getStreet() { return null; }
    public String getStreetNumber() { return null; }
    public String getBuildingID() { return null; }
    public String getBuildingName() { return null; }
    public String getFloor() { return null; }
}
