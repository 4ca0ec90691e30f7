/*
 * JCA provider that registers one Cipher service, AES. Its SPI buffers input, applies PKCS#7
 * padding itself, and passes whole 16-byte blocks to CipherWrapper.processBlocks. engineInit
 * stores the mode, key and IV and calls initWithIv, and it must run before any update. The
 * engineUpdate methods process every complete block except the last, keeping 1 to 16 bytes in
 * buffer, so engineDoFinal always gets the final block to pad or unpad. engineDoFinal then resets
 * bufferedLength to 0.
 */
package jp.co.sydatra.nativeaesengine.provider;

import app.crypto.channel.CipherWrapper;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

public final class NativeAESProvider extends Provider {
	/**
	 * The name-and-double-version Provider constructor is deprecated on newer Java releases.
	 */
	@SuppressWarnings("deprecation")
	public NativeAESProvider() {
		super("NativeAESProvider", 1.0, "Examplesoft NativeAESProvider v1.0");
		this.putService(new AesCipherService(this));
	}

	static private class AesCipherService extends Service {
		public AesCipherService(Provider p) {
			// A class name is registered, but newInstance is overridden to construct the SPI
			// directly.
			super(p, "Cipher", "AES", NativeAesCipherSpi.class.getName(), null, null);
		}

		@Override
		public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {

			// An ExceptionInInitializerError raised while building the SPI is reported as the
			// checked NoSuchAlgorithmException instead of escaping as an Error.
			try {
				return new NativeAesCipherSpi();
			} catch (ExceptionInInitializerError ex) {
				throw new NoSuchAlgorithmException(ex);
			}
		}

		@Override
		public boolean supportsParameter(Object parameter) {
			// True only for a SecretKey whose algorithm equals this service's "AES" and whose
			// format is "RAW"; any other parameter, null included, gives false.
			if (parameter instanceof SecretKey) {
				SecretKey key = (SecretKey) parameter;
				if (this.getAlgorithm().equals(key.getAlgorithm())) {
					if ("RAW".equals(key.getFormat())) {
						return true;
					}
				}
			}
			return false;
		}
	}
	
	static private class NativeAesCipherSpi extends CipherSpi {
		/**
		 * Only Cipher.ENCRYPT_MODE selects encryption; any other value takes the decrypt branches
		 * here and in initWithIv.
		 */
		public int opMode;
		public final CipherWrapper engine = new CipherWrapper();
		/**
		 * Unprocessed carry-over input; bufferedLength, from 0 to 16, counts the valid bytes at
		 * its start.
		 */
		public final byte[] buffer = new byte[16];
		public int bufferedLength = 0;
		public byte[] keyBytes;
		public byte[] iv;

		public NativeAesCipherSpi() {
		}

		@Override
		public void engineSetMode(String mode) throws NoSuchAlgorithmException {
			// Only "CBC" is accepted, in any letter case; the name is checked but not stored.
			String tmp = mode.toUpperCase();
			if (!tmp.equals("CBC")) throw new NoSuchAlgorithmException("Mode " + mode + " unknown.");
		}

		@Override
		public void engineSetPadding(String padding) throws NoSuchPaddingException {
			String tmp = padding.toUpperCase();
			// Both names are accepted and handled alike, since the same padding is applied for
			// either.
			if (!(tmp.equals("PKCS5PADDING") || tmp.equals("PKCS7PADDING"))) throw new NoSuchPaddingException("Padding " + padding + " unknown.");
		}

		@Override
		public int engineGetBlockSize() {
			return 16;
		}

		@Override
		public int engineGetOutputSize(int inputLen) {
			// Encrypt example: 20 pending bytes give 32. Decrypt example: 40 give 32, and fewer
			// than 16 give 0.
			int totalLen = inputLen + bufferedLength;

			// Padding always adds 1 to 16 bytes, so input that is already block-aligned grows by a
			// full block: 16 gives 32.
			if (opMode == Cipher.ENCRYPT_MODE) {
				final int result;
				if (totalLen < 16) {
					result = 16;
				} else {
					final int blocks = totalLen / 16 + 1;
					result = blocks * 16;
				}
				return result;
			} else {
				final int result;
				if (totalLen < 16) {
					result = 0;
				} else {
					// Rounds down to whole blocks; padding stripped at doFinal is not subtracted,
					// so this is an upper bound.
					result = totalLen / 16 * 16;
				}
				return result;
			}
		}

		@Override
		public byte[] engineGetIV() {
			// Returns a copy so callers cannot change the stored IV; null before any init.
			return iv == null ? null : iv.clone();
		}

		@Override
		public AlgorithmParameters engineGetParameters() {
			try {
				AlgorithmParameters result = AlgorithmParameters.getInstance("AES");
				// A lookup or init failure is swallowed, and null is returned.
				result.init(new IvParameterSpec(iv));
				return result;
			} catch (NoSuchAlgorithmException ignored) {
			} catch (InvalidParameterSpecException ignored) {}
			return null;
		}

		@Override
		public int engineGetKeySize(Key key) {
			// Size in bits from the encoded length: 32 bytes give 256.
			return key.getEncoded().length * 8;
		}

