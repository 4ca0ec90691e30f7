/*
 * Forwards a publisher view click to the bibliography fragment's onClickPublisher. It goes through
 * Butterknife's debouncing listener, so rapid repeat taps are ignored. The binding field is only
 * stored.
 */
package jp.co.sydatra.base.ebook.ui;

import android.view.View;

import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;
import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment_ViewBinding;

public class PublisherClickListener extends butterknife.internal.DebouncingOnClickListener {

    public final BibliographyDialogFragment_ViewBinding binding;
    public final BibliographyDialogFragment fragment;

    public PublisherClickListener(BibliographyDialogFragment_ViewBinding binding, BibliographyDialogFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View v) {
        fragment.onClickPublisher();
    }
}
