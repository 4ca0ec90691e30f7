/*
 * Plain EventObject carrying only its source.
 */
package jp.co.sydatra.base.ebook.transfer;

import java.util.EventObject;

public class DownloadEvent extends EventObject {
	public DownloadEvent(Object source) {
		super(source);
	}

}
