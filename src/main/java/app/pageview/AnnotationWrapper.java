/*
 * Adapts an HBAnnotation to PageAnnotation. Color, start index, end index and underline state are
 * read from the wrapped annotation on each call. Part count, part lookup and scale return fixed
 * values of zero or null. The ReaderView is kept in a public field.
 */
package app.pageview;

import app.ebook.sdk.reader.view.pageview.ReaderView;

import jp.co.sydatra.ebook.core.common.data.HBAnnotation;
import app.reader.page.annotation.PageAnnotation;

public class AnnotationWrapper implements PageAnnotation {

	public final HBAnnotation annotation;
	public final ReaderView view;

	public AnnotationWrapper(final ReaderView view,
			final HBAnnotation annotation) {
		super();
		this.view = view;
		this.annotation = annotation;
	}

	public int getDrawColor() {
		return this.annotation.getDrawColor();
	}

	public long getEndIndex() {
		return this.annotation.getEndIndex();
	}

	public PageAnnotation.AnnotationPart getPart(int index) {
		return null;
	}

	public int getPartCount() {
		return 0;
	}

	public float getScale() {
		return 0F;
	}

	public long getStartIndex() {
		return this.annotation.getStartIndex();
	}

	public boolean isUnderLine() {
		return this.annotation.isUnderLine();
	}
}
