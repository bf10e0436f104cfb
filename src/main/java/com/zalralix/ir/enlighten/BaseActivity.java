/*
 * Declares an empty abstract Activity base with no behavior of its own.
 */
package com.zalralix.ir.enlighten;

import android.app.Activity;

public abstract class BaseActivity  extends Activity {
}
