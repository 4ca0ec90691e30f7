package jp.co.sydatra.base.ebook.ui;

import android.view.View;

import c.a.b_2;
import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment;
import jp.co.sydatra.base.ebook.view.BaseLeftMenuFragment_ViewBinding;

/**
 * Click handler for the help item of the left menu. It only forwards the clicked view to the
 * fragment's onClickHelp.
 */
public class HelpClickListener extends b_2 {
    public final BaseLeftMenuFragment_ViewBinding binding;
    public final BaseLeftMenuFragment fragment;

    public HelpClickListener(BaseLeftMenuFragment_ViewBinding binding, BaseLeftMenuFragment fragment) {
        super();
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void a(View paramView)
    {
        this.fragment.onClickHelp(paramView);
    }
}
