/*
 * Holds one static loading dialog, built by the first getInstance from that call's context. Later
 * calls return it and ignore their own context until ClearInstance drops it, so a screen that
 * needs the dialog on its own context must clear it first.
 */
package com.welsalix.tool;

import android.app.Dialog;
import android.content.Context;

public class WelsalixLoadingDialog extends Dialog {
    private static WelsalixLoadingDialog mInstance;

    private WelsalixLoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
    }

    //共用的加载框，第一次使用时以该context创建
    public static WelsalixLoadingDialog getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WelsalixLoadingDialog(context);
        }
        return mInstance;
    }

    //丢弃共用的加载框，下一个页面重新创建
    public static void ClearInstance() {
        mInstance = null;
    }
}
