/*
 * Click handler that passes its spinner to SimpleSpinner.showDialogOf on every click and holds no
 * other state.
 */
package jp.co.sydatra.base.ebook.popup;

import android.view.View;

import jp.co.sydatra.base.ebook.view.widget.SimpleSpinner;

public class SpinnerOpenClickListener implements View.OnClickListener {
    public final SimpleSpinner spinner;

    public SpinnerOpenClickListener(SimpleSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onClick(View view) {
        SimpleSpinner.showDialogOf(spinner);
    }
}
