/*
 * Shows a rating result in the bibliography fragment's rating text, using only param and ignoring
 * the other callback arguments.
 */
package jp.co.sydatra.base.ebook.ui;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.listeners.EmptyEbookListener;
import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;

public class RatingChangeListener extends EmptyEbookListener {

    public final BibliographyDialogFragment fragment;

    public RatingChangeListener(BibliographyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onIntResult(int param, boolean delete, int rst, String resstr, EventObject data) {
        // Integer division halves param and drops any remainder. For example, 7 is shown as 3 and
        // 8 as 4.
        fragment.ratingTextView.setText(String.valueOf(param / 2));
    }
}
