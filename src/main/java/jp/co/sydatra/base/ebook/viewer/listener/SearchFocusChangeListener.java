/*
 * Passes focus gains and losses of the search field to the fragment's handler, along with the view
 * and the new focus state.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment_ViewBinding;

public class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public final ViewerSearchFragment_ViewBinding binding;
    public final ViewerSearchFragment fragment;

    public SearchFocusChangeListener(ViewerSearchFragment_ViewBinding binding, ViewerSearchFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        fragment.onFocusChangeSearch(view, b);
    }
}
