/*
 * Java peer for a native object whose handle is kept in field a. The constructor calls the
 * no-argument native a(), and finalize calls b(), so the native side lives until the object is
 * finalized. The static initializer runs naeLibrary.initNatives before any native call. The public
 * overloads take a direction flag with key and IV, or a range of a byte array or a ByteBuffer.
 */
package jp.co.sydatra.nae;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.IllegalBlockSizeException;

import jp.co.sydatra.nativeaesengine.annotation.proguard.KeepFromShrinking;

public class naec {


    // handle owned by the native library
    public @KeepFromShrinking long a;
	
	static {
		naeLibrary.initNatives();
	}
	
    public naec() {
    	a();
    }
    
    /**
     * In this class only finalize calls b(), so release waits for garbage collection.
     */
    @SuppressWarnings("deprecation")
	@Override
    public void finalize() throws Throwable {
    	b();
    }

    // allocates the native state
    private @KeepFromShrinking
    native final void a();
    // releases the native state
    private @KeepFromShrinking native final void b();

    public @KeepFromShrinking native final void a(boolean encrypt, byte[] key, byte[] iv) throws InvalidKeyException, InvalidAlgorithmParameterException;
    public @KeepFromShrinking native final void a(ByteBuffer buffer, int offset, int count) throws IllegalBlockSizeException;
    public @KeepFromShrinking native final void a(byte[] in, int inOff, int length) throws IllegalBlockSizeException;
}
