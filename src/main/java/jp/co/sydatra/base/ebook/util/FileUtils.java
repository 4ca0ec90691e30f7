/*
 * Moves a file or directory tree to a new place: files are renamed into the matching target path,
 * missing target directories are created, and each source directory is deleted after its entries
 * are moved.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	public static void copyRecursively(File from, File to) throws IOException {
		// ディレクトリをWalkする。
		// ファイルは移動し、移動元のディレクトリは削除する。
		if (from.isDirectory()) {
			if (!to.exists()) {
				to.mkdir();
			}
			for (String src : from.list()) {
				copyRecursively(new File(from, src), new File(to, src));
			}
			from.delete();
		} else {
			from.renameTo(to);
		}
	}
}
