/*
 * Shows a store book list in a RecyclerView, filled from BookService 30 items per request. The
 * first page comes straight from loadQuery through populateList, which also sets the hit counts
 * and the empty label. Later pages go through startLoad, ListLoadTask on a worker thread,
 * fetchPage and handlePageResult, carried forward by nextToken. buildTitle turns the query string
 * into the list title and into the category that applyStoreMode uses. The static storeType and
 * currentPage are shared by every instance, and onCreateView and onActivityCreated set up the
 * views the load methods use.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import androidx.fragment.app.FragmentTransaction;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.settings.listeners.StoreAppBarFragment;
import jp.co.sydatra.base.ebook.store.list.mode.StoreUrls;
import jp.co.sydatra.base.ebook.popup.ListDividerDecoration;
import jp.co.sydatra.base.ebook.util.FragmentFactory;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;
import jp.co.sydatra.base.ebook.view.store.list.ListProgressingView;

/* 스토어 도서 목록 fragment */
public class StoreListFragment extends ProgramGridFragment {
	/**
	 * The single running next-page task; cancelLoadTask cancels and clears it before a new one
	 * starts.
	 */
	public ListLoadTask loadTask = null;
	public int pageNumber = 0;
	public ListProgressingView progressView;
	public ArrayList<Program> programs = new ArrayList();
	/**
	 * Paging token from the last page; startLoad resets it to null on refresh, and fetchPage sends
	 * it with each request.
	 */
	public String nextToken = null;
	/**
	 * True when the running load replaces the list, false when it appends the next page.
	 */
	public boolean isRefresh = true;
	/**
	 * Set once a load has finished; reloadIfLoaded checks it so that a second next-page request
	 * does not start while one is pending.
	 */
	public boolean loaded = false;
	public String title;
	/**
	 * This is static, so every instance shares it: the type of the last loadQuery, or of the list
	 * whose sort or filter was opened last. fetchPage reads its own list's sourceType instead.
	 */
	public static int storeType;
	/**
	 * This list's own type, set by loadQuery; fetchPage picks its BookService call from it.
	 */
	public int sourceType;
	/**
	 * Dialog type used in refreshFromServer: 3 for flagNone and flagSixtyFour, 4 for flagOne,
	 * otherwise the value left by an earlier call.
	 */
	public int loadMode;
	public String query;
	/**
	 * Raw category value taken from the query by buildTitle, empty when absent, and passed to
	 * openSortList.
	 */
	public String category;
	public TextView emptyText;
	public String hitCountText;
	public String unsafeHitCountText;
	public int hitCount;
	public int unsafeHitCount;
	public String searchParam;
	public String pendingParm;
	public int pendingType;
	/**
	 * Guards the automatic recommend dialog so it opens at most once, until a load returns more
	 * than one hit.
	 */
	public boolean autoRequested;
	/**
	 * True when the unsafe hit count of the last populateList load is zero.
	 */
	public boolean noResults = false;
	public boolean autoRefresh = true;
	/**
	 * Static, so it holds the last page fetched by any instance, whether through populateList or
	 * fetchPage.
	 */
	public static PageProgram currentPage;
	public boolean cached = false;

	public StoreListFragment() {

	}

	/**
	 * Attaches an empty Bundle when none is given, so later getArguments() calls find one.
	 */
	public static StoreListFragment newInstance(Bundle arg) {
		StoreListFragment f = new StoreListFragment();
		if (arg == null )
			arg = new Bundle();

		f.setArguments(arg);
		return f;
	}

	public String getTitle2() {
		return title;
	}

	public int getSourceType() {
		return sourceType;
	}

	public String getHitCountText() {
		return hitCountText;
	}

	public String getUnsafeHitCountText() {
		return unsafeHitCountText;
	}

	public int getLayoutType() {
		return viewMode;
	}

