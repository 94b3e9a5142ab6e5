package com.wellaren.activity.forum;

import android.app.Activity;

/** The forum's search screen, opened from the account screen; it shows its label. */
public class ForumSearchActivity extends Activity {
}
