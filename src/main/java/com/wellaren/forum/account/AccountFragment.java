/*
 * Shows the forum account screen for one module. It has two card lists: one with account actions
 * (sign in, sign up, messages, conversations, profile, sign out) and one with forum actions
 * (people, statistics). A search box sits in the options menu. onActivityCreated reads the module
 * id from the arguments, fetches that module's ForumAccount from the forum store, hides both card
 * views and starts LoadAccountTask. That task calls the store to load missing settings and the
 * user, then builds fresh AccountCardList and ForumCardList objects whose rows depend on the
 * account's current state, shows the cards, re-creates the menu and fades out the progress bar.
 * The single account object is read by the menu and both card lists and is changed directly by the
 * sign-out dialog, while row taps and search submissions start other forum activities, each given
 * the module id.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.BaseFragment;
import com.wellaren.model.forum.ForumAccount;
import com.wellaren.task.AsyncTaskBase;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.free.coins.ibrahim786.R;

import it.gmariotti.cardslib.library.prototypes.a_2;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both SearchView listeners itself, so onCreateOptionsMenu can register this fragment
 * as the query and close listener.
 */
public final class AccountFragment extends BaseFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {

	/**
	 * Cast from the activity's application context in onCreate, before onCreateView reads its
	 * theme settings; the cards, tasks and listeners reach the stores and theme through it.
	 */
	protected ApplicationContext appContext;
	/**
	 * Read from the ARG_MODULE_ID argument in onActivityCreated, used for the store calls and
	 * passed on as ARG_MODULE_ID to each activity started from this screen.
	 */
	protected long moduleId;
	