		@Override
		public void engineInit(int opMode, Key key, SecureRandom random) throws InvalidKeyException {
			if (!(key instanceof SecretKey)) {
				throw new InvalidKeyException("Invalid Key.");
			}

			// Without parameters there is no IV to decrypt with, so only the encrypt path
			// continues, using a fresh 16-byte IV drawn from random.
			if (opMode == Cipher.DECRYPT_MODE || opMode == Cipher.UNWRAP_MODE) {
				throw new InvalidKeyException("Parameters required for decryption.");
			}

			byte[] ivBytes = new byte[16];
			random.nextBytes(ivBytes);

			this.opMode = opMode;
			this.bufferedLength = 0;
			// Copied so later changes to the caller's key array do not reach this cipher.
			this.keyBytes = key.getEncoded().clone();
			this.iv = ivBytes;

			try {
				engine.initWithIv(this.opMode == Cipher.ENCRYPT_MODE, this.keyBytes, this.iv);
			} catch (InvalidAlgorithmParameterException e) {
				//ここには来ない
				throw new RuntimeException(e);
			}
		}

		@Override
		public void engineInit(int opMode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
			if (!(key instanceof SecretKey)) {
				throw new InvalidKeyException("Invalid Key.");
			}
			byte[] keyBytes = key.getEncoded();
			switch (keyBytes.length) {
				case 16: //128bit
				case 24: //192bit
				case 32: //256bit
					break;
				default:
					throw new InvalidKeyException("Invalid key-length.");
			}
			if (!(params instanceof IvParameterSpec)) {
				throw new InvalidAlgorithmParameterException("Invalid AlgorithmParameterSpec.");
			}
			byte[] ivBytes = ((IvParameterSpec) params).getIV();
			// The IV must be exactly one 16-byte block.
			if (ivBytes.length != 16) {
				throw new InvalidAlgorithmParameterException("Invalid AlgorithmParameterSpec.");
			}
			this.opMode = opMode;
			this.keyBytes = keyBytes.clone();
			this.bufferedLength = 0;
			this.iv = ivBytes;
			this.engine.initWithIv(this.opMode == Cipher.ENCRYPT_MODE, this.keyBytes, this.iv);
		}

		@Override
		public void engineInit(int opMode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
			try {
				// Delegates to the spec overload so the same key and IV checks apply; parameters
				// that cannot yield an IvParameterSpec become InvalidAlgorithmParameterException.
				this.engineInit(opMode, key, params.getParameterSpec(IvParameterSpec.class), random);
			} catch (InvalidParameterSpecException e) {
				throw new InvalidAlgorithmParameterException("Invalid AlgorithmParameters.", e);
			}
		}

		@Override
		public byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
			int totalLen = inputLen + bufferedLength;
			// A total of exactly 16 stays buffered, because the last block is always held back for
			// engineDoFinal.
			if (totalLen > 16) {
				final int copyBufferLen = 16;

				// Bytes kept back, from 1 to 16: 5 buffered plus 30 input gives a total of 35, so
				// paddingSize is (34 % 16) + 1 = 3, blocksLen is 32 and mustReadLen is 27.
				final int paddingSize = (totalLen - 1) % copyBufferLen + 1;
				final int blocksLen = totalLen - paddingSize;
				final int mustReadLen = blocksLen - bufferedLength;
				byte[] blocks = new byte[blocksLen];
				// Old carry-over goes first, then the head of the new input.
				System.arraycopy(buffer, 0, blocks, 0, bufferedLength);
				System.arraycopy(input, inputOffset, blocks, bufferedLength, mustReadLen);


				try {
					engine.processBlocks(blocks, 0, blocksLen);
				} catch (IllegalBlockSizeException e) {
					//ここには来ない
					throw new RuntimeException(e);
				}
				// Overwriting buffer is only possible now, because its old content was copied into
				// blocks above.
				System.arraycopy(input, inputOffset + mustReadLen, buffer, 0, paddingSize);
				bufferedLength = paddingSize;

				return blocks;
			} else {
				// Nothing reaches the engine here; the input only extends the carry-over.
				System.arraycopy(input, inputOffset, buffer, bufferedLength, inputLen);
				bufferedLength += inputLen;
				return new byte[0];
			}
		}