	public final void startLoad(boolean isRefresh) {
		// Cancelling first keeps an older task from appending its page after this reset.
		cancelLoadTask();

		this.isRefresh = isRefresh;
		this.loaded = false;
		// The progress view appears only while a page is being appended; handlePageResult hides it
		// again.
		this.progressView.setVisibility(isRefresh ? View.GONE : View.VISIBLE);

		if (isRefresh) {
			this.nextToken = null;
			programs.clear();
			recyclerView.getAdapter().notifyDataSetChanged();
		}

		this.loadTask = new ListLoadTask();
		// The query is the task parameter and reaches fetchPage as url[0].
		this.loadTask.execute(query);
	}

	/*  defaul url parm 값 지정*/
	public void loadQuery(String query, int mode, boolean cached) {
		// Returns early when the fragment is not attached, because populateList and buildTitle
		// need its resources.
		if (getContext() == null) {
			return;
		}
		this.query = query;
		this.sourceType = mode;

		// When the activity reports trimmed pages, its current page type overrides mode for the
		// shared storeType, while sourceType still keeps mode.
		if(getStoreActivity() != null) {
			if (this.getStoreActivity().pagesTrimmed == true) {
				storeType = this.getStoreActivity().getPageType();
			} else {
				storeType = mode;
			}
		} else {
			storeType = mode;
		}
		// Only these two cases change loadMode; every other type keeps whatever an earlier call
		// set.
		if (storeType == StoreUrls.flagNone || storeType == StoreUrls.flagSixtyFour ) {
			loadMode = 3;
		} else if (storeType == StoreUrls.flagOne) {
			loadMode = 4;
		} else if (storeType == StoreUrls.flagFour) {

		} else if (storeType == StoreUrls.flagThirtyTwo) {

		}
		if(query.contains("order=")) {
			if(this.getStoreActivity() != null && this.getStoreActivity().pagesTrimmed == true) {
				String[] split = query.split("order=", -1);
				int idx = split[1].indexOf("&");
				if (idx < 0) {
					idx = split[1].length();
				}
				String storeCategory = split[1].substring(0, idx);

				if (mode == StoreUrls.flagNone) {
					StoreActivity.cachedTitles.indexOf(storeCategory);
				}

				if (mode == StoreUrls.flagOne) {
					StoreActivity.historyUrls.indexOf(storeCategory);
				}
			}
		}
		// populateList runs before buildTitle so that a titleId query can take its title from the
		// first loaded program.
		populateList();
		buildTitle(query);
	}

	/**
	 * Sets the activity's shared pageCount from the store type, with 1 for any type not listed. It
	 * then opens the sort list with the category parsed by buildTitle and the current query. It
	 * needs an attached StoreActivity, since getStoreActivity() is used without a null check.
	 */
	public void applyStoreMode() {
		if(this.getStoreActivity().pagesTrimmed == true) {
			storeType = this.getStoreActivity().getPageType();
		} else {
			storeType = sourceType;
		}

		if (storeType == StoreUrls.flagNone) {
			StoreActivity.pageCount = 1;
		} else if (storeType == StoreUrls.flagOne) {
			StoreActivity.pageCount = 2;
		} else if (storeType == StoreUrls.flagTwo) {
			StoreActivity.pageCount = 7;
		} else if (storeType == StoreUrls.flagFour) {
			StoreActivity.pageCount = 4;
		} else if (storeType == StoreUrls.flagEight) {
			StoreActivity.pageCount = 5;
		} else if (storeType == StoreUrls.flagThirtyTwo) {
			StoreActivity.pageCount = 1;
		}else {
			StoreActivity.pageCount = 1;
		}

		this.getStoreActivity().openSortList(category, query, storeType);
	}

	/**
	 * Chooses storeType the same way as applyStoreMode but updates pageCount only for flagNone and
	 * flagOne, leaving it unchanged otherwise. It then shows the dialog of type loadMode with a
	 * CartDialogListener for this fragment.
	 */
	public void refreshFromServer(){
		if(this.getStoreActivity().pagesTrimmed == true) {
			storeType = this.getStoreActivity().getPageType();
		} else {
			storeType = sourceType;
		}
		if(storeType == StoreUrls.flagNone) {
			StoreActivity.pageCount = 1;
		} else if(storeType == StoreUrls.flagOne) {
			StoreActivity.pageCount = 2;
		}

		final StoreDialogFragment dialog = new StoreDialogFragment();
		dialog.showDialog(this.getFragmentManager(), loadMode, null,
				new CartDialogListener(this));
	}

