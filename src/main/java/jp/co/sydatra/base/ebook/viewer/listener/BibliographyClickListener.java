package jp.co.sydatra.base.ebook.viewer.listener;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.DisplayBookDetailData;
import jp.co.sydatra.base.ebook.ui.TooltipManager;
import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;

/**
 * A click listener for the bibliography button.  */
public class BibliographyClickListener implements View.OnClickListener {

    /**
     * A menu adapter.  */
    public final ViewerLeftMenuFragment.MenuAdapter owner;

    /**
     * Creates a new listener.
     * @param owner A menu adapter.  */
    public BibliographyClickListener(ViewerLeftMenuFragment.MenuAdapter owner) {
        this.owner = owner;
    }

    /**
     * Opens the bibliography dialog for the current book and then dismisses the bibliography
     * tooltip.
     */
    @Override
    public void onClick(View v) {
        // prevent further clicks on the button
        v.setClickable(false);

        // set up the dialog
        final BibliographyDialogFragment dialog = new BibliographyDialogFragment();
        // The click was blocked above, and the dismiss listener receives the clicked view. Nothing
        // in this method makes the view clickable again.
        dialog.applyTitleAndMessage(new DialogDismissListener(this, v));
        final DisplayBookDetailData data = ViewerLeftMenuFragment.getDataSource(this.owner.fragment).getBookDetail(ViewerLeftMenuFragment.getBookInfo(this.owner.fragment).getBookId(), false, null);
        dialog.setBookData(ViewerLeftMenuFragment.getBookInfo(this.owner.fragment), data, ViewerLeftMenuFragment.getDataSource(this.owner.fragment), ViewerLeftMenuFragment.getPageView(this.owner.fragment));
        dialog.showDialog(this.owner.fragment.getFragmentManager(), 1, new Bundle(), null);

        // dismiss the tooltip
        TooltipManager.dismissTooltip(TooltipManager.FeatureTooltipKey.VIEWER_BIBLIOGRAPHY);
    }
}
