package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import c.a.b_2;

import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerSearchFragment_ViewBinding;

/**
 * Sends a tap on the search previous button to the fragment.
 */
public class SearchPrevClickListener extends b_2 {
    public final ViewerSearchFragment_ViewBinding binding;
    public final ViewerSearchFragment fragment;

    public SearchPrevClickListener(ViewerSearchFragment_ViewBinding binding, ViewerSearchFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void a(View view) {
        fragment.onClickPrevButton();
    }
}
