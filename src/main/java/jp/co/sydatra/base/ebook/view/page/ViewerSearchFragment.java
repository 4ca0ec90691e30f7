/*
 * Runs the search bar overlay. A query can come from the edit box's editor action, a tapped
 * history item or a "searchText" argument, and it is passed to the reader view's search. A
 * most-recent-first history is kept and saved through AppSettings. onActivityCreated loads the
 * history and shows it in a popup anchored to the search box. Next and previous delegate to the
 * reader view, and done cancels the search and returns the overlay to the main section.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.Optional;

import java.util.LinkedList;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.ui.ViewUtils;
import jp.co.sydatra.base.ebook.viewer.listener.RemoveSearchItemListener;
import jp.co.sydatra.base.ebook.viewer.listener.SearchResultAdapter;
import jp.co.sydatra.base.ebook.popup.ListPopup;
import jp.co.sydatra.ebook.core.common.HBPageView;

public class ViewerSearchFragment extends ViewerOverlay.OverlayFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public ProgressBar progress;
	public TextView prevButton;
	public TextView nextButton;
	public EditText editSearch;

	public HBPageView pageView;
	/**
	 * Most recent first; when AppSettings returns null, addToHistory does nothing and no popup is
	 * built.
	 */
	public LinkedList<String> searchHistory;
	public ListPopup searchPopup = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.viewer_topbar_search, container, false);

		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Resolved here because searchFor, which may run just below, calls it.
		pageView = getViewerActivity().getReaderView();

		// 履歴があるなら表示する
		searchHistory = AppSettings.loadSearchHistory();
		// 検索キーワードが直接指定されている場合
		if(getArguments() != null && getArguments().containsKey("searchText")) {
			// A preset query is searched at once and the method returns, so neither the history
			// popup nor the soft keyboard opens.
			String text = getArguments().getString("searchText");
			editSearch.setText(text);
			searchFor(text);
			return;
		} else if(searchHistory != null) {
			searchPopup = new ListPopup(getActivity(), false);
			searchPopup.setOutsideTouchable(true);
			searchPopup.setFocusable(false);
			searchPopup.setAdapter2(new SearchResultAdapter(this,
				getActivity(), LayoutRes.simple_list_item_1, searchHistory));
			// The popup is built for any loaded history but shown only when the history has
			// entries, shifted up by the search box's height.
			if(searchHistory.size() > 0)
				searchPopup.showOnAnchor(getActivity().findViewById(ViewIds.edit_search),
					2, 0, 0,
					-getActivity().findViewById(ViewIds.edit_search).getHeight());
		}

		// 検索ボックスにフォーカスして、ソフトキーボードを開く
		editSearch.requestFocus();
		((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
			.showSoftInput(editSearch, 0);
	}

	@Override
	public void onDetach() {
		// ソフトキーボードを隠す
		if(getView() != null)
			((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		if(searchPopup != null) searchPopup.dismiss();

		super.onDetach();
	}

	public final void addToHistory(String text) {
		if(searchHistory == null) return;

		// 新しい単語を追加
		searchHistory.remove(text);
		// Together with the remove above, this moves a repeated query to the front, so [b, a, c]
		// plus a gives [a, b, c]. The tail is then trimmed until the size is at most
		// AppSettings.getDefaultLayoutType().
		searchHistory.addFirst(text);
		// 規定数を超えた場合の処理
		while(searchHistory.size() > AppSettings.getDefaultLayoutType())
			searchHistory.removeLast();
		// 履歴を保存
		AppSettings.saveSearchHistory(searchHistory);
	}

	public final void removeHistory(int position) {
		// position indexes searchHistory directly, so it must match the order the adapter shows;
		// the change is saved at once.
		searchHistory.remove(position);
		AppSettings.saveSearchHistory(searchHistory);
	}

	public final void searchFor(String text) {
		// History and search run first; the activity check below skips only the keyboard and
		// button steps once the fragment has no activity.
		addToHistory(text);
		pageView.searchText(text);
		editSearch.setText(text);
		// 未だアクティビティがあるか確認
		if(getActivity() == null) return;
		// ソフトキーボードを閉じる
		((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(editSearch.getApplicationWindowToken(), 0);
		// サジェストを隠す
		hideSuggestions();
		// 前後ボタンを表示
		ViewUtils.setHidden(prevButton, false);
		ViewUtils.setHidden(nextButton, false);
	}

	@Optional
	public void onClickNextButton() {
		pageView.searchNext();
	}

	@Optional
	public void onClickPrevButton() {
		pageView.searchPrev();
	}

	@Optional
	public void onClickDoneButton() {
		// ソフトキーボードを隠す
		if(getView() != null)
			((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(getView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		pageView.cancelSearch();
		// showOverlay is called as well because showSection returns early when MAIN is already
		// current.
		getOverlay().showSection(ViewerOverlay.Section.MAIN, null);
		getOverlay().showOverlay();
	}

	@Optional
	public boolean onEditorActionSearch(TextView v, int actionId, KeyEvent event) {
		// Search and Done actions run a non-empty query and consume the event, and an unspecified
		// action counts only for a key-down Enter. Empty text and other actions return false, so
		// the default handling runs.
		switch(actionId) {
			case EditorInfo.IME_ACTION_SEARCH:
			case EditorInfo.IME_ACTION_DONE:
				if(v.getText() != null && v.getText().toString().length() > 0) {
					searchFor(v.getText().toString());
					return true;
				}
				break;
			case EditorInfo.IME_ACTION_UNSPECIFIED:
				if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					if(v.getText() != null && v.getText().toString().length() > 0) {
						searchFor(v.getText().toString());
						return true;
					}
				}
				break;
		}

		return false;
	}

	@Optional
	public void onFocusChangeSearch(View v, boolean hasFocus) {
		if(hasFocus) {
			showSuggestions();
		} else {
			((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			hideSuggestions();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent.getId() == ViewIds.list_search) {
			// position indexes searchHistory, the list the popup's adapter was built from.
			searchFor(searchHistory.get(position));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView) parent;

		// Long presses are reported as consumed on any list, but only list_search opens the
		// removal dialog.
		if(parent.getId() == ViewIds.list_search) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(StringResourceIds.search);
			builder.setPositiveButton(StringResourceIds.viewer_remove,
					new RemoveSearchItemListener(this, position, listView));
			builder.setNegativeButton(StringResourceIds.cancel, null);
			builder.show();
		}
		return true; // 「イベントが消費された（= デフォルトクリック動作をスキップ）」を表す
	}

	public final void showSuggestions() {
	}

	public final void hideSuggestions() {
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}
}
