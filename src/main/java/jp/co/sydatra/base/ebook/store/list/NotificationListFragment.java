/*
 * Shows the member's notification books as a paged list. loadNextPage starts a
 * NotificationPageTask with the current book count as offset; it fetches PAGE_SIZE books in the
 * background, and onPageLoaded appends them, stores the hit count and next token, and refreshes
 * the adapter. BookListAdapter reads the shared books list and calls loadNextPage when the last
 * row is bound, so loading continues as the user scrolls. The loading flag keeps at most one
 * request running, and deleteItem removes a row locally before asking the server to delete it.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.account.NotificationListener;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;
import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.popup.ListDividerDecoration;
import jp.co.sydatra.base.ebook.store.list.mode.StoreUrls;
import jp.co.sydatra.base.ebook.view.store.list.ListProgressingView;

/**
 * The new-release notifications of the member: the books NotificationService lists, newest
 * page first, with a delete button on each row and the next page loaded at the end of the list.
 */
public class NotificationListFragment extends ProgramGridFragment {
    /** The store type of this list in bookmark keys (listType + "bookmark=" + query). */
    public static int listType = StoreUrls.flagSixteen;
    /**
     * The number of books asked for in each request; offsets grow by the count actually received.
     */
    public static final int PAGE_SIZE = 20;

    public String query = "";
    /**
     * The server's next-page marker; null or empty once a list exists means no further pages.
     */
    public String nextToken;
    public int hitCount;
    /**
     * True from the start of a request until onPageLoaded runs; blocks overlapping page requests.
     */
    public boolean loading = false;
    /**
     * Shared with BookListAdapter, which reads it for counts and binding.
     */
    public final ArrayList<NotificationBook> books = new ArrayList<>();
    public TextView emptyText;
    public ListProgressingView progressView;

    public static NotificationListFragment newInstance(Bundle args) {
        NotificationListFragment fragment = new NotificationListFragment();
        // A null argument bundle is replaced by an empty one, so later reads of the arguments
        // always have a bundle.
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.store_list_layout, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(ViewIds.store_listview_recycler);
        this.emptyText = (TextView) view.findViewById(ViewIds.store_list_empty_text);
        this.progressView = (ListProgressingView) view.findViewById(ViewIds.store_list_progressing_view);
        this.itemDecoration = new ListDividerDecoration(inflater.getContext());
        updateLayoutManager(inflater);
        // The adapter reads this fragment's books list and calls back into it for paging and
        // deletion.
        this.recyclerView.setAdapter(new BookListAdapter(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is fetched only when no books are held, so a recreated view keeps its
        // list instead of reloading page one.
        if (books.isEmpty()) {
            loadNextPage();
        }
    }

    public int getLayoutType() {
        return this.viewMode;
    }

    /** The title the store app bar shows for this list. */
    public String getNextPageToken() {
        return getString(StringResourceIds.store_leftmenu_notification);
    }

    public String getCountText() {
        return Integer.toString(hitCount);
    }

    public String getUnsafeCountText() {
        return "";
    }

    /** Loads the page after the books shown (the first page when none are). */
    public final void loadNextPage() {
        // The empty-list case always passes, so the first request runs even without a token; for
        // example, with 20 books and a null or empty nextToken, nothing more is fetched.
        if (loading || (!books.isEmpty() && (nextToken == null || nextToken.isEmpty()))) {
            return;
        }
        loading = true;
        progressView.setVisibility(View.VISIBLE);
        // The offset is the number of books already held: 0 for the first page, 20 after one full
        // page.
        new NotificationPageTask(this).execute(books.size());
    }

    public final void onPageLoaded(NotificationBookInformation page) {
        loading = false;
        // loading is cleared before this check, so a result that arrives after the view is gone is
        // dropped without blocking later loads.
        if (getView() == null) {
            return;
        }
        progressView.setVisibility(View.GONE);
        // A null page leaves the list, count and token unchanged, but the progress view is still
        // hidden and the empty text still updated.
        if (page != null) {
            hitCount = page.getHitcount();
            nextToken = page.getNext();
            if (page.getBookArray() != null) {
                books.addAll(Arrays.asList(page.getBookArray()));
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // INVISIBLE rather than GONE, so the empty text keeps its layout space when books exist.
        emptyText.setVisibility(books.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    /** Deletes the notification at position on the server, then from the list. */
    public static void deleteItem(NotificationListFragment fragment, int position) {
        // Positions outside the list are ignored and no server call is made.
        if (position < 0 || position >= fragment.books.size()) {
            return;
        }
        NotificationBook book = fragment.books.remove(position);
        // Clamped so a delete can never take the count below zero.
        fragment.hitCount = Math.max(0, fragment.hitCount - 1);
        fragment.recyclerView.getAdapter().notifyItemRemoved(position);
        // The server call comes after the local removal, and with a null listener its result is
        // never observed here.
        new NotificationService().deleteNotificationBook(book.getItemId(), (NotificationListener) null);
    }

    public static class NotificationPageTask extends AsyncTask<Integer, Void, NotificationBookInformation> {
        public final NotificationListFragment fragment;

        public NotificationPageTask(NotificationListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public NotificationBookInformation doInBackground(Integer... offset) {
            // offset[0] is the single value given to execute, the book count when the load
            // started; the query and the two 0L arguments pass through as given.
            return new NotificationService().getNotificationBookList(0L, 0L, fragment.query, offset[0], PAGE_SIZE,
                    (NotificationListener) null);
        }

        @Override
        public void onPostExecute(NotificationBookInformation page) {
            // Runs on the main thread after the background fetch, with null passed through as
            // returned.
            fragment.onPageLoaded(page);
        }
    }

    public static class BookViewHolder extends RecyclerView.ViewHolder {
        public final View rowView;
        public final ImageView cover;
        public final TextView title;
        public final TextView author;
        public final View delete;

        public BookViewHolder(View view) {
            super(view);
            rowView = view;
            cover = (ImageView) view.findViewById(ViewIds.store_list_item_image);
            title = (TextView) view.findViewById(ViewIds.store_list_item_title);
            author = (TextView) view.findViewById(ViewIds.store_list_item_author);
            delete = view.findViewById(ViewIds.store_list_item_delete);
        }
    }
}
