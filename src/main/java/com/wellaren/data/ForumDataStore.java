/*
 * Sends the forum's requests with HttpURLConnection to paths under the module's url, and keeps one
 * ForumAccount per module id, created on first use. login posts the credentials as a form and
 * keeps the name=value part of the Set-Cookie answer. open adds that value as a Cookie header to
 * each later request, so a user fetch after a login carries the session. loadSettings and loadUser
 * write into the shared account and keep its busy flag up while they run. cachedLogin and
 * cachedUser are public and shared by all modules; callers clear them to force a new login or a
 * new user fetch.
 */
package com.wellaren.data;

import com.google.gson.Gson;
import com.wellaren.model.AppSettings;
import com.wellaren.model.forum.ForumAccount;
import com.wellaren.util.ErrorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the forum over HTTP and keeps one account per module. A login's session cookie is
 * sent with every later request.
 */
public class ForumDataStore {

	/** The session cookie of the last login, or null. */
	public String cachedLogin;
	/** The signed-in user, fetched with the cookie once. */
	public ForumAccount.User cachedUser;

	private final AppSettings.Module forum;
	private final Map<Long, ForumAccount> accounts = new HashMap<Long, ForumAccount>();
	private final Gson gson = new Gson();

	public ForumDataStore(AppSettings.Module forum) {
		this.forum = forum;
	}

	public synchronized ForumAccount getAccount(long moduleId) {
		// computeIfAbsent creates the account on the first request for an id and returns that same
		// object afterwards, so all callers share its fields. synchronized keeps two threads from
		// both creating one.
		return accounts.computeIfAbsent(moduleId, ForumAccount::new);
	}

	public boolean hasCookie() {
		return cachedLogin != null;
	}

	public void loadSettings(long moduleId) throws IOException {
		ForumAccount account = getAccount(moduleId);
		// busy is cleared in finally, so a failed request still leaves the account idle. When the
		// request throws, the previous settings stay in place.
		account.busy = true;
		try {
			account.settings = gson.fromJson(read(open("settings")), ForumAccount.Settings.class);
		} finally {
			account.busy = false;
		}
	}

	public void login(String username, String password) throws IOException {
		// Null means nothing is stored. Failing here, with an IOException that callers already
		// handle, comes before URLEncoder.encode, which would throw NullPointerException.
		if (username == null || password == null)
			throw new IOException("No stored credentials");
		HttpURLConnection connection = open("login");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password="
					+ URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		// read throws on any code but 200, so a refused login fails before the header is examined.
		// The response body is discarded.
		read(connection);
		String cookie = connection.getHeaderField("Set-Cookie");
		if (cookie == null)
			throw new IOException("The forum sent no session cookie");
		// Keeps only the part before the first ';'. For example, "session=abc; HttpOnly" becomes
		// "session=abc", which is the form a Cookie request header takes.
		cachedLogin = cookie.split(";", 2)[0];
	}

	public void loadUser(long moduleId) throws IOException {
		ForumAccount account = getAccount(moduleId);
		account.busy = true;
		try {
			// The user is fetched only while cachedUser is null. After that, every module's
			// account gets the same object without a request.
			if (cachedUser == null)
				cachedUser = gson.fromJson(read(open("user")), ForumAccount.User.class);
			account.user = cachedUser;
		} finally {
			account.busy = false;
		}
	}

	/**
	 * Reloads the forum's settings. Returns whether they loaded; a failure is logged, not thrown.
	 */
	public boolean fetchAccount(long moduleId) {
		// Catches every Exception, including Gson's runtime errors on malformed JSON. Only the
		// settings are reloaded here; the login and the user are left as they are.
		try {
			loadSettings(moduleId);
			return true;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return false;
		}
	}

	private HttpURLConnection open(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(forum.url + "/" + path).openConnection();
		if (cachedLogin != null)
			connection.setRequestProperty("Cookie", cachedLogin);
		return connection;
	}

	private static String read(HttpURLConnection connection) throws IOException {
		// getResponseCode sends the request. Every code other than 200, even another 2xx, becomes
		// an IOException naming the URL and the code. The body is decoded as UTF-8 whatever
		// charset the response declares.
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK)
			throw new IOException(connection.getURL() + " answered " + code);
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
