/*
 * Supplies book cover cells for a RecyclerView from one BrowseItem. The constructor fills items
 * once, either from the item's recommendBooks list, from browse history, or by starting one of
 * three AsyncTasks chosen by the content type. Each task fetches on a background thread, then on
 * the main thread appends converted BookSummary objects to items, reports the list and the service
 * status code to the BooksLoadedListener, and refreshes the view. onBindViewHolder sizes each cell
 * from the screen and loads its cover through Glide. Detaching from the RecyclerView cancels any
 * task still pending.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.Collections;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.netconfig.TransformerHolder;
import jp.co.sydatra.base.ebook.remoteconfig.RecommendCategories.RecommendCategory;
import jp.co.sydatra.base.ebook.remoteconfig.RecommendCategories.UrlType;
import jp.co.sydatra.base.ebook.browse.BookSummary;
import jp.co.sydatra.base.ebook.browse.BrowseBookClickListener;
import jp.co.sydatra.base.ebook.browse.BrowseImageLoadListener;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.ScreenUtil;
import jp.co.sydatra.base.ebook.util.UrlUtil;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;

public class BrowseBookAdapter extends RecyclerView.Adapter<BrowseBookAdapter.BrowseBookViewHolder> {
    /**
     * Chooses the data source once. A non-null recommendBooks list becomes items itself, not a
     * copy, and no task runs. Otherwise HISTORY is read synchronously, while REMOTE_CONFIG,
     * NEW_VOLUME and every other content load asynchronously, so items stays empty, and
     * getItemCount reports 10 placeholders, until a task finishes.
     */
    public BrowseBookAdapter(Activity activity, BrowseItem browseItem, BooksLoadedListener listener) {
        this.activity = activity;
        this.browseItem = browseItem;
        this.listener = listener;
        if (browseItem.recommendBooks != null && browseItem.recommendBooks.size() >= 0) {
            items = browseItem.recommendBooks;

        } else {
            switch (browseItem.content) {
                case HISTORY:
                    ArrayList<BookSummary> history = BrowseHistoryManager.getBrowseHistory(LoginInfo.getMemberId());
                    // The list returned for the current member is reversed before use; history is
                    // the only source that needs no network.
                    Collections.reverse(history);
                    items = history;
                    break;
                case REMOTE_CONFIG:
                    loadRecommendations();
                    break;
                case NEW_VOLUME:
                    loadNotifications();
                    break;
                default:
                    loadSearchBooks();
            }
        }
    }

    /**
     * Makes sure a security token exists before fetching new-volume notifications: with no token
     * it calls autoLogin first, then starts NotificationBooksTask either way.
     */
    public void loadNotifications() {
        if (NetworkUtils.hasNetworkCapability()) {
            LoginService loginService = new LoginService();
            String securityToken = loginService.getAssertionId();
            if (securityToken == null || securityToken.length() == 0) {
                loginService.autoLogin(10, null);
            }
            notificationTask = new NotificationBooksTask();
            notificationTask.execute();
        } else {
            // Offline reporting, the same in all three loaders: the listener gets status -1. When
            // reached from the constructor, items is still empty, so the list it receives is empty
            // and notifyDataSetChanged is skipped.
            if (listener != null) {
                listener.onBooksLoaded(items, -1);
                if (items.size() > 0) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void loadSearchBooks() {
        if (NetworkUtils.hasNetworkCapability()) {
            // Builds the search URL from the content's type and category through
            // TransformerHolder's formatter, and passes it to SearchBooksExsTask as its only
            // parameter.
            TransformerHolder.Transformer transformerHolder = TransformerHolder.getInstance();
            String searchUrl = transformerHolder.format(
                    browseItem.content.getType(),
                    browseItem.content.getCategory(),
                    20,
                    1);
            searchExsTask = new SearchBooksExsTask();
            searchExsTask.execute(searchUrl);
        } else {
            if (listener != null) {
                listener.onBooksLoaded(items, -1);
                if (items.size() > 0) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    public final void loadRecommendations() {
        if (NetworkUtils.hasNetworkCapability()) {
            // Hands the remote-config category to SearchBooksTask, which picks the search call
            // from the category's urlType.
            searchTask = new SearchBooksTask();
            searchTask.execute(browseItem.recommendCategory);
        } else {
            if (listener != null) {
                listener.onBooksLoaded(items, -1);
                if (items.size() > 0) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public BrowseBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrowseBookViewHolder(LayoutInflater.from(activity).inflate(LayoutRes.browse_book_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BrowseBookViewHolder holder, int position) {
        // Each cell is a quarter of the shorter screen side wide and a quarter of the longer side
        // high, so its size does not change with orientation: 1080x1920 portrait gives 270x480,
        // and 1920x1080 landscape also gives 270x480.
        Point screenSize = ScreenUtil.getUsableScreenSize(activity);
        boolean isLandscape = (screenSize.x > screenSize.y);
        int width = (isLandscape ? screenSize.y : screenSize.x) / 4;
        int height = (isLandscape ? screenSize.x : screenSize.y) / 4;

        // Positions past the end of items come from the placeholder cells that getItemCount adds.
        // They get a null summary, which becomes the view tag and the click target, and an empty
        // URL.
        BookSummary bookSummary = position < items.size() ? items.get(position) : null;

        holder.itemView.setTag(bookSummary);
        holder.itemView.setOnClickListener(new BrowseBookClickListener(this, bookSummary));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        holder.itemView.setLayoutParams(layoutParams);

        final String thumbnailUrl = bookSummary != null ? bookSummary.thumbnailUrl : "";
        // With no thumbnail URL, no request is made and the cover view is cleared.
        if (thumbnailUrl.length() > 0) {
            LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
            // Every thumbnail request carries the app's User-Agent header, wrapped with the
            // thumbnail address in a GlideUrl.
            headersBuilder.addHeader("User-Agent", NetUtility.makeUserAgent());
            LazyHeaders headers = headersBuilder.build();

            GlideUrl glideUrl = new GlideUrl(thumbnailUrl, headers);
            RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(glideUrl);
            requestBuilder.listener(new BrowseImageLoadListener(this, holder, bookSummary));
            // The image is decoded at the cell's width and height, center-cropped and shown
            // without animation, with the cover template displayed until it arrives.
            requestBuilder.apply((new RequestOptions().placeholder(DrawableIds.cover_template).override(width, height).centerCrop().dontAnimate()));
            requestBuilder.into(holder.cover);
        } else {
            // Clearing cancels any earlier Glide request still bound to this recycled view, so a
            // stale cover cannot land after the image is reset.
            Glide.with(activity).clear(holder.cover);
            holder.cover.setImageDrawable(null);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // cancel(true) may interrupt the background call. A cancelled AsyncTask runs onCancelled
        // instead of onPostExecute, so after detaching nothing is added to items or reported.
        if (searchExsTask != null) {
            searchExsTask.cancel(true);
            searchExsTask = null;
        }
        if (notificationTask != null) {
            notificationTask.cancel(true);
            notificationTask = null;
        }
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    @Override
    public int getItemCount() {
        int item = items.size();
        // HISTORY reports the true count, so an empty history shows no cells at all.
        switch (browseItem.content) {
            case HISTORY:
                return item;
            default:
                // other rows show 10 empty cells while nothing is loaded
                return item == 0 ? 10 : item;
        }
    }

    public class BrowseBookViewHolder extends RecyclerView.ViewHolder {
        public BrowseBookViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills cover through the generated binding class.
            ButterKnife.bind(this, itemView);
        }

        public ImageView cover;
    }

    private class SearchBooksExsTask extends AsyncTask<String, Void, TaskResult<BookService, PageProgram>> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public TaskResult<BookService, PageProgram> doInBackground(String... params) {
            TaskResult<BookService, PageProgram> taskResult = new TaskResult<>();
            taskResult.service = new BookService();
            // Each parameter overwrites result, so only the last URL's response is kept; the
            // adapter passes exactly one.
            for (String url : params) {
                taskResult.result = taskResult.service.searchBooksEXS(url, null);
            }
            return taskResult;
        }

        @Override
        public void onPostExecute(final TaskResult<BookService, PageProgram> result) {
            // The task field is cleared first, so onDetachedFromRecyclerView will not try to
            // cancel a task that has already finished.
            releaseTask();
            if (result != null) {
                // A null or empty response adds nothing, but the listener is still told the
                // service status code.
                if (result.result != null && result.result.getProgramArray() != null && result.result.getProgramArray().length > 0) {
                    items.addAll(BookSummary.fromPrograms(result.result.getProgramArray()));
                }
                if (listener != null) {
                    // The listener receives the adapter's own list, not a copy, so any change it
                    // makes also shows up in the cells.
                    listener.onBooksLoaded(items, result.service.getStatusCode());
                    if (items.size() > 0) {
                        notifyDataSetChanged();
                    }
                }
            }
        }

        /**
         * cancel(false) on a task already in onPostExecute does not affect its result; what
         * matters here is dropping the reference.
         */
        public void releaseTask() {
            if (searchExsTask != null) {
                searchExsTask.cancel(false);
                searchExsTask = null;
            }
        }
    }

    private class SearchBooksTask extends AsyncTask<RecommendCategory, Void, TaskResult<BookService, PageProgram>> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public TaskResult<BookService, PageProgram> doInBackground(RecommendCategory... params) {
            TaskResult<BookService, PageProgram> taskResult = new TaskResult<>();
            taskResult.service = new BookService();
            for (RecommendCategory recCat : params) {
                // Only the EXSearch and Search URL types issue a request. For any other type
                // result stays null, so nothing is added and only the status code is reported.
                if (recCat.urlType == UrlType.EXSearch) {
                    String startIndex = UrlUtil.getParameter(recCat.url, "startIndex", "0");
                    taskResult.result = taskResult.service.searchBooksEXS(recCat.url, null);
                } else if (recCat.urlType == UrlType.Search) {
                    taskResult.result = taskResult.service.searchBooks(recCat.url, 20, "");
                }
            }
            return taskResult;
        }

        @Override
        public void onPostExecute(final TaskResult<BookService, PageProgram> result) {
            releaseTask();
            if (result != null) {
                if (result.result != null && result.result.getProgramArray() != null && result.result.getProgramArray().length > 0) {
                    items.addAll(BookSummary.fromPrograms(result.result.getProgramArray()));
                }
                if (listener != null) {
                    listener.onBooksLoaded(items, result.service.getStatusCode());
                    if (items.size() > 0) {
                        notifyDataSetChanged();
                    }
                }
            }
        }

        public void releaseTask() {
            if (searchTask != null) {
                searchTask.cancel(false);
                searchTask = null;
            }
        }
    }

    private class NotificationBooksTask extends AsyncTask<Void, Void, TaskResult<NotificationService, NotificationBookInformation>> {
        @Override
        public void onPreExecute() {

        }

        @Override
        public TaskResult<NotificationService, NotificationBookInformation> doInBackground(Void... params) {
            TaskResult<NotificationService, NotificationBookInformation> taskResult = new TaskResult<>();
            taskResult.service = new NotificationService();
            // Runs once on the background thread with fixed arguments; there are no parameters to
            // loop over.
            taskResult.result = taskResult.service.getNotificationBookList(0L, 0L, "", 20, 7, null);
            return taskResult;
        }

        @Override
        public void onPostExecute(final TaskResult<NotificationService, NotificationBookInformation> result) {
            releaseTask();
            if (result != null) {
                // Only a non-empty book array is converted. Otherwise items stays unchanged, but
                // the listener is still called with the status code.
                if (result.result != null) {
                    NotificationBook[] books = result.result.getBookArray();
                    if (books != null && books.length > 0) {
                        items.addAll(BookSummary.fromNotificationBooks(books));
                    }
                }
                if (listener != null) {
                    listener.onBooksLoaded(items, result.service.getStatusCode());
                    if (items.size() > 0) {
                        notifyDataSetChanged();
                    }
                }
            }
        }

        public void releaseTask() {
            if (notificationTask != null) {
                notificationTask.cancel(false);
                notificationTask = null;
            }
        }
    }

    /**
     * Pairs the service that made the request with its parsed response, so onPostExecute can read
     * the status code from that same service instance.
     */
    private class TaskResult<T, V> {
        public T service;
        public V result;
    }

    /**
     * statusCode is the service's status code after a fetch, or -1 when there was no network.
     */
    public interface BooksLoadedListener {
        void onBooksLoaded(ArrayList<BookSummary> items, int statusCode);
    }

    /**
     * Starts empty and is replaced by recommendBooks or history in the constructor. Otherwise it
     * only grows, through addAll in task callbacks on the main thread.
     */
    public ArrayList<BookSummary> items = new ArrayList<>();

    public Activity activity;

    public BrowseItem browseItem = null;
    public BooksLoadedListener listener = null;
    /**
     * Each task field is non-null only while its task is pending; releaseTask or
     * onDetachedFromRecyclerView sets it back to null.
     */
    public SearchBooksTask searchTask;
    public SearchBooksExsTask searchExsTask;
    public NotificationBooksTask notificationTask;
}
