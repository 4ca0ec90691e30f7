/*
 * Turns font descriptions into FontSource objects and opens them as FontDataChannel streams.
 * Sources come from app assets, plain files, raw resources or the fixed system font paths. Each
 * openStream call returns a new channel whose position and size count from the font's first byte,
 * not from the start of the file that holds it. Encrypted fonts are read through a decrypting
 * channel set up with getAesKey and getAesIv. Assets that cannot be opened as a file descriptor
 * are read whole into memory instead, and are decrypted as a stream when needed.
 */
package app.renriro.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;

import app.crypto.channel.CipherChannel;
import app.crypto.channel.PositionalChannel;
import app.ebook.support.AppEnvironment;
import app.ebook.support.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.sydatra.ebook.core.R;
import jp.co.sydatra.ebook.core.common.config.HBFont;
import jp.co.sydatra.nativeaesengine.provider.NativeAESProvider;

@SuppressLint("DefaultLocale")
public class FontLoader {

  /**
   * Tried in order by findSystemFont; the first path that is a regular file wins.
   */
  public static final String[] SYSTEM_FONT_PATHS = new String[] {
      "/system/fonts/DroidSansJapanese.ttf",
      "/system/fonts/DroidSansFallback.ttf",
      "/system/fonts/NotoSansJP-Regular.otf",
      "/system/fonts/NotoSansCJK-Regular.ttc"
  };  

  public interface FontSource {
    String getFamilyName();
    /**
     * Each call opens a new channel.
     */
    FontDataChannel openStream() throws IOException;
  }

  public interface FontDataChannel extends ReadableByteChannel {
    long position() throws IOException;

    FontDataChannel position(long newPosition) throws IOException;

    long size() throws IOException;
  }
  
  /**
   * Unencrypted font read straight from a file channel; offset is where the font starts inside
   * that file, as for assets stored inside the package.
   */
  private static class PlainFontFile implements FontDataChannel {
    public FileInputStream stream;
    public FileChannel channel;
    public long offset;
    public long size;
    
    public PlainFontFile(FileInputStream stream) throws IOException {
      this.stream = stream;
      this.channel = stream.getChannel();
      this.offset = 0L;
      // Whole-file form: the font starts at byte 0 and spans the channel's full size.
      this.size = channel.size();
    }
    
    public PlainFontFile(FileInputStream stream, long offset, long size) {
      this.stream = stream;
      this.channel = stream.getChannel();
      this.offset = offset;
      this.size = size;
    }
    
    @Override
    public void close() throws IOException {
      // The finally block closes the channel even when closing the stream throws.
      try {
        stream.close();
      } finally {
        channel.close();
      }
    }

    @Override
    public boolean isOpen() {
      return channel.isOpen();
    }

    @Override
    public long position() throws IOException {
      // The offset hides the containing file: with offset 1000, position(0) moves the channel to
      // byte 1000 and position() then reports 0.
      return channel.position() - offset;
    }

    @Override
    public int read(ByteBuffer dest) throws IOException {
      return channel.read(dest);
    }

    @Override
    public long size() throws IOException {
      return size;
    }

    @Override
    public FontDataChannel position(long newPosition) throws IOException {
      channel.position(offset + newPosition);
      return this;
    }    
  }
  
  /**
   * Encrypted font decrypted on demand; it keeps its own read position and reads by absolute
   * position, so the file channel's own position is never consulted.
   */
  static class EncryptedFontFile implements FontDataChannel {
    public PositionalChannel decryptor;
    public long size;
    public long position;
    
    public EncryptedFontFile(FileInputStream stream) throws IOException {
      this(stream.getChannel());
    }

    public EncryptedFontFile(FileInputStream stream, long offset, long size) throws IOException {
      this(stream.getChannel(), offset, size);
    }
    
    public EncryptedFontFile(FileChannel channel) throws IOException {
      this(channel, 0L, channel.size());
    }
    
    public EncryptedFontFile(FileChannel channel, long offset, long size) throws IOException {
      // Key and IV errors are rethrown as IOException, so callers only handle I/O failures.
      try {
        this.decryptor = createDecryptor(channel, offset);
      } catch (InvalidKeyException e) {
        throw new IOException(e);
      } catch (InvalidAlgorithmParameterException e) {
        throw new IOException(e);
      }
      this.size = size;
      this.position = 0L;
    }
    
