/*
 * Registers the app's bundled sample books, stored as raw resources, in the native book database,
 * and later re-copies their files and thumbnails for books that are already registered. Each
 * method that reads the static PreinCatalog.contents first calls load on a new PreinCatalog, and
 * ignores the returned catalog object. For each catalog entry, registerPreinBooks builds a
 * ProgramDetail holding authors, genre, publisher and an ItemDetail. It copies the book and its
 * thumbnail out of the raw resources into the storage folders that StoragePaths resolves, using
 * file names that carry the member id. It then registers the entry and marks its download as
 * completed. refreshBookPath and updateThumbnailByBookId find the catalog entry through the
 * program id that is stored for a bookId, and copy the same files again.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.preinstall.Content;
import jp.co.sydatra.base.ebook.preinstall.PreinCatalog;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.task.DownloadStatus;
import jp.co.sydatra.base.ebook.task.PurchaseType;
import jp.co.sydatra.base.ebook.task.StoreItemType;
import jp.co.sydatra.base.ebook.task.ThumbnailDeviceType;

/**
 * サンプルコンテンツを読み込むデータコレクター
 */
public class PreinstallLoader {
	/**
	 * Read only in finalize. No code in this class sets it to true, so the native shutdown runs
	 * only when a caller sets this flag.
	 */
	public boolean nativeInitialized = false;

	public PreinstallLoader(NativeMethodBase base) {
	}

	/**
	 * 書架が空かどうか
	 * 
	 * @return 空の場合はtrue
	 */
	public static boolean isBookShelfEmpty() {
		// A bookshelf revision of 0 is taken to mean that nothing has been registered yet.
		return NativeMethod4Common.instance.getBookShelfRevision(null) == 0;
	}

	/**
	 * サンプルコンテンツのカタログを読み込みます。
	 * 
	 * @return サンプルコンテンツのカタログ
	 */
	public final PreinCatalog loadBookList() {
		PreinCatalog cat = new PreinCatalog();
		cat.load();
		return cat;
	}

