/*
 * Next-title lookup that never offers a dialog.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

public final class NullNextTitleProvider implements NextTitleCheck.DialogFactory {
    @Override
    public BaseDialogFragment findNextTitle(int currentTitle, int chapterIndex,
                                            CheckNextTitleData nextTitleData)
    {
        // Returns null for every argument, so callers never get a next-title dialog to show.
        return null;
    }
}