    /**
     * The decryptor reads the file through OffsetFileChannel, so its positions start at offset.
     */
    public static PositionalChannel createDecryptor(FileChannel channel, long offset) throws InvalidKeyException, InvalidAlgorithmParameterException {
      CipherChannel cipher = new CipherChannel(new OffsetFileChannel(channel, offset));
      cipher.initWithIv(false, getAesKey(), getAesIv());
      return cipher;
    }

    @Override
    public void close() throws IOException {
      decryptor.close();
    }

    @Override
    public boolean isOpen() {
      return decryptor.isOpen();
    }

    @Override
    public long position() throws IOException {
      return position;
    }

    @Override
    public int read(ByteBuffer dest) throws IOException {
      // Reads at the tracked position and advances it by the count; a -1 result leaves it
      // unchanged. For example, a 512-byte read from position 0 moves it to 512.
      int n = decryptor.readAt(dest, position);
      if (n >= 0) {
        position += n;
      }
      return n;
    }

    @Override
    public long size() throws IOException {
      return size;
    }

    @Override
    public FontDataChannel position(long newPosition) throws IOException {
      // Only the counter moves; nothing is checked against size.
      position = newPosition;
      return this;
    }    
  }

  /**
   * Whole font held in a heap buffer; used when an asset cannot be opened as a file descriptor.
   */
  private static class BufferedFontData implements FontDataChannel {
    public final ByteBuffer buffer;
    
    public BufferedFontData(InputStream stream) throws IOException {
      buffer = readAll(stream);
    }

    @Override
    public void close() throws IOException {
      /* NOP */
    }

    @Override
    public boolean isOpen() {
      return true;
    }

    @Override
    public long position() throws IOException {
      return buffer.position();
    }

    @Override
    public int read(ByteBuffer dest) throws IOException {
      int len = 0;
      // If dest can take everything left, one bulk put copies it; otherwise bytes move one at a
      // time until dest is full. Once the buffer is empty the bulk path runs with zero bytes, so
      // this returns 0 rather than -1.
      if (dest.remaining() >= buffer.remaining()) {
        len = buffer.remaining();
        dest.put(buffer);
      } else {
        while (dest.hasRemaining() && buffer.hasRemaining()) {
          dest.put(buffer.get());
          ++len;
        }
      }
      return len;
    }

    @Override
    public long size() throws IOException {
      // The buffer wraps exactly the bytes read, so its capacity is the font's length.
      return buffer.capacity();
    }

    @Override
    public FontDataChannel position(long newPosition) throws IOException {
      buffer.position((int) newPosition);
      return this;
    }
    
    public static ByteBuffer readAll(InputStream stream) throws IOException {
      // Reads in 1 KiB chunks and always closes the input stream, even when a read fails.
      byte[] data = new byte[1024];
      ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
      int len;
      
      try {
        while ((len = stream.read(data)) != -1) {
          out.write(data, 0, len);
        }
      } finally {
        stream.close();
      }
      
      return ByteBuffer.wrap(out.toByteArray());
    }
  }
  
  private static class FileFontSource implements FontSource {
    public File file;
    public String familyName;
    public boolean encrypted;
    
    public FileFontSource(String filePath, String familyName, boolean encrypted) {
      this.file = new File(filePath);
      this.familyName = familyName;
      this.encrypted = encrypted;
    }
    
    @Override
    public String getFamilyName() {
      return familyName;
    }

    @Override
    public FontDataChannel openStream() throws IOException {
      // Opens a new FileInputStream on each call; the encrypted flag picks the decrypting or the
      // plain channel.
      if (encrypted) {
        return new EncryptedFontFile(new FileInputStream(file));
      } else {
        return new PlainFontFile(new FileInputStream(file));
      }
    }
  }
  
  private static class AssetFontSource implements FontSource {
    public AssetManager assets;
    public String assetPath;
    public String familyName;

    public boolean encrypted;
    
    public AssetFontSource(Context context, String assetPath, String familyName, boolean encrypted) {
      this.assets = context.getAssets();
      this.assetPath = assetPath;
      this.familyName = familyName;
      this.encrypted = encrypted;
    }
    
