package com.wellaren.activity.forum;

import android.app.Activity;

/** The forum's settings screen, opened from the account screen; it shows its label. */
public class ForumSettingsActivity extends Activity {
}
