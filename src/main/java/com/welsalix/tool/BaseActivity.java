/*
 * Declares an Activity subclass with an empty body, so it behaves exactly like Activity.
 */
package com.welsalix.tool;

import android.app.Activity;

public class BaseActivity extends Activity {
}
