/*
 * A page annotation that marks a single point. Its start and end character index are both the
 * given index, its scale is the given width and its color is the given draw color. It has no
 * drawable parts: getPart returns null and getPartCount returns 0, so a caller looping up to the
 * count never asks for a part.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import app.reader.page.annotation.PageAnnotation;

import jp.co.sydatra.base.ebook.view.page.ViewerGraffitiFragment;

public class GraffitiPageAnnotation implements PageAnnotation {
	public final ViewerGraffitiFragment fragment;
	public final float width;
	public final long index;
	public final int drawColor;

	public GraffitiPageAnnotation(ViewerGraffitiFragment fragment_, float width_, long index_, int drawColor_) {
		fragment = fragment_;
		width = width_;
		index = index_;
		drawColor = drawColor_;
	}

	@Override
	public PageAnnotation.AnnotationPart getPart(int part) {
		return null;
	}

	@Override
	public int getPartCount() {
		return 0;
	}

	@Override
	public float getScale() {
		return width;
	}

	@Override
	public int getDrawColor() {
		return drawColor;
	}

	@Override
	public long getEndIndex() {
		return index;
	}

	@Override
	public long getStartIndex() {
		return index;
	}

	@Override
	public boolean isUnderLine() {
		return false;
	}
}
