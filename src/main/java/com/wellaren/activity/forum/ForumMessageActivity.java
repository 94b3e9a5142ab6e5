package com.wellaren.activity.forum;

import android.app.Activity;

/** The forum's messages screen, opened from the account screen; it shows its label. */
public class ForumMessageActivity extends Activity {
}