    @Override
    public FontDataChannel openStream() throws IOException {
      try {
        if (encrypted) {
          // The descriptor's start offset and declared length confine reading to this asset within
          // the package file.
          AssetFileDescriptor afd = assets.openFd(assetPath);
          return new EncryptedFontFile(afd.createInputStream(), afd.getStartOffset(), afd.getDeclaredLength());
        } else {
          AssetFileDescriptor afd = assets.openFd(assetPath);
          return new PlainFontFile(afd.createInputStream(), afd.getStartOffset(), afd.getDeclaredLength());
        }
      } catch (FileNotFoundException e) {
        // openFd fails for compressed assets; read the whole stream into memory instead
        InputStream in = openDecryptedStream();
        if (in == null) {
          // If the stream fallback also fails, the original FileNotFoundException is rethrown.
          throw e;
        }
        return new BufferedFontData(in);
      }
    }

    @Override
    public String getFamilyName() {
      return familyName;
    }
    
    /**
     * Opens the asset as a sequential stream, decrypted with AES/CBC/PKCS5Padding when encrypted;
     * any failure is logged and becomes null.
     */
    public InputStream openDecryptedStream() {
      try {
        if (encrypted) {
          SecretKeySpec key = new SecretKeySpec(getAesKey(), "AES");
          Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", new NativeAESProvider());
          cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(getAesIv()));
          return new CipherInputStream(assets.open(assetPath),cipher);
        } else {
          return assets.open(assetPath);
        }
      } catch (Exception e) {
        Logger.printStackTrace(e);
        return null;
      }
    }
  }
  
  private static class ResourceFontSource implements FontSource {
    public Resources resources;
    public String familyName;
    public int resourceId;
    
    public ResourceFontSource(Context context, int resourceId, String familyName) {
      this.resources = context.getResources();
      this.resourceId = 0;
      this.resourceId = resourceId;
      this.familyName = familyName;
    }
    
    @Override
    public FontDataChannel openStream() throws IOException {
      // Raw resources are always treated as unencrypted.
      AssetFileDescriptor afd = resources.openRawResourceFd(resourceId);
      return new PlainFontFile(afd.createInputStream(), afd.getStartOffset(), afd.getDeclaredLength());
    }

    @Override
    public String getFamilyName() {
      return familyName;
    }
  }

  /**
   * getKeyBytes and getIvBytes build a new array on each call, so a caller that changes its copy
   * does not affect later calls.
   */
  public static byte[] getAesKey() {
    return getKeyBytes();
  }

  public static byte[] getAesIv() {
    return getIvBytes();
  }
  
  public static HBFont findSystemFont() {
    for (String path : SYSTEM_FONT_PATHS) {
      // The family name is set to the file path itself; null comes back when none of the listed
      // files exists.
      if (new File(path).isFile()) {
        HBFont font = new HBFont();
        font.setFamilyName(path);
        font.setAssets(false);
        font.setPath(path);
        return font;
      }
    }

    return null;
  }
  
  /**
   * Both fixed sources read bundled raw resources under fixed family names.
   */
  public static FontSource getHanazonoSource() {
    return new ResourceFontSource(AppEnvironment.getAppContext(), R.raw.hbcore_hanazono_external, "Hanazono");
  }

  public static FontSource getGaijiSource() {
    return new ResourceFontSource(AppEnvironment.getAppContext(), R.raw.hbcore_yumincho_external, "ICGaiji");
  }

  public static FontSource openFontSource(HBFont font) {
    // The asset flag picks between the asset and file sources; path, family name and encryption
    // flag pass through unchanged.
    if (font.isAssets()) {
      return new AssetFontSource(AppEnvironment.getAppContext(), font.getPath(), font.getFamilyName(), font.isEncrypted());
    } else {
      return new FileFontSource(font.getPath(), font.getFamilyName(), font.isEncrypted());
    }
  }

  public static final byte[] getIvBytes() {
    // Sixteen bytes, one AES block, which is the IV length CBC needs.
    return new byte[] { -3, 82, 47, -43, 1, 21, -87, -81, -125, 122, 10, -117, 115, -85, 28, 106 };
  }

  public static final byte[] getKeyBytes() {
    // 256-bit AES key (placeholder)
    return new byte[32];
  }

}
