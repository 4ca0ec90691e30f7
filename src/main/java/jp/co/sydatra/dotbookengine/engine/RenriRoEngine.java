/*
 * Wraps a native engine object, and every public method forwards to a native method bound to the
 * instance whose handle is field a. The static block loads the native library before any instance
 * exists, the constructor creates the native object, and finalize releases it when the garbage
 * collector reclaims the wrapper. open passes a SeekableSource to the native object, and the other
 * methods query its content, absolute indices, search results, reflow and table of contents.
 * Several calls hand Class objects to the native side along with the request, and the nested enums
 * turn native integer codes into PageBinding and TextOrientation.
 */
package jp.co.sydatra.dotbookengine.engine;

import app.model.FontDescriptor;
import app.model.SizeF;
import app.model.ViewerSettings;
import io.bytes.SeekableSource;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.library.Library;

public class RenriRoEngine {

	@KeepFromShrinking
	private final native void nativeInitialize();
	@KeepFromShrinking
	private final native void nativeFinalize();
	@KeepFromShrinking
	private final native void nativeDispose();

	@KeepFromShrinking
	private final native void nativeOpen(SeekableSource ibs, Class<SeekableSource.SeekOrigin> cbss);
	@KeepFromShrinking
	private final native boolean nativeContentIsComic();
	@KeepFromShrinking
	private final native FontDescriptor nativeContentMetadata(Class<FontDescriptor> cfd);
	@KeepFromShrinking
	private final native int nativeContentPageBinding();
	@KeepFromShrinking
	private final native int nativeContentTextOrientation();
	@KeepFromShrinking
	private final native SizeF nativeContentIdealSize(Class<SizeF> csf);
	@KeepFromShrinking
	private final native long nativeCoverAbsoluteIndex();
	@KeepFromShrinking
	private final native long nativeTocAbsoluteIndex();
	@KeepFromShrinking
	private final native long nativeEndAbsoluteIndex();
	@KeepFromShrinking
	private final native long nativeSearchForward(String pattern, long startPageKey);
	@KeepFromShrinking
	private final native long nativeSearchBackward(String pattern, long startPageKey);
	@KeepFromShrinking
	private final native RenriRoEngineReflower nativeReflow(ViewerSettings vi, Class<RenriRoEngineReflower> cher);
	@KeepFromShrinking
	private final native RenriRoEngineToc nativeToc(Class<RenriRoEngineToc> cet);

	static {
		// Runs once when the class is first used, so the library is loaded before the constructor
		// calls nativeInitialize.
		Library.ensureLoaded();
	}

	// Native object handle
	public @KeepFromShrinking long a;

	public RenriRoEngine() {
		nativeInitialize();
	}

	@Override
  public void finalize() throws Throwable {
		// Native resources are released before the superclass finalizer runs, at a time chosen by
		// the garbage collector.
		nativeFinalize();

		super.finalize();
	}

	public void open(SeekableSource ibs) {
		 // The SeekOrigin enum class goes to the native side together with the source.
		 nativeOpen(ibs, SeekableSource.SeekOrigin.class);
	}

	public boolean isComic() {
		return nativeContentIsComic();
	}

	public FontDescriptor getContentMetadata() {
		return nativeContentMetadata(FontDescriptor.class);
	}

	public PageBinding getPageBinding() {
		// Throws IllegalArgumentException when the native code matches no PageBinding value.
		return PageBinding.fromValue(nativeContentPageBinding());
	}

	public TextOrientation getTextOrientation() {
		return TextOrientation.fromValue(nativeContentTextOrientation());
	}

	public SizeF getIdealSize() {
		return nativeContentIdealSize(SizeF.class);
	}

	public long getCoverAbsoluteIndex() {
		return nativeCoverAbsoluteIndex();
	}

	public long getTocAbsoluteIndex() {
		return nativeTocAbsoluteIndex();
	}

	public long getEndAbsoluteIndex() {
		return nativeEndAbsoluteIndex();
	}

	public long searchForward(String pattern, long startPageKey) {
		return nativeSearchForward(pattern, startPageKey);
	}

	public long searchBackward(String pattern, long startPageKey) {
		return nativeSearchBackward(pattern, startPageKey);
	}

	public RenriRoEngineReflower reflow(ViewerSettings vi) {
		return nativeReflow(vi, RenriRoEngineReflower.class);
	}

	public RenriRoEngineToc getToc() {
		return nativeToc(RenriRoEngineToc.class);
	}

	/**
	 * Left and Right reuse the ViewerSettings.Side codes, so a binding code and a side code name
	 * the same side, while Undefined is -1.
	 */
	public static enum PageBinding {
		Undefined(-1),
		Left(ViewerSettings.Side.Left.getValue()),
		Right(ViewerSettings.Side.Right.getValue());

    public int value;

    PageBinding(int value) {
    	this.value = value;
    }

    /**
     * Scans the constants in declaration order and returns the first match, so fromValue(-1) gives
     * Undefined and any code outside the three throws IllegalArgumentException.
     */
    public static PageBinding fromValue(int value) {
    	for (PageBinding pageBinding : PageBinding.values()) {
    		if (pageBinding.value == value) {
    			return pageBinding;
    		}
    	}

    	throw new IllegalArgumentException();
    }
	}

	public static enum TextOrientation {
		Undefined(-1),
		/**
		 * Horizontal and Vertical reuse the ViewerSettings.Axis codes, with -1 for Undefined.
		 */
		Horizontal(ViewerSettings.Axis.Horizontal.getValue()),
		Vertical(ViewerSettings.Axis.Vertical.getValue());

    public int value;

    TextOrientation(int value) {
    	this.value = value;
    }

    /**
     * Uses the same lookup as PageBinding.fromValue: the first matching constant, otherwise
     * IllegalArgumentException.
     */
    public static TextOrientation fromValue(int value) {
    	for (TextOrientation textOrientation : TextOrientation.values()) {
    		if (textOrientation.value == value) {
    			return textOrientation;
    		}
    	}

    	throw new IllegalArgumentException();
    }
	}

}
