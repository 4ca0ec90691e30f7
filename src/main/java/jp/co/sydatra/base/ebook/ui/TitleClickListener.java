package jp.co.sydatra.base.ebook.ui;

import android.view.View;

import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;
import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment_ViewBinding;

public class TitleClickListener extends c.a.b_2 {

    public final BibliographyDialogFragment_ViewBinding binding;
    public final BibliographyDialogFragment fragment;

    public TitleClickListener(BibliographyDialogFragment_ViewBinding binding, BibliographyDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void a(View v) {
        // Forwards title clicks to the fragment.
        fragment.onClickTitle();
    }
}
