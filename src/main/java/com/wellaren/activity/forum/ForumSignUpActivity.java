package com.wellaren.activity.forum;

import android.app.Activity;

/** The forum's sign-up screen, opened from the account screen; it shows its label. */
public class ForumSignUpActivity extends Activity {
}
