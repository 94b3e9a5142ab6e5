/*
 * Robolectric tests of the account screen. Each test runs against a new ForumServer on a free
 * loopback port, whose url is written into the app's settings before the screen opens. A test
 * either stores credentials, so that the screen's load signs in, or preloads the account's flags
 * and user, so that nothing needs fetching. It then starts MainActivity, waits until the progress
 * view is GONE, and reads the cards back as "header: row, row" strings. Taps are checked through
 * the intents Robolectric records, and failures through the ErrorLogger entries that ShadowLog
 * captures.
 */
package com.wellaren.forum.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.coins.ibrahim786.R;
import com.google.gson.Gson;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumAccount;

import forum.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
	/**
	 * The account card expected once the credentials ada/lovelace have signed in. SIGNED_OUT is
	 * the card expected with no user.
	 */
	static final String ADA = "ada: Messages, Conversations, Profile, Sign out";
	static final String SIGNED_OUT = "Account: Sign in, Sign up";

	ForumServer server;
	ApplicationContext app;
	ForumAccount account;
	Activity activity;

	@Before
	public void startForum() throws Exception {
		// Port 0 lets the system pick a free port, so url() is read after the server has started.
		// The new url reaches the store because the store holds this same settings object.
		server = new ForumServer(0);
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		app.settings.forum.url = server.url();
		// getAccount returns the store's shared instance, so fields set on it here are what the
		// screen reads.
		account = app.forumStore.getAccount(app.settings.forum.moduleId);
	}

	@After
	public void stopForum() {
		server.stop();
	}

	/**
	 * Passing null for both clears the stored entries.
	 */
	void storeCredentials(String username, String password) {
		app.credentialStore.setUsername(account, username);
		app.credentialStore.setPassword(account, password);
	}

	/** Sets the forum's flags and, for a name, the user, so that a load fetches neither. */
	void preload(String flags, String userName) {
		// Gson parses the tests' single-quoted JSON leniently. Flags that are left out stay null,
		// and the "1".equals checks in ForumAccount treat null as off.
		account.settings = new Gson().fromJson(flags, ForumAccount.Settings.class);
		// With a null name the user is left as it was.
		if (userName != null) {
			account.user = new ForumAccount.User();
			account.user.name = userName;
		}
	}

	/** Starts MainActivity as the launcher does and waits for the first load. */
	void open() throws InterruptedException {
		// setup() creates, starts and resumes the activity and makes it visible, so MainActivity
		// adds the AccountFragment just as a real launch would.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitLoad();
	}

	void awaitLoad() throws InterruptedException {
		View progress = activity.findViewById(R.id.progress);
		// Polls at most 500 times. Each round sleeps 10 ms so background threads can run, then
		// advances the paused main looper by 50 ms, so that results posted to it (as AsyncTaskBase
		// posts onPostExecute) are run.
		for (int i = 0; i < 500 && progress.getVisibility() != View.GONE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Fails the test when the load has not finished after those rounds, which is about 5
		// seconds of sleeping.
		assertEquals(View.GONE, progress.getVisibility());
	}

	void refresh() throws InterruptedException {
		// The progress view must show straight after the click, which proves that a new load
		// started.
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
		awaitLoad();
	}

	/** A shown card as "header: row, row". */
	String card(int id) {
		// Child 0 is read as the header holding card_header_title, and each later child as a row
		// with a row_label. For example, header "Forum" with rows People and Statistics gives
		// "Forum: People, Statistics".
		ViewGroup card = activity.findViewById(id);
		assertEquals(View.VISIBLE, card.getVisibility());
		String text = ((TextView) card.findViewById(R.id.card_header_title)).getText() + ":";
		for (int i = 1; i < card.getChildCount(); i++)
			text += (i > 1 ? ", " : " ") + label(card.getChildAt(i)).getText();
		return text;
	}

	static TextView label(View row) {
		return row.findViewById(R.id.row_label);
	}

	View row(String label) {
		// Looks through both cards and returns the first row whose label matches.
		for (int card : new int[] { R.id.card_account, R.id.card_forum }) {
			ViewGroup rows = activity.findViewById(card);
			for (int i = 1; i < rows.getChildCount(); i++)
				if (label(rows.getChildAt(i)).getText().equals(label))
					return rows.getChildAt(i);
		}
		throw new AssertionError("no row " + label);
	}

	/** Taps a row: the screen started and its module, or null. */
	String tap(String label) {
		row(label).performClick();
		// getNextStartedActivity removes the next intent from the application's record, so each
		// tap reads only its own intent. It gives null when the tap started nothing.
		return started(shadowOf(app).getNextStartedActivity());
	}

	static String started(Intent intent) {
		// Everything up to the last dot is dropped, and the module id follows, 0 when missing. For
		// example, com.wellaren.activity.forum.ForumPeopleActivity with id 1 gives
		// "ForumPeopleActivity 1".
		return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "") + " " + intent.getLongExtra("ARG_MODULE_ID", 0);
	}

	int drawable(ImageView view) {
		// Gives the resource id the drawable was loaded from, so it can be compared with
		// R.drawable values.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	int background() {
		// The screen background is read from the progress view's parent, which the tests expect to
		// hold a ColorDrawable.
		return ((ColorDrawable) ((View) activity.findViewById(R.id.progress).getParent()).getBackground()).getColor();
	}

	int errorsLogged() {
		// ErrorLogger.log writes under this tag, so the count is the number of failures logged so
		// far.
		return ShadowLog.getLogsForTag("ErrorLogger").size();
	}

	MenuItem menu(int id) {
		return shadowOf(activity).getOptionsMenu().findItem(id);
	}

	int icon(int id) {
		return shadowOf(menu(id).getIcon()).getCreatedFromResId();
	}

	void answerSignOut(int button) {
		row("Sign out").performClick();
		// Clicks the given button of the confirmation dialog, then idles the main looper so that
		// the answer is handled before the test checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensTheConfiguredModuleUnderTheThemedBar() throws Exception {
		open();
		// MainActivity passes settings.forum.moduleId, so this expects the configured module id to
		// be 1.
		assertEquals(1, activity.getFragmentManager().findFragmentById(android.R.id.content).getArguments().getLong("ARG_MODULE_ID"));
		// The ActionBar has no getter for its background, so the test reads the private fields
		// mContainerView and mBackground by reflection.
		Object bar = ReflectionHelpers.getField(activity.getActionBar(), "mContainerView");
		assertEquals(Color.parseColor("#3F51B5"), ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
	}

	@Test
	public void loadsSettingsSignsInAndLoadsTheUserThenShowsBothCards() throws Exception {
		storeCredentials("ada", "lovelace");
		open();
		assertEquals(ADA, card(R.id.card_account));
		assertEquals("Forum: People, Statistics", card(R.id.card_forum));
	}

	@Test
	public void accountHeaderShowsTheUserElseAccountWithTheDefaultAvatar() throws Exception {
		open();
		assertEquals(SIGNED_OUT, card(R.id.card_account));
		assertEquals(R.drawable.default_avatar_light, drawable(activity.findViewById(R.id.card_header_ico)));
		storeCredentials("ada", "lovelace");
		refresh();
		SimpleDraweeView avatar = activity.findViewById(R.id.card_header_ico);
		// The SimpleDraweeView in the stubs keeps its controller's request, so the URI can be
		// compared without waiting for the image.
		assertEquals(server.url() + "/avatar.png", avatar.getController().request.uri.toString());
	}

	@Test
	public void forumCardHasATitleAndNoIcon() throws Exception {
		preload("{peopleEnabled:'0'}", null);
		open();
		assertEquals("Forum: Statistics", card(R.id.card_forum));
		assertEquals(View.GONE, activity.findViewById(R.id.card_forum).findViewById(R.id.card_header_ico).getVisibility());
	}

	@Test
	public void rowsOpenTheirScreensWithTheModule() throws Exception {
		open();
		// Sign in and Sign up are expected to start for a result, with request codes 3 and 7; the
		// last word of each string is that code.
		for (String[] row : new String[][] { { "Sign in", "ForumSignInActivity 1 3" }, { "Sign up", "ForumSignUpActivity 1 7" } }) {
			row(row[0]).performClick();
			IntentForResult result = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(row[1], started(result.intent) + " " + result.requestCode);
		}
		storeCredentials("ada", "lovelace");
		refresh();
		assertEquals("ForumMessageActivity 1", tap("Messages"));
		assertEquals("ForumConversationActivity 1", tap("Conversations"));
		assertEquals("ForumPeopleActivity 1", tap("People"));
		assertEquals("ForumStatisticsActivity 1", tap("Statistics"));
		row("Profile").performClick();
		Intent profile = shadowOf(app).getNextStartedActivity();
		// Profile also carries the user's name and id, and 42 is the id expected for ada.
		assertEquals("ForumProfileActivity 1 ada 42", started(profile) + " " + profile.getStringExtra("ARG_USER_NAME") + " " + profile.getLongExtra("ARG_USER_ID", 0));
	}

	@Test
	public void signOutAsksThenClearsTheUserCredentialsAndStore() throws Exception {
		storeCredentials("ada", "lovelace");
		open();
		assertTrue(menu(R.id.menu_search).isVisible());
		View profile = row("Profile");
		// Cancelling must leave the user, the credentials and the cookie in place.
		answerSignOut(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("ada", account.user.name);
		assertEquals("ada", app.credentialStore.getUsername(account));
		assertTrue(app.forumStore.hasCookie());
		answerSignOut(AlertDialog.BUTTON_POSITIVE);
		// Waits up to 500 sleeps of 10 ms for cachedUser to become null, so that a sign-out
		// finishing on another thread is done before the checks.
		for (int i = 0; i < 500 && app.forumStore.cachedUser != null; i++)
			Thread.sleep(10);
		assertNull(account.user);
		assertNull(app.credentialStore.getUsername(account));
		assertNull(app.credentialStore.getPassword(account));
		assertFalse(app.forumStore.hasCookie());
		assertFalse(menu(R.id.menu_search).isVisible());
		// A Profile row kept from before the sign-out must start nothing afterwards.
		profile.performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		refresh();
		assertEquals(SIGNED_OUT, card(R.id.card_account));
	}

	@Test
	public void signOutInAnotherHostSkipsMainActivitysNavigation() throws Exception {
		storeCredentials("ada", "lovelace");
		// Hosts the fragment in an activity other than MainActivity, so the sign-out has to work
		// without MainActivity's refreshNavigation.
		activity = Robolectric.buildActivity(ForumStatisticsActivity.class).setup().get();
		AccountFragment fragment = new AccountFragment();
		fragment.setArguments(new Bundle());
		fragment.getArguments().putLong("ARG_MODULE_ID", 1);
		// commitNow attaches the fragment at once, so its progress view exists when awaitLoad
		// looks for it.
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		awaitLoad();
		answerSignOut(AlertDialog.BUTTON_POSITIVE);
		assertNull(account.user);
		assertNull(app.credentialStore.getUsername(account));
	}

	@Test
	public void refreshReloadsButNotWhileALoadRuns() throws Exception {
		open();
		// Each load without credentials logs one failure. A count of 2 after two quick clicks
		// therefore shows that the second click started no load.
		assertEquals(1, errorsLogged());
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		awaitLoad();
		assertEquals(2, errorsLogged());
	}

	@Test
	public void searchOpensTheSearchScreenWithTheQueryAndCollapses() throws Exception {
		storeCredentials("ada", "lovelace");
		open();
		// By ColorUtils' formula, the default bar colour #3F51B5 has brightness (299·63 + 587·81 +
		// 114·181)/1000 = 87. That is below 128, so the white icons are expected.
		assertEquals(R.drawable.ic_search_white_24dp, icon(R.id.menu_search));
		assertEquals(R.drawable.ic_refresh_white_24dp, icon(R.id.menu_refresh));
		MenuItem item = menu(R.id.menu_search);
		item.expandActionView();
		SearchView search = (SearchView) item.getActionView();
		assertEquals("Search the forum", search.getQueryHint());
		// Submitting must start the search screen with the query and collapse the action view.
		search.setQuery("tea", true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("ForumSearchActivity 1 tea", started(intent) + " " + intent.getStringExtra("ARG_SEARCH_QUERY"));
		assertFalse(item.isActionViewExpanded());
	}

	@Test
	public void onlyAResultFor111Reloads() throws Exception {
		open();
		storeCredentials("ada", "lovelace");
		// Only request code 111 reloads. Code 3 leaves the progress hidden, while 111 picks up the
		// credentials stored after opening.
		activity.getFragmentManager().findFragmentById(android.R.id.content).onActivityResult(3, 0, null);
		assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
		activity.getFragmentManager().findFragmentById(android.R.id.content).onActivityResult(111, 0, null);
		awaitLoad();
		assertEquals(ADA, card(R.id.card_account));
	}

	@Test
	public void accountRowsFollowTheSignInAndTheForumsFlags() throws Exception {
		// "true" is not "1", so sign-up counts as off and only Sign in is expected.
		preload("{signUpEnabled:'true'}", null);
		open();
		assertEquals("Account: Sign in", card(R.id.card_account));
		preload("{signUpEnabled:'1'}", null);
		refresh();
		assertEquals(SIGNED_OUT, card(R.id.card_account));
		preload("{signUpEnabled:'1',messagingEnabled:'1'}", "bob");
		refresh();
		assertEquals("bob: Messages, Profile, Sign out", card(R.id.card_account));
		preload("{conversationsEnabled:'1'}", "bob");
		refresh();
		assertEquals("bob: Conversations, Profile, Sign out", card(R.id.card_account));
	}

	@Test
	public void peopleNeedsLoadedSettingsAnIdleAccountAndTheFlagOrASignIn() throws Exception {
		// With the server stopped every request fails and the settings stay null, so People is
		// hidden. Statistics is expected in every case.
		server.stop();
		open();
		assertEquals("Forum: Statistics", card(R.id.card_forum));
		preload("{peopleEnabled:'1'}", null);
		refresh();
		assertEquals("Forum: People, Statistics", card(R.id.card_forum));
		preload("{peopleEnabled:'0'}", "bob");
		refresh();
		assertEquals("Forum: People, Statistics", card(R.id.card_forum));
		// Sets busy by hand, as the store does during a load, and then expects People to be gone
		// even with a user.
		account.busy = true;
		refresh();
		assertEquals("Forum: Statistics", card(R.id.card_forum));
	}

	@Test
	public void darkLayoutsOnlyForExactlyDARK() throws Exception {
		// Only the exact string "DARK" selects the dark layouts. Lower-case "dark" still gives the
		// light background and text.
		app.settings.theme.PrimaryBgColor = "dark";
		open();
		assertEquals(Color.parseColor("#F5F5F5"), background());
		assertEquals(Color.parseColor("#212121"), label(row("Sign in")).getCurrentTextColor());
		app.settings.theme.PrimaryBgColor = "DARK";
		open();
		assertEquals(Color.parseColor("#212121"), background());
		assertEquals(Color.parseColor("#EEEEEE"), label(row("Sign in")).getCurrentTextColor());
		assertEquals(R.drawable.default_avatar_dark, drawable(activity.findViewById(R.id.card_header_ico)));
	}

	@Test
	public void searchFollowsTheAccountAndIconsContrastWithTheBar() throws Exception {
		// #FFEB3B has brightness (299·255 + 587·235 + 114·59)/1000 = 220. That is at least 128, so
		// the black icons are expected.
		app.settings.theme.ActionBarBgColor = "#FFEB3B";
		preload("{searchEnabled:'0'}", null);
		open();
		assertFalse(menu(R.id.menu_search).isVisible());
		preload("{searchEnabled:'1'}", null);
		refresh();
		assertTrue(menu(R.id.menu_search).isVisible());
		assertEquals(R.drawable.ic_search_black_24dp, icon(R.id.menu_search));
		assertEquals(R.drawable.ic_refresh_black_24dp, icon(R.id.menu_refresh));
	}

	@Test
	public void syncFailuresAreLoggedAndAHeldCookieSkipsTheLogin() throws Exception {
		// The server refuses the wrong password, so one failure is logged and the card stays
		// signed out.
		storeCredentials("ada", "wrong");
		open();
		assertEquals(1, errorsLogged());
		assertEquals(SIGNED_OUT, card(R.id.card_account));
		// Cleared credentials fail before any request is sent, which gives the second failure.
		storeCredentials(null, null);
		refresh();
		assertEquals(2, errorsLogged());
		assertEquals(SIGNED_OUT, card(R.id.card_account));
		// A direct login leaves a cookie in the store. The next load must use it instead of
		// logging in, so no failure is added even though no credentials are stored.
		app.forumStore.login("ada", "lovelace");
		refresh();
		assertEquals(2, errorsLogged());
		assertEquals(ADA, card(R.id.card_account));
		// Clearing both the account's user and the shared cachedUser forces a new user fetch,
		// which fails because the server is stopped.
		account.user = null;
		app.forumStore.cachedUser = null;
		server.stop();
		refresh();
		assertEquals(3, errorsLogged());
		assertEquals(SIGNED_OUT, card(R.id.card_account));
	}
}
