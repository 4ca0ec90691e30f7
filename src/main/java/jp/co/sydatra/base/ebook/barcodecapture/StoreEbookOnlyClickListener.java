package jp.co.sydatra.base.ebook.barcodecapture;

import android.view.View;

import jp.co.sydatra.base.ebook.util.ProviderPreferences;
import jp.co.sydatra.base.ebook.view.barcode.CaptureActivity;

/**
 * The "e-books only" check box of the barcode screen: keeps its state for the next scan.
 */
public class StoreEbookOnlyClickListener implements View.OnClickListener {
    public final CaptureActivity activity;

    public StoreEbookOnlyClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProviderPreferences preferences = new ProviderPreferences("store_ebookonly", activity);
        preferences.putBoolean("store_ebookonly", CaptureActivity.getEbookOnlyCheck(activity).isChecked());
    }
}
