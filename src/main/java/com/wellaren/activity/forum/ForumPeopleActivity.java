package com.wellaren.activity.forum;

import android.app.Activity;

/** The forum's people screen, opened from the account screen; it shows its label. */
public class ForumPeopleActivity extends Activity {
}
