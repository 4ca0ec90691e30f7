/*
 * Forwards clicks on the help item, with the clicked view, to the fragment's onClickHelp. The
 * ButterKnife debouncing base class drops further clicks until a reset it posts has run, so only
 * doClick is overridden.
 */
package jp.co.sydatra.base.ebook.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment_ViewBinding;

public class HelpClickListener extends DebouncingOnClickListener {
    public final BaseLeftMenuFragment_ViewBinding binding;
    public final BaseLeftMenuFragment fragment;

    public HelpClickListener(BaseLeftMenuFragment_ViewBinding binding, BaseLeftMenuFragment fragment) {
        super();
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View paramView)
    {
        this.fragment.onClickHelp(paramView);
    }
}