	/**
	 * Loads the first page directly on the calling thread, replaces programs with a fresh list and
	 * sets a new adapter.
	 */
	public final void populateList() {
		// Before onCreateView there is no list, so nothing is loaded.
		if (this.recyclerView == null) {
			return;
		}

		this.recyclerView.getLayoutManager().scrollToPosition(0);

		PageProgram page;

		this.programs = new ArrayList();

		// Unlike fetchPage, the call is chosen by the shared storeType and sent with an empty
		// token, so this path always asks for the first page.
		if (this.cached != true) {
			if (storeType == StoreUrls.flagNone) {
				page = new BookService().searchBooks(this.query, 30, "", null);
			} else if (storeType == StoreUrls.flagOne) {
				page = new BookService().getRanking(this.query, 30, "", null);
			} else if (storeType == StoreUrls.flagTwo) {
				page = new BookService().getFeaturedBooks(this.query, 30, "", null);
			} else if (storeType == StoreUrls.flagFour) {
                page = new BookService().getWishList(this.query, 30, "", null);
			} else if (storeType == StoreUrls.flagEight) {
				page = new BookService().getRecommendBooks(this.query, 30, "", null);
			} else if (storeType == StoreUrls.flagThirtyTwo) {
				page = new BookService().wordSearchBooks(this.query, true, "", "", 30, "", null);
			} else {
				page = new BookService().searchBooks(this.query, 30, "", null);
			}
		} else {
			// When cached is set, currentPage must already hold a page from an earlier load, or
			// page.getNext() below fails on null.
			page = currentPage;
		}

		currentPage = page;
		this.loaded = true;
		this.nextToken = page.getNext();

		Program[] programArray = page.getProgramArray();

		this.hitCount = page.getHitcount();
		this.unsafeHitCount = page.getUnsafeHitcount();
		// noResults follows the unsafe hit count, not hitCount.
		if(this.unsafeHitCount == 0) {
			this.noResults = true;
		} else {
			this.noResults = false;
		}

		// The hit-count texts are built only for an empty page, as resource text plus the number
		// plus a suffix; when there are results they keep their earlier values.
		if ((programArray == null) || (programArray.length <= 0)) {
			this.emptyText.setVisibility(View.VISIBLE);

			String sHitCount = Integer.toString(this.hitCount);

			this.hitCountText = (this.getResources().getText(StringResourceIds.store_count_text) + sHitCount + this.getResources().getText(StringResourceIds.store_count_hits));

			String sUnsafeHitCount = Integer.toString(this.unsafeHitCount);

			this.unsafeHitCountText = (this.getResources().getText(StringResourceIds.store_unsafe_count_hits_text) + sUnsafeHitCount + this.getResources().getText(StringResourceIds.store_count_hits));
		} else {
			for (Program program : programArray) {
				this.programs.add(program);
			}

			// INVISIBLE rather than GONE keeps the empty label's layout space.
			this.emptyText.setVisibility(View.INVISIBLE);
		}

		// With the continue argument, a result of at most one hit opens the recommend dialog once,
		// and only on the pager page currently shown. For example, hitCount 0 opens it, and a
		// later load with 5 hits resets autoRequested so it can open again.
		if(getArguments().getBoolean("continue") == true) {
			if(hitCount <= 1 && autoRequested == false) {
				if(getStoreActivity().pagerAdapter.getPageFragment(getStoreActivity().pager, getStoreActivity().pager.getCurrentItem()) == this) {
					requestRecommend();
					autoRequested = true;
				}
			} else {
				autoRequested = false;
			}
		}

		this.recyclerView.setAdapter(new ProgramListAdapter(this));
	}

	/**
	 * Shows the store dialog of type 15 with a StoreLoginListener for this fragment; populateList
	 * calls it for results with at most one hit.
	 */
	public final void requestRecommend() {
		final StoreDialogFragment dialog = new StoreDialogFragment();

		dialog.showDialog(getFragmentManager(), 15, null, new StoreLoginListener(this));
	}

