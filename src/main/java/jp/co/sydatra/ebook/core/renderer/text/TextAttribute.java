/*
 * Holds one run of text: a transform matrix, chars to draw, a separate text char array, paint
 * values, a clip rectangle and a long offset. draw renders it through one static StyledPaint
 * shared by all instances, first loading this instance's color, size, typeface and fake-bold onto
 * it. store writes the matrix, both arrays, the clip and the offset to a PdfCacheFileOutputStream.
 * restoreFromObjectStream reads them back in the same order. Paint values are not saved, so a
 * restored instance keeps the no-arg constructor's defaults for them.
 */
package jp.co.sydatra.ebook.core.renderer.text;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.ebook.support.log.Logger;
import app.marker.ImplementationMarker;
import app.render.style.StyledPaint;

import java.io.IOException;

import jp.co.sydatra.ebook.core.renderer.io.PdfCacheFileInputStream;
import jp.co.sydatra.ebook.core.renderer.io.PdfCacheFileOutputStream;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

@Keep
@KeepClassMembers
public class TextAttribute implements ImplementationMarker {
	public Matrix mMatrix;
	public float mTextSize;
	public int mColor;
	public Typeface mTypeface;
	public int mFontHash;
	public boolean mBold;

	public char[] mDrawChars, mTextChars;
	public RectF mClipRect;
	public static StyledPaint sPaint = new StyledPaint();

	public long mOffset;

	public TextAttribute() {
		// Every constructor sets these flags on the shared static paint, so each new instance
		// reapplies them for all instances.
		sPaint.setAntiAlias(true);
		sPaint.setSubpixelText(true);
		sPaint.setStyle(Paint.Style.FILL);
		mDrawChars = null;
		mTextChars = null;
		mMatrix = null;
		mTextSize = 1;
		// As an ARGB color, 0xffffff has a zero alpha byte, and restore never replaces it.
		mColor = 0xffffff;
		mTypeface = null;
		mClipRect = new RectF();
		mOffset = 0;
		mBold = false;
		mFontHash = 0;
	}

	public TextAttribute(char[] draw, char[] text, Matrix matrix,
						 StyledPaint paint, Rect clip, long offset) {
		sPaint.setAntiAlias(true);
		sPaint.setSubpixelText(true);
		sPaint.setStyle(Paint.Style.FILL);
		mDrawChars = draw;
		mTextChars = text;
		mMatrix = matrix;
		mColor = paint.getColor();
		mTextSize = paint.getTextSize();
		mTypeface = paint.getTypeface();
		// Only the hash of the paint's style object is kept, and store does not write it.
		mFontHash = paint.getPaintStyle().hashCode();
		mBold = paint.isFakeBoldText();
		mClipRect = new RectF();

		mOffset = offset;
		// A null clip leaves the rectangle at all zeros.
		if (clip != null) {
			mClipRect.set(clip);
		}
	}

	/**
	 * Builds a text-only instance with no draw chars and no matrix, and with color, size and font
	 * hash set to 0.
	 */
	public TextAttribute(char[] text, Rect clip, long offset) {
		sPaint.setAntiAlias(true);
		sPaint.setSubpixelText(true);
		sPaint.setStyle(Paint.Style.FILL);
		mDrawChars = null;
		mTextChars = text;
		mMatrix = null;
		mColor = 0;
		mTextSize = 0;
		mTypeface = null;
		mFontHash = 0;
		mBold = false;
		mClipRect = new RectF();
		mOffset = offset;
		if (clip != null) {
			mClipRect.set(clip);
		}
	}

	public RectF getClipRect() {
		return mClipRect;
	}

	public char[] getDrawChars() {
		return mDrawChars;
	}

	public long getOffset() {
		return mOffset;
	}

	public char[] getTextChars() {
		return mTextChars;
	}

	/**
	 * References are dropped so they can be collected; afterwards draw, store and getClipRect see
	 * nulls.
	 */
	public void dispose() {
		mDrawChars = null;
		mTextChars = null;
		mMatrix = null;
		mTypeface = null;
		mClipRect = null;
	}

