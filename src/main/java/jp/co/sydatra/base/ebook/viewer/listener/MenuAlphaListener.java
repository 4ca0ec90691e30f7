package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.menu.adapter.SectionAdapter;

/**
 * A listener that keeps updating the opacity of the side bar header.  */
public class MenuAlphaListener implements SectionAdapter.HeaderTransformListener {

    /**
     * A menu adapter.  */
    public final ViewerLeftMenuFragment.MenuAdapter owner;

    /**
     * Creates a new listener.
     * @param owner A menu adapter.  */
    public MenuAlphaListener(ViewerLeftMenuFragment.MenuAdapter owner) {
        this.owner = owner;
    }

    /**
     * Only alpha is used. The offset and the passed header are ignored, and the header is taken
     * from the fragment instead.
     */
    @Override
    public void onTransform(float alpha, float offset, View header) {
        // update the header's opacity
        ViewerLeftMenuFragment.getHeaderView(this.owner.fragment).setAlpha(alpha);
    }
}
