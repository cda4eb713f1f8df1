/*
 * Exercises BolrendWebView as opened from the game: WelsalixTool.show builds the intent, and the
 * screen is built from that intent. The tests then call its WebViewClient and WebChromeClient
 * directly through Robolectric shadows to check layout, permissions, the loading dialog, link
 * handling, keys, certificate errors and the file chooser.
 */
package com.welsalix.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nifcloud.mbaas.ncmbfcmplugin.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BolrendWebViewTest {
    private static final String URL = "https://example.com/event";

    /**
     * Opens the screen in sensor landscape from a newly built game activity and returns the start
     * intent, since show() only records it.
     */
    private Intent showFromGame() {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        new WelsalixTool.BuilderWebView(game).setScreenOrientation(WelsalixTool.ScreenOrientation.SENSORLANDSCAPE).create().show(URL);
        return shadowOf(game).getNextStartedActivity();
    }

    private BolrendWebView open(Intent intent) {
        return Robolectric.buildActivity(BolrendWebView.class, intent).setup().get();
    }

    private static WebView web(BolrendWebView screen) {
        return screen.findViewById(R.id.web);
    }

    @Test
    public void showOpensTheScreenOnTheUrl() {
        Intent intent = showFromGame();
        assertEquals(BolrendWebView.class.getName(), intent.getComponent().getClassName());
        BolrendWebView screen = open(intent);

        assertEquals(URL, shadowOf(web(screen)).getLastLoadedUrl());
        // The orientation set on the builder arrives on the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        // The initial chrome is a navigation bar filled with #F5F2EC, a hidden title and an
        // invisible back button.
        assertEquals(Color.parseColor("#F5F2EC"), ((ColorDrawable) screen.findViewById(R.id.navigation_bar).getBackground()).getColor());
        assertEquals(View.GONE, screen.findViewById(R.id.title).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bt_back).getVisibility());
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // On opening, the screen asks for three permissions under request code 10000, and none of
        // them are granted here.
        assertEquals(3, asked.requestedPermissions.length);
        assertEquals(10000, asked.requestCode);

        screen.findViewById(R.id.bt_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadingDialogShowsWhileAPageLoads() {
        BolrendWebView screen = open(showFromGame());
        WebView web = web(screen);
        // Page start shows the shared WelsalixLoadingDialog, and progress 100 hides it.
        shadowOf(web).getWebViewClient().onPageStarted(web, URL, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof WelsalixLoadingDialog);
        assertTrue(loading.isShowing());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(loading.isShowing());
    }

    @Test
    public void linksAfterTheFirstPageOpenOutsideOrInside() {
        Intent intent = showFromGame();
        BolrendWebView out = open(intent);
        WebViewClient client = shadowOf(web(out)).getWebViewClient();
        // The first URL is not overridden, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web(out), URL));
        client.onPageFinished(web(out), URL);
        // After a page has finished, the default link style hands links to another app through
        // ACTION_VIEW and returns true.
        assertTrue(client.shouldOverrideUrlLoading(web(out), "https://example.com/news"));
        Intent view = shadowOf(out).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The true result shows the screen absorbs that exception.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web(out), "unhandled://news"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // The extra mTypeOfLink = LinkStyle.IN keeps links inside, so the URL is loaded in this
        // WebView instead of starting an activity.
        BolrendWebView in = open(intent.putExtra("mTypeOfLink", WelsalixTool.LinkStyle.IN));
        client = shadowOf(web(in)).getWebViewClient();
        client.onPageFinished(web(in), URL);
        assertTrue(client.shouldOverrideUrlLoading(web(in), "https://example.com/news"));
        assertEquals("https://example.com/news", shadowOf(web(in)).getLastLoadedUrl());
    }

    @Test
    public void keysOtherThanBackReachTheSystemAndBadCertificatesAreNotLoaded() {
        BolrendWebView screen = open(showFromGame());
        // Keys other than back return false so the system handles them; back is consumed.
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // A one-element array lets the anonymous handler record a proceed call.
        final boolean[] proceeded = {false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
            }
        };
        shadowOf(web(screen)).getWebViewClient().onReceivedSslError(web(screen), handler, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, URL));
        // Even pressing the dialog's positive button never calls proceed, so a page with an
        // untrusted certificate does not load.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proceeded[0]);
    }

    private static class Upload implements ValueCallback<Uri[]> {
        /**
         * Starts as an empty array, so a null written by the screen can be told apart from no
         * callback at all.
         */
        Uri[] value = {};

        @Override
        public void onReceiveValue(Uri[] value) {
            this.value = value;
        }
    }

    @Test
    public void fileChooserHandsThePickedImageOrNullToThePage() {
        BolrendWebView denied = open(showFromGame());
        Upload refused = new Upload();
        // Without the permissions, the chooser answers null at once and the page's upload ends.
        shadowOf(web(denied)).getWebChromeClient().onShowFileChooser(web(denied), refused, null);
        assertNull(refused.value);

        // Permissions are granted before the screen opens, so the chooser shows the photo sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BolrendWebView screen = open(showFromGame());
        Upload upload = new Upload();
        shadowOf(web(screen)).getWebChromeClient().onShowFileChooser(web(screen), upload, null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Choosing the album starts an ACTION_PICK activity for result.
        sheet.findViewById(R.id.choosePhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // An OK result that carries a content Uri reaches the page as a one-element array.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, upload.value);
    }
}
