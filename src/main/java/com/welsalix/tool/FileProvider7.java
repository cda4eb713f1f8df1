/*
 * Wraps FileProvider.getUriForFile with the authority built from the package name plus
 * ".fileprovider", which must match a provider declared in the app's manifest.
 */
package com.welsalix.tool;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProvider7 {
    //Android 7.0及以上通过FileProvider获取文件的content Uri
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
