/*
 * Wraps a pointer to a native page object. Each Renderer.PageRenderer call forwards the pointer to
 * a native method, and once dispose has set it to 0, every call returns a default instead. The
 * constructor passes the pointer to init straight away.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

import proguard.annotation.Keep;

public class EpubPageRenderer implements Renderer.PageRenderer {

	@Keep
	public long mNativeObjectPointer = 0;
	/**
	 * Reused buffer for the nine values of the 3x3 matrix passed to native render, so renderTo
	 * allocates nothing per call.
	 */
	public final float[] matrixValues = new float[9];

	@Keep
	public EpubPageRenderer(long nativePtr){
		mNativeObjectPointer = nativePtr;
		init(mNativeObjectPointer);
	}
	
	@Override
	public void renderTo(Bitmap surface, Matrix mat) {
		if(mNativeObjectPointer != 0){
			mat.getValues(matrixValues);
			render(mNativeObjectPointer, surface, matrixValues);
		}
	}

	/**
	 * Returns an empty Point when disposed, or when native code returns null or anything other
	 * than two values.
	 */
	@Override
	public Point pageSize() {
		if(mNativeObjectPointer != 0){
			int[] sizes = getSize(mNativeObjectPointer);
			if(sizes != null && sizes.length == 2){
				return new Point(sizes[0], sizes[1]);
			}
		}
		return new Point();
	}

	
	/**
	 * Zeroing the pointer makes a second dispose do nothing.
	 */
	@Override
	public void dispose() {
		if (mNativeObjectPointer != 0) {
			dispose(mNativeObjectPointer);
			mNativeObjectPointer = 0;
		}
	}

	/**
	 * Returns 0 once disposed.
	 */
	@Override
	public int backgroundColor() {
		if(mNativeObjectPointer != 0){
			return getBackgroundColor(mNativeObjectPointer);
		}
		return 0;
	}

	public final native void init(long nativePtr);
	public final native void dispose(long nativePtr);
	public final native void render(long nativePtr, Bitmap bitmap, float[] m);
	public final native int[] getSize(long nativePtr);
	public final native int getBackgroundColor(long nativePtr);

}
