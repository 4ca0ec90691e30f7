/*
 * Parses URL query strings into key-value maps and rewrites URLs into a host-first form. It also
 * extracts the first book file from a zip archive. extractFirstFile writes the first entry with a
 * known extension into the contents directory under a random name, deletes the archive once that
 * entry is written, and returns the new path. It returns null when nothing was extracted.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UrlZipHelper {
	public String url;

	public static Map<String, String> parseQuery(String urlQuery) {

		Map<String, String> queryMap = null;
		// Without a '?' the split gives one part and null is returned rather than an empty map.
		String[] queryArray = urlQuery.split("\\?");
		// method?key1=val1&key2=val2...&keyN=valN に分かれている場合
		if (queryArray != null && queryArray.length > 1) {
			// 後文をさらに分解する
			String query = queryArray[1];
			// A trailing '=' is stripped from the whole query first, so "m?k=" becomes token "k",
			// which is then stored as default → "k".
			if (query.endsWith("=")) {
				query = query.substring(0, query.length() - 1);
			}
			String[] queryTokens = query.split("&");
			int len = queryTokens.length;
			String key, value;
			for (int i = 0; i < len; i++) {
				String token = queryTokens[i];
				String[] parts = token.split("=");
				value = "";
				key = "";
				// Three shapes are handled: "abc" is stored as default → "abc", "k=" in the middle
				// gives k → "", and "a=1" gives a → "1"; "a=b=c" matches none and stores "" under
				// the empty key.
				if (parts != null && parts.length == 1 && !token.endsWith("=")) {
					value = parts[0];
					key = "default";
				} else if (parts != null && parts.length == 1 && token.endsWith("=")) {
					key = parts[0];
				} else if (parts != null && parts.length == 2) {
					key = parts[0];
					value = parts[1];
				}

				if (queryMap == null)
					queryMap = new HashMap<String, String>();
				// A later token with the same key replaces the earlier value.
				queryMap.put(key, value);

			}
		}
		return queryMap;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(final String url) {
		String[] phSlash = url.split("://");
		if (phSlash.length < 2)
			return;

		String uri = phSlash[1];
		String[] defSlach = uri.split("/");
		if (defSlach.length < 2)
			return;

		String host = defSlach[0];
		String file = uri.substring(host.length() + 1);
		if (host.indexOf("?") >= 0) {
			parseQuery(host);
			String[] qHost = host.split("\\?");
			host = qHost.length > 0 ? qHost[0] : null;
		}
		this.url = host + "://" + file;
	}

	public String extractFirstFile(String targetPath) {
		File zipFile = new File(targetPath);
		FileOutputStream fos = null;
		// for zip format stream only.
		String readyPath = null;
		File partial = null;
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry ze = null;
			byte[] buffer = new byte[0x8000];

			while ((ze = zis.getNextEntry()) != null) {

				// Directories and entries whose full path starts with '_' or '.' are skipped, and
				// so is any entry whose extension getExtension does not know.
				if (ze.isDirectory() || ze.getName().startsWith("_") || ze.getName().startsWith("."))
					continue;

				String ext = getExtension(ze.getName());
				if (ext == null || ext.length() == 0)
					continue;

				int index = ze.getName().lastIndexOf("/");
				String fileName = index < 0 ? ze.getName() : ze.getName().substring(index + 1);
				// The entry gets a random UUID name plus its extension, such as "<uuid>.epub", in
				// the contents directory.
				fileName = UUID.randomUUID().toString() + ext;
				File out = new File(StoragePaths.getContentsDir(), fileName);
				partial = out;
				fos = new FileOutputStream(out);

				int readLen;
				while ((readLen = zis.read(buffer)) != -1) {
					fos.write(buffer, 0, readLen);
				}
				fos.close();
				fos = null;
				zis.closeEntry();
				readyPath = out.getAbsolutePath();
				// The archive is deleted only after the entry is fully written; only the first
				// matching entry is extracted.
				zipFile.delete();

				break;
			}

		} catch (IOException ex) {
			ex.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
				fos = null;
			}
			if (partial != null) {
				// On a read or write error the partly written output is removed, the archive is
				// kept and null is returned.
				partial.delete();
			}
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException ex) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
				}
			}
		}

		return readyPath;
	}

	/**
	 * Matching is by case-sensitive suffix, so "BOOK.EPUB" gives "" and extractFirstFile skips it.
	 */
	public final String getExtension(String fileName) {
		if (fileName.endsWith(".epub")) {
			return ".epub";
		} else if (fileName.endsWith(".book")) {
			return ".book";
		} else if (fileName.endsWith(".zbf")) {
			return ".zbf";
		} else if (fileName.endsWith(".hbc")) {
			return ".hbc";
		} else if (fileName.endsWith(".txt")) {
			return ".txt";
		} else if (fileName.endsWith(".zip")) {
			return ".zip";
		} else if (fileName.endsWith(".pdf")) {
			return ".pdf";
		} else if (fileName.endsWith(".kbe")) {
			return ".kbe";
		} else if (fileName.endsWith(".ibe")) {
			return ".ibe";
		} else {
			return "";
		}

	}
}
