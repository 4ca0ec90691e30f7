/*
 * Callback contract: one method receives a boolean outcome and its EventObject source.
 */
package jp.co.sydatra.base.ebook.netcallback;

import java.util.EventListener;
import java.util.EventObject;

public interface ResultListener extends EventListener {
	void onResult(boolean result, EventObject source);
}
