package com.wellaren.activity.forum;

import android.app.Activity;

/** The forum's conversations screen, opened from the account screen; it shows its label. */
public class ForumConversationActivity extends Activity {
}
