package com.wellaren.activity.forum;

import android.app.Activity;

/** The forum's sign-in screen, opened from the account screen; it shows its label. */
public class ForumSignInActivity extends Activity {
}
