/*
 * Adapts a BookSettings object to the HBBibliography interface. Each string getter returns the
 * value of one BookSettings getter unchanged, and isImageContent is true exactly when the settings
 * report a margin of zero. The BookInformation passed in is kept in a public field.
 */
package app.ebook.support.log;

import app.ebook.layout.BookSettings;
import jp.co.sydatra.ebook.core.common.HBBibliography;
import jp.co.sydatra.ebook.core.util.BookInformation;

public class BookBibliography implements HBBibliography {

	public final BookSettings document;
	public final BookInformation bookInformation;

	public BookBibliography(final BookInformation information, final BookSettings settings) {
		super();
		this.bookInformation = information;
		this.document = settings;
	}

	public String getAuthor() {
		return document.getAuthor();
	}

	public String getBookFormat() {
		return document.getEncoding();
	}

	public String getPublisher() {
		return document.getPublisher();
	}

	public String getTitle() {
		return document.getFontFamily();
	}

	public boolean isImageContent() {
		return document.getMargin() == 0;
	}

}
