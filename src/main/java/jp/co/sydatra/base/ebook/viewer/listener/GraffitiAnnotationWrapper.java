/*
 * Wraps an existing page annotation and passes its parts, scale, color and character range through
 * unchanged. The part count is replaced by the index given at construction, and the underline flag
 * is forced off; the fragment reference is kept but none of these methods read it.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import app.reader.page.annotation.PageAnnotation;

import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiFragment;

public class GraffitiAnnotationWrapper implements PageAnnotation {
	public final ViewerGraffitiFragment fragment;
	public final PageAnnotation annotation;
	public final int index;

	public GraffitiAnnotationWrapper(ViewerGraffitiFragment fragment_, PageAnnotation annotation_, int index) {
		this.fragment = fragment_;
		this.annotation = annotation_;
		this.index = index;
	}

	@Override
	public PageAnnotation.AnnotationPart getPart(int p) {
		return this.annotation.getPart(p);
	}

	@Override
	public int getPartCount() {
		// Reports the stored index rather than the wrapped annotation's count, so with index 3 a
		// caller looping up to the count reads parts 0 to 2.
		return index;
	}

	@Override
	public float getScale() {
		return annotation.getScale();
	}

	@Override
	public int getDrawColor() {
		return annotation.getDrawColor();
	}

	@Override
	public long getEndIndex() {
		return annotation.getEndIndex();
	}

	@Override
	public long getStartIndex() {
		return annotation.getStartIndex();
	}

	@Override
	public boolean isUnderLine() {
		return false;
	}
}
