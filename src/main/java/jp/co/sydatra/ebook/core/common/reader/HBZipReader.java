/*
 * Adds no behaviour to ZipBookReader; the constructor passes the file name and cache directory
 * straight through.
 */
package jp.co.sydatra.ebook.core.common.reader;

import zip.book.ZipBookReader;

public class HBZipReader extends ZipBookReader {
	public HBZipReader(String inFileName, String cacheDir) {
		super(inFileName, cacheDir);
	}
}
