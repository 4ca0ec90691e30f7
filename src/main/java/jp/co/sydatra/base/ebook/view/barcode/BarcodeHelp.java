/*
 * Shows the barcode scanning help layout and nothing else.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.app.Activity;
import android.os.Bundle;

import jp.co.sydatra.base.ebook.LayoutRes;

public class BarcodeHelp extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.barcode_help);
	}

}
