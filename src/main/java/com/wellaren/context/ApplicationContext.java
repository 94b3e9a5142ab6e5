/*
 * Reads assets/settings.json once, when the application starts, and then builds the two stores
 * from it. Screens reach these by casting getApplicationContext() to this class, as MainActivity
 * does.
 */
package com.wellaren.context;

import android.app.Application;

import com.google.gson.Gson;
import com.wellaren.data.CredentialStore;
import com.wellaren.data.ForumDataStore;
import com.wellaren.model.AppSettings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The app's settings from assets/settings.json, with the forum store and credential store that
 * the screens share.
 */
public class ApplicationContext extends Application {

	public AppSettings settings;
	public ForumDataStore forumStore;
	public CredentialStore credentialStore;

	@Override
	public void onCreate() {
		super.onCreate();
		try (Reader reader = new InputStreamReader(getAssets().open("settings.json"), "UTF-8")) {
			settings = new Gson().fromJson(reader, AppSettings.class);
		} catch (IOException ex) {
			// Start-up stops here, because every later step needs the settings.
			throw new IllegalStateException("settings.json could not be read", ex);
		}
		// This must come after the read. The store keeps a reference to settings.forum rather than
		// a copy, so a later change to its url (as the tests make) reaches every request.
		forumStore = new ForumDataStore(settings.forum);
		credentialStore = new CredentialStore(this);
	}
}
