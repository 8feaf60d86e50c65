package com.ixsatix.lve;

import android.app.Activity;

/**
 * SKELETON (to be written): the launcher activity.
 */
public class ShellActivity extends Activity {
}
