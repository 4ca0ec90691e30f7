/*
 * App bar fragment for store search. onActivityCreated loads the saved history and wires the
 * toolbar, buttons, search box and history popup. It then adds two result tabs and runs a first
 * search if a "searchText" argument is present. searchKeyword records the word in history, hides
 * the keyboard, asks StoreActivity to open the search with the tab choice and clears the box. The
 * static accessors let the listener classes in this package reach the fragment's fields, and voice
 * input returns through onActivityResult under request code 0.
 */
package jp.co.sydatra.base.ebook.settings.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedList;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.popup.ListPopup;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class SearchFragment extends BaseStoreFragment {

    /**
     * Looked up in the activity's views, not in this fragment's view, both in onActivityCreated
     * and again in searchKeyword.
     */
    public EditText searchEdit;
    /**
     * Kept newest first and capped in addHistory; the same list backs HistoryAdapter, and each
     * change is saved with saveStoreSearchHistory.
     */
    public LinkedList<String> searchHistory;

    /**
     * Null until onActivityCreated, and it stays null if no saved history was loaded; the history
     * listeners dereference it.
     */
    public ListPopup historyPopup = null;

    public static StoreActivity getStoreActivityOf(SearchFragment searchFragment) {
        return searchFragment.getStoreActivity2();
    }

    public static EditText getSearchEdit(SearchFragment searchFragment) {
        return searchFragment.searchEdit;
    }

    public static LinkedList getSearchHistory(SearchFragment searchFragment) {
        return searchFragment.searchHistory;
    }

    /**
     * 検索を実行する
     *
     * @param keyword　キーワード
     */
    public final void searchKeyword(String keyword) {
        // History is updated and saved before the search is opened.
        addHistory(keyword);
        searchEdit = (EditText) getActivity().
                findViewById(ViewIds.store_edit_search);
        InputMethodManager inputMgr = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
        TabLayout tabLayout = (TabLayout) getActivity().findViewById(ViewIds.search_tab_layout);
        // The second argument is true when the first tab added in onActivityCreated is the
        // selected one.
        getStoreActivity2().openSearch(keyword,
                tabLayout.getSelectedTabPosition() == 0);
        // The box is cleared only after the keyword has been handed to the activity.
        searchEdit.getEditableText().clear();
    }

    /**
     * 指定の位置の履歴を消去する
     *
     * @param position　位置
     */
    public final void removeHistory(int position) {
        // With an int argument, LinkedList.remove removes by index, not by value; a position
        // outside the list throws IndexOutOfBoundsException.
        searchHistory.remove(position);
        AppSettings.saveStoreSearchHistory(searchHistory);
    }

    /**
     * ストアアクティビティを取得する
     *
     * @return ストアアクティビティ
     */
    public final StoreActivity getStoreActivity2() {
        return (StoreActivity) super.getActivity();
    }

    public static void removeHistoryAt(SearchFragment searchFragment, int position) {
        searchFragment.removeHistory(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // History is loaded before the view check, so it is set even when the early return is
        // taken.
        searchHistory = AppSettings.loadStoreSearchHistory();

        // Without a view, nothing below is wired: no listeners, popup or tabs.
        if (getView() == null) {
            return;
        }
        //ナビゲーションクリックリスナ
        Toolbar toolbar = (Toolbar) getView().findViewById(ViewIds.appbar_toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        int statusBarColor = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.appcolor);
        tintStatusBar(statusBarColor);
        searchEdit = (EditText) getActivity().findViewById(ViewIds.store_edit_search);
        // After 500 ms, ShowKeyboardRunnable focuses the box and opens the keyboard.
        searchEdit.postDelayed(new ShowKeyboardRunnable(this), 500);
        View clearButton = getView().findViewById(ViewIds.store_button_searchbox_clear);
        clearButton.setOnClickListener(new ClearSearchListener(this));

        View speechButton = getView().findViewById(ViewIds.store_button_search_speech);
        speechButton.setOnClickListener(new SpeechClickListener(this));
        // Both floating buttons are hidden while the search bar is shown.
        findFloatingButton(ViewIds.store_fab_main).hide();
        findFloatingButton(ViewIds.store_fab_sub).hide();
        // A null history skips the popup, so historyPopup stays null.
        if (searchHistory != null) {
            historyPopup = new ListPopup(getActivity(), false);
            historyPopup.setOutsideTouchable(true);
            historyPopup.setFocusable(false);
            historyPopup.setAdapter2(
                    new HistoryAdapter(this, getActivity(), LayoutRes.simple_list_item_1, searchHistory));
            // The popup is shown only when there is at least one entry, anchored at the app bar
            // search view with that view's height negated as the last offset.
            if (searchHistory.size() > 0) {
                historyPopup.showOnAnchor(getActivity().findViewById(ViewIds.appbar_search), 2, 0, 0,
                        -getActivity().findViewById(ViewIds.appbar_search).
                                getHeight());
            }
        }
        if (null != searchEdit) {
            // Editor actions start searches, and losing focus hides the keyboard.
            searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
            searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
            searchEdit.requestFocus();
        }
        TabLayout tabLayout = (TabLayout) getActivity().findViewById(ViewIds.search_tab_layout);
        TabLayout.Tab electronics = tabLayout.newTab();
        electronics.setText(StringResourceIds.store_search_ebook_only);
        // The store_search_ebook_only tab is added first and selected, and searchKeyword depends
        // on it being at position 0.
        tabLayout.addTab(electronics, true);
        TabLayout.Tab books = tabLayout.newTab();
        books.setText(StringResourceIds.store_search_paper_only);
        tabLayout.addTab(books);
        // An incoming "searchText" argument is put in the box and searched at once; searchKeyword
        // then clears the box again.
        if (getArguments() != null && getArguments().containsKey("searchText")) {
            String searchText = getArguments().getString("searchText");
            searchEdit.setText(searchText);
            searchKeyword(searchText);
        }
    }

    public final void addHistory(String searchWord) {
        // Removing first and then adding at the front moves an existing word forward instead of
        // adding a duplicate: [a, b, c] plus b gives [b, a, c].
        searchHistory.remove(searchWord);
        searchHistory.addFirst(searchWord);
        // The oldest entries are dropped until the size is at most the value from
        // getDefaultLayoutType; with a limit of 2, [b, a, c] becomes [b, a].
        while (searchHistory.size() > AppSettings.getDefaultLayoutType()) {
            searchHistory.removeLast();
        }
        AppSettings.saveStoreSearchHistory(searchHistory);
    }


    public static void searchWith(SearchFragment searchFragment, String keyword) {
        searchFragment.searchKeyword(keyword);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root is not measured against the container's
        // layout params.
        return inflater.inflate(LayoutRes.store_appbar_search, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches startSpeech; other codes and non-OK results are ignored.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList matches = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS);
                // Only the first recognition match is used, and the cursor is then placed after
                // the inserted text.
                if ((String) matches.get(0) != null) {
                    searchEdit.setText((CharSequence) matches.get(0));
                    searchEdit.setSelection(((String) matches.get(0)).length());
                }
            }
        }
    }

    public void startSpeech(View view) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Please Speech!!");
        // The result comes back to onActivityResult under request code 0.
        startActivityForResult(intent, 0);
    }

}
