package com.netease.mobidroid;

/**
 * Stand-in for the analytics SDK's default client (served by no registry here).
 */
public class i implements DAClient {
}
