package com.baidu.location;

/**
 * Stand-in for Baidu's location SDK (served by no registry here): the listener that
 * LocationClient hands each fix to.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
