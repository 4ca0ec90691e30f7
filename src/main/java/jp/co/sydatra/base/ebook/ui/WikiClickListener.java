package jp.co.sydatra.base.ebook.ui;

import android.view.View;

import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;
import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment_ViewBinding;

/**
 * Hands a click to BibliographyDialogFragment.onClickWiki; the debouncing base ignores repeat
 * clicks until a re-enable it posts to the view runs, so doClick fires once per quick double tap.
 */
public class WikiClickListener extends butterknife.internal.DebouncingOnClickListener {
    public final BibliographyDialogFragment_ViewBinding binding;
    public final BibliographyDialogFragment fragment;

    public WikiClickListener(BibliographyDialogFragment_ViewBinding binding, BibliographyDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClickWiki();
    }
}
