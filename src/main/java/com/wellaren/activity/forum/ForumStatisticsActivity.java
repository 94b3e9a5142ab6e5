package com.wellaren.activity.forum;

import android.app.Activity;

/** The forum's statistics screen, opened from the account screen; it shows its label. */
public class ForumStatisticsActivity extends Activity {
}
