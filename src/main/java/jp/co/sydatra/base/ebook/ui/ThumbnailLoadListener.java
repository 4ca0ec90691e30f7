package jp.co.sydatra.base.ebook.ui;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;

public class ThumbnailLoadListener implements d.b.a.g.d_2<Drawable> {

    public final BibliographyDialogFragment fragment;

    public ThumbnailLoadListener(BibliographyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a(d.b.a.c.b.z e, Object model, d.b.a.g.a.h_2<Drawable> target, boolean isFirstResource) {
        // On failure, falls back to invokeLoadPageThumbnail.
        BibliographyDialogFragment.invokeLoadPageThumbnail(fragment);
        return false;
    }

    @Override
    public boolean a(Drawable resource, Object model, d.b.a.g.a.h_2<Drawable> target, d.b.a.c.a_2 dataSource, boolean isFirstResource) {
        fragment.thumbnailImageView.setImageDrawable(resource);
        // The palette comes from decoding the thumbnail file again, not from the loaded drawable.
        fragment.applyCoverPalette(BitmapFactory.decodeFile(BibliographyDialogFragment.getBookDetail(fragment).getThumbnailPath()));
        BibliographyDialogFragment.invokeFitThumbnail(fragment);
        return false;
    }
}
