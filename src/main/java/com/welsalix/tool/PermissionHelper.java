/*
 * Requests, in one system dialog and under the interface's request code, only those listed
 * permissions the activity still lacks. When nothing is missing it calls requestPermissionsSuccess
 * at once. The user's answer goes to the activity's onRequestPermissionsResult, not to this class.
 */
package com.welsalix.tool;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    //请求尚未授予的权限，全部已授予时直接回调成功
    public void requestPermissions() {
        // For example, with CAMERA granted and storage not, only the storage permission is asked
        // for.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : mPermissionInterface.getPermissions()) {
            if (!PermissionUtil.hasPermission(mActivity, permission)) {
                deniedPermissions.add(permission);
            }
        }
        if (deniedPermissions.isEmpty()) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(mActivity, deniedPermissions.toArray(new String[0]), mPermissionInterface.getPermissionsRequestCode());
        }
    }
}
