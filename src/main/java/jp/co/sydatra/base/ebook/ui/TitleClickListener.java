/*
 * Forwards a title view click to the bibliography fragment's onClickTitle via Butterknife's
 * debouncing listener, which ignores rapid repeat taps. The binding field is only stored.
 */
package jp.co.sydatra.base.ebook.ui;

import android.view.View;

import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;
import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment_ViewBinding;

public class TitleClickListener extends butterknife.internal.DebouncingOnClickListener {

    public final BibliographyDialogFragment_ViewBinding binding;
    public final BibliographyDialogFragment fragment;

    public TitleClickListener(BibliographyDialogFragment_ViewBinding binding, BibliographyDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClickTitle();
    }
}