	@Override
	@SuppressLint("MissingSuperCall")
	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplies the current viewMode through setViewMode; the superclass method is not called.
		setViewMode(viewMode);
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		View view = inflater.inflate(LayoutRes.store_list_layout, null);

		// Restores the layout type from the key that onSaveInstanceState writes, before
		// updateLayoutManager uses it.
		if (savedInstanceState != null) {
			this.viewMode = savedInstanceState.getInt("layoutType");
		}

		this.recyclerView = ((RecyclerView) view.findViewById(ViewIds.store_listview_recycler));
		this.itemDecoration = new ListDividerDecoration(inflater.getContext());
		recyclerView.addItemDecoration(this.itemDecoration);

		this.updateLayoutManager(inflater);

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("layoutType", this.viewMode);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// These views are looked up after the view exists and before the loads below, since
		// populateList and startLoad use them.
		this.emptyText = ((TextView) getView().findViewById(ViewIds.store_list_empty_text));
		this.progressView = ((ListProgressingView) getView().findViewById(ViewIds.store_list_progressing_view));

		// A parm argument loads that query with its type and passes the activity's smallScreen
		// flag as the cached argument. pendingParm and pendingType hold them only during this
		// call.
		if(getArguments().containsKey("parm") == true) {
			pendingParm = getArguments().getString("parm");
			pendingType = getArguments().getInt("type", 0);
			buildTitle(pendingParm);
			loadQuery(pendingParm, pendingType, getStoreActivity().smallScreen);
			pendingParm = null;
			pendingType = 0;
		}

		if(getArguments().containsKey("aParm") == true) {
			searchParam = getArguments().getString("aParm");
		}

		// storelist loads bookinfo as a flagNone search; if parm was also given, this second load
		// replaces the first query.
		if(getArguments().getBoolean("storelist") == true) {
			buildTitle(getArguments().getString("bookinfo"));
			loadQuery(getArguments().getString("bookinfo"), StoreUrls.flagNone, false);

			FragmentTransaction transaction = getFragmentManager().beginTransaction();

			// 4097 is the value of FragmentTransaction.TRANSIT_FRAGMENT_OPEN.
			transaction.setTransition(4097);

			transaction.replace(ViewIds.store_appbar_frame, FragmentFactory.createFragment(StoreAppBarFragment.class));
			transaction.commit();

		}

		NetUtility netUtility = new NetUtility();
		netUtility.initialize();

