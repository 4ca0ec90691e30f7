package jp.co.sydatra.base.ebook.ui;

import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.util2.AppConfig;
import jp.co.sydatra.base.ebook.view.BibliographyDialogFragment;

public class PaletteCardColorListener implements b.s.a.e_2.c_2 {

    public final BibliographyDialogFragment fragment;

    public PaletteCardColorListener(BibliographyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(b.s.a.e_2 palette) {
        // Order of choice: the swatch from palette.f(), then palette.e(), then appcolor when
        // AppConfig.storeLink is set, otherwise apptextcolor.
        b.s.a.e_2.d_2 mSwatch = palette.f();
        if (mSwatch != null) {
            fragment.actionCardView.setCardBackgroundColor(mSwatch.e());
        } else {
            mSwatch = palette.e();
            if (mSwatch != null) {
                fragment.actionCardView.setCardBackgroundColor(mSwatch.e());
            } else {
                final int color = b.h.b.a_2.a(fragment.n(), AppConfig.storeLink ? R.color.appcolor : R.color.apptextcolor);
                fragment.actionCardView.setCardBackgroundColor(color);
            }
        }
    }
}
