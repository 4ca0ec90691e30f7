/*
 * Closes the agreement screen when the view it is attached to is clicked, by finishing the
 * activity passed at construction.
 */
package app.listeners;

import android.view.View;

import jp.co.sydeza.ebooks.view.HyBookAgreementActivity;

public class AgreementFinishListener implements View.OnClickListener {
    public final HyBookAgreementActivity activity;

    public AgreementFinishListener(final HyBookAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