	public void draw(Canvas canvas) {
		// quickReject is true when mClipRect lies wholly outside the canvas clip, so such text is
		// skipped without drawing.
		if (canvas.quickReject(mClipRect, Canvas.EdgeType.BW)) {
			return;
		}
		// save and restore bracket the concat, so this matrix applies only to this text and not to
		// later drawing.
		canvas.save();
		canvas.concat(mMatrix);
		sPaint.setColor(mColor);
		sPaint.setTextSize(mTextSize);
		sPaint.setTypeface(mTypeface);
		sPaint.setFakeBoldText(mBold);
		// Text is drawn at 0,0, so its placement comes entirely from mMatrix.
		canvas.drawText(mDrawChars, 0, mDrawChars.length, 0, 0, sPaint);
		canvas.restore();
	}

	public boolean store(PdfCacheFileOutputStream stream) {

		try {
			// A null matrix is replaced by an identity Matrix, stored in the field, so nine values
			// are written every time.
			if (mMatrix == null) {
				mMatrix = new Matrix();
			}
			float[] v = new float[9];
			mMatrix.getValues(v);
			for (int i = 0; i < 9; i++) {
				stream.writeFloat(v[i]);
			}

			// Each array is written as an int length followed by that many chars, and a null array
			// writes length 0; for example {'a','b'} writes 2, 'a', 'b'.
			int len = 0;
			if (mDrawChars != null) {
				len = mDrawChars.length;
			}
			stream.writeInt(len);
			if (mDrawChars != null && len > 0) {
				for (char c : mDrawChars) {
					stream.writeChar(c);
				}
			}

			len = 0;
			if (mTextChars != null) len = mTextChars.length;
			stream.writeInt(len);
			if (mTextChars != null && len > 0) {
				for (char c: mTextChars) {
					stream.writeChar(c);
				}
			}

			// Clip edges go in left, top, right, bottom order, then the offset as a long, and
			// restore reads them in exactly this order.
			stream.writeFloat(mClipRect.left);
			stream.writeFloat(mClipRect.top);
			stream.writeFloat(mClipRect.right);
			stream.writeFloat(mClipRect.bottom);

			stream.writeLong(mOffset);
		} catch (IOException ex) {
			// A write failure is logged and reported as false; bytes already written stay in the
			// stream.
			Logger.printStackTrace((Throwable) ex);
			return false;
		}
		return true;
	}

	/**
	 * restore Object from FileStream
	 * @param stream FileStream
	 * @return TextAttribute, or null if reading failed
	 */
	public static TextAttribute restoreFromObjectStream(PdfCacheFileInputStream stream) {
		// The no-arg constructor supplies values for the fields restore does not read, such as
		// color and text size.
		final TextAttribute attr  = new TextAttribute();
		if (attr.restore(stream) == false) return null;
		return attr;
	}

	private boolean restore(PdfCacheFileInputStream stream) {
		try {
			mMatrix = new Matrix();
			float[] v = new float[9];
			for (int i = 0; i < 9; i++) {
				v[i] = stream.readFloat();
			}
			// setValues takes the nine floats in the same order getValues produced them in store.
			mMatrix.setValues(v);

			int len = stream.readInt();
			// A length of 0 leaves the array null, so an empty array saved by store comes back as
			// null.
			if (len > 0) {
				mDrawChars = new char[len];
				for (int i = 0; i < len; i++) {
					mDrawChars[i] = stream.readChar();
				}
			}

			len = stream.readInt();
			if (len > 0) {
				mTextChars = new char[len];
				for (int i = 0; i < len; i++) {
					mTextChars[i] = stream.readChar();
				}
			}

			mClipRect = new RectF();
			mClipRect.left = stream.readFloat();
			mClipRect.top = stream.readFloat();
			mClipRect.right = stream.readFloat();
			mClipRect.bottom = stream.readFloat();

			mOffset = stream.readLong();
		} catch (IOException ex) {
			// A failed read is logged and returns false, so restoreFromObjectStream discards the
			// partly filled instance and returns null.
			Logger.printStackTrace((Throwable) ex);
			return false;
		}
		return true;
	}
}
