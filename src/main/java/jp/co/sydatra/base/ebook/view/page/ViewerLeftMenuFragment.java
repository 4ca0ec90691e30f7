/*
 * Builds and drives the viewer's left drawer menu: a RecyclerView with sections for the table of
 * contents, bookmarks, annotations and previous/next volumes, under a header of recently read
 * books. updateViewerState must run first to capture the reader view, book session and data store.
 * rebuildMenu then decides which sections appear and starts three AsyncTasks, whose onPostExecute
 * refills the shared lists and notifies MenuAdapter. MenuAdapter counts and binds rows from those
 * lists and hierarchyData through four holder types, and each holder's reset undoes what binding
 * set when a row is recycled.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.database.remote.DataStoreClient;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.LeftMenuThumbnail;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.menu.adapter.SectionNode;
import jp.co.sydatra.base.ebook.menu.adapter.SectionTree;
import jp.co.sydatra.base.ebook.menu.adapter.TreeSectionAdapter;
import jp.co.sydatra.base.ebook.viewer.listener.AnnotationEditCallback;
import jp.co.sydatra.base.ebook.viewer.listener.AnnotationsTabClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.ViewerPageFragment;
import jp.co.sydatra.base.ebook.viewer.listener.AnnotationMenuClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.AnnotationRemoveCallback;
import jp.co.sydatra.base.ebook.viewer.listener.AnnotationRemoveReturnCallback;
import jp.co.sydatra.base.ebook.viewer.listener.BibliographyClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.MainOverlayClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.ThumbnailTabClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.BookmarkMenuClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.FullscreenHelper;
import jp.co.sydatra.base.ebook.viewer.listener.LeftMenuTitleCallback;
import jp.co.sydatra.base.ebook.viewer.listener.MenuAlphaListener;
import jp.co.sydatra.base.ebook.viewer.listener.MenuEntryClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.MenuItemClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.NextTitleClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.OpenBookClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.OverlayClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.SectionClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.SectionExpandListener;
import jp.co.sydatra.base.ebook.viewer.listener.SectionItemClickListener;
import jp.co.sydatra.base.ebook.viewer.listener.ThumbnailClickListener;
import jp.co.sydatra.base.ebook.annotation.AnnotationMark;
import jp.co.sydatra.base.ebook.annotation.AnnotationRecord;
import jp.co.sydatra.base.ebook.annotation.BookAnnotations;
import jp.co.sydatra.base.ebook.annotation.PageSearchResult;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.ScreenUtil;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.TitleNavigator;
import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.page.dialog.ViewerAnnotationEditorDialog;
import jp.co.sydatra.base.ebook.view.page.dialog.ViewerGraffitiEditorDialog;
import jp.co.sydatra.base.ebook.view.widget.TintableImageView;
import jp.co.sydatra.ebook.core.common.HBPageView;
import jp.co.sydatra.ebook.core.common.data.HBBookIndex;

/** 閲覧画面の左ドロワーメニュー */
public class ViewerLeftMenuFragment extends BaseLeftMenuFragment {
	public final int delayMillis = 60;

	/**
	 * Kinds of menu section. menuSections holds them in display order, and Blank is always
	 * appended last with no items.
	 */
	public enum MenuSection {
		Index, Bookmark, Annotation, BeforeAndNext,
		Blank
	}

	/**
	 * Parent/child tree over indexEntries, rebuilt by IndexLoadTask after each load. Each node's
	 * value is an index into indexEntries.
	 */
	public final HierarchyData hierarchyData = new HierarchyData();
	public final MenuAdapter menuAdapter = new MenuAdapter();
	/**
	 * Display order of sections, rebuilt by rebuildMenu. Every section number the adapter receives
	 * indexes into this list.
	 */
	public final ArrayList<MenuSection> menuSections = new ArrayList<>();
	/**
	 * These lists are final and only cleared and refilled in the tasks' onPostExecute, so the
	 * adapter and the static accessors keep seeing the same list objects.
	 */
	public final List<PageSearchResult> indexEntries = new ArrayList<>();
	public final List<AnnotationRecord> bookmarks = new ArrayList<>();
	public final List<AnnotationMark> annotations = new ArrayList<>();
	/**
	 * Previous and next volume lookup results. They are null until loaded, and
	 * refreshNextTitle(true) resets them to null.
	 */
	public CheckNextTitleData previousTitle = null;
	public CheckNextTitleData nextTitle = null;

	/**
	 * Set by updateViewerState from the activity and null before that call. rebuildMenu and the
	 * load tasks read them, so that call must come first.
	 */
	public HBPageView pageView;
	public BookAnnotations viewerInfo;
	public DataStoreClient viewerSettings;

	/**
	 * Running load tasks, one per kind. Starting a new one cancels the old one, and each task sets
	 * its field back to null when doInBackground ends. bookmarkTask holds the index task.
	 */
	public IndexLoadTask bookmarkTask;
	public BookmarkLoadTask bookmarkLoadTask;
	public AnnotationLoadTask annotationLoadTask;

