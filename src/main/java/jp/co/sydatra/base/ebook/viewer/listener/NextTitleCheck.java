package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * The check for a title before or after the open one.
 */
public final class NextTitleCheck {
    private NextTitleCheck() {
    }

    /**
     * Builds the dialog that offers the title found by the check, or returns null for none.
     */
    public interface DialogFactory {
        BaseDialogFragment findNextTitle(int currentTitle, int chapterIndex, CheckNextTitleData nextTitleData);
    }
}
