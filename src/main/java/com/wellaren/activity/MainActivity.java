package com.wellaren.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.account.AccountFragment;

/**
 * The launcher: shows the account screen of the configured forum module under an action bar in
 * the theme's colour.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor(appContext.settings.theme.ActionBarBgColor)));
		if (savedInstanceState == null) {
			Bundle args = new Bundle();
			args.putLong("ARG_MODULE_ID", appContext.settings.forum.moduleId);
			AccountFragment fragment = new AccountFragment();
			fragment.setArguments(args);
			getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	/** Re-creates the options menu, so its items follow the signed-in state. */
	public void refreshNavigation() {
		invalidateOptionsMenu();
	}
}