	// メニュー一覧にアダプターを設定する
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setLogoutEnabled(false);
		mListView.setAdapter(menuAdapter);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Registered while attached so the @Subscribe methods below receive events. onDetach
		// unregisters.
		SharedExecutorHolder.getSharedExecutor().register(this);
	}

	// イベント受信の登録を解除する
	@Override
	public void onDetach() {
		super.onDetach();
		SharedExecutorHolder.getSharedExecutor().unregister(this);
	}

	@Subscribe
	public void onBookMarkAddedEvent(BookAnnotations.BookmarkAddedEvent event) {
		// Any bookmark add or remove reloads the whole bookmark list and recomputes the page index
		// of every entry.
		startBookmarkLoad();
	}

	@Subscribe
	public void onBookMarkDeletedEvent(BookAnnotations.BookmarkRemovedEvent event) {
		startBookmarkLoad();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.button_menu_back) {
			getActivity().finish();
		}
		// super.onClick still runs after the back button finishes the activity, so base-class
		// click handling applies to every view.
		super.onClick(v);
	}

	@Subscribe
	public void onReflowStateChangedEvent(ViewerPageFragment.ReflowEvent event) {
		// Other reflow states leave the menu untouched. On this one every section and list is
		// rebuilt, which also recomputes page indexes from character offsets.
		if (event.state == 2) {
			rebuildMenu();
		}
	}

	@Override
	public void updateElevation() {
		// On API 21 and later, elevation lifts the panel by 8dp. Older versions have no elevation,
		// so draw order is forced instead: the app bar and then the panel are brought to the
		// front, with a relayout after each.
		if (Build.VERSION.SDK_INT >= 21) {
			mRelativeLayout.setElevation(DisplayUtils.dpToPxRounded(8.0F));
		} else {
			mAppBarLayout.bringToFront();
			rootView.requestLayout();
			rootView.invalidate();
			mRelativeLayout.bringToFront();
			rootView.requestLayout();
			rootView.invalidate();
		}

		// Top inset choice. With system UI hidden, a display cutout on Android P and later uses
		// the stable top inset, or 0 if insets are not yet available; otherwise there is no inset.
		// With system UI shown, the status bar height is used.
		if (FullscreenHelper.sysUiSuppressed) {
			if (FullscreenHelper.hasDisplayCutout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WindowInsets windowInsets = mRelativeLayout.getRootWindowInsets();
				if (windowInsets != null) {
					applyTopInset(windowInsets.getStableInsetTop());
				} else {
					applyTopInset(0);
				}
			} else {
				applyTopInset(0);
			}
		} else {
			applyTopInset(ScreenUtil.getStatusBarHeight(getContext()));
		}
	}

	@Override
	public void onLeftMenuReady() {
		((ViewerActivity) getActivity()).showTutorial();
	}

	/** カレント本(最大3冊)を更新する */
	@Override
	public void refreshCurrentBooks() {
		// When the last-book area is hidden, the header slots are left as they are.
		if (!lastBookVisible) {
			return;
		}

		// All slots start hidden and empty, so any slot the loop below does not reach stays
		// invisible.
		headerViewHolder.goViewer.setVisibility(View.INVISIBLE);
		for (ImageView currentBook : headerViewHolder.currentBooks) {
			currentBook.setImageBitmap(null);
			currentBook.setVisibility(View.INVISIBLE);
		}
		int currentBookId = getViewerActivity().getBookSession().getBookId();

		// Four thumbnails are requested for three slots because the book now open is skipped and
		// takes no slot. Example: [current, B, null, C] fills slot 0 with B, hides slot 1 for the
		// null entry, fills slot 2 with C, then returns.
		final LeftMenuThumbnail[] thumbnails = getLeftMenuThumbnails(4);
		if (thumbnails != null) {
			// 閲覧中の本は飛ばして表示枠を詰める
			int i = 0;
			for (LeftMenuThumbnail thumbnail : thumbnails) {
				int bookId;
				if (thumbnail == null) {
					headerViewHolder.currentBooks[i].setImageBitmap(null);
					bookId = 0;
				} else if (thumbnail.getBook_id() == currentBookId) {
					continue;
				} else {
					bookId = thumbnail.getBook_id();
					RequestBuilder<Drawable> rb = Glide.with(getContext()).load(thumbnail.getThumbnailpath());
					rb.apply(new RequestOptions().transform(new CenterCrop()));
					rb.into(headerViewHolder.currentBooks[i]);
					headerViewHolder.currentBooks[i].setOnClickListener(new ThumbnailClickListener(this, thumbnail));
				}
				// The go-to-viewer button follows slot 0. It is shown only when that slot got a
				// real book id.
				if (i == 0) {
					headerViewHolder.goViewer.setVisibility(bookId > 0 ? View.VISIBLE : View.INVISIBLE);
				}
				headerViewHolder.currentBooks[i].setVisibility(bookId > 0 ? View.VISIBLE : View.INVISIBLE);
				// Stops once three slots are used. With fewer usable thumbnails, the remaining
				// slots stay hidden.
				if (++i >= 3) {
					return;
				}
			}
		}
	}

	public final ViewerActivity getViewerActivity() {
		return (ViewerActivity) super.getActivity();
	}

	/**
	 * Static pass-through accessors. Each returns one field, sets one field, or forwards to an
	 * instance method, and lists are returned as the live fields.
	 */
	public static ViewerActivity getViewerActivity(ViewerLeftMenuFragment fragment) {
		return fragment.getViewerActivity();
	}

	public static ViewerActivity getViewer(ViewerLeftMenuFragment fragment) {
		return fragment.getViewerActivity();
	}

	public static List<AnnotationRecord> getItems(ViewerLeftMenuFragment fragment) {
		return fragment.bookmarks;
	}

	public static List<AnnotationMark> getAnnotations(ViewerLeftMenuFragment fragment) {
		return fragment.annotations;
	}

	public static List<PageSearchResult> getMenuSection(ViewerLeftMenuFragment fragment) {
		return fragment.indexEntries;
	}

	public static BookAnnotations getAnnotationManager(ViewerLeftMenuFragment fragment) {
		return fragment.viewerInfo;
	}

	public static BookAnnotations getBookInfo(ViewerLeftMenuFragment fragment) {
		return fragment.viewerInfo;
	}

	public static DataStoreClient getDataSource(ViewerLeftMenuFragment fragment) {
		return fragment.viewerSettings;
	}

	public static HBPageView getPageView(ViewerLeftMenuFragment fragment) {
		return fragment.pageView;
	}

	public static MenuAdapter getTitleListAdapter(ViewerLeftMenuFragment fragment) {
		return fragment.menuAdapter;
	}

	public static View getHeaderView(ViewerLeftMenuFragment fragment) {
		return fragment.headerViewHolder.itemView;
	}

	/**
	 * Setters return the value they store.
	 */
	public static CheckNextTitleData setPreviousTitle(ViewerLeftMenuFragment fragment, CheckNextTitleData data) {
		fragment.previousTitle = data;
		return data;
	}

	public static CheckNextTitleData setNextTitle(ViewerLeftMenuFragment fragment, CheckNextTitleData data) {
		fragment.nextTitle = data;
		return data;
	}

	public static void editAnnotation(ViewerLeftMenuFragment fragment, AnnotationMark annotation) {
		fragment.showAnnotationEditor(annotation);
	}

	public static void editGraffiti(ViewerLeftMenuFragment fragment, AnnotationMark annotation) {
		fragment.showGraffitiEditor(annotation);
	}

	public static void deleteAnnotation(ViewerLeftMenuFragment fragment, AnnotationMark annotation) {
		fragment.confirmDeleteAnnotation(annotation);
	}

	public static void confirmDeleteBookmark(ViewerLeftMenuFragment fragment, AnnotationRecord bookmark) {
		fragment.confirmDeleteBookmark(bookmark);
	}

	/**
	 * Must run before rebuildMenu and the load tasks, which read pageView and viewerInfo. It
	 * selects row 0 for demo books and row 1 otherwise, then forces a fresh previous/next lookup.
	 */
	public void updateViewerState() {
		pageView = getViewerActivity().getReaderView();
		viewerInfo = getViewerActivity().getBookSession();
		menuAdapter.selectItem(viewerInfo.isDemo() ? 0 : 1);
		viewerSettings = getViewerActivity().getViewerManager();
		refreshNextTitle(true);
	}

	public void startAnnotationLoad() {
		// cancel(false) lets the running doInBackground continue until its loop checks
		// isCancelled. A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its
		// stale result never replaces the list.
		if (annotationLoadTask != null) {
			annotationLoadTask.cancel(false);
		}
		annotationLoadTask = new AnnotationLoadTask();
		annotationLoadTask.execute();
	}

	public void startIndexLoad() {
		// 目次機能に対応している場合のみ読み込む
		if ((pageView.getSupportedFunction() & 0x80000) != 0) {
			if (bookmarkTask != null) {
				bookmarkTask.cancel(false);
			}
			bookmarkTask = new IndexLoadTask();
			bookmarkTask.execute();
		}
	}

	public void startBookmarkLoad() {
		// Same cancel-then-restart pattern as startAnnotationLoad.
		if (bookmarkLoadTask != null) {
			bookmarkLoadTask.cancel(false);
		}
		bookmarkLoadTask = new BookmarkLoadTask();
		bookmarkLoadTask.execute();
	}

	public void rebuildMenu() {
		// Index and Bookmark are always present. Annotation is added for book type 1, or when a
		// book is loaded, graffiti is enabled in settings and config, and this is not a sample.
		// BeforeAndNext needs a for-sale, non-sample book with the feature configured. Blank
		// always ends the list.
		menuSections.clear();
		menuSections.add(MenuSection.Index);
		menuSections.add(MenuSection.Bookmark);

		ViewerActivity activity = getViewerActivity();
		if (activity.getReaderView().getBookType() == 1) {
			menuSections.add(MenuSection.Annotation);
		} else if (viewerInfo.hasBook() && AppSettings.isPageEnableGraffiti() && !getViewerActivity().isSample
				&& AppConfig.graffiti) {
			menuSections.add(MenuSection.Annotation);
		}
		if (getViewerActivity().getBookSession().isForSale() && !getViewerActivity().isSample && AppConfig.beforeAndNext) {
			menuSections.add(MenuSection.BeforeAndNext);
		}
		menuSections.add(MenuSection.Blank);

		// Sections are settled before the loads start, so the adapter counts against the new
		// section list while the lists refill asynchronously.
		startIndexLoad();
		startBookmarkLoad();
		startAnnotationLoad();
	}

	@Override
	public void openViewer(int openId) {
		// Only the first path returned for openId is used, and a null or empty result leaves the
		// current viewer open. Otherwise the relay activity receives the book id and a file URI,
		// and this activity finishes.
		List<String> filePaths = getViewerActivity().getViewerManager().getStringList(openId, false, null);
		String filePath = filePaths == null || filePaths.isEmpty() ? null : filePaths.get(0);
		if (filePath != null) {
			Intent intent = new Intent(getActivity().getApplicationContext(), ViewerRelayActivity.class);
			intent.putExtra("bookId", openId);
			intent.setData(Uri.fromFile(new File(filePath)));
			startActivity(intent);
			getActivity().finish();
		}
	}

	public CheckNextTitleData getNextTitleData(boolean isPrev) {
		return isPrev ? previousTitle : nextTitle;
	}

	/**
	 * With isReload, the cached results are dropped and the adapter redrawn first, so the
	 * BeforeAndNext rows disappear until new data arrives. Without it, a lookup runs only when
	 * neither result is cached.
	 */
	public void refreshNextTitle(boolean isReload) {
		if (isReload) {
			previousTitle = null;
			nextTitle = null;
			menuAdapter.notifyDataSetChanged();
		}

		if (previousTitle != null || nextTitle != null) {
			return;
		}

		// No lookup is made for a negative book id, a demo book, a book not for sale, or when
		// before/next is disabled in config.
		int bookId = viewerInfo.getBookId();
		if (bookId < 0) {
			return;
		} else if (viewerInfo.isDemo()) {
			return;
		} else if (!viewerInfo.isForSale()) {
			return;
		} else if (!AppConfig.beforeAndNext || viewerInfo.isDemo()) {
			return;
		}

		// Both directions are requested from the same navigator, and results come back through
		// LeftMenuTitleCallback.
		TitleNavigator navigator = viewerInfo.getPageStore();
		navigator.setListener(new LeftMenuTitleCallback(this));
		navigator.loadPreviousTitle(bookId);
		navigator.loadNextTitle(bookId);
	}

	public final void showAnnotationEditor(AnnotationMark annotation) {
		// The editor receives the annotation's text, color, underline flag and comment. The
		// annotation itself goes to AnnotationEditCallback.
		Bundle args = new Bundle();
		args.putString("text", annotation.getBody());
		args.putInt("color", annotation.getDrawColor());
		args.putBoolean("underline", annotation.isUnderLine());
		args.putString("comment", annotation.getComment());
		ViewerAnnotationEditorDialog dialog = new ViewerAnnotationEditorDialog();
		dialog.showDialog(getFragmentManager(), 0, args, new AnnotationEditCallback(this, annotation));
	}

	public final void showGraffitiEditor(AnnotationMark annotation) {
		ViewerGraffitiEditorDialog dialog = new ViewerGraffitiEditorDialog();
		dialog.setAnnotation(annotation);
		dialog.showDialog(getFragmentManager(), 0, null, null);
	}

	public final void confirmDeleteBookmark(final AnnotationRecord bookmark) {
		Bundle bundle = new Bundle();
		bundle.putInt("titleId", StringResourceIds.viewer_delete_bookmark);
		bundle.putInt("messageId", StringResourceIds.viewer_delete_bookmark_message);
		// Both delete confirmations use request code 1001 and differ only in their strings and
		// callback.
		new BaseDialogFragment().showDialog(getFragmentManager(), 1001, bundle,
				new AnnotationRemoveCallback(this, bookmark));
	}

	public final void confirmDeleteAnnotation(AnnotationMark annotation) {
		Bundle bundle = new Bundle();
		bundle.putInt("titleId", StringResourceIds.viewer_delete_annotation);
		bundle.putInt("messageId", StringResourceIds.viewer_delete_annotation_message);
		new BaseDialogFragment().showDialog(getFragmentManager(), 1001, bundle,
				new AnnotationRemoveReturnCallback(this, annotation));
	}

	/** 目次・しおり・注釈・前後の巻をセクションごとに表示するアダプター */
	@SuppressLint("RestrictedApi")
	public class MenuAdapter extends TreeSectionAdapter
			<BaseLeftMenuFragment.HeaderViewHolder, SectionViewHolder, ItemViewHolder, HierarchySectionViewHolder, HierarchyItemViewHolder> {
		/**
		 * Lets code that holds only the adapter, such as the listeners built with this adapter,
		 * reach the fragment.
		 */
		public final ViewerLeftMenuFragment fragment = ViewerLeftMenuFragment.this;
		/**
		 * -1 means nothing is selected until selectItem runs.
		 */
		public int selectedPosition = -1;
		/**
		 * Expanded state per section. All sections start expanded, and setSectionExpanded changes
		 * them.
		 */
		public boolean showIndexSection = true;
		public boolean showBookmarkSection = true;
		public boolean showAnnotationSection = true;
		public boolean showNextPrevSection = true;

		@Override
		public SectionTree getTree() {
			return hierarchyData;
		}

		@Override
		public int getSectionCount() {
			return menuSections.size();
		}

		@Override
		public int getSectionItemCount(int section) {
			// Index counts tree items rather than indexEntries.size(), so the count follows
			// hierarchyData. BeforeAndNext yields 0 to 2 rows, one per direction whose status
			// hasNextTitle accepts.
			switch (getMenuSection(section)) {
				case Index:
					return hierarchyData.countItems();
				case Bookmark:
					return bookmarks.size();
				case Annotation:
					return annotations.size();
				case BeforeAndNext:
					return (hasNextTitle(nextTitle) ? 1 : 0) + (hasNextTitle(previousTitle) ? 1 : 0);
			}
			// Blank has no items.
			return 0;
		}

		@Override
		public List<?> getSectionItems(int section) {
			switch (getMenuSection(section)) {
				case Index:
					return indexEntries;
				case Bookmark:
					return bookmarks;
				case Annotation:
					return annotations;
			}
			// BeforeAndNext and Blank return null. Their rows are bound from previousTitle and
			// nextTitle instead.
			return null;
		}

		@Override
		public boolean isSectionExpanded(int section) {
			switch (getMenuSection(section)) {
				case Index:
					return showIndexSection;
				case Bookmark:
					return showBookmarkSection;
				case Annotation:
					return showAnnotationSection;
				case BeforeAndNext:
					return showNextPrevSection;
			}
			return true;
		}

		@Override
		public boolean isTreeBacked(int section) {
			// Only the Index section is reported as tree-backed.
			switch (getMenuSection(getSectionIndex(section))) {
				case Index:
					return true;
			}
			return false;
		}

		@Override
		public void bindHeader(BaseLeftMenuFragment.HeaderViewHolder holder) {
			// Each header bind refreshes the recent-book thumbnails and re-attaches the alpha
			// transformer and scroll listener.
			refreshCurrentBooks();
			setTransformer(new MenuAlphaListener(this));
			attachScrollListener(headerViewHolder.relativeLayout, mListView);
		}

		@Override
		public SectionViewHolder createSectionViewHolder(ViewGroup parent) {
			return new SectionViewHolder(getLayoutInflater(null).inflate(LayoutRes.base_sidemenu_listsection, parent, false));
		}

		@Override
		public ItemViewHolder createItemViewHolder(ViewGroup parent) {
			return new ItemViewHolder(getLayoutInflater(null).inflate(LayoutRes.viewer_left_menu_item, parent, false));
		}

		public ItemViewHolder createBibliographyViewHolder(ViewGroup parent) {
			return new ItemViewHolder(getLayoutInflater(null).inflate(LayoutRes.viewer_left_menu_item, parent, false));
		}

		@Override
		public HierarchySectionViewHolder createTreeSectionHolder(ViewGroup parent) {
			return new HierarchySectionViewHolder(getLayoutInflater(null).inflate(LayoutRes.viewer_left_menu_hierarchy_section, parent, false));
		}

		@Override
		public HierarchyItemViewHolder createTreeItemHolder(ViewGroup parent) {
			return new HierarchyItemViewHolder(getLayoutInflater(null).inflate(LayoutRes.viewer_left_menu_hierarchy_item, parent, false));
		}

		@Override
		public BaseLeftMenuFragment.HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
			// The header holder belongs to the base fragment and is returned as is, never inflated
			// here.
			return headerViewHolder;
		}

		@Override
		public void bindSection(SectionViewHolder holder, final int section) {
			holder.title.setText(getSectionTitle(section));
			// An arrow at 180 degrees means expanded and 0 means collapsed. toggleSection animates
			// between the same two angles.
			if (isSectionExpanded(section)) {
				holder.expandable.setRotation(180.0F);
			} else {
				holder.expandable.setRotation(0.0F);
			}
			switch (getMenuSection(section)) {
				case Index:
					// The note is shown only when the first index entry has an excerpt. reset
					// hides it again on recycle.
					if (indexEntries.size() > 0 && !indexEntries.get(0).getExcerpt().isEmpty()) {
						holder.note.setVisibility(View.VISIBLE);
					}
					break;
				case Bookmark:
					holder.action.setImageResource(DrawableIds.layout_grid);
					holder.action.setVisibility(View.VISIBLE);
					holder.action.setOnClickListener(new ThumbnailTabClickListener(this));
					break;
				case Annotation:
					holder.action.setImageResource(DrawableIds.layout_list);
					holder.action.setVisibility(View.VISIBLE);
					holder.action.setOnClickListener(new AnnotationsTabClickListener(this));
					break;
				case Blank:
					// Blank hides its arrow. reset makes it visible again before the holder is
					// reused.
					holder.expandable.setVisibility(View.GONE);
					break;
				default:
					break;
			}
			holder.itemView.setOnClickListener(new SectionClickListener(this, holder, section));
		}

		public final void toggleSection(SectionViewHolder holder, int section) {
			// The stored flag is flipped before collapse or expand is requested at the holder's
			// current adapter position.
			if (isSectionExpanded(section)) {
				holder.expandable.animate().rotation(0.0F);
				setSectionExpanded(section, false);
				collapseSection(holder.getAdapterPosition());
			} else {
				holder.expandable.animate().rotation(180.0F);
				setSectionExpanded(section, true);
				expandSection(holder.getAdapterPosition());
			}
		}

		@Override
		public int getItemViewType(int section) {
			// 体験版でなければ2行目に書誌情報を表示する
			if (section == 1 && !viewerInfo.isDemo()) {
				// 5 is the custom view type for the bibliography row at position 1.
				// onCreateViewHolder and onBindViewHolder check for it.
				return 5;
			}
			return super.getItemViewType(section);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 5) {
				return createBibliographyViewHolder(parent);
			}
			return super.onCreateViewHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The bibliography row is filled here, and the base adapter's binding still runs
			// afterwards.
			if (getItemViewType(position) == 5) {
				bindBibliography((ItemViewHolder) holder);
			}
			super.onBindViewHolder(holder, position);
		}

		@Override
		public void onViewRecycled(RecyclerView.ViewHolder holder) {
			super.onViewRecycled(holder);
			// Holders are reused across sections, and binding only turns on what a row needs, such
			// as labels, edit buttons and spacers. Each reset therefore restores defaults before
			// reuse.
			if (holder instanceof ItemViewHolder) {
				((ItemViewHolder) holder).reset();
			} else if (holder instanceof SectionViewHolder) {
				((SectionViewHolder) holder).reset();
			} else if (holder instanceof HierarchyItemViewHolder) {
				((HierarchyItemViewHolder) holder).reset();
			} else if (holder instanceof HierarchySectionViewHolder) {
				((HierarchySectionViewHolder) holder).reset();
			}
		}

		@Override
		public void bindItem(ItemViewHolder holder, int section, int item) {
			switch (getMenuSection(section)) {
				case Index: {
					// Index rows show the entry's page label, and a click goes to the entry's page
					// index.
					final int offset = indexEntries.get(item).getPageIndex();
					holder.page.setText(indexEntries.get(item).getPageLabel());
					holder.page.setVisibility(View.VISIBLE);
					holder.title.setText(indexEntries.get(item).getTitle());
					holder.title.setVisibility(View.VISIBLE);
					String text = indexEntries.get(item).getExcerpt();
					if (!text.isEmpty()) {
						holder.label.setVisibility(View.VISIBLE);
						// An excerpt "Foo" shows as "( Foo )". With no excerpt, the label stays
						// hidden from reset.
						holder.label.setText("( " + text + " )");
					}
					holder.icon.setVisibility(View.GONE);
					holder.itemView.setOnClickListener(new MenuItemClickListener(this, offset));
					break;
				}
				case Bookmark: {
					final AnnotationRecord bookmark = bookmarks.get(item);
					final int offset = bookmark.getPageIndex();
					// Page indexes are zero-based, so index 0 shows as P1.
					holder.page.setText("P" + (offset + 1));
					holder.page.setVisibility(View.VISIBLE);
					holder.icon.setImageResource(DrawableIds.ic_bookmark);
					holder.icon.setTintColor(holder.BOOKMARK_COLOR);
					holder.icon.setVisibility(View.VISIBLE);
					holder.title.setVisibility(View.GONE);
					holder.space.setVisibility(View.GONE);
					holder.edit.setOnClickListener(new BookmarkMenuClickListener(this, bookmark));
					holder.edit.setVisibility(View.VISIBLE);
					// The row click passes the item position, not the page. The edit view opens
					// the bookmark menu.
					holder.itemView.setOnClickListener(new MainOverlayClickListener(this, item));
					break;
				}
				case Annotation: {
					final AnnotationMark annotation = annotations.get(item);
					final int offset = annotation.getPageNumber();
					holder.page.setText("P" + (offset + 1));
					holder.page.setVisibility(View.VISIBLE);
					String text = annotation.getBody();
					// An empty body hides both the title and its spacer, leaving only the page
					// number and icon.
					if (!text.isEmpty()) {
						holder.title.setText(text);
						holder.title.setVisibility(View.VISIBLE);
					} else {
						holder.title.setVisibility(View.GONE);
						holder.space.setVisibility(View.GONE);
					}
					holder.icon.setImageResource(DrawableIds.ic_drawer_annotation);
					// The icon is tinted with the annotation's own draw color.
					holder.icon.setTintColor(annotation.getDrawColor());
					holder.icon.setVisibility(View.VISIBLE);
					holder.edit.setOnClickListener(new AnnotationMenuClickListener(this, annotation));
					holder.edit.setVisibility(View.VISIBLE);
					holder.itemView.setOnClickListener(new MenuEntryClickListener(this, item));
					break;
				}
				case BeforeAndNext:
					// Item 0 is the previous volume only when one exists. Otherwise item 0 is the
					// next volume, and when both exist item 1 is. Example: with only a next
					// volume, item 0 binds next.
					bindNextPrevious(holder, (item == 0 && hasNextTitle(previousTitle)));
					break;
				default:
					break;
			}
		}

		@Override
		public void bindTreeSection(HierarchySectionViewHolder holder, int section, int item) {
			// The item position is resolved through the tree to a node, whose value indexes
			// indexEntries.
			final SectionNode node = hierarchyData.findNode(item);
			final PageSearchResult entry = indexEntries.get(node.value);

			holder.page.setText(entry.getPageLabel());
			holder.page.setVisibility(View.VISIBLE);
			holder.title.setText(entry.getTitle());
			String text = entry.getExcerpt();
			if (!text.isEmpty()) {
				holder.label.setVisibility(View.VISIBLE);
				holder.label.setText("( " + text + " )");
			}
			holder.setHierarchyLevel(node.depth);

			// expand/collapse
			if (node.expanded) {
				// Expanded nodes show the arrow at 0 degrees and collapsed ones at -90.
				holder.expandable.setRotation(0);
			} else {
				holder.expandable.setRotation(-90);
			}

			// The arrow toggles the node, while a click anywhere else on the row navigates.
			holder.expandable.setOnClickListener(new SectionExpandListener(this, node, holder));
			holder.itemView.setOnClickListener(new SectionItemClickListener(this, item));
		}

		@Override
		public void bindTreeItem(HierarchyItemViewHolder holder, int section, int item) {
			// Leaf rows resolve through the tree the same way as tree sections.
			final SectionNode node = hierarchyData.findNode(item);
			final PageSearchResult entry = indexEntries.get(node.value);
			final int offset = entry.getPageIndex();

			holder.page.setText(entry.getPageLabel());
			holder.page.setVisibility(View.VISIBLE);
			holder.title.setText(entry.getTitle());
			holder.title.setVisibility(View.VISIBLE);
			String text = entry.getExcerpt();
			if (!text.isEmpty()) {
				holder.label.setVisibility(View.VISIBLE);
				holder.label.setText("( " + text + " )");
			}
			holder.icon.setVisibility(View.GONE);
			holder.setHierarchyLevel(node.depth);
			// A tree leaf jumps to its entry's page index.
			holder.itemView.setOnClickListener(new OverlayClickListener(this, offset));
		}

		public void bindBibliography(ItemViewHolder holder) {
			holder.title.setText(getString(StringResourceIds.library_edit_book_profile));
			holder.title.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(DrawableIds.ic_info);
			holder.icon.setTintColor(holder.BIBLIOGRAPHY_COLOR);
			holder.icon.setVisibility(View.VISIBLE);
			holder.itemView.setOnClickListener(new BibliographyClickListener(this));
			// The bibliography tooltip appears on the icon unless it was dismissed before.
			TooltipManager.showTooltipIfNotDismissed(getContext(), TooltipManager.FeatureTooltipKey.VIEWER_BIBLIOGRAPHY, holder.icon);
		}

		public final MenuSection getMenuSection(int section) {
			// Section numbers index menuSections directly, so a number outside its size throws.
			return menuSections.get(section);
		}

		public final String getSectionTitle(int section) {
			switch (getMenuSection(section)) {
				case Index:
					return getString(StringResourceIds.menu_bookindex);
				case Bookmark:
					return getString(StringResourceIds.menu_bookmark);
				case Annotation:
					return getString(StringResourceIds.menu_annotaion);
				case BeforeAndNext:
					return getString(StringResourceIds.menu_before_and_next);
			}
			// Blank has no title.
			return null;
		}

		public final boolean hasNextTitle(CheckNextTitleData data) {
			// Only these four statuses count as an existing volume. Null or any other status hides
			// the row.
			if (data != null) {
				switch (data.getStatus()) {
					case NEXT_DLCOMP:
					case NEXT_NOTDL:
					case NEXT_INCLOUD:
					case NEXT_NOTPURCHASED:
						return true;
				}
			}
			return false;
		}

		public final void setSectionExpanded(int section, boolean value) {
			switch (getMenuSection(section)) {
				case Index:
					showIndexSection = value;
					break;
				case Bookmark:
					showBookmarkSection = value;
					break;
				case Annotation:
					showAnnotationSection = value;
					break;
				case BeforeAndNext:
					showNextPrevSection = value;
					break;
			}
		}

		public void selectItem(int position) {
			selectedPosition = position;
			// Redraws every row so the new selection shows.
			menuAdapter.notifyDataSetChanged();
		}

		public final ItemViewHolder bindNextPrevious(ItemViewHolder holder, boolean isPrevious) {
			int textId;
			int imageId;
			if (isPrevious) {
				textId = StringResourceIds.menu_before_read;
				imageId = DrawableIds.ic_chevron_left;
			} else {
				textId = StringResourceIds.menu_next_read;
				imageId = DrawableIds.ic_chevron_right;
			}
			holder.title.setText(textId);
			holder.title.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(imageId);
			holder.icon.setVisibility(View.VISIBLE);
			CheckNextTitleData data = getNextTitleData(isPrevious);
			// A downloaded volume opens directly by its book id. The other three statuses go
			// through NextTitleClickListener with the current book id and !isPrevious as the
			// direction flag.
			switch (data.getStatus()) {
				case NEXT_DLCOMP:
					int nextBookId = data.getBookIdNext();
					holder.itemView.setOnClickListener(new OpenBookClickListener(this, nextBookId));
					break;
				case NEXT_NOTDL:
				case NEXT_INCLOUD:
				case NEXT_NOTPURCHASED:
					int bookId = viewerInfo.getBookId();
					holder.itemView.setOnClickListener(new NextTitleClickListener(this, bookId, !isPrevious, data));
					break;
			}
			return holder;
		}
	}

	private class AnnotationLoadTask extends AsyncTask<Void, View, List<AnnotationMark>> {
		@Override
		public List<AnnotationMark> doInBackground(Void... params) {
			try {
				// Loads highlights, then converts each start character index to a page number.
				List<AnnotationMark> list = viewerInfo.loadHighlights(true);

				for (AnnotationMark annotation : list) {
					// Checked per item so a restart can stop a long conversion early.
					if (isCancelled()) {
						break;
					}
					annotation.setPageNumber(pageView.getPageIndexAtCharacterIndex(annotation.getStartIndex()));
				}

				// The reader view gets the list here, and again in onPostExecute through the
				// activity's reader view.
				pageView.setAnnotationList(list);
				return list;
			} catch (Exception e) {
				// Any failure is logged and yields null, which leaves annotations empty in
				// onPostExecute.
				HyBookLogger.logError(this.getClass(), e);
			} finally {
				// Clears the field on every exit path, whether or not an exception was thrown.
				annotationLoadTask = null;
			}
			return null;
		}

		@Override
		public void onPostExecute(List<AnnotationMark> list) {
			annotations.clear();
			if (list != null) {
				annotations.addAll(list);
			}
			// The activity check covers a fragment that was detached while the task ran.
			if (ViewerLeftMenuFragment.this.getActivity() != null) {
				getViewerActivity().getReaderView().setAnnotationList(annotations);
			}
			menuAdapter.notifyDataSetChanged();
		}
	}

	private class BookmarkLoadTask extends AsyncTask<Void, View, List<AnnotationRecord>> {
		@Override
		public List<AnnotationRecord> doInBackground(Void... params) {
			try {
				List<AnnotationRecord> list = viewerInfo.getBookmarks();

				for (AnnotationRecord bookmark : list) {
					if (isCancelled()) {
						break;
					}
					bookmark.setPageIndex(pageView.getPageIndexAtCharacterIndex(bookmark.getStartIndex()));
				}

				return list;
			} catch (Exception e) {
				HyBookLogger.logError(this.getClass(), e);
			} finally {
				bookmarkLoadTask = null;
			}
			return null;
		}

		@Override
		public void onPostExecute(List<AnnotationRecord> list) {
			// bookmarks is replaced wholesale, and a null result leaves it empty.
			bookmarks.clear();
			if (list != null) {
				bookmarks.addAll(list);
			}
			menuAdapter.notifyDataSetChanged();
			// The main overlay is asked to reload its bookmarks only while an activity is
			// attached.
			if (ViewerLeftMenuFragment.this.getActivity() != null) {
				SharedExecutorHolder.getSharedExecutor().post(new ViewerMainOverlayFragment.ReloadBookmarkRequest());
			}
		}
	}

	private class IndexLoadTask extends AsyncTask<Void, View, List<PageSearchResult>> {
		@Override
		public List<PageSearchResult> doInBackground(Void... params) {
			try {
				// Each index entry becomes a PageSearchResult holding its parent index, its page
				// index computed from the character offset, its title, its label and the offset.
				List<PageSearchResult> list = new ArrayList<>();
				for (HBBookIndex entry : pageView.getBookIndexList()) {
					if (isCancelled()) {
						break;
					}
					final long offset = entry.getCharacterIndex();
					final int page = pageView.getPageIndexAtCharacterIndex(offset);
					list.add(new PageSearchResult(entry.getParentIndex(), page, entry.getTitle(), entry.getLabel(), offset));
				}
				return list;
			} catch (Exception e) {
				HyBookLogger.logError(this.getClass(), e);
			} finally {
				bookmarkTask = null;
			}
			return null;
		}

		@Override
		public void onPostExecute(List<PageSearchResult> list) {
			indexEntries.clear();
			if (list != null) {
				indexEntries.addAll(list);
			}
			// The tree is rebuilt from the new list before the redraw, since Index item counts
			// come from hierarchyData.
			hierarchyData.update(indexEntries);
			menuAdapter.notifyDataSetChanged();
		}
	}

	private class HierarchyData extends SectionTree {
		public HierarchyData() {
		}

		/**
		 * Clears the tree, then adds every entry in list order, passing its position and its id
		 * (cast to int) as the parent index.
		 */
		public void update(List<PageSearchResult> list) {
			clear();
			for (int i = 0; i < list.size(); i++) {
				final int offset = i;
				final int parentIndex = (int) list.get(i).id;
				addItem(offset, parentIndex);
			}
		}
	}

	public static class SectionViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public ImageView expandable;
		public ImageView action;
		public ImageView shelfSelecter;
		public View sectionLine;
		public LinearLayout note;

		public SectionViewHolder(View view) {
			super(view);
			// Binding must come before reset, which touches the bound views.
			ButterKnife.bind(this, view);
			reset();
		}

		/**
		 * Restores the state every section starts from: empty title, hidden action, shelf selector
		 * and note, visible arrow, and no click listener.
		 */
		public void reset() {
			title.setText("");
			action.setVisibility(View.GONE);
			shelfSelecter.setVisibility(View.GONE);
			expandable.setVisibility(View.VISIBLE);
			itemView.setOnClickListener(null);
			note.setVisibility(View.GONE);
		}
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public TintableImageView icon;
		public TextView title;
		public TextView page;
		public View edit;
		public Space space;
		public TextView label;
		public int DEFAULT_COLOR;
		public int BIBLIOGRAPHY_COLOR;
		public int BOOKMARK_COLOR;

		public ItemViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			// reset runs after bind because it uses the bound views and the DEFAULT_COLOR set by
			// the binding.
			reset();
		}

		/**
		 * Defaults: icon, page, edit and label hidden; title shown but empty; spacer shown; no
		 * click handlers.
		 */
		public void reset() {
			icon.setTintColor(DEFAULT_COLOR);
			icon.setBackground(null);
			icon.setVisibility(View.GONE);
			page.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			title.setText("");
			edit.setVisibility(View.GONE);
			edit.setOnClickListener(null);
			itemView.setOnClickListener(null);
			space.setVisibility(View.VISIBLE);
			label.setVisibility(View.GONE);
		}
	}

	public static class HierarchySectionViewHolder extends RecyclerView.ViewHolder {
		public TextView page;
		public TextView title;
		public ImageView expandable;
		public View sectionLine;
		public Space hierarchy1;
		public Space hierarchy2;
		public Space hierarchy3;
		public Space space;
		public TextView label;

		public HierarchySectionViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			reset();
		}

		public void reset() {
			title.setText("");
			expandable.setVisibility(View.VISIBLE);
			itemView.setOnClickListener(null);
			hierarchy3.setVisibility(View.GONE);
			hierarchy2.setVisibility(View.GONE);
			hierarchy1.setVisibility(View.GONE);
			space.setVisibility(View.VISIBLE);
			label.setVisibility(View.GONE);
		}

		/**
		 * Shows one spacer per level, up to three: depth 0 shows one, depth 1 two, depth 2 three.
		 * Other depths hide all three. Depths 0 to 2 never hide spacers, so this depends on reset
		 * having hidden them first.
		 */
		public void setHierarchyLevel(int level) {
			switch (level) {
				case 0:
					hierarchy1.setVisibility(View.VISIBLE);
					break;
				case 1:
					hierarchy1.setVisibility(View.VISIBLE);
					hierarchy2.setVisibility(View.VISIBLE);
					break;
				case 2:
					hierarchy1.setVisibility(View.VISIBLE);
					hierarchy2.setVisibility(View.VISIBLE);
					hierarchy3.setVisibility(View.VISIBLE);
					break;
				default:
					hierarchy3.setVisibility(View.GONE);
					hierarchy2.setVisibility(View.GONE);
					hierarchy1.setVisibility(View.GONE);
					break;
			}
		}
	}

	public static class HierarchyItemViewHolder extends RecyclerView.ViewHolder {
		public TintableImageView icon;
		public TextView page;
		public TextView title;
		public View edit;
		public Space hierarchy1;
		public Space hierarchy2;
		public Space hierarchy3;
		public Space space;
		public TextView label;
		public int DEFAULT_COLOR;
		public int BIBLIOGRAPHY_COLOR;
		public int BOOKMARK_COLOR;

		public HierarchyItemViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			reset();
		}

		/**
		 * Like ItemViewHolder.reset, but also hides all three hierarchy spacers so
		 * setHierarchyLevel starts from none.
		 */
		public void reset() {
			icon.setTintColor(DEFAULT_COLOR);
			icon.setBackground(null);
			icon.setVisibility(View.GONE);
			page.setVisibility(View.GONE);
			title.setText("");
			edit.setVisibility(View.GONE);
			edit.setOnClickListener(null);
			itemView.setOnClickListener(null);
			hierarchy3.setVisibility(View.GONE);
			hierarchy2.setVisibility(View.GONE);
			hierarchy1.setVisibility(View.GONE);
			space.setVisibility(View.VISIBLE);
			label.setVisibility(View.GONE);
		}

		/**
		 * Same indentation rule as the section holder: a depth d from 0 to 2 shows d+1 spacers.
		 */
		public void setHierarchyLevel(int level) {
			switch (level) {
				case 0:
					hierarchy1.setVisibility(View.VISIBLE);
					break;
				case 1:
					hierarchy1.setVisibility(View.VISIBLE);
					hierarchy2.setVisibility(View.VISIBLE);
					break;
				case 2:
					hierarchy1.setVisibility(View.VISIBLE);
					hierarchy2.setVisibility(View.VISIBLE);
					hierarchy3.setVisibility(View.VISIBLE);
					break;
				default:
					hierarchy3.setVisibility(View.GONE);
					hierarchy2.setVisibility(View.GONE);
					hierarchy1.setVisibility(View.GONE);
					break;
			}
		}
	}
}
