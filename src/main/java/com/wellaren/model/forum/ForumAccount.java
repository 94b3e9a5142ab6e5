package com.wellaren.model.forum;

/**
 * One forum module's account: the forum's settings, the signed-in user, and what they allow.
 */
public class ForumAccount {

	public final long moduleId;
	public Settings settings;
	public User user;
	/** Set by the store while it loads this account. */
	public volatile boolean busy;

	public ForumAccount(long moduleId) {
		this.moduleId = moduleId;
	}

	public boolean isSignedIn() {
		return user != null;
	}

	public boolean isSearchEnabled() {
		return settings != null && "1".equals(settings.searchEnabled);
	}

	public boolean canMessage() {
		return settings != null && "1".equals(settings.messagingEnabled);
	}

	public boolean canConverse() {
		return settings != null && "1".equals(settings.conversationsEnabled);
	}

	public boolean isBusy() {
		return busy;
	}

	/** The forum's flags as it sends them: "1" is on. */
	public static class Settings {
		public String signUpEnabled;
		public String peopleEnabled;
		public String searchEnabled;
		public String messagingEnabled;
		public String conversationsEnabled;
	}

	public static class User {
		public long id;
		public String name;
		public String avatarUrl;
	}
}
