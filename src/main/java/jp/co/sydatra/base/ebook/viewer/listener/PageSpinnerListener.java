package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.util.AppSettings;

/**
 * An item selected listener for the spinner that chooses the volume button setting.  */
public class PageSpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * A viewer settings popup.  */
    public final ViewerSettingsPopup owner;

    /**
     * Creates a new listener.
     * @param owner A viewer settings popup.  */
    public PageSpinnerListener(ViewerSettingsPopup owner) {
        this.owner = owner;
    }

    /**
     * Positions map to rotated values: 0 stores 1, 1 stores 2 and 2 stores 0. Any other position
     * leaves the setting unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // apply the value corresponding to the selected spinner item
        switch (position) {
            case 0:  AppSettings.setPageVolumebuttonValue(1); break;
            case 1:  AppSettings.setPageVolumebuttonValue(2); break;
            case 2:  AppSettings.setPageVolumebuttonValue(0); break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }
}
