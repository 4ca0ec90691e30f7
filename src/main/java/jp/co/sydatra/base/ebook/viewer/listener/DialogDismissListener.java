/*
 * Restores click handling on the stored view when the bibliography dialog reports that it has been
 * dismissed.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;

import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;

public class DialogDismissListener implements BibliographyDialogFragment.DismissListener {
    public final BibliographyClickListener owner;
    public final View view;

    public DialogDismissListener(BibliographyClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onDismissed() {
        view.setClickable(true);
    }
}
