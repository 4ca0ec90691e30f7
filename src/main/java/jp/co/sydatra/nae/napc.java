/*
 * Java peer for a native object whose handle is kept in field a. The constructor calls native a(),
 * finalize calls b(), and the static initializer loads the natives through naeLibrary.initNatives
 * first. The public methods take a direction flag with a key, or input and output ByteBuffer
 * ranges, and the latter returns an int.
 */
package jp.co.sydatra.nae;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;

import javax.crypto.IllegalBlockSizeException;

import jp.co.sydatra.nativeaesengine.annotation.proguard.KeepFromShrinking;

public class napc {


    // handle owned by the native library
    public @KeepFromShrinking long a;
	
	static {
		naeLibrary.initNatives();
	}
	
    public napc() {
    	a();
    }
    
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

    public @KeepFromShrinking native final void a(boolean encrypt, byte[] key) throws InvalidKeyException;
    public @KeepFromShrinking native final int a(ByteBuffer inputByteBuffer, int inputOffset, int inputLength, int inputLimit, ByteBuffer outputByteBuffer, int outputOffset, int outputLimit) throws IllegalBlockSizeException;
}
