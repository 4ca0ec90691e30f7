/*
 * Loads the native engine libraries and registers the Java side of the bridge with them when
 * Library is first initialized, which happens once per class loader. The static initializer of
 * Library pulls in SkiaLibraryLoader, whose initializer first pulls in GnuStlLibraryLoader, so the
 * libraries load in the order gnustl_shared, skialocal, NativeRenriRoEngine. Only after all three
 * have been handled is nativeClassSetup called, with a table of engine, font, source and model
 * classes built by reflection and nameAndSignature. Callers that need the native side ready invoke
 * ensureLoaded, whose empty body exists only to trigger that initialization.
 */
package jp.co.sydatra.dotbookengine.library;

import android.graphics.Bitmap;

import app.model.Element;
import app.model.FontDescriptor;
import app.model.NamedEntry;
import app.model.SizeF;
import app.model.StringPair;
import app.model.TimedEntry;
import app.model.Vector3F;
import app.model.ViewerSettings;

import io.reflect.MethodSignatures;

import io.bytes.ByteSource;
import io.bytes.SeekableSource;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.dotbookengine.annotation.proguard.KeepFromShrinking;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngine;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePage;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePageCharacterRunElement;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePageEntity;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePageImageElement;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePageLineElement;
import jp.co.sydatra.dotbookengine.engine.RenriRoEnginePagePathElement;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngineReflow;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngineReflower;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngineRendering;
import jp.co.sydatra.dotbookengine.engine.RenriRoEngineToc;
import jp.co.sydatra.dotbookengine.graphics.FontContext;
import jp.co.sydatra.dotbookengine.graphics.FontContextSet;
import jp.co.sydatra.dotbookengine.graphics.FontManager;

/**
 * Every member is static, and the static initializer does all the work. The nested loader classes
 * split library loading into separate class initializations. Each one therefore runs at most once
 * and in a fixed order, however many times any ensureLoaded is called.
 */
@KeepFromObfuscation
@KeepFromShrinking
public class Library {
	/**
	 * Holder whose only job is to load gnustl_shared when it is first initialized. It is reached
	 * only through SkiaLibraryLoader, so this load is attempted before skialocal.
	 */
	private static class GnuStlLibraryLoader {
		static {
			// Any Throwable from loading, UnsatisfiedLinkError included, is swallowed, so a
			// missing gnustl_shared does not stop initialization by itself. Failure is reported
			// only by the later loadLibrary calls, which are not guarded.
			try {
				// Attempted only once, because the JVM runs this initializer only on the first
				// initialization of the holder class.
				System.loadLibrary("gnustl_shared");
			} catch (Throwable t) {
				// loading failures are ignored
			}
		}

		/**
		 * Empty on purpose: invoking a static method is what makes the JVM initialize the class
		 * and run the static block above. Any later call returns at once.
		 */
		@KeepFromShrinking
		public static final void ensureLoaded() {
		}
	}

	/**
	 * Holder for skialocal. Its initializer first initializes GnuStlLibraryLoader, so skialocal
	 * loads only after gnustl_shared has been tried.
	 */
	private static class SkiaLibraryLoader {
		static {
			// Must stay before the skialocal load below, because the order of these two statements
			// sets the load order of the two libraries.
			GnuStlLibraryLoader.ensureLoaded();
			// Not wrapped in a try, so an UnsatisfiedLinkError here escapes the initializer. Being
			// an Error, it is thrown as is, and this holder is left in an erroneous state. Later
			// uses of it then fail with NoClassDefFoundError, and Library's own initialization
			// fails along with it.
			System.loadLibrary("skialocal");
		}

		/**
		 * Empty trigger for the static block above. Library's initializer is the caller.
		 */
		@KeepFromShrinking
		public static final void ensureLoaded() {
		}
	}