	/**
	 * サンプルコンテンツを書架に登録
	 * 
	 * @return 登録に成功した場合はtrue
	 */
	public boolean registerPreinBooks() {
		// The returned catalog is discarded. The call is made so that PreinCatalog.contents is
		// loaded before the loop below reads it.
		loadBookList();

		String memberId = LoginInfo.getMemberId();
		// A null or empty member id becomes "guest". The id prefixes every copied file name, so
		// each member gets separate copies of the files.
		if (null == memberId || 0 == memberId.length()) {
			memberId = "guest";
		}

		NativeMethod4Common n4c = NativeMethod4Common.instance;
		boolean result = true;
		for (int i = 0; i < PreinCatalog.contents.size(); i++) {
			Content content = PreinCatalog.contents.get(i);
			// Entries that already exist in the database are skipped, so calling this method again
			// adds no duplicates and only fills in missing books.
			if (false == n4c.isBookExist(content.getContentId(), null)) {
				ProgramDetail programDetail = new ProgramDetail();

				programDetail.setProgramId(content.getContentId());
				programDetail.setTitle(content.getTitle());
				programDetail.setTitleKana(content.getTitleKana());
				programDetail.setPubDateString(content.getPubdate());
				programDetail.setDescription(content.getDescription());

				// The purchase date is stored in seconds since the epoch, not milliseconds.
				programDetail.setPurchaseDate(System.currentTimeMillis() / 1000);
				programDetail.setSyncId(content.getContentId());

				String filenameWithoutExt = content.getContentName();
				String ext = content.getExtension();

				// Builds one Author per catalog author, copying the name and the kana reading in
				// the same order.
				Author[] authors = new Author[content.getAuthors().size()];
				for (int j = 0; j < authors.length; j++) {
					authors[j] = new Author();
					authors[j].setName(content.getAuthors().get(j).getName());
					authors[j].setNameKana(content.getAuthors().get(j).getKana());
				}
				programDetail.setAuthorArray(authors);

				Genre genre = new Genre();
				genre.setName(content.getGenre().getName());
				genre.setNameKana(content.getGenre().getKana());
				programDetail.setGenre(genre);
				Publisher publisher = new Publisher();
				publisher.setName(content.getPublisher().getName());
				publisher.setNameKana(content.getPublisher().getKana());
				programDetail.setPublisher(publisher);

				ItemDetail detail = new ItemDetail();
				detail.setItemId(content.getContentId());
				detail.setPurchaseDeviceType(PurchaseType.PURCHASE_TYPE_PREIN.getCode());
				detail.setItemType(StoreItemType.STORE_ITEM_IPHONEIPAD.getValue());

				// Example: content name "abc" with extension "epub" and member "m1" gives resource
				// "abc_epub" and target file "Contents/m1_abc.epub".
				String path = filenameWithoutExt + '_' + ext;
				String filename = memberId + '_' + filenameWithoutExt + "." + ext;
				String tmp = StoragePaths.getContentsDir().getPath() + "/" + filename;
				try {
					// A failed copy is only printed and registration goes on. A resource that does
					// not exist produces no file and no exception.
					copyRawResource(path, tmp);
				} catch (IOException e) {
					e.printStackTrace();
				}

				FileInformation fi = new FileInformation();
				fi.setPath(tmp);
				long size = 0;
				File file = new File(tmp);
				// The size stays 0 when the copy wrote no file, so the book is still registered
				// with a zero file size.
				if (tmp.length() != 0 && file.exists()) {
					size = file.length();
				}
				fi.setFileSize(size);
				// The URL array has one slot and that slot is left null.
				fi.setUrlArray(new String[1]);
				detail.setFileArray(new FileInformation[] { fi });

				programDetail.setItemDetailArray(new ItemDetail[] { detail });

				String thumbPath = filenameWithoutExt + '_' + content.getThumbExtension();
				String thumbFilename = memberId + '_' + filenameWithoutExt + "." + content.getThumbExtension();
				// Thumbnail type 1 resolves to the thumbnail/original/cover folder, which is
				// created if it is missing.
				String thumbTmp = StoragePaths.getThumbnailDir(1).getPath() + "/" + thumbFilename;
				try {
					copyRawResource(thumbPath, thumbTmp);
				} catch (IOException e) {
					e.printStackTrace();
				}
				File f = new File(thumbTmp);
				boolean isThumbFileCopied = false;
				// If no thumbnail was copied, the book is registered with an empty thumbnail path
				// and the thumbnail update below is skipped.
				if (false == f.exists()) {
					programDetail.setThumbnailPath("");
				} else {
					programDetail.setThumbnailPath(thumbTmp);
					isThumbFileCopied = true;
				}

				// A bookId above 0 means the registration succeeded. Any other value sets result
				// to false, and the loop continues with the next entry.
				int bookId = n4c.registProgramAndGetBookId(programDetail, null);
				if (0 < bookId) {
					// A failed status update makes the overall result false, but the thumbnail is
					// still processed.
					if (false == n4c.updateDownloadStatusByBookId(bookId, DownloadStatus.DL_STATUS_COMPLETED.getValue(),
							null)) {
						result = false;
					}

					if (false == isThumbFileCopied) {
						continue;
					}

					int height = 0;
					// A height or width that is not an integer string counts as 0. Example: "120"
					// gives 120, while "" or "12px" gives 0. A zero value skips the thumbnail
					// update without counting as a failure.
					if (isNumeric(content.getThumbHeight())) {
						height = Integer.parseInt(content.getThumbHeight());
					}
					int width = 0;
					if (isNumeric(content.getThumbWidth())) {
						width = Integer.parseInt(content.getThumbWidth());
					}

					if (0 == height || 0 == width) {
						continue;
					}

					if (false == n4c.updateThumbnail(bookId, thumbTmp,
							ThumbnailDeviceType.THUMBNAIL_DEVICE_ORIGINAL.getValue(), height, width, true, null)) {
						result = false;
					}
				} else {
					result = false;
				}
			}
		}

		// True when every newly registered entry succeeded, and also when no entry needed
		// registering.
		return result;
	}

	@Override
	public void finalize() throws Throwable {
		try {
			super.finalize();
		} finally {
			// The native finalization runs only after super.finalize, and only when the flag has
			// been set.
			if (nativeInitialized) {
				NativeMethodBase.instance.nativeMethodFINL(false);
			}
		}
	}

