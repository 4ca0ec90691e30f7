/*
 * Opens a zip archive through NativeZipFile and serves its entries as book files. The constructor
 * records every entry name once, so getEntries reflects the archive as opened. getBookFile reads
 * the named entry into a buffer and wraps it in a ZipBookFile, or returns null when there is no
 * such entry. The temp directory is only stored and handed back.
 */
package zip.book;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.nativezipfile.NativeZipEntry;
import jp.co.sydatra.nativezipfile.NativeZipFile;

public class ZipBookReader implements HBReader
{
    public final String zipPath;
    
    public final NativeZipFile zipFile;
    
    public final File tempDir;
    
    public final List<String> entries = new ArrayList<String>();
    
    public ZipBookReader(final String zipPath, final String tempPath) {
        this.zipPath = zipPath;
        this.tempDir = new File(tempPath);
        this.zipFile = new NativeZipFile(zipPath);
        
        // Names are kept in the order getEntries yields them, duplicates included.
        for (final NativeZipEntry entry : zipFile.getEntries()) {
            entries.add(entry.getName());
        }
    }
    
    public void close()
    {
        this.zipFile.close();
    }

    public HBBookFile getBookFile(final String path)
    {
        final NativeZipEntry entry = this.zipFile.getEntry(path);
        if (entry != null) {
            final ByteBuffer buffer = this.zipFile.readEntryBuffer(entry);
            final ZipBookFile bookFile = new ZipBookFile(this, buffer, entry);
            return bookFile;
        }
        else {
            return null;
        }
    }

    public ByteBuffer getByteBuffer(final String path) {
        // Unlike getBookFile, this looks the entry up by path through getEntryBuffer and returns
        // that buffer as is.
        return this.zipFile.getEntryBuffer(path);
    }
    
    public List<String> getEntries()
    {
        // Read-only view over the live list rather than a copy; later changes to the public list
        // show through it.
        return Collections.unmodifiableList(this.entries);
    }

    public File getTempPath()
    {
        return this.tempDir;
    }

    public boolean isProgressive()
    {
        return false;
    }

}
