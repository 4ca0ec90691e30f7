package jp.co.sydatra.base.ebook.viewer.listener;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.util.AppSettings;

/**
 * An item selected listener for the spinner that chooses the tap navigation setting.  */
public class DisplaySpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * A viewer settings popup.  */
    public final ViewerSettingsPopup owner;

    /**
     * Creates a new listener.
     * @param owner A viewer settings popup.  */
    public DisplaySpinnerListener(ViewerSettingsPopup owner) {
        this.owner = owner;
    }

    /**
     * Positions 0 to 3 turn tap navigation on and store the position as its value. Position 4
     * turns it off and keeps the stored value. Any other position changes nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // apply the tap navigation setting corresponding to the selected spinner item
        switch (position) {
            case 0:  AppSettings.setPageOntap(true); AppSettings.setPageTapnavigationValue(0); break;
            case 1:  AppSettings.setPageOntap(true); AppSettings.setPageTapnavigationValue(1); break;
            case 2:  AppSettings.setPageOntap(true); AppSettings.setPageTapnavigationValue(2); break;
            case 3:  AppSettings.setPageOntap(true); AppSettings.setPageTapnavigationValue(3); break;
            case 4:  AppSettings.setPageOntap(false); break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }
}
