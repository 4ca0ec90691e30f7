package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * A click listener for the next and previous book buttons.  */
public class NextTitleClickListener implements View.OnClickListener {

    /**
     * A menu adapter.  */
    public final ViewerLeftMenuFragment.MenuAdapter owner;

    /**
     * The index passed to the dialog; negative values are ignored.  */
    public final int index;

    /**
     * True to create the dialog in forward mode, otherwise in backward mode.  */
    public final boolean forward;

    /**
     * The next title data passed to the dialog.  */
    public final CheckNextTitleData titleData;

    /**
     * Creates a new listener.
     * @param owner A menu adapter.
     * @param index The index passed to the dialog; negative values are ignored.
     * @param forward True to create the dialog in forward mode, otherwise in backward mode.
     * @param titleData The next title data passed to the dialog.  */
    public NextTitleClickListener(ViewerLeftMenuFragment.MenuAdapter owner, int index, boolean forward, CheckNextTitleData titleData) {
        this.owner = owner;
        this.index = index;
        this.forward = forward;
        this.titleData = titleData;
    }

    /**
     * Shows the next-title or previous-title dialog under the "dialog" tag.
     */
    @Override
    public void onClick(View v) {
        // A negative index or a missing login makes the click do nothing.
        if (this.index >= 0 && !LoginInfo.isLoginMissing()) {
            // create the next title dialog
            final BaseDialogFragment dialog = NextTitleDialogFactory.getInstance().createDialog(this.index, this.forward ? NextTitleDialogFactory.TYPE_NEXT : NextTitleDialogFactory.TYPE_BEFORE, this.titleData);

            // show the dialog
            if (dialog != null) {
                // If the factory returns null, nothing is shown and the click has no effect.
                dialog.show(this.owner.fragment.getFragmentManager(), "dialog");
            }
        }
    }
}
