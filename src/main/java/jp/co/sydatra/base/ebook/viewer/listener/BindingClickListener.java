package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;

/**
 * A click listener for the binding direction buttons.  */
public class BindingClickListener implements View.OnClickListener {

    /**
     * A viewer settings popup.  */
    public final ViewerSettingsPopup owner;

    /**
     * Creates a new listener.
     * @param owner A viewer settings popup.  */
    public BindingClickListener(ViewerSettingsPopup owner) {
        this.owner = owner;
    }

    /**
     * Right binding is applied directly to the book form. Left binding goes through either a
     * dialog or a setter, depending on a supported-function flag.
     */
    @Override
    public void onClick(View v) {
        // get necessary values before changing settings
        final boolean paged = ViewerBottomBarFragment.getPageView(this.owner.controller).getBookType() == 0;
        final boolean spread = ViewerBottomBarFragment.getViewerActivity(this.owner.controller).getMainFragment().isLandscape();
        final int id = v.getId();

        // check if the clicked button is the right-bound one
        if (id == ViewIds.viewer_button_binding_right) {
            final HBBookForm bookForm = ViewerBottomBarFragment.getPageView(this.owner.controller).getBookForm();

            // The global binding setting is written only when per-book binding is off. The book
            // form is changed either way.
            if (!AppSettings.isPageEachBookBinding()) {
                AppSettings.setPageBinding(1);
            }

            bookForm.setBinding(2);

            // Layout type 7 becomes 6 when right binding is chosen. Other layout types are kept.
            if (bookForm.getLayoutType() == 7) {
                bookForm.setLayoutType(6);
            }

            // The reader gets the form only after all changes are made, so they are applied
            // together.
            ViewerBottomBarFragment.getViewerActivity(this.owner.controller).getMainFragment().updateBookForm(bookForm);

            // select clicked binding button
            this.owner.selectChildById(ViewIds.viewer_layout_binding, id);

            // update the style buttons
            ViewerSettingsPopup.applyStyleButtonsFor(this.owner, spread, paged, true, true);
        } else if (id == ViewIds.viewer_button_binding_left) {
            // the supported function flag 0x800000 decides which handler applies
            if ((ViewerBottomBarFragment.getPageView(this.owner.controller).getSupportedFunction() & 0x800000) > 0) {
                ViewerSettingsPopup.showBindingDialogFor(this.owner, spread, paged);
            } else {
                ViewerSettingsPopup.setBindingFor(this.owner, spread, paged);
            }
        }
    }
}
