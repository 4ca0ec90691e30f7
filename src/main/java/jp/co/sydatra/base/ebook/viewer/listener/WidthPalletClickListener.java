/*
 * Handles taps on the graffiti width palette. An unselected button sets the pen width index, which
 * is saved in settings and then applied through the reader view. Tapping a button that is already
 * selected does nothing.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.view.ViewGroup;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiFragment.GraffitiPalletPopup;

public class WidthPalletClickListener implements View.OnClickListener {
    public final ViewGroup widthPallet;
    public final GraffitiPalletPopup graffitiPalletPopup;

    public WidthPalletClickListener(GraffitiPalletPopup graffitiPalletPopup, ViewGroup widthPallet) {
        this.graffitiPalletPopup = graffitiPalletPopup;
        this.widthPallet = widthPallet;
    }

    @Override
    public void onClick(final View v) {
        if (!v.isSelected()) {
            // This runs while widthIndex still holds the previous width, before any field is
            // changed.
            graffitiPalletPopup.fragment.addAnnotation();
            final int id = v.getId();
            GraffitiPalletPopup.updateSelection(widthPallet, id);
            // 0: thin, 1: normal, 2: bold
            if (id == ViewIds.graffiti_pallet_button_thin) {
                graffitiPalletPopup.fragment.widthIndex = 0;
            } else if (id == ViewIds.graffiti_pallet_button_normal) {
                graffitiPalletPopup.fragment.widthIndex = 1;
            } else {
                graffitiPalletPopup.fragment.widthIndex = 2;
            }

            // The index is saved first. Then clearPendingAt runs for the fragment's current
            // pageIndex, and the reader view is refreshed.
            AppSettings.setPageGraffitiWidth(graffitiPalletPopup.fragment.widthIndex);
            graffitiPalletPopup.fragment.clearPendingAt(graffitiPalletPopup.fragment.pageIndex);
            graffitiPalletPopup.fragment.getViewerActivity().getReaderView().refresh();
        }
    }
}
