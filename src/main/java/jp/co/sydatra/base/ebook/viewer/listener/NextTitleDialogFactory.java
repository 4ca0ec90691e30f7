/*
 * Builds the confirmation dialog for moving to the previous or next volume from the viewer.
 * createDialog hands cases with no data or a zero message to the provider. Otherwise it puts the
 * dialog type, a before/next title and the message into a BaseDialogFragment's arguments, and
 * attaches an OpenTitleCallback over the same data. On the positive button the callback reads the
 * status again and acts only inside a ViewerActivity.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.CheckNextTitleData;
import jp.co.sydatra.base.ebook.task.NextBookState;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * Single entry point for the before/next title dialog. It shows the message that the title check
 * set; a downloaded volume is offered to open, one not bought is offered in the store. Without
 * title data the provider answers, which offers none.
 */
public final class NextTitleDialogFactory {
    /**
     * createDialog compares only against TYPE_NEXT, so any other value, not just TYPE_BEFORE, gets
     * the before-read title.
     */
    public static final int TYPE_BEFORE = 0;
    public static final int TYPE_NEXT = 1;

    private static final NextTitleDialogFactory instance = new NextTitleDialogFactory();

    /**
     * Fixed at construction; it answers both the null-data case and the zero-message case.
     */
    public final NextTitleCheck.DialogFactory provider = new NullNextTitleProvider();

    public static NextTitleDialogFactory getInstance() {
        return instance;
    }

    public BaseDialogFragment createDialog(int bookId, int type, CheckNextTitleData nextTitleData) {
        // A message of 0 is handled like missing data, so every dialog built below carries a
        // non-zero messageId.
        if (nextTitleData == null || nextTitleData.getMessage() == 0) {
            return provider.findNextTitle(bookId, type, nextTitleData);
        }
        NextBookState state = nextTitleData.getStatus();
        // Other states still get a dialog with the message, but the callback does nothing for
        // them.
        boolean offer = state == NextBookState.NEXT_DLCOMP || state == NextBookState.NEXT_NOTPURCHASED;
        Bundle args = new Bundle();
        args.putInt("dialogType", offer ? 1001 : 1000);
        args.putInt("titleId", type == TYPE_NEXT ? StringResourceIds.menu_next_read : StringResourceIds.menu_before_read);
        args.putInt("messageId", nextTitleData.getMessage());
        BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.setArguments(args);
        // The callback keeps the data object itself, so the status it acts on is read when the
        // button is pressed, not now.
        dialog.setCallback(new OpenTitleCallback(nextTitleData));
        return dialog;
    }

    /** Opens the volume through the relay (downloaded) or its store page (not bought) on "yes". */
    public static final class OpenTitleCallback implements BaseDialogFragment.Callback {
        public final CheckNextTitleData title;

        public OpenTitleCallback(CheckNextTitleData title) {
            this.title = title;
        }

        @Override
        public void onDialogItemSelected(BaseDialogFragment dialogFragment, int which) {
            // A fragment no longer attached returns a null activity, which instanceof rejects, so
            // a late click is dropped.
            if (which != DialogInterface.BUTTON_POSITIVE || !(dialogFragment.getActivity() instanceof ViewerActivity)) {
                return;
            }
            ViewerActivity viewer = (ViewerActivity) dialogFragment.getActivity();
            if (title.getStatus() == NextBookState.NEXT_DLCOMP) {
                viewer.getLeftMenu().openViewer(title.getBookIdNext());
            } else if (title.getStatus() == NextBookState.NEXT_NOTPURCHASED) {
                viewer.startActivity(new Intent(viewer, StoreActivity.class).putExtra("programId", title.getProgramId()));
            }
        }

        @Override
        public void onDialogCancelled(BaseDialogFragment dialogFragment) {
        }
    }
}
