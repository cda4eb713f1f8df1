/*
 * Checks ScreenAbout's geometry against the decor view's visible display frame and the platform
 * dimension resources. Also checks the system UI flags and bar colours that SetStatusBarShow
 * applies. init runs with the game activity before every test because the other calls take no
 * activity.
 */
package com.welsalix.andtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.nifcloud.mbaas.ncmbfcmplugin.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenAboutTest {
    private Activity activity;

    @Before
    public void initWithTheGameActivity() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertTrue(ScreenAbout.init(activity));
    }

    @Test
    public void viewRectIsTheWindowsVisibleFrame() {
        Rect frame = new Rect();
        // getWindowVisibleDisplayFrame fills frame with the app's visible area, which every
        // getView* value must equal.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        Rect rect = ScreenAbout.getViewRect();
        assertEquals(frame, rect);
        assertEquals(frame.top, ScreenAbout.getViewTop());
        assertEquals(frame.bottom, ScreenAbout.getViewBottom());
        assertEquals(frame.left, ScreenAbout.getViewLeft());
        assertEquals(frame.right, ScreenAbout.getViewRight());
    }

    @Test
    public void barHeightsComeFromTheFrameOrThePlatformDimension() {
        Rect frame = ScreenAbout.getViewRect();
        Resources res = activity.getResources();
        // Mode 0 takes the status bar height from the frame's top inset.
        assertEquals(frame.top, ScreenAbout.getStatusBarHeight(0));
        // A software navigation bar of 126 px below the app's frame
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRealHeight(frame.bottom + 126);
        // Mode 0 gives real display height minus frame bottom: (frame.bottom + 126) - frame.bottom
        // = 126.
        assertEquals(126, ScreenAbout.getNavigationBarHeight(0));
        // Mode 1 must match the framework's status_bar_height and navigation_bar_height
        // dimensions, found through getIdentifier.
        int statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        int navigationBar = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"));
        assertEquals(statusBar, ScreenAbout.getStatusBarHeight(1));
        assertEquals(navigationBar, ScreenAbout.getNavigationBarHeight(1));
    }

    @Test
    public void setStatusBarShowSetsTheSystemUiFlags() {
        View decor = activity.getWindow().getDecorView();
        ScreenAbout.SetStatusBarShow(true, true, false, true);
        // This combination lays content out under the bars, sets no hide flags and makes both bars
        // transparent.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.getSystemUiVisibility());
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertEquals(Color.TRANSPARENT, activity.getWindow().getNavigationBarColor());

        ScreenAbout.SetStatusBarShow(false, false, true, false);
        // None of the earlier flags remain, so each call replaces the whole system UI visibility
        // rather than adding to it.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
    }
}
