/*
 * Hosts a WebView in an activity configured entirely by Intent extras, loads the given URL, and
 * wraps it with a navigation bar holding a title, a back button and a close button.
 * CustomWebViewClient decides per link whether to hand it to another app or reload it in place,
 * and shows a loading dialog per page. CustomWebChromeClient answers file uploads by taking or
 * picking a photo and answers web permission requests through dialogs. The two clients share the
 * activity fields mLoading, isGoBack and mImageUri, and activity results must be forwarded to the
 * chrome client so pending upload callbacks get answered.
 */
package com.welsalix.tool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsalix.tool.WelsalixTool.LinkStyle;
import com.welsalix.tool.WelsalixTool.NavigationBarType;
import com.welsalix.tool.WelsalixTool.ScreenOrientation;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BolrendWebView extends BaseActivity {
    private CustomWebChromeClient mCustomWebChromeClient;
    private TextView tvTitle;
    private WebView mWebView;
    private ImageView btnBack;
    private RelativeLayout btnClose;
    private Context mContext;
    /**
     * Number of finished page loads minus one. It stays -1 until the first onPageFinished, so
     * redirects of the very first load are left to the WebView; after that it counts 0, 1, 2 and
     * link handling is active.
     */
    private int mLoading = -1;
    /**
     * Set right before goBack so that the next shouldOverrideUrlLoading call lets that navigation
     * through untouched and clears the flag.
     */
    private boolean isGoBack = false;
    private RelativeLayout rlNavigationBar;
    /**
     * Output location handed to the photo dialog; it is returned to the page whenever the result
     * Intent carries no Uri of its own.
     */
    private Uri mImageUri ;
    private boolean isBackEnable,isShowTitle;
    private WelsalixPhotoUtils mPhotoUtils;
    private ScreenOrientation mScreenOrientation;
    private float mNavigationBarHeight;
    private NavigationBarType mNavigationBarType;
    private int mNavigationBarColor;
    private LinkStyle mTypeOfLink;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hidePAPIDialog();
        Intent intent = getIntent();

        // Each key read here must match the one WelsalixTool.show puts. The defaults only apply
        // when an extra is absent, and the orientation extra must be present because initView
        // switches on it.
        mScreenOrientation=(ScreenOrientation)intent.getSerializableExtra("mScreenOrientation");
        mNavigationBarHeight=intent.getFloatExtra("mNavigationBarHeight",0);
        mNavigationBarType=(NavigationBarType) intent.getSerializableExtra("mNavigationBarType");
        isBackEnable=intent.getBooleanExtra("isBackEnable",true);
        mNavigationBarColor=intent.getIntExtra("mNavigationBarColor",0);
        mTypeOfLink=(LinkStyle) intent.getSerializableExtra("mTypeOfLink");
        mUrl=intent.getStringExtra("Url");
        isShowTitle=intent.getBooleanExtra("isShowTitle",true);
        setContentView(R.layout.main);

        initView();
        // The loading dialog is later shown with this WebView context in onPageStarted and
        // dismissed with it in onProgressChanged.
        mContext = mWebView.getContext();
        WelsalixLoadingDialog.ClearInstance();
        overridePendingTransition(R.anim.in_from_center, R.anim.in_from_center);
    }

    /**
     * Finds the views, wires the buttons, then applies orientation, title and back visibility and
     * bar color from the extras before starting mUrl and configuring the WebView.
     */
    private void initView() {
        mPhotoUtils=new WelsalixPhotoUtils();
        mWebView = findViewById(R.id.web);
        tvTitle = findViewById(R.id.title);
        btnBack = findViewById(R.id.bt_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With back disabled a tap does nothing. Otherwise it pops WebView history first,
                // and only when no history is left does it wipe all cookies and finish, so cookies
                // never outlive this screen.
                if(isBackEnable){
                    if (mWebView.canGoBack()) {
                        isGoBack = true;
                        mWebView.goBack();
                    } else {
                        CookieSyncManager.createInstance(BolrendWebView.this);
                        CookieManager.getInstance().removeAllCookie();
                        finish();
                        overridePendingTransition(R.anim.out_from_center, R.anim.out_from_center);
                    }
                }
            }
        });
        btnClose = findViewById(R.id.bt_close);
        // Close ignores history and isBackEnable and always leaves, wiping cookies the same way.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CookieSyncManager.createInstance(BolrendWebView.this);
                CookieManager.getInstance().removeAllCookie();
                finish();
                overridePendingTransition(R.anim.out_from_center, R.anim.out_from_center);
            }
        });
        rlNavigationBar=findViewById(R.id.navigation_bar);
        // Each of the three enum values maps to one ActivityInfo constant.
        switch (mScreenOrientation){
            case PORTRAIT:
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case SENSORLANDSCAPE:
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case SENSOR:
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
        }

       if(isShowTitle){
           tvTitle.setVisibility(View.VISIBLE);
       }else{
           tvTitle.setVisibility(View.GONE);
       }

       // INVISIBLE keeps the button's space in the layout, unlike GONE used for the title.
       if(!isBackEnable){
           btnBack.setVisibility(View.INVISIBLE);
       }
        rlNavigationBar.setBackgroundColor(mNavigationBarColor);
        mWebView.loadUrl (mUrl);
        doSetWebView();
    }

    /**
     * Turns on JavaScript, DOM storage, geolocation and script-opened windows, disables the cache
     * and zoom support, and fits pages to a wide viewport. Then both clients are attached;
     * building the chrome client also starts the runtime permission request.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void doSetWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLightTouchEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Mixed content mode exists from API 21; compatibility mode lets some insecure
        // subresources load on HTTPS pages.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //设置滚动条样式
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebViewClient(new CustomWebViewClient());

        mCustomWebChromeClient = new CustomWebChromeClient();
        mWebView.setWebChromeClient(mCustomWebChromeClient);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarded so that results for the photo dialog (request code 4097) reach the pending
        // upload callbacks.
        mCustomWebChromeClient.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button. True is returned even when back is disabled, so the key is
        // consumed and super never closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isBackEnable){
                if (mWebView.canGoBack()) {
                    isGoBack = true;
                    mWebView.goBack();
                }else{
                    CookieSyncManager.createInstance(BolrendWebView.this);
                    CookieManager.getInstance().removeAllCookie();
                    finish();
                    overridePendingTransition(R.anim.out_from_center, R.anim.out_from_center);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // True tells the WebView the URL was handled here and must not be loaded by it; false
            // lets it load normally.
            boolean isOtherLink = false;
            Log.e("sys","mLoading++++1+++++"+mLoading);
            // The first navigation after goBack is let through, and the flag is used up.
            if(!isGoBack){
                // Example: after the first page finished (mLoading 0), with OUT a tapped link is
                // sent out as ACTION_VIEW and this page stays; with IN the same URL is loaded
                // again via loadUrl. While mLoading is still -1 neither branch acts and false is
                // returned.
                switch (mTypeOfLink){
                    case OUT:
                        if(mLoading>-1){
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                                intent.setData(Uri.parse(request.getUrl().toString()));
                            }else{
                                intent.setData(Uri.parse(request.toString()));
                            }
                            // If no app can handle the URL the exception is only printed, and true
                            // is still returned, so the tap simply does nothing.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            isOtherLink=true;
                        }
                        break;
                    case IN:
                        if(mLoading>-1){
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                                mWebView.loadUrl(request.getUrl().toString());
                            }else{
                                mWebView.loadUrl(request.toString());
                            }
                            isOtherLink=true;
                        }
                        break;
                }
            }else{
                isGoBack = false;
            }
            return isOtherLink;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOtherLink = false;
            Log.e("sys","mLoading++++1+++++"+mLoading);
            if(!isGoBack){
                switch (mTypeOfLink){
                    case OUT:
                        if(mLoading>-1){
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            isOtherLink=true;
                        }
                         break;
                    case IN:
                        if(mLoading>-1){
                            mWebView.loadUrl(url);
                            isOtherLink=true;
                        }
                        break;
                }
            }else{
                isGoBack = false;
            }
            return isOtherLink;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The first finished load moves mLoading from -1 to 0, which enables link handling
            // above; the page title is copied to the bar each time.
            mLoading++;
            Log.e("sys","mLoading+++++++++"+mLoading);
            tvTitle.setText(view.getTitle());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on every page start and dismissed by the chrome client when progress reaches
            // 100.
            WelsalixLoadingDialog.getInstance(mContext).show();
        }

        /**
         * Both error overrides only defer to the default behaviour.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BolrendWebView.this);
            builder.setMessage("ssl证书验证失败");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                // 证书无效，不加载
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP makes cancel run once per key press.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Requests camera and storage permissions on creation, routes every file chooser into the
     * photo dialog, and delivers the chosen or captured image Uri back to whichever upload
     * callback is pending.
     */
    class CustomWebChromeClient extends WebChromeClient implements PermissionInterface {
        /**
         * Request code passed to the photo dialog and matched again in onActivityResult.
         */
        private static final int CHOOSE_REQUEST_CODE = 4097;
        /**
         * Pending upload callbacks; each is answered once and then set to null.
         */
        public ValueCallback<Uri> uploadFile;
        public ValueCallback<Uri[]> uploadFiles;
        private PermissionHelper mPermissionHelper;

        public CustomWebChromeClient() {
            // Permissions are requested as soon as the client is built in doSetWebView, not when a
            // chooser opens.
            mPermissionHelper = new PermissionHelper(BolrendWebView.this, this);
            mPermissionHelper.requestPermissions();
        }

        @Override
        public int getPermissionsRequestCode() {
            // Kept distinct from CHOOSE_REQUEST_CODE (4097).
            return 10000;
        }

        @Override
        public String[] getPermissions() {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        /**
         * Outcomes are ignored here; takePhoto checks all three permissions itself each time.
         */
        @Override
        public void requestPermissionsSuccess() {
        }

        @Override
        public void requestPermissionsFail() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * Single-file counterpart of onShowFileChooser; its callback is kept in uploadFile and
         * answered in onActivityResult.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadFile = uploadMsg;
            Log.e("sys", "A++++++++++");
            openFileChooseProcess();
        }

        /**
         * Returning true commits to answering filePathCallback later. fileChooserParams is
         * ignored, so every chooser leads to the photo flow.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Log.e("sys", "b++++++++++");
            uploadFiles = filePathCallback;
            openFileChooseProcess();
            return true;
        }

        private void openFileChooseProcess() {
            Log.e("sys", "c++++++++++");
            takePhoto();
        }

        /**
         * Prepares a file in external storage for a camera capture, then opens the photo dialog,
         * or answers the request as cancelled right away when permissions are missing.
         */
        private void takePhoto() {
            //手机SD路径
            String path = Environment.getExternalStorageDirectory().getPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            //声明File对象
            File imageFile = new File(dir + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
            Log.e("sys", "fileUri++++++" + imageFile);
            //指定图片的输出地址
            mImageUri = Uri.fromFile(imageFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mImageUri = FileProvider7.getUriForFile(getApplicationContext(),imageFile);
            }

            // Without all three permissions the request is answered as cancelled at once, so the
            // page's callback receives null instead of waiting forever.
            if (PermissionUtil.hasPermission(BolrendWebView.this, Manifest.permission.CAMERA)
                    && PermissionUtil.hasPermission(BolrendWebView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && PermissionUtil.hasPermission(BolrendWebView.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if(mPhotoUtils!=null){
                    mPhotoUtils.popupDialog(BolrendWebView.this, mImageUri, CHOOSE_REQUEST_CODE,mCustomWebChromeClient);
                }
            } else {
                onActivityResult(CHOOSE_REQUEST_CODE, RESULT_CANCELED, null);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onPermissionRequest(final PermissionRequest request) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BolrendWebView.this);
            builder.setMessage(request.getOrigin() + " 请求访问设备权限");
            // Not cancelable, so the request is always answered by one of the two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Grants every resource the page asked for, not a subset.
                    request.grant(request.getResources());
                }
            });
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    request.deny();
                }
            });
            builder.create().show();
        }

        /**
         * Delivers the chooser outcome to whichever callback is pending. OK with code 4097 sends
         * the picked or captured Uri; CANCELED sends null; other result codes leave callbacks
         * waiting.
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.e("sys", requestCode + "====" + resultCode);
            if (resultCode == RESULT_OK) {
                Log.e("sys", "A====" + (requestCode == CHOOSE_REQUEST_CODE));
                switch (requestCode) {
                    case CHOOSE_REQUEST_CODE:
                        Log.e("sys", "B====");
                        //openFileChooser 的回调
                        if (uploadFile != null) {
                            Log.e("sys", "C====");
                            // A gallery pick returns its Uri in data; a camera capture written to
                            // mImageUri returns none, so mImageUri is sent instead.
                            Uri result = data == null ? null : data.getData();
                            if(result==null){
                                Log.e("sys", "CC====");
                                uploadFile.onReceiveValue(mImageUri);
                                uploadFile = null;
                            }else{
                                Log.e("sys", "CCC====");
                                uploadFile.onReceiveValue(result);
                                uploadFile = null;
                            }

                        }
                        //onShowFileChooser 的回调
                        if (uploadFiles != null) {
                            Log.e("sys", "D====");
                            Uri result = data == null ? null : data.getData();
                            if(result==null){
                                Log.e("sys", "DD====");
                                // The multi-file callback expects an array, so the single Uri is
                                // wrapped in one element.
                                uploadFiles.onReceiveValue(new Uri[]{mImageUri});
                                uploadFiles = null;
                            }else{
                                Log.e("sys", "DDD====");
                                uploadFiles.onReceiveValue(new Uri[]{result});
                                uploadFiles = null;
                            }

                        }
                        break;
                    default:
                        Log.e("sys", "C====");
                        break;
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    uploadFiles.onReceiveValue(null);
                    uploadFiles = null;
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Closes the dialog opened in onPageStarted once a page reports full progress.
            if (newProgress == 100) {
                WelsalixLoadingDialog.getInstance(mContext).dismiss();
            }
        }
    }

    /**
     * Uses reflection to get the current ActivityThread and set its mHiddenApiWarningShown field
     * to true, so the platform treats its hidden-API warning as already shown. Any failure, such
     * as a missing method or field, is printed and ignored, and onCreate goes on.
     */
    private void hidePAPIDialog() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object obj = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(obj, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
