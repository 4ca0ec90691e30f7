package jp.co.sydatra.base.ebook.ui;

import android.content.Intent;
import android.view.View;

import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * Span click handler from the bibliography dialog that opens StoreActivity, unless the fragment
 * reports restricted access. The extra named author carries the current book's ID from the
 * fragment's book detail. authorName carries the name given at construction.
 */
public class AuthorClickListener extends BibliographyDialogFragment.ColorSpan {

    public final BibliographyDialogFragment fragment;
    public final String authorName;

    public AuthorClickListener(BibliographyDialogFragment fragment, int color, String authorName) {
        super(color);
        this.fragment = fragment;
        this.authorName = authorName;
    }

    @Override
    public void onClick(View v) {
        // Returns before any Intent is built, so nothing opens while access is restricted.
        if (BibliographyDialogFragment.accessIsRestricted(fragment)) return;

        Intent intent = new Intent(fragment.getActivity(), StoreActivity.class);
        intent.putExtra("author", BibliographyDialogFragment.accessBookDetail(fragment).getBookId());
        intent.putExtra("authorName", authorName);
        fragment.getActivity().startActivity(intent);
    }
}
