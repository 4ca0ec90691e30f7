/*
 * Drives the store app bar for the page the activity's pager currently shows, which is either a
 * StoreListFragment or a NotificationListFragment. onCreateView finds that page, or restores it
 * and the header values from saved state. onActivityCreated then binds views, wires the buttons,
 * fills the header and builds the speed dial, whose bookmark action edits StoreActivity's shared
 * shelfIds and shelfOrders lists. updateHeaderText posts updateTask after one second while any
 * header value is still null. onSaveInstanceState writes the same keys that onCreateView reads
 * back.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.leinardi.android.speeddial.SpeedDialView;

import androidx.core.content.ContextCompat;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import jp.co.sydatra.base.ebook.ArrayRes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.store.list.NotificationListFragment;
import jp.co.sydatra.base.ebook.store.list.StoreListFragment;
import jp.co.sydatra.base.ebook.store.list.ProgramGridFragment;
import jp.co.sydatra.base.ebook.store.list.mode.StoreUrls;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;
import jp.co.sydatra.menufloatingactionbutton.MenuFloatingActionButton;

public class StoreAppBarFragment extends BaseStoreFragment {
	/**
	 * Set when the list page's source type equals StoreUrls.flagFour; it keeps the speed dial
	 * hidden in onActivityCreated and onResume.
	 */
	public boolean speedDialDisabled = false;
	/**
	 * Taken from the list page's noResults or from saved state; when true, the unsafe hit count
	 * view is hidden.
	 */
	public boolean noUnsafeHitCount = false;
	/**
	 * Inverted against its name: true while the add-bookmark item and icon are shown, that is
	 * while the current key is absent from shelfIds, and false once the key is present.
	 */
	public boolean isBookmarked = false;
	/**
	 * Source type of the list page, used as the prefix of each list bookmark key; storeAction 2
	 * with query q gives the key 2bookmark=q.
	 */
	public int storeAction = 0;
	/**
	 * The header values stay null until known; updateHeaderText fills only the null ones, and
	 * onSaveInstanceState carries them across recreation. urlParam holds the query last used as a
	 * bookmark key.
	 */
	public String urlParam, subTitle, hitCount, unsafeHitCount;
	/**
	 * Decides whether bookFragment or gridFragment is used everywhere; onCreateView sets only the
	 * matching one.
	 */
	public boolean isListFragment;
	/**
	 * Layout type of the page; onActivityCreated uses it as the index of the tab to select.
	 */
	public int listCase;
	public TextView hitCountText, unsafeHitCountText, subTitleText;
	public ImageView addBookmarkIcon, deleteBookmarkIcon;
	public View infoView, bookmarkToggle;
	public StoreListFragment bookFragment;
	public NotificationListFragment gridFragment;
	public SpeedDialView speedDial;

	/**
	 * A single shared instance, so each retry from updateHeaderText posts the same Runnable.
	 */
	public final Runnable updateTask = new RefreshRunnable(this);

	/**
	 * Hides the speed dial while paused. onResume shows it again only when it is closed and the
	 * conditions onActivityCreated uses still hold.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (speedDial != null) {
			speedDial.hide();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (speedDial != null && !speedDial.isOpen() && isListFragment && !speedDialDisabled) {
			speedDial.show();
		}
	}

	/**
	 * Saves what onCreateView reads back. current_class is the Class.toString of the pager's
	 * current page, compared on restore with StoreListFragment.class.toString(). list_case,
	 * url_param and the fragment reference are written only when the active page fragment exists,
	 * so a restore may find none of them.
	 */
	@Override
	public void onSaveInstanceState(Bundle state) {
		state.putString("current_class", getStoreActivity3().pagerAdapter.getFragment(getStoreActivity3().pager.getCurrentItem()).getClass().toString());
		if (isListFragment ? bookFragment != null : gridFragment != null) {
			state.putInt("list_case", isListFragment ? bookFragment.getLayoutType(): gridFragment.getLayoutType());
		}
		state.putInt("store_action", storeAction);
		state.putString("sub_title", subTitle);
		state.putString("hit_count", hitCount);
		state.putString("unsafe_hit_count", unsafeHitCount);
		state.putBoolean("no_unsafe_hit_count_flag", noUnsafeHitCount);
		if (isListFragment ? bookFragment != null : gridFragment != null) {
			state.putString("url_param", isListFragment ? bookFragment.query : gridFragment.query);
			// Stores a reference to the page fragment so that getFragment in onCreateView finds
			// the same instance after recreation.
			getStoreActivity3().getSupportFragmentManager().putFragment(state, "fragment", isListFragment ? bookFragment : gridFragment);
		}
		super.onSaveInstanceState(state);
	}

	/**
	 * Rebuilds the activity's speed dial from the sort-select string array: index 0 becomes the
	 * bookmark item, 1 the sort item, 2 the filter item, and later entries are skipped.
	 * addBookmarkIcon and deleteBookmarkIcon must be bound first. Without saved state, the active
	 * page fragment must also be set, because its query is read.
	 */
	public final SpeedDialView createSpeedDial(Bundle savedInstanceState) {

		int iconColor = ContextCompat.getColor(getContext(), ColorRes.graye);
		int backgroundColor = ContextCompat.getColor(getContext(), ColorRes.gray4);
		int labelBackgroundColor = ContextCompat.getColor(getContext(), ColorRes.grayc);
		int labelTextColor = ContextCompat.getColor(getContext(), ColorRes.gray4);
		SpeedDialView speedDialView = (SpeedDialView) getStoreActivity3().findViewById(ViewIds.store_speed_dial_menu);
		// Clearing first keeps repeated calls from piling up duplicate items.
		speedDialView.clearActionItems();
		final String[] speedDialItem = getResources().getStringArray(ArrayRes.store_list_sort_select_item);
		// Prototype items used only for the later bookmark swap. Both carry id 0, so the
		// swapped-in item still reaches case 0 of the listener. Both read label index 0, so the
		// array must not be empty.
		SpeedDialActionItem addBookmarkItem = new SpeedDialActionItem.Builder(0, DrawableIds.add_bookmark)
					.setFabImageTintColor(iconColor)
					.setFabBackgroundColor(backgroundColor)
					.setLabel(speedDialItem[0])
					.setLabelColor(labelTextColor)
					.setLabelBackgroundColor(labelBackgroundColor)
					.create();
		SpeedDialActionItem deleteBookmarkItem = new SpeedDialActionItem.Builder(0, DrawableIds.delete_bookmark)
					.setFabImageTintColor(iconColor)
					.setFabBackgroundColor(backgroundColor)
					.setLabel(speedDialItem[0])
					.setLabelColor(labelTextColor)
					.setLabelBackgroundColor(labelBackgroundColor)
					.create();
		for (int i = 0; i < speedDialItem.length; i++) {
			switch (i) {
				case 0:
					if (isListFragment){
						// The bookmark key is storeAction + "bookmark=" + query, as toggleBookmark
						// writes it. On restore, the saved url_param stands in for the fragment's query.
						if (StoreActivity.shelfIds.contains(storeAction + "bookmark=" + (savedInstanceState != null ? savedInstanceState.getString("url_param") : bookFragment.query))) {
							speedDialView.addActionItem(new SpeedDialActionItem.Builder(i, DrawableIds.delete_bookmark)
									.setFabImageTintColor(iconColor)
									.setFabBackgroundColor(backgroundColor)
									.setLabel(speedDialItem[i])
									.setLabelColor(labelTextColor)
									.setLabelBackgroundColor(labelBackgroundColor)
									.create());
							isBookmarked = false;
							addBookmarkIcon.setVisibility(View.GONE);
							deleteBookmarkIcon.setVisibility(View.VISIBLE);
						} else if (urlParam == null && StoreActivity.shelfIds.contains(storeAction + "bookmark=" + getStoreActivity3().sourceUrl)) {
							speedDialView.addActionItem(new SpeedDialActionItem.Builder(i, DrawableIds.delete_bookmark)
									.setFabImageTintColor(iconColor)
									.setFabBackgroundColor(backgroundColor)
									.setLabel(speedDialItem[i])
									.setLabelColor(labelTextColor)
									.setLabelBackgroundColor(labelBackgroundColor)
									.create());
							isBookmarked = false;
							addBookmarkIcon.setVisibility(View.GONE);
							deleteBookmarkIcon.setVisibility(View.VISIBLE);
						} else {
							speedDialView.addActionItem(new SpeedDialActionItem.Builder(i, DrawableIds.add_bookmark)
									.setFabImageTintColor(iconColor)
									.setFabBackgroundColor(backgroundColor)
									.setLabel(speedDialItem[i])
									.setLabelColor(labelTextColor)
									.setLabelBackgroundColor(labelBackgroundColor)
									.create());
							isBookmarked = true;
							addBookmarkIcon.setVisibility(View.VISIBLE);
							deleteBookmarkIcon.setVisibility(View.GONE);
						}
					} else {
						// Grid pages prefix their bookmark key with
						// NotificationListFragment.listType instead of storeAction.
						if (StoreActivity.shelfIds.contains(NotificationListFragment.listType + "bookmark=" + (savedInstanceState != null ? savedInstanceState.getString("url_param") : gridFragment.query))) {
							speedDialView.addActionItem(new SpeedDialActionItem.Builder(i, DrawableIds.delete_bookmark)
									.setFabImageTintColor(iconColor)
									.setFabBackgroundColor(backgroundColor)
									.setLabel(speedDialItem[i])
									.setLabelColor(labelTextColor)
									.setLabelBackgroundColor(labelBackgroundColor)
									.create());
							isBookmarked = false;
							addBookmarkIcon.setVisibility(View.GONE);
							deleteBookmarkIcon.setVisibility(View.VISIBLE);
						} else {
							speedDialView.addActionItem(new SpeedDialActionItem.Builder(i, DrawableIds.add_bookmark)
									.setFabImageTintColor(iconColor)
									.setFabBackgroundColor(backgroundColor)
									.setLabel(speedDialItem[i])
									.setLabelColor(labelTextColor)
									.setLabelBackgroundColor(labelBackgroundColor)
									.create());
							isBookmarked = true;
							addBookmarkIcon.setVisibility(View.VISIBLE);
							deleteBookmarkIcon.setVisibility(View.GONE);
						}
					}
					break;
				case 1:
					speedDialView.addActionItem(new SpeedDialActionItem.Builder(i, DrawableIds.store_sort)
							.setFabImageTintColor(iconColor)
							.setFabBackgroundColor(backgroundColor)
							.setLabel(speedDialItem[i])
							.setLabelColor(labelTextColor)
							.setLabelBackgroundColor(labelBackgroundColor)
							.create());
					break;
				case 2:
					speedDialView.addActionItem(new SpeedDialActionItem.Builder(i, DrawableIds.store_filter)
							.setFabImageTintColor(iconColor)
							.setFabBackgroundColor(backgroundColor)
							.setLabel(speedDialItem[i])
							.setLabelColor(labelTextColor)
							.setLabelBackgroundColor(labelBackgroundColor)
							.create());
					break;
				default:
					break;
			}
		}

		// Item ids equal the array indexes from the loop above: 0 toggles the bookmark, 1
		// refreshes the pager's current page and 2 applies its store mode, with the page cast to
		// StoreListFragment.
		speedDialView.setOnActionSelectedListener(speedDialActionItem -> {
			int position = getStoreActivity3().pager.getCurrentItem();
			ProgramGridFragment page = getStoreActivity3().pagerAdapter.getFragment(position);
			int itemId = speedDialActionItem.getId();
			switch (itemId) {
				case 0:
					toggleBookmark();
					// After toggleBookmark, true means the key was just added, so the delete item
					// replaces the add item and the flag flips. False means the key was removed,
					// and the swap runs the other way.
					if (isBookmarked) {
						speedDialView.replaceActionItem(addBookmarkItem, deleteBookmarkItem);
						isBookmarked = false;
						Toast.makeText(getActivity(), getString(StringResourceIds.store_torst_bookmark_massage), Toast.LENGTH_LONG).show();
					} else {
						speedDialView.replaceActionItem(deleteBookmarkItem, addBookmarkItem);
						isBookmarked = true;
					}
					break;
				case 1:
					((StoreListFragment) page).refreshFromServer();
					break;
				case 2:
					// speedDial is the field assigned from this method's return value in
					// onActivityCreated, so by the time an action fires it holds this same view.
					speedDial.hide();
					((StoreListFragment) page).applyStoreMode();
					break;
			}
			// Returning false lets the speed dial close after the action.
			return false;
		});
		speedDialView.setOverlayLayout((SpeedDialOverlayLayout) getStoreActivity3().findViewById(ViewIds.store_overlay));

		return speedDialView;
	}

	/**
	 * Adds or removes the key storeAction + bookmark= + the list page's query. shelfIds and
	 * shelfOrders are parallel lists: removal uses one index for both, and addition appends to
	 * both. An untitled entry gets the list-mode label and its 1-based position, so with two
	 * entries already it becomes number 3.
	 */
	public final void toggleBookmark() {

		// The hint toast appears only once, because the setting is cleared right after showing it.
		if (AppSettings.isStoreBookmarkToast()) {
			Toast.makeText(getActivity(), getString(StringResourceIds.store_torst_bookmark_massage), Toast.LENGTH_LONG).show();
			AppSettings.setStoreBookmarkToast(false);
		}

		urlParam = bookFragment.query;

		if (StoreActivity.shelfIds.contains(storeAction + "bookmark=" + urlParam)) {
			int position = StoreActivity.shelfIds.indexOf(storeAction + "bookmark=" + urlParam);
			StoreActivity.shelfIds.remove(position);
			StoreActivity.shelfOrders.remove(position);
			addBookmarkIcon.setVisibility(View.VISIBLE);
			deleteBookmarkIcon.setVisibility(View.GONE);
			// Both branches refresh the left menu so it lists the updated shelf entries.
			getStoreActivity3().refreshLeftMenu();
		} else {
			StoreActivity.shelfIds.add(storeAction + "bookmark=" + urlParam);
			String bookmarkTitle = bookFragment.title;
			if (bookmarkTitle == null) {
				StoreActivity.shelfOrders.add(getString(StringResourceIds.store_menu_mode_list) + " " + Integer.toString(StoreActivity.shelfOrders.size() + 1));
			} else {
				StoreActivity.shelfOrders.add(bookmarkTitle);
			}
			addBookmarkIcon.setVisibility(View.GONE);
			deleteBookmarkIcon.setVisibility(View.VISIBLE);
			getStoreActivity3().refreshLeftMenu();
		}
	}

	/**
	 * Casts the host activity, so this fragment only works inside a StoreActivity.
	 */
	public final StoreActivity getStoreActivity3() {
		return (StoreActivity) super.getActivity();
	}

	/**
	 * Fills the header texts. The activity's genreName always wins for the subtitle; otherwise a
	 * missing subtitle, hit count or unsafe hit count is taken from the active page. Values
	 * already set, including restored ones, are kept.
	 */
	public void updateHeaderText() {
		if (getStoreActivity3().genreName != null) {
			subTitle = getStoreActivity3().genreName;
		} else if (subTitle == null) {
			if (isListFragment && bookFragment != null) {
					subTitle = bookFragment.getTitle2();
			}
			if (!isListFragment && gridFragment != null) {
					subTitle = gridFragment.getNextPageToken();
			}
		}

		if (hitCount == null) {
			hitCount = isListFragment ? bookFragment.getHitCountText() : gridFragment.getCountText();
		}

		if (unsafeHitCount == null) {
			unsafeHitCount = isListFragment ? bookFragment.getUnsafeHitCountText() : gridFragment.getUnsafeCountText();
		}

		if (hitCount == null || subTitle == null || unsafeHitCount == null) {
			// values not ready yet, try again shortly
			Handler handler = new Handler();
			handler.postDelayed(updateTask, 1000);
		} else {
			// Reached only when all three values are non-null; a subtitle equal to the text null
			// is shown as empty.
			hitCountText.setText(hitCount == null ? "" : hitCount);
			unsafeHitCountText.setText(unsafeHitCount == null ? "" : unsafeHitCount);
			subTitleText.setText(subTitle == null || subTitle.equals("null") ? "" : subTitle);
		}
	}

	/**
	 * Wires the app bar after onCreateView has chosen the page; it returns early when no page
	 * fragment was found, leaving every view unbound.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getView() == null || (bookFragment == null && gridFragment == null)) {
			return;
		}

		// These views are bound before updateHeaderText and createSpeedDial run, because both
		// write into them.
		addBookmarkIcon = (ImageView) getView().findViewById(ViewIds.appbar_add_bookmark);
		deleteBookmarkIcon = (ImageView) getView().findViewById(ViewIds.appbar_delete_bookmark);
		bookmarkToggle = getView().findViewById(ViewIds.appbar_taggle_bookmark);
		subTitleText = (TextView) getView().findViewById(ViewIds.appbar_subtitle_text);
		unsafeHitCountText = (TextView) getView().findViewById(ViewIds.appbar_unsafe_hitcount_text);
		hitCountText = (TextView) getView().findViewById(ViewIds.appbar_hitcount_text);
		infoView = getView().findViewById(ViewIds.appbar_info);

		infoView.setVisibility(View.VISIBLE);

		Toolbar toolbar = (Toolbar) getView().findViewById(ViewIds.appbar_toolbar);
		toolbar.setTitle(StringResourceIds.store);
		toolbar.setNavigationOnClickListener(new MenuButtonListener(this));

		updateHeaderText();

		// Provisional; the speed dial block below sets the toggle's final visibility.
		bookmarkToggle.setVisibility(isListFragment ? View.VISIBLE : View.GONE);

		getView().findViewById(ViewIds.store_button_cart).setOnClickListener(new CartPopupClickListener(this));
		getView().findViewById(ViewIds.store_button_search).setOnClickListener(new OpenSearchListener(this));
		tintStatusBar(ContextCompat.getColor(getContext(), ColorRes.appcolor));
		getView().findViewById(ViewIds.store_button_overflow).setOnClickListener(new OpenSettingsListener(this));

		FloatingActionButton fab = addFloatingButton(
				ViewIds.store_fab_main,
				DrawableIds.ic_bookshelf,
				new OpenLibraryListener(this)
		);
		fab.hide();
		fab.show();
		bookmarkToggle.setOnClickListener(new BookmarkClickListener(this));

		speedDial = createSpeedDial(savedInstanceState);
		// The counts and the bookmark toggle appear only together with the speed dial. Otherwise
		// hitCountText and the toggle become INVISIBLE and keep their space, while the unsafe
		// count becomes GONE.
		if (isListFragment && !speedDialDisabled) {
			speedDial.show();

			hitCountText.setVisibility(View.VISIBLE);
			unsafeHitCountText.setVisibility(View.VISIBLE);
			bookmarkToggle.setVisibility(View.VISIBLE);
			bookmarkToggle.setClickable(true);
		} else {
			speedDial.hide();

			hitCountText.setVisibility(View.INVISIBLE);
			unsafeHitCountText.setVisibility(View.GONE);
			bookmarkToggle.setVisibility(View.INVISIBLE);
			bookmarkToggle.setClickable(false);
		}
		// Applied last, so it overrides the unsafe count visibility set above.
		if (!AppSettings.isStoreSafeSearch() || noUnsafeHitCount) {
			unsafeHitCountText.setVisibility(View.GONE);
		}

		// Tabs are added in list, grid, tile order, so their indexes 0 to 2 match the layout
		// types; a listCase outside that range makes getTabAt return null. The listener is
		// attached after the selection, so building and selecting the tabs does not trigger it.
		TabLayout radioBtnChangeView = (TabLayout) getView().findViewById(ViewIds.store_bar_radio_btn_change_view);
		TabLayout.Tab viewListButton = radioBtnChangeView.newTab();
		viewListButton.setCustomView(LayoutRes.store_tab_list);
		radioBtnChangeView.addTab(viewListButton);
		TabLayout.Tab viewGridButton = radioBtnChangeView.newTab();
		viewGridButton.setCustomView(LayoutRes.store_tab_grid);
		radioBtnChangeView.addTab(viewGridButton);
		TabLayout.Tab viewTileButton = radioBtnChangeView.newTab();
		viewTileButton.setCustomView(LayoutRes.store_tab_tile);
		radioBtnChangeView.addTab(viewTileButton);
		radioBtnChangeView.getTabAt(listCase).select();
		radioBtnChangeView.addOnTabSelectedListener(new SearchTabListener(this));
		radioBtnChangeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Chooses the page this bar serves before inflating. Without saved state, it reads the pager's
	 * current page: a StoreListFragment becomes bookFragment, a NotificationListFragment becomes
	 * gridFragment, and any other page leaves both null. With saved state, it restores the
	 * fragment under the key fragment along with the header values; only the list branch sets
	 * speedDialDisabled.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (savedInstanceState == null) {
			// getClass().equals matches StoreListFragment itself, not its subclasses.
			if (getStoreActivity3().pagerAdapter.getFragment(getStoreActivity3().pager.getCurrentItem()).getClass().equals(StoreListFragment.class)){
				bookFragment = (StoreListFragment) getStoreActivity3().pagerAdapter.getFragment(getStoreActivity3().pager.getCurrentItem());
				listCase = bookFragment.getLayoutType();
				isListFragment = true;
				noUnsafeHitCount = bookFragment.noResults;
				storeAction = bookFragment.getSourceType();
				if (storeAction == StoreUrls.flagFour) {
					speedDialDisabled = true;
				}
				} else {
					androidx.fragment.app.Fragment fragment = getStoreActivity3().pagerAdapter.getFragment(getStoreActivity3().pager.getCurrentItem());
					if (fragment instanceof NotificationListFragment) {
						gridFragment = (NotificationListFragment) fragment;
						listCase = gridFragment.getLayoutType();
						isListFragment = false;
				}
			}
		} else {
			if (savedInstanceState.getString("current_class").equals(StoreListFragment.class.toString())) {
				bookFragment = (StoreListFragment) getStoreActivity3().getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
				listCase = savedInstanceState.getInt("list_case");
				isListFragment = true;
				noUnsafeHitCount = savedInstanceState.getBoolean("no_unsafe_hit_count_flag");
				storeAction = savedInstanceState.getInt("store_action");
				urlParam = savedInstanceState.getString("url_param");
				if (storeAction == StoreUrls.flagFour) {
					speedDialDisabled = true;
				}
				subTitle = savedInstanceState.getString("sub_title");
				hitCount = savedInstanceState.getString("hit_count");
				unsafeHitCount = savedInstanceState.getString("unsafe_hit_count");
			} else {
				NotificationListFragment fragment = (NotificationListFragment) getStoreActivity3().getSupportFragmentManager().getFragment(savedInstanceState, "fragment");
				// This check also rejects a null result, because instanceof is false for null.
				if (fragment instanceof NotificationListFragment) {
					gridFragment = fragment;
					listCase = savedInstanceState.getInt("list_case");
					isListFragment = false;
					noUnsafeHitCount = savedInstanceState.getBoolean("no_unsafe_hit_count_flag");
					storeAction = savedInstanceState.getInt("store_action");
					urlParam = savedInstanceState.getString("url_param");
					subTitle = savedInstanceState.getString("sub_title");
					hitCount = savedInstanceState.getString("hit_count");
					unsafeHitCount = savedInstanceState.getString("unsafe_hit_count");
				}
			}
		}
		((MenuFloatingActionButton) findFloatingButton(ViewIds.store_fab_sub)).hide();
		// Inflated with a null parent, so root layout parameters from the XML are not resolved
		// against container.
		return inflater.inflate(
				LayoutRes.store_appbar_main,
				null
		);
	}
}