		@Override
		public int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
			int totalLen = inputLen + bufferedLength;
			if (totalLen > 16) {
				final int copyBufferLen = 16;

				final int paddingSize = (totalLen - 1) % copyBufferLen + 1;
				final int blocksLen = totalLen - paddingSize;
				final int mustReadLen = blocksLen - bufferedLength;
				// The space check comes before any copy, so a ShortBufferException leaves buffer
				// and bufferedLength unchanged.
				if (output.length - outputOffset < blocksLen) throw new ShortBufferException();

				System.arraycopy(buffer, 0, output, outputOffset, bufferedLength);
				System.arraycopy(input, inputOffset, output, outputOffset + bufferedLength, mustReadLen);


				try {
					// Blocks are assembled and processed directly in the caller's output array.
					engine.processBlocks(output, outputOffset, blocksLen);
				} catch (IllegalBlockSizeException e) {
					//ここには来ない
					throw new RuntimeException(e);
				}
				System.arraycopy(input, inputOffset + mustReadLen, buffer, 0, paddingSize);
				bufferedLength = paddingSize;
				return blocksLen;
			} else {
				System.arraycopy(input, inputOffset, buffer, bufferedLength, inputLen);
				bufferedLength += inputLen;
				return 0;
			}
		}

		@Override
		public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException, BadPaddingException {
			int totalLen = bufferedLength + inputLen;

			if (this.opMode == Cipher.ENCRYPT_MODE) {

				// paddingLen is from 1 to 16: a total of 5 gives 11 and one block, while 32 gives
				// 16 and 48 bytes.
				int paddingLen = 16 - (totalLen % 16);
				int readTotalSize = totalLen + paddingLen;
				byte[] readBuffer = new byte[readTotalSize];
				System.arraycopy(buffer, 0, readBuffer, 0, bufferedLength);
				if (inputLen > 0) System.arraycopy(input, inputOffset, readBuffer, bufferedLength, inputLen);

				// PKCS#7: every pad byte holds the pad length.
				for (int i = bufferedLength + inputLen; i < readTotalSize; i++) {
					readBuffer[i] = (byte) paddingLen;
				}

				engine.processBlocks(readBuffer, 0, readTotalSize);
				// Reset so the next operation starts with an empty carry-over.
				bufferedLength = 0;

				byte[] result = new byte[readTotalSize];
				System.arraycopy(readBuffer, 0, result, 0, readTotalSize);
				return result;
			} else {
				// Ciphertext must be a non-empty whole number of blocks.
				if (totalLen < 16) throw new IllegalBlockSizeException();
				if (totalLen % 16 != 0) throw new IllegalBlockSizeException();

				byte[] readBuffer = new byte[totalLen];
				System.arraycopy(buffer, 0, readBuffer, 0, bufferedLength);
				if (inputLen > 0) System.arraycopy(input, inputOffset, readBuffer, bufferedLength, inputLen);
				engine.processBlocks(readBuffer, 0, totalLen);
				bufferedLength = 0;

				// The last decrypted byte gives the pad length; byte is signed, so values of 128
				// and above read as negative and fail the check below 1.
				final byte paddingLen = readBuffer[totalLen - 1];
				if (paddingLen > 16 || paddingLen < 1) throw new BadPaddingException();
				int dataLen = totalLen - paddingLen; //remove padding
				// Checks each pad byte except the last one, which was already read: with
				// paddingLen 3 and 32 bytes, indexes 29 and 30.
				for (int i = dataLen; i < totalLen - 1; i++) {
					if (readBuffer[i] != paddingLen) throw new BadPaddingException();
				}
				byte[] result = new byte[dataLen];
				System.arraycopy(readBuffer, 0, result, 0, dataLen);
				return result;
			}
		}

		@Override
		public int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {

			int totalLen = bufferedLength + inputLen;

			if (this.opMode == Cipher.ENCRYPT_MODE) {

				int paddingLen = 16 - (totalLen % 16);
				int readTotalSize = totalLen + paddingLen;
				// Checked before any write, so output is untouched when it is too small.
				if (output.length - outputOffset < readTotalSize) throw new ShortBufferException();
				System.arraycopy(buffer, 0, output, outputOffset, bufferedLength);
				if (inputLen > 0) System.arraycopy(input, inputOffset, output, outputOffset + bufferedLength, inputLen);
				// Padding indexes are shifted by outputOffset, since the plaintext starts there.
				for (int i = outputOffset + bufferedLength + inputLen; i < outputOffset + readTotalSize; i++) {
					output[i] = (byte) paddingLen;
				}

				engine.processBlocks(output, outputOffset, readTotalSize);
				bufferedLength = 0;
				return readTotalSize;
			} else {
				if (totalLen < 16) throw new IllegalBlockSizeException();
				if (totalLen % 16 != 0) throw new IllegalBlockSizeException();
				// Room is needed for the whole padded plaintext, because decryption happens in
				// output before the padding is stripped.
				if (output.length - outputOffset < totalLen) throw new ShortBufferException();

				System.arraycopy(buffer, 0, output, outputOffset, bufferedLength);
				if (inputLen > 0) System.arraycopy(input, inputOffset, output, outputOffset + bufferedLength, inputLen);
				engine.processBlocks(output, outputOffset, totalLen);
				bufferedLength = 0;

				final byte paddingLen = output[outputOffset + totalLen - 1];
				if (paddingLen > 16 || paddingLen < 1) throw new BadPaddingException();
				// Same pad check as the other overload, measured from outputOffset.
				for (int i = outputOffset + totalLen - paddingLen; i < outputOffset + totalLen - 1; i++) {
					if (output[i] != paddingLen) throw new BadPaddingException();
				}
				// Only the unpadded length is reported; the pad bytes stay in output after it.
				return totalLen - paddingLen;
			}
		}
	}
}
