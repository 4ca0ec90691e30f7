/*
 * Colors the bibliography dialog's action card from a generated Palette. It tries the vibrant
 * swatch first, then the muted swatch, then an app color resource.
 */
package jp.co.sydatra.base.ebook.ui;

import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;

public class PaletteCardColorListener implements androidx.palette.graphics.Palette.PaletteAsyncListener {

    public final BibliographyDialogFragment fragment;

    public PaletteCardColorListener(BibliographyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGenerated(androidx.palette.graphics.Palette palette) {
        androidx.palette.graphics.Palette.Swatch mSwatch = palette.getVibrantSwatch();
        // A Palette swatch getter returns null when the image yields no such swatch, which is why
        // each step falls through to the next.
        if (mSwatch != null) {
            fragment.actionCardView.setCardBackgroundColor(mSwatch.getRgb());
        } else {
            mSwatch = palette.getMutedSwatch();
            if (mSwatch != null) {
                fragment.actionCardView.setCardBackgroundColor(mSwatch.getRgb());
            } else {
                // With no usable swatch, AppConfig.storeLink picks appcolor when true and
                // apptextcolor when false.
                final int color = androidx.core.content.ContextCompat.getColor(fragment.getContext(), AppConfig.storeLink ? R.color.appcolor : R.color.apptextcolor);
                fragment.actionCardView.setCardBackgroundColor(color);
            }
        }
    }
}