	/**
	 * Last started load; onOptionsItemSelected checks its status so a refresh does not start a
	 * second load while one is still running.
	 */
	private LoadAccountTask loadTask;
	private CardViewNative accountCard;
	private CardViewNative forumCard;
	/**
	 * Fetched once from the forum store in onActivityCreated and shared by the menu, the load
	 * task, both card lists and the sign-out dialog, which sets its user to null.
	 */
	private ForumAccount account;
	/**
	 * Stays null until onCreateOptionsMenu runs; onQueryTextSubmit collapses it after starting a
	 * search.
	 */
	protected MenuItem searchMenuItem = null;
    private SearchView searchView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the framework does not call onCreateOptionsMenu, so neither the refresh nor
		// the search item would appear.
		this.setHasOptionsMenu(true);
		this.appContext = (ApplicationContext) this.getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any PrimaryBgColor other than exactly DARK gets the light layout.
		if (this.appContext.settings.theme.PrimaryBgColor.equals("DARK"))
			return inflater.inflate(R.layout.forum_account_dark, null);
		else
			return inflater.inflate(R.layout.forum_account_light, null);
	}
	
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = this.getArguments();
		// getLong yields 0 when ARG_MODULE_ID is absent from the arguments.
		this.moduleId = args.getLong("ARG_MODULE_ID");
		account = this.appContext.forumStore.getAccount(this.moduleId);
		this.accountCard = this.getActivity().findViewById(R.id.card_account);
		// Both cards stay hidden until LoadAccountTask's onPostExecute has filled them and made
		// them visible.
		this.accountCard.setVisibility(View.GONE);
		this.forumCard = this.getActivity().findViewById(R.id.card_forum);
		this.forumCard.setVisibility(View.GONE);
		loadTask = new LoadAccountTask();
		loadTask.execute();
	}
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_browse_option_menu, menu);
		try {
			MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			searchMenuItem = menu.findItem(R.id.menu_search);
			// Search is shown only when the account allows search or is signed in, and the host is
			// MainActivity; a signed-out account with search disabled hides it even inside
			// MainActivity.
			if ((account.isSearchEnabled() || account.isSignedIn()) && this.getActivity() instanceof MainActivity) {
				searchMenuItem.setVisible(true);
				searchView = (SearchView) searchMenuItem.getActionView();
				// The inner try keeps a failure in search setup from skipping the icon tinting
				// below.
				try {
					searchView.setIconifiedByDefault(true);
					searchView.setQueryHint(this.getString(R.string.search_hint));
					
					SearchManager searchManager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
					if (null != searchManager) {
						// Links the view to the searchable configuration of the host activity's
						// component, only when the search service was returned.
						SearchableInfo searchableInfo = searchManager.getSearchableInfo(this.getActivity().getComponentName());
						searchView.setSearchableInfo(searchableInfo);
					}
					searchView.setOnQueryTextListener(this);
					searchView.setOnCloseListener(this);

				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}

				// A white contrast color for the action-bar background gets white icons, anything
				// else black ones; this tinting happens only in the branch where search is
				// visible.
				if (ColorUtils.getContrastColor(Color.parseColor(appContext.settings.theme.ActionBarBgColor)) == Color.WHITE) {
					refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
					searchMenuItem.setIcon(R.drawable.ic_search_white_24dp);
				} else {
					refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
					searchMenuItem.setIcon(R.drawable.ic_search_black_24dp);
				}
			} else {
				searchMenuItem.setVisible(false);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh: {
			// A new load starts only when none exists or the last one has FINISHED; a tap during a
			// running load is ignored, and the event still goes to super.
			if (loadTask == null || loadTask.status == AsyncTaskBase.Status.FINISHED) {
				loadTask = new LoadAccountTask();
				loadTask.execute();
			}
			break;
		}
		}
		return super.onOptionsItemSelected(item);

	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 111 triggers a reload; every result is still passed to super first.
		if (requestCode == 111) {
			loadTask = new LoadAccountTask();
			loadTask.execute();
		}
	}
	
	/**
	 * onPreExecute shows the progress bar that onPostExecute later fades out, with syncAccount's
	 * store calls made in between.
	 */
	private final class LoadAccountTask extends AsyncTaskBase {

		@Override
		protected void onPreExecute() {
			try {
				// If the view is gone the lookup throws, and the exception is logged so the load
				// still proceeds.
				ProgressBar progressBar = getView().findViewById(R.id.progress);
				progressBar.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected Object doInBackground() {
			// onPostExecute does not read this true or false value, so the cards are rebuilt from
			// whatever state the account has either way.
			return syncAccount();
		}

		@Override
		protected void onPostExecute(Object result) {
			// Skips all UI work once the fragment is no longer added, since getActivity and
			// getString then have no host to work with.
			if (isAdded()) {
				AccountCardList accountList = new AccountCardList(appContext);
				accountList.w();
				// The first load attaches the list with setCard; a later load from refresh or an
				// activity result finds a card already attached and takes the other branch.
				if (accountCard.getCard() == null) {
					accountCard.setCard(accountList);
				} else {
					accountCard.a(accountList);
				}
				accountCard.setVisibility(View.VISIBLE);
				
				ForumCardList forumList = new ForumCardList(appContext);
				forumList.w();
				if (forumCard.getCard() == null) {
					forumCard.setCard(forumList);
				} else {
					forumCard.a(forumList);
				}
				forumCard.setVisibility(View.VISIBLE);
				// The options menu is re-created, so the search item follows the loaded account.
				getActivity().invalidateOptionsMenu();
				
				try {
					if (getView() != null) {
						ProgressBar progressBar = getView().findViewById(R.id.progress);
						// The listener hides the bar when the fade ends; without it the bar would
						// show again at full opacity once the animation finished.
						final Animation animationFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
						animationFadeOut.setAnimationListener(new ProgressFadeListener(progressBar));
						progressBar.startAnimation(animationFadeOut);
					}
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
			}
		}

		@Override
		protected void onCancelled() {
	
		}

		/**
		 * loadSettings runs only when the account has no settings, and the user path only when it
		 * has no user. Stored credentials go through login only when the store holds no cookie,
		 * and loadUser follows. Any exception is logged and gives false; true means every call
		 * made returned without throwing.
		 */
		private Boolean syncAccount() {
			try {
				if (account.settings == null)
					appContext.forumStore.loadSettings(moduleId);
				if (account.user == null) {
					if (!appContext.forumStore.hasCookie()) {
						String username = appContext.credentialStore.getUsername(account);
						String password = appContext.credentialStore.getPassword(account);
						appContext.forumStore.login(username, password);
					}
					appContext.forumStore.loadUser(moduleId);
				}
				return true;
			} catch (Exception ex) {
				ErrorLogger.log(ex);
				return false;
			}
		}
	}
	
	/**
	 * Returning false keeps the SearchView's default close behaviour.
	 */
	@Override
	public boolean onClose() {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Opens the search screen for this module with the submitted text; the item is then
		// collapsed, and returning true marks the submit as handled.
		Intent searchIntent = new Intent(appContext, ForumSearchActivity.class);
		searchIntent.putExtra("ARG_MODULE_ID", moduleId);
		searchIntent.putExtra("ARG_SEARCH_QUERY", query);
		appContext.startActivity(searchIntent);
		searchMenuItem.collapseActionView();
		return true;
	}

	/**
	 * Returning false leaves text changes to the SearchView's default handling.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
	
	// Runs after signing out.
	private final class SignOutReloadTask extends AsyncTaskBase {
		private boolean loaded;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Object doInBackground() {
			// Refetches this module's account in the store, then clears the store's cached login
			// and cached user.
			loaded = appContext.forumStore.fetchAccount(moduleId);
			appContext.forumStore.cachedLogin = null;
			appContext.forumStore.cachedUser = null;
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
		}

		@Override
		protected void onCancelled() {
		}

	}

	/**
	 * Hides the given progress bar once its fade-out ends; the start and repeat callbacks do
	 * nothing.
	 */
	final class ProgressFadeListener implements Animation.AnimationListener {
		private ProgressBar bar;
		
		public ProgressFadeListener(ProgressBar progressBar)
		{
			this.bar = progressBar;
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			bar.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	//MARK: Forum card list
	public final class ForumCardList extends a_2 {
		/**
		 * Replaced by a new list on each c() call.
		 */
		private List<a_2.c_2> items;
		
		public ForumCardList(Context context) {
			super(context);
		}
		
		public final class ForumHeaderCard extends it.gmariotti.cardslib.library.a.i {
			
			public String imageUrl;
			
			public ForumHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}
			
			/**
			 * Hides the icon when imageUrl is empty, otherwise sets a controller built from the
			 * parsed URL and the view's current controller; a failure there is logged and the
			 * title is still set from A, coloured by the theme.
			 */
			@Override
			public void a(View view) {
				if (view != null) {
					SimpleDraweeView imageView = view.findViewById(R.id.card_header_ico);
					if (imageView != null) {
						if (TextUtils.isEmpty(imageUrl)) {
							imageView.setVisibility(View.GONE);
						} else {
							try {
								imageView.setController(com.facebook.drawee.a.a.a_2.a.b()
										.a(com.facebook.imagepipeline.l.b_2.a(Uri.parse(this.imageUrl)).a()).a(false)
										.a(imageView.getController()).c());
							} catch (Exception ex) {
								ErrorLogger.log(ex);
							}
						}
					}

					TextView textView = view.findViewById(R.id.card_header_title);
					if (textView != null) {
						textView.setText(this.A);
						if (appContext.settings.theme.PrimaryBgColor
								.equals("DARK"))
							textView.setTextColor(appContext.getResources().getColor(
									R.color.theme_dark_title));
						else
							textView.setTextColor(appContext.getResources().getColor(
									R.color.theme_light_title));
					}
				}
			}
			
			
		}
		
		public final class ForumItemCard extends a_2.a_3 {

			/**
			 * label, action and iconRes are set by c() on every row it builds.
			 */
			public int iconRes;
			public String value;
			public String label;
			public String action;

			public ForumItemCard(it.gmariotti.cardslib.library.a.b_2 backCard) {
				super(backCard);
				// Dispatches on the row's action: STATISTICS and PEOPLE start their screens with
				// the module id, and any other action does nothing. action must be non-null, which
				// every row built in c() satisfies.
				super.a(new a_2.d_2() {

					@Override
					public void a(a_2.c_2 card) {
						ForumItemCard item = (ForumItemCard) card;
						if (item.action.equals("STATISTICS")) {
							Intent intent = new Intent(
									appContext,
									ForumStatisticsActivity.class);
							intent.putExtra(
									"ARG_MODULE_ID",
									moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("PEOPLE")) {
							Intent intent = new Intent(
									appContext,
									ForumPeopleActivity.class);
							intent.putExtra(
									"ARG_MODULE_ID",
									moduleId);
							appContext.startActivity(intent);
						}
					}
					
				});
			}
		}
		
		@Override
		protected it.gmariotti.cardslib.library.a.i a() {
			// imageUrl is left unset here, so this header's icon is hidden.
			ForumHeaderCard instance = new ForumHeaderCard(v);
			instance.A = getString(R.string.forum);
			return instance;
		}

		@Override
		protected void b() {
			a(false);
		}

		@Override
		protected List<a_2.c_2> c() {
			items = new ArrayList<a_2.c_2>();
			
			// Example: settings present, not busy, peopleEnabled "0" and signed in gives true; the
			// same account with null settings gives false, whatever the sign-in state.
			boolean peopleEnabled = account.settings != null &&
					!account.isBusy() &&
					((account.settings.peopleEnabled != null && account.settings.peopleEnabled.equals("1")) || account.isSignedIn());
			if (peopleEnabled) {
				ForumItemCard card = new ForumItemCard(this);
				card.label = getString(R.string.people);
				card.action = "PEOPLE";
				card.iconRes = R.drawable.ic_group_grey600_48dp;
				items.add(card);
			}
			
			// Statistics is always listed, so this list has one or two rows, with people first
			// when shown.
			ForumItemCard card = new ForumItemCard(this);
			card.label = getString(R.string.statistics);
			card.action = "STATISTICS";
			card.iconRes = R.drawable.ic_view_list_grey600_18dp;
			items.add(card);
			
			
			return items;
		}

		@Override
		public View a(a_2.c_2 row, View view) {
			// Fills a row from its card and tints the icon with an ARGB colour at alpha 200 of
			// 255.
			TextView labelView = view
					.findViewById(R.id.row_label);
			TextView valueView = view
					.findViewById(R.id.row_value);
			ImageView image = view.findViewById(R.id.icon);
			final ForumItemCard card = (ForumItemCard) row;
			labelView.setText(card.label);
			valueView.setText(card.value);
			image.setImageResource(card.iconRes);
			image.setColorFilter(Color.argb(200, 60, 178, 239));
			
			return view;
		}

		@Override
		public int d() {
			// Row layout uses the same DARK test as the screen layout.
			if (appContext.settings.theme.PrimaryBgColor.equals("DARK"))
				return R.layout.forum_account_cardwithlist_item_dark;
			else
				return R.layout.forum_account_cardwithlist_item_light;
		}
	}
	
	//MARK: Account card list
	public final class AccountCardList extends a_2 {
		private List<a_2.c_2> items;
		
		public AccountCardList(Context context) {
			super(context);
		}

		public final class AccountHeaderCard extends it.gmariotti.cardslib.library.a.i {

			public String avatarUrl;
			
			public AccountHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}
			
			/**
			 * With no avatarUrl the theme's default avatar drawable is shown, otherwise the avatar
			 * is loaded from the URL. Any exception while building the controller is logged and
			 * the title is still set.
			 */
			@Override
			public void a(View view) {
				if (view != null) {
					SimpleDraweeView imageView = view.findViewById(R.id.card_header_ico);
					if (imageView != null) {
						try {
							if (TextUtils.isEmpty(avatarUrl)) {
								if (appContext.settings.theme.PrimaryBgColor
										.equals("DARK")) {
									imageView.setController(com.facebook.drawee.a.a.a_2.a.b()
											.a(com.facebook.imagepipeline.l.b_2.a(R.drawable.default_avatar_dark)
											.a()).a(false).a(imageView.getController()).c());
								} else {
									imageView.setController(com.facebook.drawee.a.a.a_2.a.b()
											.a(com.facebook.imagepipeline.l.b_2.a(R.drawable.default_avatar_light)
											.a()).a(false).a(imageView.getController()).c());
								}

							} else {
								imageView.setController(com.facebook.drawee.a.a.a_2.a.b()
										.a(com.facebook.imagepipeline.l.b_2.a(Uri.parse(avatarUrl)).a()).a(false)
										.a(imageView.getController()).c());
							}
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}
					}

					TextView textView = view.findViewById(R.id.card_header_title);
					if (textView != null) {
						textView.setText(this.A);
						if (appContext.settings.theme.PrimaryBgColor
								.equals("DARK"))
							textView.setTextColor(appContext.getResources().getColor(
									R.color.theme_dark_title));
						else
							textView.setTextColor(appContext.getResources().getColor(
									R.color.theme_light_title));
					}
				}
			}
			
			
		}
		
		public final class AccountItemCard extends a_2.a_3 {

			public int iconRes;
			public String value;
			public String label;
			public String action;

			public AccountItemCard(it.gmariotti.cardslib.library.a.b_2 backCard) {
				super(backCard);
				// MESSAGE, CONVERSATION, SETTINGS and PEOPLE start their screens with the module
				// id. PROFILE also passes the user's name and id and does nothing when signed out.
				// SIGNIN and SIGNUP are started through the host activity for a result with codes
				// 3 and 7, and action must be non-null.
				super.a(new a_2.d_2() {

					@Override
					public void a(a_2.c_2 card) {
						AccountItemCard item = (AccountItemCard) card;
						if (item.action.equals("MESSAGE")) {
							Intent intent = new Intent(
									appContext,
									ForumMessageActivity.class);
							intent.putExtra(
									"ARG_MODULE_ID",
									moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("CONVERSATION")) {
							Intent intent = new Intent(
									appContext,
									ForumConversationActivity.class);
							intent.putExtra(
									"ARG_MODULE_ID",
									moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("SETTINGS")) {
							Intent intent = new Intent(
									appContext,
									ForumSettingsActivity.class);
							intent.putExtra(
									"ARG_MODULE_ID",
									moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("PEOPLE")) {
							Intent intent = new Intent(
									appContext,
									ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(intent);
						} else if (item.action.equals("PROFILE")) {
							if (account.isSignedIn()) {
								Intent intent = new Intent(appContext, ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								intent.putExtra("ARG_USER_NAME", account.user.name);
								intent.putExtra("ARG_USER_ID", account.user.id);
								appContext.startActivity(intent);
							}
						} else if (item.action.equals("SIGNIN")) {
							Intent intent = new Intent(appContext, ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivityForResult(intent,
									3);
						} else if (item.action.equals("SIGNUP")) {
							Intent intent = new Intent(appContext, ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivityForResult(intent,
									7);

						} else if (item.action.equals("SIGNOUT")) {
							// Sign-out asks for confirmation first; the No button has no listener,
							// so it only dismisses the dialog.
							new AlertDialog.Builder(getActivity())
									.setIcon(android.R.drawable.ic_dialog_alert)
									.setMessage(
											getString(R.string.sign_out_prompt))
									.setPositiveButton(
											getString(R.string.yes),
											new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The local user and stored credentials are cleared
													// first, then the store reloads in the background.
													// Navigation refreshes right away without waiting
													// for that task, when MainActivity is the host.
													account.user = null;
													appContext.credentialStore
															.setUsername(
																	account,
																	null);
													appContext.credentialStore
															.setPassword(
																	account,
																	null);
													SignOutReloadTask reloadTask = new SignOutReloadTask();
													reloadTask.execute();

													if (getActivity() instanceof MainActivity)
														((MainActivity) getActivity()).refreshNavigation();
												}
											}).setNegativeButton(
											getString(R.string.no), null).show();
						}
					}
				});
			}
		}
		
		@Override
		protected it.gmariotti.cardslib.library.a.i a() {
			AccountHeaderCard instance = new AccountHeaderCard(v);
			// The user's name and avatar head the card only when signed in with a non-empty name;
			// otherwise the generic account title is used and avatarUrl stays null, which the
			// header turns into the default avatar.
			if (account.isSignedIn() && !TextUtils.isEmpty(account.user.name)) {
				instance.A = account.user.name;
				instance.avatarUrl = account.user.avatarUrl;
			} else {
				instance.A = getString(R.string.account);
			}
			return instance;
		}

		@Override
		protected void b() {
			a(false);
		}

		@Override
		protected List<a_2.c_2> c() {
			items = new ArrayList<a_2.c_2>();
			// Rows come in a fixed order set by sign-in state. Signed out with signUpEnabled "1"
			// gives SIGNIN then SIGNUP; signed in with messaging allowed but not conversations
			// gives MESSAGE, PROFILE, SIGNOUT.
			if (!account.isSignedIn()) {
				AccountItemCard card = new AccountItemCard(this);
				card.label = getString(R.string.sign_in);
				card.action = "SIGNIN";
				card.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(card);
			}
			
			// Needs loaded settings whose signUpEnabled is exactly "1"; null settings, a null flag
			// or any other value hide sign-up.
			boolean signUpEnabled = account.settings != null && 
					account.settings.signUpEnabled != null && 
					account.settings.signUpEnabled.equals("1");
			if (!account.isSignedIn() && signUpEnabled) {
				AccountItemCard card = new AccountItemCard(this);
				card.label = getString(R.string.sign_up);
				card.action = "SIGNUP";
				card.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(card);
			}
			if (account.isSignedIn() && account.canMessage()) {
				AccountItemCard card = new AccountItemCard(this);
				card.label = getString(R.string.messages);
				card.action = "MESSAGE";
				card.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(card);
			}
			if (account.isSignedIn() && account.canConverse()) {
				AccountItemCard card = new AccountItemCard(this);
				card.label = getString(R.string.conversations);
				card.action = "CONVERSATION";
				card.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(card);
			}
			if (account.isSignedIn()) {
				AccountItemCard card = new AccountItemCard(this);
				card.label = getString(R.string.profile);
				card.action = "PROFILE";
				card.iconRes = R.drawable.ic_account_circle_grey600_48dp;
				items.add(card);
			}
			if (account.isSignedIn()) {
				AccountItemCard card = new AccountItemCard(this);
				card.label = getString(R.string.sign_out);
				card.action = "SIGNOUT";
				card.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(card);
			}
			return items;
		}

		/**
		 * Same binding and tint as the forum rows.
		 */
		@Override
		public View a(a_2.c_2 row, View view) {
			TextView labelView = view
					.findViewById(R.id.row_label);
			TextView valueView = view
					.findViewById(R.id.row_value);
			ImageView image = view.findViewById(R.id.icon);
			final AccountItemCard card = (AccountItemCard) row;
			labelView.setText(card.label);
			valueView.setText(card.value);
			image.setImageResource(card.iconRes);
			image.setColorFilter(Color.argb(200, 60, 178, 239));
			
			return view;
		}

		@Override
		public int d() {
			if (appContext.settings.theme.PrimaryBgColor.equals("DARK"))
				return R.layout.forum_account_cardwithlist_item_dark;
			else
				return R.layout.forum_account_cardwithlist_item_light;
		}
	}
}
