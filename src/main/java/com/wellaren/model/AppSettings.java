package com.wellaren.model;

/**
 * The app's settings: its theme and the forum module it shows.
 */
public class AppSettings {

	public Theme theme;
	public Module forum;

	public static class Theme {
		/** "DARK" selects the dark layouts; anything else the light ones. */
		public String PrimaryBgColor;
		public String ActionBarBgColor;
	}

	public static class Module {
		public long moduleId;
		/** The forum's base URL. */
		public String url;
	}
}
