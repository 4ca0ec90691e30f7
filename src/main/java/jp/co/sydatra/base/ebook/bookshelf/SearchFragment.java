/*
 * Right-side menu fragment that runs a library book search and lists the results in a section with
 * a header. The search box lives in the activity layout. Its editor action, the header's delete
 * action and bus events drive search and clearSearch. search hands the keyword to the native
 * library along with a SearchResultCallback, which fills the RecyclerView. The fragment registers
 * with the shared event executor on attach and unregisters on detach. clearSearch and the result
 * callback rely on onActivityCreated having built searchHeader and resultList first.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.ui.SideMenuFragment;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

public class SearchFragment extends SideMenuFragment implements View.OnClickListener {

    /**
     * Created in onActivityCreated and null before then, so clearSearch and the result callback
     * must not run earlier.
     */
    public SideMenuFragment.SideMenuSection searchHeader;
    /**
     * Sits inside searchHeader's content. clearSearch and SearchResultCallback each replace its
     * whole adapter.
     */
    public RecyclerView resultList;

    public static class BookArg {
        public final Book book;

        public BookArg(Book book) {
            this.book = book;
        }
    }

    /**
     * View holder for one result row. It caches the thumbnail, title, author and publisher views
     * found in the item layout.
     */
    static class SearchResultHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailView;
        public final TextView titleView;
        public final TextView authorView;
        public final TextView publisherView;

        public SearchResultHolder(View view) {
            super(view);
            this.thumbnailView = (ImageView) view.findViewById(ViewIds.library_searchresult_item_image);
            this.titleView = (TextView) view.findViewById(ViewIds.library_searchresult_item_title);
            this.authorView = (TextView) view.findViewById(ViewIds.library_searchresult_item_author);
            this.publisherView = (TextView) view.findViewById(ViewIds.library_searchresult_item_publisher);
        }

        public static TextView getTitleView(SearchResultHolder holder) {
            return holder.titleView;
        }

        public static TextView getAuthorView(SearchResultHolder holder) {
            return holder.authorView;
        }

        public static TextView getPublisherView(SearchResultHolder holder) {
            return holder.publisherView;
        }

        public static ImageView getThumbnailView(SearchResultHolder holder) {
            return holder.thumbnailView;
        }
    }

    public SearchFragment() {
    }

    public static void startSearch(SearchFragment fragment, String keyword) {
        fragment.search(keyword);
    }

    /**
     * SearchResultCallback reads the header and the list through these static getters.
     */
    public static SideMenuFragment.SideMenuSection getSearchHeader(SearchFragment fragment) {
        return fragment.searchHeader;
    }

    public static RecyclerView getResultList(SearchFragment fragment) {
        return fragment.resultList;
    }

    public static void resetSearch(SearchFragment fragment) {
        fragment.clearSearch();
    }

    /**
     * Always sets isLeft to false, creating an empty Bundle when none is passed. A Bundle that is
     * passed in is modified in place.
     */
    public static SearchFragment newInstance(Bundle args) {
        SearchFragment fragment = new SearchFragment();
        if (args == null) {
            args = new Bundle();
        }
        args.putBoolean("isLeft", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the XML root's layout params are not applied here.
        return inflater.inflate(LayoutRes.library_right_menu, null);
    }

    // Event registration happens in whichever attach callback the platform version calls.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The two overloads use opposite version checks, so only one of them registers on a given
        // API level. For example, on API 23 only this Context overload registers.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        SharedExecutorHolder.getSharedExecutor().register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT >= 23) {
            return;
        }
        SharedExecutorHolder.getSharedExecutor().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so a detached fragment receives no further lock
        // or reload events.
        SharedExecutorHolder.getSharedExecutor().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onSecretLibraryLockedEvent(LibraryActivity.SecretLibraryLockedEvent evt) {
        if (evt.locked) {
            clearSearch();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onLibrarySyncFinishedEvent(LibraryActivity.ReloadRequest evt) {
        // Re-runs the keyword still in the search box after a reload request, so the results
        // reflect the reloaded library. An empty box triggers no search.
        EditText editText = getActivity().findViewById(ViewIds.library_edit_search);
        String search = editText.getText().toString();
        if (!search.equals("") && search != null && search.length() > 0) {
            search(search);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The search box belongs to the activity layout, so it is looked up through getActivity
        // rather than getView.
        EditText searchEdit = getActivity().findViewById(ViewIds.library_edit_search);
        searchEdit.setOnEditorActionListener(new KeywordSearchEditorListener(this));

        ViewGroup content = (ViewGroup) getView().findViewById(ViewIds.library_rightmenu_layout_main);
        // Consume touches so they do not reach the views behind the menu.
        content.setOnTouchListener((View.OnTouchListener) (v, event) -> true);

        // The section starts hidden with its padding removed. SearchResultCallback shows it when
        // results arrive, and clearSearch hides it again.
        this.searchHeader = new SideMenuFragment.SideMenuSection(getActivity(), StringResourceIds.library_search_book_result);
        this.searchHeader.setAction(DrawableIds.search_delete, new SearchButtonClickListener(this));
        addSection(this.searchHeader, content);
        this.searchHeader.setVisible(false);
        this.searchHeader.getView().setPadding(0, 0, 0, 0);

        // A vertical list built in code and placed in the section's content area, whose padding is
        // also cleared.
        this.resultList = new RecyclerView(getActivity());
        this.resultList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.searchHeader.getContent().addView(this.resultList);
        this.searchHeader.getContent().setPadding(0, 0, 0, 0);

        // Asks the list's parent chain not to intercept touch events, so gestures reach the result
        // list.
        this.resultList.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Hides the soft keyboard using the window token of the fragment's root view, so it needs the
     * view to exist.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Resets the search UI: empties the activity's search box, restores the plain result title,
     * hides the section and installs an EmptySearchAdapter so the old results disappear.
     */
    public final void clearSearch() {
        EditText searchEdit = getActivity().findViewById(ViewIds.library_edit_search);
        searchEdit.setText("");

        this.searchHeader.setTitle(getString(StringResourceIds.library_search_book_result));
        this.searchHeader.setVisible(false);
        this.resultList.setAdapter(new EmptySearchAdapter(this));
    }

    /**
     * No results are returned here. They arrive through SearchResultCallback.onResult, which
     * updates the header title and the list adapter.
     */
    public final void search(String name) {
        NativeMethod4Library.instance.getSearchResultBookArray(name, new SearchResultCallback(this));
    }
}
