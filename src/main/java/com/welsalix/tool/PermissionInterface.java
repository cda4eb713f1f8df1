/*
 * Callbacks a permission requester uses: request code, permissions, and success or failure.
 */
package com.welsalix.tool;

public interface PermissionInterface {
    //请求权限码
    int getPermissionsRequestCode();
    //需要请求的权限数组
    String[] getPermissions();
    //请求权限成功
    void requestPermissionsSuccess();
    //请求权限失败
    void requestPermissionsFail();
}
