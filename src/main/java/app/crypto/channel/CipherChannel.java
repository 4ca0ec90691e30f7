/*
 * Reads data at any byte offset from a wrapped positional channel and passes it through the
 * inherited block routine in 16-byte units. readAt widens each request to whole blocks plus the
 * block before it, and at the start of the stream the stored IV stands in for that earlier block.
 * initWithIv must run before readAt, since it sets both the key and the IV that readAt reads;
 * close and isOpen forward to the wrapped channel.
 */
package app.crypto.channel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.IllegalBlockSizeException;

import jp.co.sydatra.nae.napc;

public class CipherChannel extends napc implements PositionalChannel {
   public byte[] iv;
   public PositionalChannel channel;

   public CipherChannel(PositionalChannel channel) {
      this.channel = channel;
   }

   @Override
   public int readAt(ByteBuffer dst, long pos) throws IOException {
      int lim = dst.remaining();
      // Start one block before the requested position so the preceding block (or the IV) is available.
      long startPos = pos / 16L * 16L - 16L;
      // Rounds the end up to a block boundary. For example, with pos 5 and 3 bytes, startPos is
      // -16 and endPos is 16, so a 32-byte buffer gets the IV and then channel bytes 0 to 15, and
      // inOfs is 21.
      long endPos = (pos + (long)lim + 16L - 1L) / 16L * 16L;
      ByteBuffer inTmp = ByteBuffer.allocateDirect((int)(endPos - startPos));
      int lim2;
      if (startPos < 0L) {
         inTmp.put(this.iv);
         // Adds the IV length so that lim2 counts every valid byte in inTmp from index 0, not only
         // the bytes read from the channel.
         lim2 = this.channel.readAt(inTmp, 0L) + this.iv.length;
      } else {
         lim2 = this.channel.readAt(inTmp, startPos);
      }

      int inOfs = (int)(pos - startPos);

      try {
         int ofs = dst.position();
         return this.cryptBlocks(inTmp, 0, lim2, inOfs, dst, ofs, lim);
      } catch (IllegalBlockSizeException e) {
         throw new IOException(e);
      }
   }

   public final void initKey(boolean encrypt, byte[] key) throws InvalidKeyException {
      this.a(encrypt, key);
   }

   @Override
   public void close() throws IOException {
      this.channel.close();
   }

   @Override
   public boolean isOpen() {
      return this.channel.isOpen();
   }

   public final int cryptBlocks(ByteBuffer in, int inStart, int inLen, int inOfs, ByteBuffer out, int outOfs, int outLen)
         throws IllegalBlockSizeException {
      return this.a(in, inStart, inLen, inOfs, out, outOfs, outLen);
   }

   /**
    * The key is applied before the IV length is checked, so a wrong-length IV throws after the new
    * key is already set, and the previous IV stays in place.
    */
   public void initWithIv(boolean encrypt, byte[] key, byte[] iv) throws InvalidKeyException, InvalidAlgorithmParameterException {
      this.initKey(encrypt, key);
      int ivLength = iv.length;
      if (ivLength != 16) {
         throw new InvalidAlgorithmParameterException("'ivLength' is not 16.");
      } else {
         this.iv = Arrays.copyOf(iv, ivLength);
      }
   }
}
