/*
 * Shows a paged list of book summaries inside a bottom sheet, with a small app bar fragment that
 * displays the total hit count. initViews builds the BrowseItem from the arguments and creates the
 * adapter, and the adapter's constructor fetches the first page. Listeners hand each response back
 * through the static accessors, appendPage or appendNextPage append it to the shared items list,
 * and onBindViewHolder requests more pages as the user reaches the last row. The loading flag
 * makes sure only one request runs at a time, and setViewMode switches between list, grid and card
 * row layouts.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.netconfig.TransformerHolder;
import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.ui.BottomSheetFragment;
import jp.co.sydatra.base.ebook.popup.ListDividerDecoration;
import jp.co.sydatra.base.ebook.browse.AppBarListener;
import jp.co.sydatra.base.ebook.browse.BookLoadListener;
import jp.co.sydatra.base.ebook.browse.BookSummary;
import jp.co.sydatra.base.ebook.browse.BrowseMoreClickListener;
import jp.co.sydatra.base.ebook.browse.ProgramFailedListener;
import jp.co.sydatra.base.ebook.browse.ProgramLoadListener;
import jp.co.sydatra.base.ebook.browse.ProgramSelectedListener;
import jp.co.sydatra.base.ebook.util.UrlUtil;
import jp.co.sydatra.base.ebook.remoteconfig.RecommendCategories;
import jp.co.sydatra.base.ebook.view.widget.PreLoadGridLayoutManager;

/**
 * Use the {@link BrowseMoreFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BrowseMoreFragment extends BottomSheetFragment {

    /**
     * Bundle keys: ITEM_KEY names a BrowseContent constant, SUBTITLE_KEY is the app bar title, and
     * URL_KEY and URL_TYPE_KEY are read by the adapter for remote-config searches.
     */
    public static String URL_KEY = "url";
    public static String URL_TYPE_KEY = "url_type";
    public static String ITEM_KEY = "item";
    public static String SUBTITLE_KEY = "subtitle";

    public enum ViewMode {
        LIST, GRID, CARD;

        /**
         * Ordinals past the end fall back to LIST, for example 5 gives LIST; a negative ordinal is
         * not caught and throws.
         */
        public static ViewMode fromOrdinal(int ordinal) {
            return ordinal >= ViewMode.values().length ? LIST : ViewMode.values()[ordinal];
        }
    }

    public static final class BrowseItemHolder {

        public final BrowseItem item;

        public BrowseItemHolder(BrowseItem item) {
            this.item = item;
        }
    }

    public BrowseItem item;

    /**
     * Backing list for the adapter; the adapter only ever appends pages to it, so its size is the
     * number of rows shown.
     */
    public ArrayList<BookSummary> items = new ArrayList<>();

    /**
     * Total result count reported by the server after clampCount, starting at 0 until the first
     * page arrives; pagination compares it with the list size.
     */
    public int hitCount = 0;

    public RecyclerView recyclerView;

    public RecyclerView.ItemDecoration itemDecoration;

    public BrowseMoreAppBarFragment appBarFragment;

    public ViewMode viewMode;

    /**
     * A null Bundle is replaced by an empty one so getArguments never returns null later; an empty
     * Bundle still fails in initViews because ITEM_KEY is absent.
     */
    public static BrowseMoreFragment newInstance(Bundle args) {
        BrowseMoreFragment fragment = new BrowseMoreFragment();
        fragment.setArguments(args != null ? args : new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.browse_more_fragment, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initViews(BottomSheetFragment.Views sheetViews) {
        // Enum.valueOf throws if ITEM_KEY is missing or is not the exact name of a BrowseContent
        // constant.
        final String subTitle = getArguments().getString(SUBTITLE_KEY);
        final BrowseItem.BrowseContent content =
                BrowseItem.BrowseContent.valueOf(getArguments().getString(ITEM_KEY));

        // Only REMOTE_CONFIG content takes its title from the subtitle argument; other contents
        // keep whatever title the BrowseItem constructor gives them.
        if (content == BrowseItem.BrowseContent.REMOTE_CONFIG) {
            item = new BrowseItem(content, getContext());
            item.title = subTitle;
        } else {
            item = new BrowseItem(content, getContext());
        }

        // The app bar is created with the current hitCount, which is still 0 here; appendPage and
        // appendNextPage push the real count later.
        appBarFragment = BrowseMoreAppBarFragment.newInstance(subTitle, hitCount);
        appBarFragment.setListener(new AppBarListener(this));
        replaceContent(appBarFragment);

        itemDecoration = new ListDividerDecoration(getActivity());
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setLayoutManager(new PreLoadGridLayoutManager(getActivity(), 1, 0.5F));
        // Creating the adapter starts the first network request, so item must already be set
        // above; the adapter reads its content in the constructor.
        recyclerView.setAdapter(new BrowseMoreAdapter());
        viewMode = ViewMode.LIST;

    }

    /**
     * Assumes initViews has already installed the PreLoadGridLayoutManager; the cast fails for any
     * other layout manager.
     */
    public void setViewMode(ViewMode mode) {

        PreLoadGridLayoutManager layoutManager
                = (PreLoadGridLayoutManager) recyclerView.getLayoutManager();
        viewMode = mode;

        switch (viewMode) {
            case LIST:
                // Removing before adding keeps exactly one copy of the divider even when LIST is
                // chosen while already in LIST mode.
                recyclerView.removeItemDecoration(itemDecoration);
                recyclerView.addItemDecoration(itemDecoration);
                layoutManager.notifyVisibleRange(1, recyclerView.getAdapter());
                break;
            case GRID:
                recyclerView.removeItemDecoration(itemDecoration);
                // The number passed is the screen width in dp divided by 104, but at least 2: a
                // 411 dp screen gives 3, a 180 dp screen gives 1 and is raised to 2.
                layoutManager.notifyVisibleRange(Math.max(getResources().getConfiguration().screenWidthDp / 104, 2), recyclerView.getAdapter());
                break;
            case CARD:
                recyclerView.removeItemDecoration(itemDecoration);
                // Same rule with 78 dp per item, so a 411 dp screen gives 5.
                layoutManager.notifyVisibleRange(Math.max(getResources().getConfiguration().screenWidthDp / 78, 2), recyclerView.getAdapter());
                break;
        }
    }

    public class BrowseMoreViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public TextView title;

        public TextView author;

        public TextView publisher;

        public BrowseMoreViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Fetches pages from one of three sources chosen by the BrowseItem content and renders every
     * row in the layout that matches the fragment's current viewMode.
     */
    public class BrowseMoreAdapter extends RecyclerView.Adapter<BrowseMoreViewHolder> {

        public final BrowseMoreFragment fragment = BrowseMoreFragment.this;

        /**
         * Offset for category paging: starts at 1 and grows by the size of each page appended in
         * appendPage.
         */
        public int startIndex = 1;

        /**
         * Continuation token for the search and notification sources; empty before the first
         * response, replaced by each response in appendNextPage.
         */
        public String nextToken = "";

        /**
         * Set when a request starts and cleared only when a page is appended, so every load method
         * returns at once while a request is in flight.
         */
        public boolean loading = false;

        public boolean limitReached = false;

        /**
         * Field initializers run before the constructor body, so url, loading and startIndex are
         * already set when the constructor starts the first load.
         */
        public String url = getArguments().getString(URL_KEY);

        /**
         * Thirteen content types count as sample content; only these are capped at 100 results by
         * clampCount and isLimitReached.
         */
        public final boolean isSampleContent() {
            final BrowseItem.BrowseContent content = getItem(BrowseMoreFragment.this).content;
            return content == BrowseItem.BrowseContent.SAMPLE_COMIC_BOY ||
                    content == BrowseItem.BrowseContent.SAMPLE_COMIC_GIRL ||
                    content == BrowseItem.BrowseContent.SAMPLE_LITERATURE ||
                    content == BrowseItem.BrowseContent.SAMPLE_LIGHT_NOVEL ||
                    content == BrowseItem.BrowseContent.SAMPLE_LIGHT_NOVEL_GIRL ||
                    content == BrowseItem.BrowseContent.SAMPLE_MAGAZINE ||
                    content == BrowseItem.BrowseContent.SAMPLE_MAGAZINE_BUSINESS ||
                    content == BrowseItem.BrowseContent.SAMPLE_TEXT ||
                    content == BrowseItem.BrowseContent.SAMPLE_BUSINESS ||
                    content == BrowseItem.BrowseContent.SAMPLE_HOBBY ||
                    content == BrowseItem.BrowseContent.FIRST_VOLUMES_COMIC_BOY ||
                    content == BrowseItem.BrowseContent.FIRST_VOLUMES_COMIC_GIRL ||
                    content == BrowseItem.BrowseContent.REMOTE_CONFIG;
        }

        /**
         * For sample content a server count of 350 becomes 100; for other content, or for counts
         * up to 100, the count is returned unchanged.
         */
        public final int clampCount(int count) {
            if (isSampleContent() && count > 100) {
                return 100;
            } else {
                return count;
            }
        }

        /**
         * With pages of 20 starting at index 1, the fifth appended page moves startIndex from 81
         * to 101, which is past 100, so the limit is reached.
         */
        public final boolean isLimitReached() {
            return isSampleContent() && startIndex > 100;
        }

        public BrowseMoreAdapter() {
            switch (getItem(BrowseMoreFragment.this).content) {
                case NEW_VOLUME:
                    loadNotificationPage();
                    break;
                case REMOTE_CONFIG:
                    loadSearchPage();
                    break;
                default:
                    loadCategoryPage();
                    break;
            }
        }

        // Accessors used by the load and click listeners
        public static void onNextPageLoaded(BrowseMoreAdapter adapter, PageProgram program) {
            adapter.appendNextPage(program);
        }

        public static void onPageLoaded(BrowseMoreAdapter adapter, PageProgram program) {
            adapter.appendPage(program);
        }

        public static boolean checkLimitReached(BrowseMoreAdapter adapter) {
            return adapter.isLimitReached();
        }

        public static int clampHitCount(BrowseMoreAdapter adapter, int count) {
            return adapter.clampCount(count);
        }

        public static int getStartIndex(BrowseMoreAdapter adapter) {
            return adapter.startIndex;
        }

        /**
         * These setters return the value they store so a listener can assign and use it in a
         * single expression.
         */
        public static int setStartIndex(BrowseMoreAdapter adapter, int startIndex) {
            adapter.startIndex = startIndex;
            return startIndex;
        }

        public static boolean setLoading(BrowseMoreAdapter adapter, boolean loading) {
            adapter.loading = loading;
            return loading;
        }

        public static boolean setLimitReached(BrowseMoreAdapter adapter, boolean limitReached) {
            adapter.limitReached = limitReached;
            return limitReached;
        }

        public static String setNextToken(BrowseMoreAdapter adapter, String nextToken) {
            adapter.nextToken = nextToken;
            return nextToken;
        }

        @Override
        public void onBindViewHolder(BrowseMoreViewHolder holder, int position) {
            // The book is stored as the row's tag and handed to the click listener together with
            // the adapter.
            final BookSummary book = getItems(BrowseMoreFragment.this).get(position);

            holder.itemView.setTag(book);
            holder.itemView.setOnClickListener(new BrowseMoreClickListener(this, book));

            // Load the cover thumbnail, sending the app's User-Agent with the request
            String thumbnail = book.thumbnailUrl;
            LazyHeaders headers = new LazyHeaders.Builder()
                    .addHeader("User-Agent", NetUtility.makeUserAgent())
                    .build();
            GlideUrl glideUrl = new GlideUrl(thumbnail, headers);

            // The thumbnail request carries the app's User-Agent header, shows the cover template
            // while loading and skips the fade-in animation.
            RequestBuilder<Drawable> request = Glide.with(getActivity()).load(glideUrl);
            request.apply(new RequestOptions()
                    .placeholder(DrawableIds.cover_template)
                    .dontAnimate());
            request.into(holder.image);

            switch (viewMode) {
                case LIST:
                    holder.title.setText(book.title);
                    holder.author.setText(book.authorNames);
                    holder.publisher.setText(book.publisherName);
                case GRID:
                    holder.title.setText(book.title);
                    break;
                case CARD:
                    break;
            }

            // Requests the next page only when the server reports more results than are loaded,
            // the row being bound is the last one, and the limit is not reached; for example with
            // hitCount 45 and 20 rows, binding position 19 triggers a load.
            if (getHitCount(BrowseMoreFragment.this) > getItemCount() && position >= getItemCount() - 1 && !limitReached) {
                // Uses the same source selection as the constructor, so every page of one list
                // comes from the same service.
                switch (getItem(BrowseMoreFragment.this).content) {
                    case NEW_VOLUME:
                        loadNotificationPage();
                        break;
                    case REMOTE_CONFIG:
                        loadSearchPage();
                        break;
                    default:
                        loadCategoryPage();
                        break;
                }
            }
        }

        @Override
        public BrowseMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the viewMode ordinal from getItemViewType, so changing viewMode makes
            // new rows inflate the matching layout.
            switch (ViewMode.fromOrdinal(viewType)) {
                case LIST:
                    return new BrowseMoreViewHolder(
                            LayoutInflater.from(getActivity()).inflate(LayoutRes.browse_more_list_item, parent, false));
                case GRID:
                    return new BrowseMoreViewHolder(
                            LayoutInflater.from(getActivity()).inflate(LayoutRes.browse_more_thumbnails_item, parent, false));
                case CARD:
                    return new BrowseMoreViewHolder(
                            LayoutInflater.from(getActivity()).inflate(LayoutRes.browse_more_card_item, parent, false));
                default:
                    return new BrowseMoreViewHolder(
                            LayoutInflater.from(getActivity()).inflate(LayoutRes.browse_more_list_item, parent, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return viewMode.ordinal();
        }

        public final void loadSearchPage() {

            // The early return stops the pagination check in onBindViewHolder from sending
            // duplicate requests while a page is still loading.
            if (loading) {
                return;
            }

            loading = true;

            // The URL type comes from the arguments; Search pages through nextToken with the plain
            // search call, EXSearch sends the url as it stands.
            final RecommendCategories.UrlType urlType = RecommendCategories.UrlType.fromName(
                    getArguments().getString(URL_TYPE_KEY)
            );

            switch (urlType) {
                case Search:
                    new BookService().searchBooks(url, 20, nextToken, new ProgramFailedListener(this));
                    break;
                case EXSearch:
                    new BookService().searchBooksEXS(url, new ProgramSelectedListener(this));
                    break;
            }
        }

        public final void loadCategoryPage() {
            if (loading) {
                return;
            }

            // The category URL is rebuilt from the content's type and category and the current
            // startIndex, so each call asks for the page after the rows already loaded.
            String url = TransformerHolder.getInstance().format(
                    getItem(BrowseMoreFragment.this).content.getType(),
                    getItem(BrowseMoreFragment.this).content.getCategory(),
                    20,
                    startIndex
            );

            loading = true;
            new BookService().searchBooksEXS(url, new ProgramLoadListener(this));
        }

        public final void loadNotificationPage() {
            if (loading) {
                return;
            }

            loading = true;

            new NotificationService().getNotificationBookList(
                    0L,
                    0L,
                    nextToken,
                    20,
                    7,
                    new BookLoadListener(this)
            );
        }

        /**
         * Offset-based append: the page length is added to startIndex before the limit check so
         * that check sees the new offset. Responses that arrive after the fragment has lost its
         * activity, or that are null, are dropped without clearing loading.
         */
        public final void appendPage(PageProgram program) {
            if (program != null && getActivity() != null) {
                if (program.getProgramArray() != null) {
                    startIndex += program.getProgramArray().length;
                    limitReached = isLimitReached();
                    getItems(BrowseMoreFragment.this).addAll(BookSummary.fromPrograms(program.getProgramArray()));
                }

                // Hit count is updated even when the page has no program array, and is copied into
                // the app bar so its display stays in step.
                hitCount = clampCount(program.getHitcount());

                if (appBarFragment != null) {
                    appBarFragment.setHitCount(hitCount);
                }

                loading = false;
                // Stores the new startIndex in url as well, for example startIndex=21 after a
                // first page of 20.
                url = UrlUtil.setQueryParameter(url, "startIndex", String.valueOf(startIndex));
                notifyDataSetChanged();
            }
        }

        /**
         * Token-based append used by the search and notification sources: startIndex is not
         * advanced here, and nextToken is taken from the response for the next request.
         */
        public final void appendNextPage(PageProgram program) {
            if (program != null && getActivity() != null) {
                if (program.getProgramArray() != null) {
                    limitReached = isLimitReached();
                    getItems(BrowseMoreFragment.this).addAll(BookSummary.fromPrograms(program.getProgramArray()));
                }

                nextToken = program.getNext();

                hitCount = clampCount(program.getHitcount());

                if (appBarFragment != null) {
                    appBarFragment.setHitCount(hitCount);
                }

                loading = false;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // Counts only the rows loaded so far, not hitCount, so the pagination check in
            // onBindViewHolder can compare the two.
            return getItems(BrowseMoreFragment.this).size();
        }
    }

    /**
     * Static accessors used by the inner adapter to reach the fragment's state.
     */
    public static BrowseItem getItem(BrowseMoreFragment fragment) {
        return fragment.item;
    }

    public static ArrayList<BookSummary> getItems(BrowseMoreFragment fragment) {
        return fragment.items;
    }

    public static int getHitCount(BrowseMoreFragment fragment) {
        return fragment.hitCount;
    }

    public static int setHitCount(BrowseMoreFragment fragment, int hitCount) {
        fragment.hitCount = hitCount;
        return hitCount;
    }

}
