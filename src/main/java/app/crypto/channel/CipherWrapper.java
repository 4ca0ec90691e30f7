/*
 * Gives public names to two inherited routines: initWithIv passes mode, key and IV through, and
 * processBlocks passes a byte array with an offset and a size.
 */
package app.crypto.channel;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.IllegalBlockSizeException;

import jp.co.sydatra.nae.naec;

public class CipherWrapper extends naec {
   public void initWithIv(boolean encrypt, byte[] key, byte[] iv) throws InvalidKeyException, InvalidAlgorithmParameterException {
      this.a(encrypt, key, iv);
   }

   public void processBlocks(byte[] src, int srcOfs, int size) throws IllegalBlockSizeException {
      this.a(src, srcOfs, size);
   }
}
