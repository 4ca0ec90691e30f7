/*
 * Reconnects books to downloaded files already in the contents directory. It first gathers the id
 * of every book on every shelf of every bookshelf. For each book whose recorded path is empty or
 * names no existing file, it rebuilds the expected path from the first download URL. If a file
 * with exactly that absolute path is in the contents directory, it records the path and sets the
 * book's download status to 6.
 */
package jp.co.sydatra.base.ebook.util;

import java.io.File;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.transfer.DownloadManager;

public class LocalBookSync {
	public boolean relinkDownloadedFiles() {

		// Ids are added once per shelf, so a book on several shelves is checked more than once.
		ArrayList<Integer> downloaded = new ArrayList<Integer>();
		NativeMethod4Library lnat = NativeMethod4Library.instance;
		BookShelf[] shelfArray = (BookShelf[]) lnat.getBookShelfArray(null);
		for (int i = 0; i < shelfArray.length; i++) {
			Shelf[] shelves = (Shelf[]) lnat.getShelfArray(shelfArray[i].getBookShelfId(), 0, 0, false, null);
			for (int j = 0; j < shelves.length; j++) {
				Book[] books = (Book[]) lnat.getBookArray(shelves[j].getShelfId(), 0, 0, null);
				for (int k = 0; k < books.length; k++) {
					downloaded.add(books[k].getBookId());
				}
			}
		}

		// True is returned only when no book was found; once any book was checked the result is
		// false, whether or not anything was relinked.
		if (downloaded.size() == 0)
			return true;
		NativeMethod4Common cnat = NativeMethod4Common.instance;
		File contentsDir = StoragePaths.getContentsDir();
		for (Integer bookId : downloaded) {
			BookAttribute attr = (BookAttribute) cnat.getBookAttribute(bookId, null);
			String path = attr.getPath();
			if (path != null && path.length() > 0 && new File(path).exists())
				continue;

			String[] urlArray = attr.getDownloadUrlArray();
			String url = "";
			if (urlArray != null && urlArray.length > 0) {
				// Only the first download URL is used; an empty first entry leaves url empty, and
				// the book is skipped.
				if (urlArray[0].length() > 0) {
					String titleId = cnat.getItemId(bookId, null);
					String fileName = DownloadManager.buildFilePath(urlArray[0], attr.getFormat(),
						attr.isEncryptFlag(), titleId);
					url = fileName;
				}

			}
			if (url.isEmpty())
				continue;
			// 同じパスであれば、ファイルが存在するので、指定する
			File[] contents = contentsDir.listFiles();
			for (File f : contents) {
				// Paths are compared exactly, so a match needs buildFilePath to give the same
				// absolute path that listFiles reports under the contents directory.
				if (f.getAbsolutePath().equals(url)) {
					cnat.updateFilePath(attr.getAttributeId(),
						f.getAbsolutePath(), true, null);
					cnat.updateDownloadStatusByBookId(bookId, 6, null);
					break;

				}
			}
		}

		return false;
	}
}