		this.setHasOptionsMenu(true);
	}

	public final StoreActivity getStoreActivity() {
		return (StoreActivity) super.getActivity();
	}

	/**
	 * Params are matched by prefix, so a later param that starts with the same word replaces an
	 * earlier one; for example, authorId=7 would be taken as author.
	 */
	public final void buildTitle(String parms) {
		String[] params = parms.split("&");
		StringBuilder sbTitle = new StringBuilder();
		String pageTitle = null;
		String listTitle = null;
		String pageColor = null;
		String author = null;
		String publisher = null;
		String titleId = null;
		String keyword = null;
		String category = null;
		String decodePageColor = null;
		String decodePageTitle = null;
		String decodeListTitle = null;
		String decodeTitleId = null;
		String decodeAuthor = null;
		String decodePublisher = null;
		String decodeKeyword = null;

		for (int i = 0; i < params.length; i++) {
			if (params[i].startsWith("pageTitle")) {
				pageTitle = params[i];
			}

			if (params[i].startsWith("listTitle")) {
				listTitle = params[i];
			}

			if (params[i].startsWith("titleId")) {
				titleId = params[i];
			}

			if (params[i].startsWith("pageColor")) {
				pageColor = params[i];
			}

			if (params[i].startsWith("author")) {
				author = params[i];
			}

			if (params[i].startsWith("publisher")) {
				publisher = params[i];
			}

			if (params[i].startsWith("category")) {
				category = params[i];
			}

			if (params[i].startsWith("keyword")) {
				keyword = params[i];
			}

		}

		if (pageTitle != null) {
			// Only the text between the first and second '=' is decoded, and URLDecoder also turns
			// '+' into a space.
			String[] split = pageTitle.split("=");

			if (split.length > 1) {
				try {
					decodePageTitle = URLDecoder.decode(split[1], "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		if (listTitle != null) {
			String[] split = listTitle.split("=");

			if (split.length > 1) {
				try {
					decodeListTitle = URLDecoder.decode(split[1], "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}

		// The value of titleId is not read; the title comes from the first loaded program and
		// stays null when none are loaded.
		if ((titleId != null) && (this.programs != null) && (this.programs.size() > 0)) {
			decodeTitleId = this.programs.get(0).getTitle();
		}

		if (pageColor != null) {
			String[] split = pageColor.split("=");

			if (split.length > 1) {
				try {
					decodePageColor = "#" + URLDecoder.decode(split[1], "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		if (author != null) {
			String[] split = author.split("=");

			if (split.length > 1) {
				try {
					decodeAuthor = URLDecoder.decode(split[1], "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		if (publisher != null) {
			String[] split = publisher.split("=");

			if (split.length > 1) {
				try {
					decodePublisher = URLDecoder.decode(split[1],"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}


		if (keyword != null) {
			String[] split = keyword.split("=");

			if (split.length > 1) {
				try {
					decodeKeyword = URLDecoder.decode(split[1], "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}
		// category is kept URL-encoded, unlike the other values.
		if (category != null) {
			String[] split = category.split("=");

			if (split.length > 1) {
				this.category = split[1];
			} else {
				this.category = "";
			}
		} else {
			this.category = "";
		}

		// Order of precedence: page and list titles, author, publisher, the wishlist label for
		// flagFour, the whole string when it has no '&', titleId, keyword, and otherwise empty.
		// For example, pageTitle=Comics&listTitle=New gives Comics : New.
		if ((pageTitle != null) && (listTitle != null)) {
			sbTitle.append(decodePageTitle);
			sbTitle.append(" : ");
			sbTitle.append(decodeListTitle);
		} else if (pageTitle != null) {
			sbTitle.append(decodePageTitle);
		} else if (listTitle != null) {
			sbTitle.append(decodeListTitle);
		} else if (author != null) {
			sbTitle.append(decodeAuthor);
		} else if (publisher != null) {
			sbTitle.append(decodePublisher);
		} else if (storeType == StoreUrls.flagFour) {
			sbTitle.append(this.getResources().getText(StringResourceIds.store_wishlist_text));
		} else if (params.length <= 1) {
			sbTitle.append(parms);
		} else if (titleId != null) {
			sbTitle.append(decodeTitleId);
		} else if (keyword != null) {
			sbTitle.append(decodeKeyword);
		} else {
			sbTitle.append("");
		}

		this.title = sbTitle.toString();
	}

	/**
	 * cancel(true) may interrupt the worker, and a cancelled AsyncTask skips onPostExecute, so its
	 * page never reaches handlePageResult.
	 */
	public final void cancelLoadTask() {
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
			this.loadTask = null;
		}
	}

	/**
	 * Runs on the ListLoadTask worker thread. It picks the BookService call from this list's
	 * sourceType, asks for 30 items after nextToken, and also stores the page in the shared
	 * currentPage.
	 */
	public final PageProgram fetchPage(String... url) {

		if (sourceType == StoreUrls.flagNone) {
			currentPage = new BookService().searchBooks(url[0], 30, this.nextToken, null);
		} else if (sourceType == StoreUrls.flagOne) {
			currentPage = new BookService().getRanking(url[0], 30, this.nextToken, null);
		} else if (sourceType == StoreUrls.flagTwo) {
			currentPage = new BookService().getFeaturedBooks(url[0], 30, this.nextToken, null);
		} else if (sourceType == StoreUrls.flagFour) {
            currentPage = new BookService().getWishList(url[0], 30, this.nextToken, null);
		} else if (sourceType == StoreUrls.flagEight) {
			// flagEight and flagThirtyTwo read this.query instead of url[0]; startLoad passes
			// query, so the two match on that path.
			currentPage = new BookService().getRecommendBooks(this.query, 30, this.nextToken, null);
		} else if (sourceType == StoreUrls.flagThirtyTwo) {
			currentPage = new BookService().wordSearchBooks(this.query, true, "", "", 30, this.nextToken, null);
		}  else {
			currentPage = new BookService().searchBooks(url[0], 30, this.nextToken, null);
		}

		return currentPage;
	}

	/**
	 * 0 shows the list; any other value, such as the 2 used for an empty first page, hides it
	 * while keeping its space.
	 */
	public final void setListVisibility(int mode) {
		this.recyclerView.setVisibility((mode == 0) ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Runs on the main thread after ListLoadTask, which passes code 0 and so never takes the 902
	 * branch.
	 */
	public final void handlePageResult(PageProgram page, int code, String message) {
		this.progressView.setVisibility(View.GONE);

		if (page != null) {
			if (this.isRefresh) {
				this.programs.clear();

				// An empty refresh hides the list and returns before loaded is set, so
				// reloadIfLoaded does not request more pages afterward.
				if (page.getProgramArray() == null)	{
					setListVisibility(2);
					return;
				}

				if (page.getProgramArray().length == 0) {
					setListVisibility(2);
					return;
				}

				setListVisibility(0);
			}

			if ((page.getProgramArray() != null) && (page.getProgramArray().length > 0)) {
				PageProgram currentPage = page;

				Program[] programArray = currentPage.getProgramArray();

				if ((programArray != null) && (programArray.length > 0)) {
					for (Program program : programArray) {
						this.programs.add(program);
					}
				}
			}

			this.recyclerView.getAdapter().notifyDataSetChanged();
			// nextToken advances only after a non-null page, so the next request continues from
			// it.
			this.nextToken =page.getNext();
		} else if (code == 902) {
			return;
		}

		this.loaded = true;
	}

	/**
	 * Appends the next page only when no load is pending, since loaded is false from startLoad
	 * until handlePageResult finishes.
	 */
	public final void reloadIfLoaded() {
		if (!this.loaded) {
			return;
		}
		startLoad(false);
	}

	/**
	 * Inner task, so it holds the fragment and calls into it from the worker thread and from the
	 * main thread.
	 */
	private class ListLoadTask
			extends AsyncTask<String, Void, PageProgram>
	{
		public ListLoadTask() {
		}

		@Override
		public PageProgram doInBackground(String... params)
		{
			return StoreListFragment.this.fetchPage(params);
		}

		@Override
		public void onPostExecute(PageProgram result)
		{//page = 세이브 프로그램,null값있음./  0 = code  / null 값 message
			StoreListFragment.this.handlePageResult(result, 0, null);
		}
	}

	/**
	 * Holds a store row's child views, looked up once when the row is created.
	 */
	static class StoreListViewHolder extends RecyclerView.ViewHolder {

		public TextView titleText, authorText, priceText, discountPrice;
		public ImageView coverImage, discountLabel, discountSash, readerIcon, reserveIcon, tracezoomIcon;


        public StoreListViewHolder(View view) {
			super(view);

            coverImage = view.findViewById(ViewIds.store_list_item_image);
            titleText = view.findViewById(ViewIds.store_list_item_title);
			authorText = view.findViewById(ViewIds.store_list_item_author);
			priceText = view.findViewById(ViewIds.store_list_item_ebook_price_text);
			discountPrice = view.findViewById(ViewIds.store_list_item_discount_price);
			discountLabel = view.findViewById(ViewIds.store_list_item_discount_label);
			discountSash = view.findViewById(ViewIds.store_list_item_discount_sash);
			authorText = view.findViewById(ViewIds.store_list_item_author);
            readerIcon = view.findViewById(ViewIds.store_list_item_reader);
            tracezoomIcon = view.findViewById(ViewIds.store_list_item_tracezoom);
			reserveIcon = view.findViewById(ViewIds.store_list_item_reserve);
        }
	}
}
