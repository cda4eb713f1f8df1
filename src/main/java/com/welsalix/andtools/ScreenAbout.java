/*
 * Reports the visible window frame and the system bar heights for an activity, and sets system UI
 * visibility flags on its window. init stores the application context and the activity in static
 * fields. Every other method reads the stored activity, so init must be called first. Before that,
 * the getters return -1 (getViewRect returns null) and SetStatusBarShow does nothing. Each edge
 * getter takes a fresh frame through getViewRect, so its value can change between calls, for
 * example after SetStatusBarShow changes the flags.
 */
package com.welsalix.andtools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

public class ScreenAbout {
	
	/**
	 * Static state shared by all methods; only init writes these fields and nothing here clears
	 * them, so a later init replaces the earlier activity.
	 */
	private static Context mU3dCon = null;
	private static Activity mU3dAct = null;
	
	/**
	 * The argument must be an Activity: a null argument throws NullPointerException at
	 * getApplicationContext, and a non-Activity throws ClassCastException after the context field
	 * is already set. Returns true when the application context is non-null.
	 */
	public static boolean init(Context u3dAct) {
		boolean ret = false;
		Log.i("AndTools", "ScreenAbout.init begin");
		mU3dCon = u3dAct.getApplicationContext();
		mU3dAct = (Activity)u3dAct;
		if(mU3dCon != null) {
			ret = true;
			Log.i("AndTools", "ScreenAbout.init : succ");
		}
        else {
			ret = false;
			Log.i("AndTools", "ScreenAbout.init : false");
		}
		return ret;
	}
	
	/**
	 * Returns the window area not covered by system decorations, in screen coordinates, or null
	 * when init has not run or the window or decor view is missing.
	 */
	public static Rect getViewRect() {
		Rect rect = null;
		if(mU3dAct != null) {
			Window win = mU3dAct.getWindow();
			if(win != null) {
				View view = win.getDecorView();
				if(view != null) {
					rect = new Rect();
					view.getWindowVisibleDisplayFrame(rect);
				}
			}
		}
		return rect;
	}
	
	/**
	 * The -1 return means no frame is available; it is distinct from a real top of 0, which occurs
	 * when nothing covers the top of the screen.
	 */
	public static int getViewTop() {
		int ret = -1;
		Rect rect = getViewRect();
		if(rect != null) {
			ret = rect.top;
		}
		Log.i("AndTools", String.format("ScreenAbout.getViewTop : val = %d", ret));
		return ret;
	}
	
	/**
	 * Example: on a 2340-pixel-tall screen with a 126-pixel bar at the bottom this returns 2214.
	 */
	public static int getViewBottom() {
		int ret = -1;
		Rect rect = getViewRect();
		if(rect != null) {
			ret = rect.bottom;
		}
		Log.i("AndTools", String.format("ScreenAbout.getViewBottom : val = %d", ret));
		return ret;
	}
	
	public static int getViewLeft() {
		int ret = -1;
		Rect rect = getViewRect();
		if(rect != null) {
			ret = rect.left;
		}
		Log.i("AndTools", String.format("ScreenAbout.getViewLeft : val = %d", ret));
		return ret;
	}
	
	public static int getViewRight() {
		int ret = -1;
		Rect rect = getViewRect();
		if(rect != null) {
			ret = rect.right;
		}
		Log.i("AndTools", String.format("ScreenAbout.getViewRight : val = %d", ret));
		return ret;
	}
	
	/**
	 * always == 0 measures the frame's current top, which matches the bar height only while the
	 * bar is shown. Any other value reads the platform dimension, which gives a height even while
	 * the bar is hidden. Returns -1 before init or when the resource is not found.
	 */
	public static int getStatusBarHeight(int always) {
		int barH = -1;
		if(mU3dAct != null) {
			if(always == 0) {
				Window win = mU3dAct.getWindow();
				if(win != null) {
					View view = win.getDecorView();
					if(view != null) {
						Rect rect = new Rect();
						view.getWindowVisibleDisplayFrame(rect);
						barH = rect.top;
					}
				}
			} else {
				Resources res = mU3dAct.getResources();
				if(res != null) {
					// getIdentifier returns 0 when no resource has this name, which the check
					// below relies on.
					int resId = res.getIdentifier("status_bar_height", "dimen", "android");
					if(resId > 0) {
						barH = res.getDimensionPixelSize(resId);
					}
				}
			}
		}
		Log.i("AndTools", String.format("ScreenAbout.getStatusBarHeight : always = %d, barH = %d", always, barH));
		return barH;
	}
	
	/**
	 * Same two modes as getStatusBarHeight. Mode 0 reads the bottom edge of the frame against the
	 * real display height, so it only sees a bar placed at the bottom.
	 */
	public static int getNavigationBarHeight(int always) {
		int barH = -1;
		if(mU3dAct != null) {
			if(always == 0) {
				Window win = mU3dAct.getWindow();
				if(win != null) {
					View view = win.getDecorView();
					if(view != null) {
						Rect rect = new Rect();
						view.getWindowVisibleDisplayFrame(rect);
						// The height is derived as the real screen height, bars included, minus the
						// frame's bottom edge, e.g. heightPixels 2340 and bottom 2214 give 126; 0 when
						// no bar occupies the bottom.
						DisplayMetrics dm = new DisplayMetrics();
						mU3dAct.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
						barH = dm.heightPixels - rect.bottom;
					}
				}
			} else {
				Resources res = mU3dAct.getResources();
				if(res != null) {
					int resId = res.getIdentifier("navigation_bar_height", "dimen", "android");
					if(resId > 0) {
						barH = res.getDimensionPixelSize(resId);
					}
				}
			}
		}
		Log.i("AndTools", String.format("ScreenAbout.getNavigationBarHeight : always = %d, barH = %d", always, barH));
		return barH;
	}
	
	/**
	 * The flags are built from zero on each call and replace the previous flags rather than adding
	 * to them. When the status bar is hidden, FULLSCREEN is set whatever isFullScreen says.
	 */
	public static void SetStatusBarShow(boolean showStatusBar, boolean isFullScreen, boolean hideNavigationBar, boolean transparent) {
		if(mU3dAct != null) {
			Window win = mU3dAct.getWindow();
			if(win != null) {
				View view = win.getDecorView();
				if(view != null) {
					int opt = 0;
					if(showStatusBar) {
						// LAYOUT_STABLE keeps layout insets fixed while bars show and hide, for
						// content drawn under a transparent bar.
						if(transparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { opt |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE; }
						if(isFullScreen) {
							opt |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
						} else {
							opt |= 0;
						}
					} else {
						if(isFullScreen) {
							opt |= View.SYSTEM_UI_FLAG_FULLSCREEN;
						} else {
							opt |= View.SYSTEM_UI_FLAG_FULLSCREEN;
						}
					}
					if(hideNavigationBar) {
						opt |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
					}
					// Example: show the status bar, full screen, keep the navigation bar,
					// transparent, on API 21 or later. This gives LAYOUT_STABLE |
					// LAYOUT_FULLSCREEN and both bar colours set to transparent below.
					view.setSystemUiVisibility(opt);
					// setStatusBarColor and setNavigationBarColor exist only from API 21, hence
					// the version checks.
					if(showStatusBar && transparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						win.setStatusBarColor(Color.TRANSPARENT);
					}
					if(!hideNavigationBar && transparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						win.setNavigationBarColor(Color.TRANSPARENT);
					}
				}
			}
		}
	}
	
}
