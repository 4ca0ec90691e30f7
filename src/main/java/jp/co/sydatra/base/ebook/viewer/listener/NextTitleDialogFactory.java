package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;

/**
 * Single entry point for the before/next title dialog. The dialog comes from the provider, which
 * offers none.
 */
public final class NextTitleDialogFactory {
    public static final int TYPE_BEFORE = 0;
    public static final int TYPE_NEXT = 1;

    private static final NextTitleDialogFactory instance = new NextTitleDialogFactory();

    public final NextTitleCheck.DialogFactory provider = new NullNextTitleProvider();

    public static NextTitleDialogFactory getInstance() {
        return instance;
    }

    public BaseDialogFragment createDialog(int bookId, int type, CheckNextTitleData nextTitleData) {
        return provider.findNextTitle(bookId, type, nextTitleData);
    }
}
