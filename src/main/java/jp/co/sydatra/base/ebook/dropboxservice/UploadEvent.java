/*
 * An EventObject subclass that only records the event's source.
 */
package jp.co.sydatra.base.ebook.dropboxservice;

import java.util.EventObject;

public class UploadEvent extends EventObject {
	public UploadEvent(Object source) {
		super(source);
	}
}
