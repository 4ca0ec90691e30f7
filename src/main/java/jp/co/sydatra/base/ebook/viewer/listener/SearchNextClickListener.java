/*
 * Sends debounced taps on the search screen's next button to the fragment's next handler. The base
 * class drops a repeat click that arrives before the previous one has finished, then calls
 * doClick.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment_ViewBinding;

public class SearchNextClickListener extends DebouncingOnClickListener {
    public final ViewerSearchFragment_ViewBinding binding;
    public final ViewerSearchFragment fragment;

    public SearchNextClickListener(ViewerSearchFragment_ViewBinding binding, ViewerSearchFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClickNextButton();
    }
}
