/*
 * Shows a bottom action sheet that offers camera or gallery. Either choice dismisses the sheet and
 * starts an activity for result under the caller's requestCode: the camera writes to imageUri, and
 * the gallery returns the picked image's Uri in the result data. Cancelling the sheet starts
 * nothing, so the cancel listener passes RESULT_CANCELED with null data straight to the web chrome
 * client.
 */
package com.welsalix.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WelsalixPhotoUtils {
    //底部弹出拍照/相册选择框
    public void popupDialog(final Activity activity, final Uri imageUri, final int requestCode, final BolrendWebView.CustomWebChromeClient client) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(R.layout.pop_up_linear_layout);
        Window window = dialog.getWindow();
        // Full width and content height at the bottom edge give the sheet its slide-up layout.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        dialog.findViewById(R.id.takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so choosing an option never also
                // sends the cancelled result.
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Lets the camera app write through a content Uri that it has no permission of its
                // own for.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, requestCode);
            }
        });
        dialog.findViewById(R.id.choosePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, requestCode);
            }
        });
        //取消时回调页面，页面的上传回调得到null
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                client.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            }
        });
        dialog.show();
    }
}