	/**
	 * サンプルコンテンツの登録情報を更新
	 * 
	 * @param bookId
	 *            対象のbookId
	 * 
	 * @return 成功した場合はtrue
	 */
	public boolean refreshBookPath(int bookId) {
		loadBookList();
		NativeMethod4Common n4c = NativeMethod4Common.instance;

		// The bookId is mapped back to its program id, which is then compared with the catalog
		// content ids.
		String programId = n4c.getProgramId(bookId, null);
		String memberId = LoginInfo.getMemberId();
		boolean result = false;

		if (null == memberId || 0 == memberId.length()) {
			memberId = "guest";
		}

		// Only the first catalog entry whose content id matches is used. If no entry matches, the
		// method returns false.
		for (int i = 0; i < PreinCatalog.contents.size(); i++) {
			Content content = PreinCatalog.contents.get(i);
			if (false == programId.equals(content.getContentId())) {
				continue;
			}

			String filenameWithoutExt = content.getContentName();
			String ext = content.getExtension();
			String path = filenameWithoutExt + '_' + ext;
			String filename = memberId + '_' + filenameWithoutExt + "." + ext;
			String tmp = StoragePaths.getContentsDir().getPath() + "/" + filename;
			try {
				copyRawResource(path, tmp);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The download status is set to completed only when the path update succeeded. The
			// result of that status update becomes the return value.
			result = n4c.updateBookPath(bookId, tmp, null);
			if (result) {
				result = n4c.updateDownloadStatusByBookId(bookId, DownloadStatus.DL_STATUS_COMPLETED.getValue(), null);
			}

			break;
		}

		return result;
	}

	/**
	 * 文字列が数値のみで構成されているか判定します。
	 * 
	 * @param str
	 *            str 調べる文字列
	 */
	public boolean isNumeric(String str) {
		// Matches an optional minus sign followed by one or more digits, anchored to the whole
		// string. Example: "42" and "-7" match, while "4.2", " 42" and "" do not. A negative value
		// passes the zero check in the callers.
		Pattern p = Pattern.compile("\\A[-]?[0-9]+\\z");
		Matcher m = p.matcher(str);
		return m.find();
	}

	public final void copyRawResource(String resource, String dstPath) throws IOException {
		Resources resources = EbookApplication.getAppContext().getResources();
		// getIdentifier returns 0 when there is no raw resource with this name. The method then
		// returns without writing anything, which is why callers check whether the target file
		// exists.
		int packageId = resources.getIdentifier(resource, "raw", EbookApplication.getAppContext().getPackageName());
		if (0 == packageId) {
			// 0の場合resourceが存在しない
			return;
		}

		// Copies the resource in 1024-byte chunks. An existing file at dstPath is overwritten.
		InputStream bookIn = EbookApplication.getInstance().getResources().openRawResource(packageId);
		OutputStream bookOut = new FileOutputStream(dstPath);
		byte[] buf = new byte[1024];
		for (;;) {
			int size = bookIn.read(buf);
			if (-1 == size) {
				break;
			}
			bookOut.write(buf, 0, size);
		}
		bookIn.close();
		bookOut.close();
	}

	/**
	 * サンプルコンテンツが登録されているか
	 * 
	 * @param bookId
	 *            対象のbookId
	 * @return サンプルコンテンツが登録されている場合はtrue
	 */
	public boolean hasPreinContents(int bookId) {
		NativeMethod4Common n4c = NativeMethod4Common.instance;
		// The check is delegated entirely to the native layer and does not consult the catalog.
		return n4c.checkPreinContents(bookId, null);
	}

	/**
	 * サンプルコンテンツに指定の programId が含まれているか
	 * 
	 * @param programId
	 *            対象のprogramId
	 * @return 含まれる場合はtrue
	 */
	public boolean containsProgram(String programId) {
		// Reloads the catalog on every call. The search compares ids by exact string equality.
		PreinCatalog cat = new PreinCatalog();
		cat.load();
		for (Content c : PreinCatalog.contents) {
			if (programId.equals(c.getContentId())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * サムネイルを更新(programId)
	 * 
	 * @param programId
	 *            対象のprogramId
	 * @return 成功した場合はtrue
	 */
	public boolean updateThumbnailByProductId(String programId) {
		NativeMethod4Common n4c = NativeMethod4Common.instance;
		// The book file is copied again and marked completed first. The thumbnail is updated only
		// if that step succeeded.
		int bookId = n4c.getBookIdByProductId(programId, null);

		boolean result = refreshBookPath(bookId);

		if (false == result) {
			return false;
		}

		return updateThumbnailByBookId(bookId);
	}

	/**
	 * サムネイルを更新(bookId)
	 * 
	 * @param bookId
	 *            対象のbookId
	 * @return 成功した場合はtrue
	 */
	public boolean updateThumbnailByBookId(int bookId) {
		// Returns false when no catalog entry matches, when the thumbnail file does not exist
		// after the copy, or when either dimension is 0. Otherwise it returns the result of the
		// native thumbnail update.
		loadBookList();
		NativeMethod4Common n4c = NativeMethod4Common.instance;

		String programId = n4c.getProgramId(bookId, null);
		String memberId = LoginInfo.getMemberId();
		boolean result = false;

		if (null == memberId || 0 == memberId.length()) {
			memberId = "guest";
		}

		for (int i = 0; i < PreinCatalog.contents.size(); i++) {
			Content content = PreinCatalog.contents.get(i);
			if (false == programId.equals(content.getContentId())) {
				continue;
			}

			String filenameWithoutExt = content.getContentName();
			String thumbPath = filenameWithoutExt + '_' + content.getThumbExtension();
			String thumbFilename = memberId + '_' + filenameWithoutExt + "." + content.getThumbExtension();
			String thumbTmp = StoragePaths.getThumbnailDir(1).getPath() + "/" + thumbFilename;
			try {
				copyRawResource(thumbPath, thumbTmp);
			} catch (IOException e) {
				e.printStackTrace();
			}
			File f = new File(thumbTmp);
			if (true == f.exists()) {
				int height = 0;
				if (isNumeric(content.getThumbHeight())) {
					height = Integer.parseInt(content.getThumbHeight());
				}
				int width = 0;
				if (isNumeric(content.getThumbWidth())) {
					width = Integer.parseInt(content.getThumbWidth());
				}

				if (0 == height || 0 == width) {
					result = false;
				} else {
					result = n4c.updateThumbnail(bookId, thumbTmp,
							ThumbnailDeviceType.THUMBNAIL_DEVICE_ORIGINAL.getValue(), height, width, true, null);
				}
			}

			break;
		}

		return result;
	}

}