	static {
		// Forces gnustl_shared and then skialocal to be handled first, so that NativeRenriRoEngine
		// is the last of the three to load.
		SkiaLibraryLoader.ensureLoaded();
		// Loaded before any reflection runs, since nativeClassSetup below is a native method of
		// this class and cannot run until this library is in place. A load failure here also
		// escapes the initializer uncaught.
		System.loadLibrary("NativeRenriRoEngine");
		// Builds one row per class, each with four slots in a fixed order: the class, its Field
		// objects, then constructors or plain Java methods, then name and signature pairs for that
		// class's native methods. A null slot means the row has nothing of that kind.
		// ViewerSettings, for example, passes eleven fields and the getValue methods of its Side,
		// Axis and Orientation types, with no native methods. FontContextSet puts its own
		// setPointer field and two fields of its nested FontContextItem into one array. Every
		// lookup happens eagerly here, so a renamed or removed member makes initialization fail.
		try {
			// Each entry: { class, fields, constructors or callback methods, native method name/signature pairs }
			nativeClassSetup(new Object[][] {
					{
							RenriRoEngine.class,
							new Field[] { RenriRoEngine.class.getDeclaredField("a") },
							null,
							new String[][] {
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeInitialize")),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeFinalize")),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeDispose")),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeOpen", SeekableSource.class, Class.class)),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeReflow", ViewerSettings.class, Class.class)),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeContentPageBinding")),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeContentTextOrientation")),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeContentIdealSize", new Class<?>[] { Class.class })),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeContentIsComic")),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeContentMetadata", new Class<?>[] {
											Class.class })),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeCoverAbsoluteIndex")),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeTocAbsoluteIndex")),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeToc", new Class<?>[] { Class.class })),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeSearchForward", new Class<?>[] {
											String.class, long.class })),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeSearchBackward", new Class<?>[] {
											String.class, long.class })),
									nameAndSignature(RenriRoEngine.class.getDeclaredMethod("nativeEndAbsoluteIndex"))
							}
					},
					{
							RenriRoEngineReflower.class,
							new Field[] { RenriRoEngineReflower.class.getDeclaredField("nativePointer") },
							new Constructor[] { RenriRoEngineReflower.class.getDeclaredConstructor() },
							new String[][] {
									nameAndSignature(RenriRoEngineReflower.class.getDeclaredMethod("nativeInitialize")),
									nameAndSignature(RenriRoEngineReflower.class.getDeclaredMethod("nativeFinalize")),
									nameAndSignature(RenriRoEngineReflower.class.getDeclaredMethod("nativeDispose")),
									nameAndSignature(RenriRoEngineReflower.class.getDeclaredMethod("nativeFragmentAbsoluteIndex",
											new Class<?>[] { String.class })),
									nameAndSignature(RenriRoEngineReflower.class.getDeclaredMethod("nativeNext", new Class<?>[] {
											RenriRoEngineReflow.class, RenriRoEnginePage.class, Class.class, Class.class,
											Class.class }))
							}
					},
					{
							RenriRoEnginePage.class,
							new Field[] { RenriRoEnginePage.class.getDeclaredField("a") },
							new Constructor[] { RenriRoEnginePage.class.getDeclaredConstructor() },
							new String[][] {
									nameAndSignature(RenriRoEnginePage.class.getDeclaredMethod("nativeInitialize")),
									nameAndSignature(RenriRoEnginePage.class.getDeclaredMethod("nativeFinalize")),
									nameAndSignature(RenriRoEnginePage.class.getDeclaredMethod("nativeCharacterIndex")),
									nameAndSignature(RenriRoEnginePage.class.getDeclaredMethod("nativeEntitize", new Class<?>[] {
											RenriRoEngineReflow.class, Class.class }))
							}
					},
					{
							RenriRoEnginePageEntity.class,
							new Field[] { RenriRoEnginePageEntity.class.getDeclaredField("a") },
							new Constructor[] { RenriRoEnginePageEntity.class.getDeclaredConstructor() },
							new String[][] {
									nameAndSignature(RenriRoEnginePageEntity.class.getDeclaredMethod("nativeInitialize")),
									nameAndSignature(RenriRoEnginePageEntity.class.getDeclaredMethod("nativeFinalize")),
									nameAndSignature(RenriRoEnginePageEntity.class.getDeclaredMethod("nativeDispose")),
									nameAndSignature(RenriRoEnginePageEntity.class.getDeclaredMethod("nativeRender", new Class<?>[] {
											RenriRoEngineRendering.class })),
									nameAndSignature(RenriRoEnginePageEntity.class.getDeclaredMethod("nativeBackgroundColor",
											new Class<?>[] { Class.class })),
									nameAndSignature(RenriRoEnginePageEntity.class.getDeclaredMethod("nativeLinesLength")),
									nameAndSignature(RenriRoEnginePageEntity.class.getDeclaredMethod("nativeLineAt", new Class<?>[] {
											int.class, Class.class })),
									nameAndSignature(RenriRoEnginePageEntity.class.getDeclaredMethod("nativeImagesLength")),
									nameAndSignature(RenriRoEnginePageEntity.class.getDeclaredMethod("nativeImageAt", new Class<?>[] {
											int.class, Class.class })),
									nameAndSignature(RenriRoEnginePageEntity.class.getDeclaredMethod("nativePathsLength")),
									nameAndSignature(RenriRoEnginePageEntity.class.getDeclaredMethod("nativePathAt", new Class<?>[] {
											int.class, Class.class }))
							}
					},
					{
							RenriRoEnginePageCharacterRunElement.class,
							new Field[] { RenriRoEnginePageCharacterRunElement.class.getDeclaredField("a") },
							new Constructor[] { RenriRoEnginePageCharacterRunElement.class.getDeclaredConstructor() },
							new String[][] {
									nameAndSignature(RenriRoEnginePageCharacterRunElement.class.getDeclaredMethod("nativeInitialize")),
									nameAndSignature(RenriRoEnginePageCharacterRunElement.class.getDeclaredMethod("nativeFinalize")),
									nameAndSignature(RenriRoEnginePageCharacterRunElement.class.getDeclaredMethod("nativeHref")),
									nameAndSignature(RenriRoEnginePageCharacterRunElement.class.getDeclaredMethod("nativeCharactersLength")),
									nameAndSignature(RenriRoEnginePageCharacterRunElement.class.getDeclaredMethod("nativeCharacterAt",
											new Class<?>[] { int.class, Class.class, Class.class }))
							}
					},
					{
							RenriRoEnginePageImageElement.class,
							new Field[] { RenriRoEnginePageImageElement.class.getDeclaredField("a") },
							new Constructor[] { RenriRoEnginePageImageElement.class.getDeclaredConstructor() },
							new String[][] {
									nameAndSignature(RenriRoEnginePageImageElement.class.getDeclaredMethod("nativeInitialize")),
									nameAndSignature(RenriRoEnginePageImageElement.class.getDeclaredMethod("nativeFinalize")),
									nameAndSignature(RenriRoEnginePageImageElement.class.getDeclaredMethod("nativeDispose")),
									nameAndSignature(RenriRoEnginePageImageElement.class.getDeclaredMethod("nativeImageRect",
											new Class<?>[] { Class.class })),
									nameAndSignature(RenriRoEnginePageImageElement.class.getDeclaredMethod("nativeMapAreasLength")),
									nameAndSignature(RenriRoEnginePageImageElement.class.getDeclaredMethod("nativeMapAreaAt",
											new Class<?>[] { int.class, Class.class, Class.class })),
									nameAndSignature(RenriRoEnginePageImageElement.class.getDeclaredMethod("nativeHref"))
							}
					},
					{
							RenriRoEnginePageLineElement.class,
							new Field[] { RenriRoEnginePageLineElement.class.getDeclaredField("a") },
							new Constructor[] { RenriRoEnginePageLineElement.class.getDeclaredConstructor() },
							new String[][] {
									nameAndSignature(RenriRoEnginePageLineElement.class.getDeclaredMethod("nativeInitialize")),
									nameAndSignature(RenriRoEnginePageLineElement.class.getDeclaredMethod("nativeFinalize")),
									nameAndSignature(RenriRoEnginePageLineElement.class.getDeclaredMethod("nativeCharacterRunsLength")),
									nameAndSignature(RenriRoEnginePageLineElement.class.getDeclaredMethod("nativeCharacterRunAt",
											new Class<?>[] { int.class, Class.class }))
							}
					},
					{
							RenriRoEnginePagePathElement.class,
							new Field[] { RenriRoEnginePagePathElement.class.getDeclaredField("a") },
							new Constructor[] { RenriRoEnginePagePathElement.class.getDeclaredConstructor() },
							new String[][] {
									nameAndSignature(RenriRoEnginePagePathElement.class.getDeclaredMethod("nativeInitialize")),
									nameAndSignature(RenriRoEnginePagePathElement.class.getDeclaredMethod("nativeFinalize"))
							}
					},
					{
							RenriRoEngineReflow.class,
							new Field[] { RenriRoEngineReflow.class.getDeclaredField("a") },
							null,
							new String[][] {
									nameAndSignature(RenriRoEngineReflow.class.getDeclaredMethod("nativeInitialize",
											new Class<?>[] { FontManager.class })),
									nameAndSignature(RenriRoEngineReflow.class.getDeclaredMethod("nativeFinalize")) }
					},
					{
							RenriRoEngineRendering.class,
							new Field[] { RenriRoEngineRendering.class.getDeclaredField("renderingPointer") },
							null,
							new String[][] {
									nameAndSignature(RenriRoEngineRendering.class.getDeclaredMethod("nativeInitialize",
											new Class<?>[] { Bitmap.class, float[].class, FontManager.class })),
									nameAndSignature(RenriRoEngineRendering.class.getDeclaredMethod("nativeFinalize")) }
					},
					{
							ViewerSettings.class,
							new Field[] { ViewerSettings.class.getDeclaredField("orientation"), ViewerSettings.class.getDeclaredField("side"),
									ViewerSettings.class.getDeclaredField("axis"), ViewerSettings.class.getDeclaredField("minScale"),
									ViewerSettings.class.getDeclaredField("maxScale"), ViewerSettings.class.getDeclaredField("pivotX"),
									ViewerSettings.class.getDeclaredField("pivotY"), ViewerSettings.class.getDeclaredField("scaleX"),
									ViewerSettings.class.getDeclaredField("scaleY"), ViewerSettings.class.getDeclaredField("scrollX"),
									ViewerSettings.class.getDeclaredField("scrollY")
							},
							new Method[] {
									ViewerSettings.Side.class.getDeclaredMethod("getValue"),
									ViewerSettings.Axis.class.getDeclaredMethod("getValue"),
									ViewerSettings.Orientation.class.getDeclaredMethod("getValue")
							},
							null
					},
					{
							FontDescriptor.class,
							null,
							new Constructor[] { FontDescriptor.class.getDeclaredConstructor(String.class, String.class, String.class,
									String.class, String.class) },
							null
					},
					{
							StringPair.class,
							null,
							new Constructor[] { StringPair.class.getDeclaredConstructor(String.class, String.class) },
							null
					},
					{
							RenriRoEngineToc.class,
							new Field[] { RenriRoEngineToc.class.getDeclaredField("tocPointer") },
							new Constructor[] { RenriRoEngineToc.class.getDeclaredConstructor() },
							new String[][] {
									nameAndSignature(RenriRoEngineToc.class.getDeclaredMethod("nativeInitialize")),
									nameAndSignature(RenriRoEngineToc.class.getDeclaredMethod("nativeFinalize")),
									nameAndSignature(RenriRoEngineToc.class.getDeclaredMethod("nativeElementsLength")),
									nameAndSignature(RenriRoEngineToc.class.getDeclaredMethod("nativeElementAt", new Class<?>[] {
											int.class, Class.class }))
							}
					},
					{
							TimedEntry.class,
							null,
							new Constructor[] { TimedEntry.class.getDeclaredConstructor(Element.class, int.class, long.class) },
							null
					},
					{
							NamedEntry.class,
							null,
							new Constructor[] { NamedEntry.class.getDeclaredConstructor(Element.class, String.class) },
							null
					},
					{
							SizeF.class,
							null,
							new Constructor[] { SizeF.class.getDeclaredConstructor(float.class, float.class) },
							null
					},
					{
							Element.class,
							null,
							new Constructor[] { Element.class.getDeclaredConstructor(float.class, float.class, float.class, float.class) },
							null
					},
					{
							Vector3F.class,
							null,
							new Constructor[] { Vector3F.class.getDeclaredConstructor(float.class, float.class, float.class) },
							null
					},
					{
							FontContext.class,
							new Field[] { FontContext.class.getDeclaredField("contextPointer") },
							new Constructor[] { FontContext.class.getDeclaredConstructor() },
							new String[][] {
									nameAndSignature(FontContext.class.getDeclaredMethod("nativeInitialize")),
									nameAndSignature(FontContext.class.getDeclaredMethod("nativeFinalize")),
									nameAndSignature(FontContext.class.getDeclaredMethod("nativeCreateDefault",
											new Class<?>[] { Class.class })),
									nameAndSignature(FontContext.class.getDeclaredMethod("nativeCreate", new Class<?>[] { String.class,
											Class.class })),
									nameAndSignature(FontContext.class.getDeclaredMethod("nativeCreate", new Class<?>[] { ByteSource.class,
											Class.class }))
							}
					},
					{
							FontContextSet.class,
							new Field[] { FontContextSet.class.getDeclaredField("setPointer"),
									FontContextSet.FontContextItem.class.getDeclaredField("context"),
									FontContextSet.FontContextItem.class.getDeclaredField("table")
							},
							new Constructor[] { FontContextSet.class.getDeclaredConstructor() },
							new String[][] {
									nameAndSignature(FontContextSet.class.getDeclaredMethod("nativeInitialize")),
									nameAndSignature(FontContextSet.class.getDeclaredMethod("nativeFinalize")),
									nameAndSignature(FontContextSet.class.getDeclaredMethod("nativeCreate",
											new Class<?>[] { FontContextSet.FontContextItem[].class, Class.class }))
							}
					},
					{
							FontManager.class,
							new Field[] { FontManager.class.getDeclaredField("managerPointer") },
							new Method[] {
									FontManager.class.getDeclaredMethod("getQuaternaryFontContextSet", new Class<?>[] { WeakReference.class }),
									FontManager.class.getDeclaredMethod("getSecondaryFontContextSet", new Class<?>[] { WeakReference.class }),
									FontManager.class.getDeclaredMethod("getPrimaryFontContextSet", new Class<?>[] { WeakReference.class }),
									FontManager.class.getDeclaredMethod("getTertiaryFontContextSet", new Class<?>[] { WeakReference.class })
							},
							new String[][] {
									nameAndSignature(FontManager.class.getDeclaredMethod("nativeInitialize",
											new Class<?>[] { Class.class, WeakReference.class })),
									nameAndSignature(FontManager.class.getDeclaredMethod("nativeFinalize")) }
					},
					{
							ByteSource.class,
							null,
							new Method[] {
									ByteSource.class.getDeclaredMethod("close"),
									ByteSource.class.getDeclaredMethod("reset"),
									ByteSource.class.getDeclaredMethod("length"),
									ByteSource.class.getDeclaredMethod("read", new Class<?>[] { ByteBuffer.class }),
									ByteSource.class.getDeclaredMethod("skip", new Class<?>[] { int.class })
							},
							null
					},
					{
							SeekableSource.class,
							null,
							new Method[] {
									SeekableSource.class.getDeclaredMethod("close"),
									SeekableSource.class.getDeclaredMethod("read", new Class<?>[] { ByteBuffer.class }),
									SeekableSource.class.getDeclaredMethod("position"),
									SeekableSource.class.getDeclaredMethod("seek", new Class<?>[] { SeekableSource.SeekOrigin.class, int.class }),
									SeekableSource.SeekOrigin.class.getDeclaredMethod("fromValue", new Class<?>[] { int.class })
							},
							null
					}
			});
		} catch (NoSuchFieldException error) {
			// getDeclaredField throws a checked exception, which a static initializer cannot let
			// escape. Rethrowing it as NoSuchFieldError keeps the message naming the missing field
			// and makes Library initialization fail. Only the message is carried over, not the
			// original exception as a cause.
			throw new NoSuchFieldError(error.getMessage());
		} catch (NoSuchMethodException error) {
			// Same conversion for a missing method or constructor, since getDeclaredMethod and
			// getDeclaredConstructor both throw NoSuchMethodException. Either error leaves Library
			// unusable, and later uses fail with NoClassDefFoundError.
			throw new NoSuchMethodError(error.getMessage());
		}
	}

	/**
	 * Turns a reflected method into the two-element pair stored in the setup table. Element 0 is
	 * the plain name, and element 1 is the signature string built by MethodSignatures.ofMethod.
	 * The signature is what tells overloads apart. FontContext has two methods named nativeCreate,
	 * one taking String and Class and one taking ByteSource and Class, so their pairs share
	 * element 0 but differ in element 1.
	 */
	public static String[] nameAndSignature(Method method) {
		// A new array is built on each call, and the Method object itself is not stored, so
		// native-method rows in the table hold only strings.
		return new String[] { method.getName(), MethodSignatures.ofMethod(method) };
	}

	/**
	 * Empty by design: calling it from elsewhere forces the static initializer above to run if it
	 * has not run yet. By the time it returns, the libraries are loaded and nativeClassSetup has
	 * been called, or an error has been thrown. Once Library is initialized, each call does
	 * nothing.
	 */
	@KeepFromShrinking
	public static final void ensureLoaded() {
	}

	/**
	 * Receives the table built in the static initializer. The outer array has one row per class,
	 * and each row has four slots, any of which except the first may be null. It can only be
	 * called after NativeRenriRoEngine has loaded, which is why that load comes first in the
	 * initializer.
	 */
	@KeepFromObfuscation
	@KeepFromShrinking
	public static final native void nativeClassSetup(Object[][] settings);

	/**
	 * Takes only a plain array of classes, with none of the fields, methods or signature pairs
	 * that nativeClassSetup receives.
	 */
	@KeepFromObfuscation
	@KeepFromShrinking
	public static final native void nativeClassShutdown(Class<?>[] classes);
}
