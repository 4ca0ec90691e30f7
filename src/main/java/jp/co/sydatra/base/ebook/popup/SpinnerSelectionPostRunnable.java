/*
 * Task posted by the list form of SpinnerPopup.setSpinnerItems, and so by bindSpinner. On its turn
 * it installs the given selection listener on the spinner, and a null listener clears the existing
 * one.
 */
package jp.co.sydatra.base.ebook.popup;

import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.view.widget.SimpleSpinner;

public class SpinnerSelectionPostRunnable implements Runnable {
    public final SpinnerPopup owner;
    public final SimpleSpinner spinner;
    public final AdapterView.OnItemSelectedListener listener;

    public SpinnerSelectionPostRunnable(SpinnerPopup owner, SimpleSpinner spinner, AdapterView.OnItemSelectedListener listener) {
        this.owner = owner;
        this.spinner = spinner;
        this.listener = listener;
    }

    @Override
    public void run() {
        spinner.setOnItemSelectedListener(listener);
    }
}
