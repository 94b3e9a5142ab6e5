package com.wellaren.activity.forum;

import android.app.Activity;

/** The forum's profile screen, opened from the account screen; it shows its label. */
public class ForumProfileActivity extends Activity {
}
