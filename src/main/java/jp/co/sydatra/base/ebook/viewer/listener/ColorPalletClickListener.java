/*
 * Handles taps on the graffiti color palette. An unselected button becomes the current pen color,
 * which is saved in settings and then applied through the reader view. Tapping a button that is
 * already selected does nothing.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.view.ViewGroup;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiFragment.GraffitiPalletPopup;

public class ColorPalletClickListener implements View.OnClickListener {
    public final ViewGroup colorPalette;
    public final GraffitiPalletPopup graffitiPalletPopup;

    public ColorPalletClickListener(GraffitiPalletPopup graffitiPalletPopup, ViewGroup colorPalette) {
        this.graffitiPalletPopup = graffitiPalletPopup;
        this.colorPalette = colorPalette;
    }

    @Override
    public void onClick(final View v) {
        // An already selected swatch is ignored, so repeated taps on it neither add an annotation
        // nor refresh the page.
        if (!v.isSelected()) {
            // This runs while colorIndex still holds the previous color, before any field is
            // changed.
            graffitiPalletPopup.fragment.addAnnotation();
            final int id = v.getId();
            GraffitiPalletPopup.updateSelection(colorPalette, id);
            if (id == ViewIds.graffiti_pallet_button_yellow) {
                graffitiPalletPopup.fragment.colorIndex = graffitiPalletPopup.fragment.YELLOW;
            } else if (id == ViewIds.graffiti_pallet_button_green) {
                graffitiPalletPopup.fragment.colorIndex = graffitiPalletPopup.fragment.GREEN;
            } else if (id == ViewIds.graffiti_pallet_button_blue) {
                graffitiPalletPopup.fragment.colorIndex = graffitiPalletPopup.fragment.BLUE;
            } else if (id == ViewIds.graffiti_pallet_button_pink) {
                graffitiPalletPopup.fragment.colorIndex = graffitiPalletPopup.fragment.PINK;
            } else if (id == ViewIds.graffiti_pallet_button_violet) {
                graffitiPalletPopup.fragment.colorIndex = graffitiPalletPopup.fragment.PURPLE;
            } else {
                // Any id not matched above falls back to RED.
                graffitiPalletPopup.fragment.colorIndex = graffitiPalletPopup.fragment.RED;
            }

            // The chosen index is saved first. Then clearPendingAt runs for the fragment's current
            // pageIndex, and the reader view is refreshed.
            AppSettings.setPageGraffitiColor(graffitiPalletPopup.fragment.colorIndex);
            graffitiPalletPopup.fragment.clearPendingAt(graffitiPalletPopup.fragment.pageIndex);
            graffitiPalletPopup.fragment.getViewerActivity().getReaderView().refresh();
        }
    }
}
