/*
 * Loads the native library "nae" once, in the static initializer, and passes nativeClassSetup a
 * table describing naec and napc. For each class the table holds its Field objects and a
 * name-and-descriptor pair for each native method. naec and napc call initNatives from their own
 * static initializers, which forces this initializer to run before any of their native methods is
 * called. A field or method that reflection cannot find is rethrown as the matching linkage Error,
 * so loading this class fails.
 */
package jp.co.sydatra.nae;

import reflect.descriptor.MethodDescriptors;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import jp.co.sydatra.nativeaesengine.annotation.proguard.KeepFromObfuscation;
import jp.co.sydatra.nativeaesengine.annotation.proguard.KeepFromShrinking;

@KeepFromShrinking
@KeepFromObfuscation
public class naeLibrary {
	static {
		// Must come first, because nativeClassSetup is itself native and needs the library loaded.
		System.loadLibrary("nae");
		try {
			// Each row is {Class, Field[], String[][]}, and the parameter lists here must match
			// the declared native signatures exactly, or getDeclaredMethod throws.
			nativeClassSetup(new Object[][]{
				{naec.class,
					new Field[] {
						naec.class.getDeclaredField("a"),
					},
					new String[][] {
						describeMethod(naec.class.getDeclaredMethod("a"           , new Class<?>[]{                                                                }           )),
						describeMethod(naec.class.getDeclaredMethod("b"            , new Class<?>[]{                                                                }           )),
						
						describeMethod(naec.class.getDeclaredMethod("a"         , new Class<?>[]{              boolean.class,       byte[].class,       byte[].class}         )),
						describeMethod(naec.class.getDeclaredMethod("a"      , new Class<?>[]{                                    byte[].class,        int.class,       int.class}    )),
						describeMethod(naec.class.getDeclaredMethod("a"      , new Class<?>[]{                                 ByteBuffer.class,        int.class,       int.class}    )),
						},
					},
					{napc.class,
						new Field[] {
							napc.class.getDeclaredField("a"),
						},
						new String[][]{
							describeMethod(napc.class.getDeclaredMethod("a", new Class[0])),
							describeMethod(napc.class.getDeclaredMethod("b", new Class[0])),
							describeMethod(napc.class.getDeclaredMethod("a", new Class[] {boolean.class, byte[].class})),
							describeMethod(napc.class.getDeclaredMethod("a", new Class[] {ByteBuffer.class, int.class, int.class, int.class, ByteBuffer.class, int.class, int.class})),
						}
				}
			});
		} catch (NoSuchFieldException ex) {
			// A static initializer cannot throw checked exceptions, so each lookup failure becomes
			// the corresponding Error.
			throw new NoSuchFieldError(ex.getMessage());
		} catch (NoSuchMethodException ex) {
			throw new NoSuchMethodError(ex.getMessage());
		}
	}

	public static @KeepFromObfuscation @KeepFromShrinking
	native final void nativeClassSetup(Object[][] data);

	public static @KeepFromObfuscation @KeepFromShrinking
	native final void nativeClassShutdown(Class<?>[] cls);

	/**
	 * Adds the descriptor from MethodDescriptors to the name, which is what tells apart the
	 * overloads that share the name a.
	 */
	public static String[] describeMethod(Method method) {
		return new String[]{method.getName(), MethodDescriptors.methodDescriptor(method)};
	}

	public static @KeepFromShrinking
	void initNatives() {} // calling this makes sure the static initializer has run
}
