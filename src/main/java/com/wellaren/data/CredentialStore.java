/*
 * Keeps one username and one password per forum module in a private SharedPreferences file. Each
 * key ends in the account's moduleId, so modules 1 and 2 use separate entries, such as
 * "username_1" and "username_2".
 */
package com.wellaren.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.model.forum.ForumAccount;

/**
 * The username and password stored for each forum module. A null value clears it.
 */
public class CredentialStore {

	private final SharedPreferences preferences;

	public CredentialStore(Context context) {
		preferences = context.getSharedPreferences("forum_credentials", Context.MODE_PRIVATE);
	}

	public String getUsername(ForumAccount account) {
		// Gives null when nothing has been stored for this module, or after the entry was cleared.
		return preferences.getString("username_" + account.moduleId, null);
	}

	public String getPassword(ForumAccount account) {
		return preferences.getString("password_" + account.moduleId, null);
	}

	public void setUsername(ForumAccount account, String value) {
		// Putting a null value removes the key. apply changes the in-memory values at once and
		// writes the file later, so a get straight afterwards already sees the new value.
		preferences.edit().putString("username_" + account.moduleId, value).apply();
	}

	public void setPassword(ForumAccount account, String value) {
		preferences.edit().putString("password_" + account.moduleId, value).apply();
	}
}
