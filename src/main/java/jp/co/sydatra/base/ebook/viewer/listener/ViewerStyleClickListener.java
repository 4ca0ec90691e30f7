package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.view.animation.AnimationUtils;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.ui.ViewUtils;

/**
 * A click listener for the viewer style buttons.  */
public class ViewerStyleClickListener implements View.OnClickListener {

    /**
     * A viewer settings popup.  */
    public final ViewerSettingsPopup owner;

    /**
     * Creates a new listener.
     * @param owner A viewer settings popup.  */
    public ViewerStyleClickListener(ViewerSettingsPopup owner) {
        this.owner = owner;
    }

    /**
     * Each style button selects itself in the style group, passes a style number on, and plays the
     * same scale animation.
     */
    @Override
    public void onClick(View v) {
        // ignore clicks on the already selected button
        if (v.isSelected()) {
            return;
        }

        // get necessary values before changing the settings
        final boolean paged = ViewerBottomBarFragment.getPageView(this.owner.controller).getBookType() == 0;
        // IDs not listed below are ignored.
        final int id = v.getId();

        // check which button was clicked
        if (id == ViewIds.viewer_button_style_book) {
            // book style button
            this.owner.selectChildById(ViewIds.viewer_layout_style, id);
            // Style numbers are: book 0, slide 1, scroll 2 or 5, second scroll 4, simple 3.
            ViewerSettingsPopup.selectStyleFor(this.owner, 0);

            // animate the button
            ViewUtils.startAnimationIfShown(v, AnimationUtils.loadAnimation(this.owner.controller.getActivity(), AnimRes.scale_in_over));
        } else if (id == ViewIds.viewer_button_style_slide) {
            // slide style button
            this.owner.selectChildById(ViewIds.viewer_layout_style, id);
            ViewerSettingsPopup.selectStyleFor(this.owner, 1);

            // animate the button
            ViewUtils.startAnimationIfShown(v, AnimationUtils.loadAnimation(this.owner.controller.getActivity(), AnimRes.scale_in_over));
        } else if (id == ViewIds.viewer_button_style_scroll) {
            // scroll style button
            this.owner.selectChildById(ViewIds.viewer_layout_style, id);
            // This button passes 5 when the book type is 0 and 2 otherwise.
            ViewerSettingsPopup.selectStyleFor(this.owner, paged ? 5 : 2);

            // animate the button
            ViewUtils.startAnimationIfShown(v, AnimationUtils.loadAnimation(this.owner.controller.getActivity(), AnimRes.scale_in_over));
        } else if (id == ViewIds.viewer_button_style_scroll2) {
            // scroll style button
            this.owner.selectChildById(ViewIds.viewer_layout_style, id);
            ViewerSettingsPopup.selectStyleFor(this.owner, 4);

            // animate the button
            ViewUtils.startAnimationIfShown(v, AnimationUtils.loadAnimation(this.owner.controller.getActivity(), AnimRes.scale_in_over));
        } else if (id == ViewIds.viewer_button_style_simple) {
            // simple style button
            this.owner.selectChildById(ViewIds.viewer_layout_style, id);
            ViewerSettingsPopup.selectStyleFor(this.owner, 3);

            // animate the button
            ViewUtils.startAnimationIfShown(v, AnimationUtils.loadAnimation(this.owner.controller.getActivity(), AnimRes.scale_in_over));
        }
    }
}
