package com.netease.mobidroid;

/**
 * Stand-in for the analytics SDK's client type (served by no registry here); nothing calls it.
 */
public interface DAClient {
}
