/*
 * Resolves every storage location the app uses and keeps the storage choice in the "storage"
 * preferences, under the keys "path" and "removable". getStorageDir chooses the root. When the
 * removable flag is set, it uses Android/data/<package>/files on the mounted removable volume that
 * matches the stored path. Otherwise it uses the app's external files folder, or the internal
 * files folder on the listed models. Most folder getters create their folder on demand beneath
 * that root, and folders tied to a member fall back to "guest". resetStorage switches the root by
 * shutting down the native layer and clearing files. It then saves the new settings, reinitializes
 * the database, registers the sample books again and rebuilds the shelves.
 */
package jp.co.sydatra.base.ebook.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.hybookdb.database.DBConfig;

/**
 * ストレージへのアクセスはこのクラスを通じて行う
 */
public class StoragePaths {

	/**
	 * サムネイルのディレクトリを取得。 ディレクトリが無ければ作成して返す
	 * 
	 * @param type
	 *            サムネイルの種類 - ThumbnailDeviceType
	 * @return サムネイルのディレクトリ
	 */
	public static File getThumbnailDir(int type) {
		// The thumbnail base folder is always created. Type 0 returns the base folder itself.
		File base = new File(getStorageDir(), "thumbnail");
		if (!base.exists()) {
			base.mkdirs();
		}
		if (type == 0) {
			return base;
		}
		File dir = null;
		// Types 1, 2, 3 and 9 map to subfolders. Example: type 1 gives thumbnail/original/cover.
		// Any other type returns null.
		switch (type) {
		case 2:
			// ダウンスケーリングしたサムネイル
			dir = new File(base, "android/cover");
			break;
		case 3:
			// 縮小サムネイル
			dir = new File(base, "android/side-cover");
			break;
		case 1:
			// オリジナルサムネイル
			dir = new File(base, "original/cover");
			break;
		case 9:
			// キャッシュサムネイル
			dir = new File(base, "caches");
			break;
		}
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * アプリのデータが置いてあるディレクトリを取得
	 * 
	 * @return
	 */
	public static File getAppDir() {
		// Named after the app's name string under the external storage root. This folder is not
		// created here.
		String appName = EbookApplication.getAppContext().getResources().getString(StringResourceIds.app_name);
		return new File(getExternalStorageRoot(), appName);
	}

	/**
	 * ゲストのAnnotationデータを配置するためのディレクトリを取得します
	 * 
	 * @return Annotation用のディレクトリ
	 */
	public static File getGuestAnnotationDir() {
		return getAnnotationDir(true);
	}

	/**
	 * メンバーのAnnotationデータを配置するためのディレクトリを取得します
	 * 
	 * @return Annotation用のディレクトリ
	 */
	public static File getMemberAnnotationDir() {
		return getAnnotationDir(false);
	}

	/**
	 * Annotationデータを保存しているディレクトリを取得
	 * 
	 * @param isGuest
	 * @return
	 */
	public static File getAnnotationDir(boolean isGuest) {
		File rootDir = new File(getStorageDir(), "annotation");
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		// Guest requests, and member requests that have no member id, both resolve to the "guest"
		// folder.
		String memberId = "guest";
		if (!isGuest) {
			String _memberId = LoginInfo.getMemberId();
			if (_memberId != null && !_memberId.isEmpty()) {
				memberId = _memberId;
			}
		}
		File dir = new File(rootDir, memberId);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static File getAppFontsDir() {
		// getDir creates the folder if it is missing. The folder lives in private internal
		// storage, independent of the storage settings.
		return EbookApplication.getAppContext().getDir("fonts", Context.MODE_PRIVATE);
	}

	/**
	 * フォントを配置するディレクトリを取得
	 * 
	 * @param isAppFonts
	 * @return
	 */
	public static File getFontsDir(boolean isAppFonts) {
		// The user fonts branch can return null when its folder cannot be created.
		return isAppFonts ? getAppFontsDir() : getUserFontsDir();
	}

	/**
	 * コンテンツの保存先を取得。 ディレクトリが無ければ作成して返す
	 * 
	 * @return コンテンツの保存先
	 */
	public static File getContentsDir() {
		File dir = new File(getStorageDir(), "Contents");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * コンテンツの保存先を取得。 ディレクトリが無くても作成しない
	 * 
	 * @return コンテンツの保存先
	 */
	public static File getContentsDirUnchecked() {
		// Same path as getContentsDir, but the folder may not exist.
		return new File(getStorageDir(), "Contents");
	}

	/**
	 * ストレージのルートディレクトリを取得。 isRemovableStorageが「false」の場合 ExternalStorageが使用されない
	 * デバイスでは InternalStorageが使用されます。 isRemovableStorageが「true」の場合 SDカード等の外部ストレージが
	 * 使用されます。
	 * 
	 * @return ストレージのルートディレクトリ
	 */
	public static File getStorageDir() {
		// Removable mode maps the stored path to the root of its volume. Example: stored
		// "/storage/ABCD-1234/x" with volume "/storage/ABCD-1234" gives
		// "/storage/ABCD-1234/Android/data/<package>/files".
		if (isRemovableStorage()) {
			String root = findExternalStorageRoot(getStoragePath());
			String dirPath = String.format("%s/Android/data/%s/files", root, EbookApplication.getInstance()
					.getPackageName());
			File storageDir = new File(dirPath);
			if (!storageDir.exists()) {
				storageDir.mkdirs();
			}
			return storageDir;
		}
		return isExternalStorageAllowed() ? getExternalFilesDirOrInternal() : getInternalFilesDir();
	}

	/**
	 * アプリが使用するrootディレクトリを取得。
	 * 
	 * @return
	 */
	public static File getDefaultStorageDir() {
		// Ignores the removable flag. resetStorage clears files from this folder, not from the
		// current root.
		return isExternalStorageAllowed() ? getExternalFilesDirOrInternal() : getInternalFilesDir();
	}

	/**
	 * ストレージ内のキャッシュデータ配置ディレクトリを取得
	 * 
	 * @return
	 */
	public static File getCachesDir() {
		File cacheDir = new File(getStorageDir(), "Caches");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}

	/**
	 * SDカードの有無に限らず ${APP}/files を取得。
	 * 
	 * @return ストレージのルートディレクトリ
	 */
	public static File getExternalFilesDirRaw() {
		// Returns the app's external files folder even in removable mode. Android returns null
		// here when external storage is unavailable.
		return EbookApplication.getAppContext().getExternalFilesDir(null);
	}

	public static File getTempDir() {
		// The temp folder is not created, although its Caches parent is.
		return new File(getCachesDir(), "temp");
	}

	/**
	 * 壁紙の保存先を取得。 ディレクトリが無ければ作成して返す
	 * 
	 * @return 壁紙の保存先
	 */
	public static File getWallpaperDir() {
		File dir = new File(getStorageDir(), "Wallpaper");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir;
	}

	/**
	 * 壁紙の保存先から壁紙を検索し、リストで取得
	 * 
	 * @return 壁紙のリスト
	 */
	public static ArrayList<File> listWallpapers() {
		File dir = getWallpaperDir();
		Map<String, String> credentials = AppSettings.loadCredentials();
		String memberId = credentials.get("memberId");
		// With a member id, only that member's subfolder is listed. A subfolder that is missing
		// yields an empty list. Without a member id, the top-level wallpaper folder is listed.
		if (null != memberId && 0 < memberId.length()) {
			dir = new File(dir, memberId);
		}
		if (!dir.exists()) {
			return new ArrayList<File>();
		}

		ArrayList<File> list = new ArrayList<File>();
		File[] files = dir.listFiles();
		for (File file : files) {
			list.add(file);
		}
		return list;
	}

	/**
	 * ExternalStorageやSDカードを容量節約のために使用してよいか
	 * 
	 * @return ExternalStorageを使用してもよければtrue False
	 *         ExternalStorageを使用してはいけなければfalse
	 */
	public static boolean isExternalStorageAllowed() {
		ArrayList<String> models = getUnsupportedModels();
		for (String model : models) {
			// Compared with Build.MODEL without regard to case.
			if (model.equalsIgnoreCase(Build.MODEL)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * ExternalStorageを使用しない機種
	 * 
	 * @return 機種名のリスト
	 */
	public static ArrayList<String> getUnsupportedModels() {
		ArrayList<String> models = new ArrayList<String>(1);
		models.add("Panasonic UT-PB1");
		return models;
	}

	/**
	 * 外部ストレージのルートパスを取得。
	 * 
	 * @return 外部ストレージのルートパス
	 */
	public static File getExternalStorageRoot() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * アプリごとの外部ストレージのファイルディレクトリ(引数がnull) 無ければ内部ストレージを取得
	 * 
	 * @return 外部ストレージのファイルディレクトリ または 内部ストレージのファイルディレクトリ
	 */
	public static File getExternalFilesDirOrInternal() {
		File dir = EbookApplication.getAppContext().getExternalFilesDir(null);
		// Falls back to internal storage when no external files folder is available.
		return dir != null ? dir : EbookApplication.getAppContext().getFilesDir();
	}

	/**
	 * ストレージのダウンロードディレクトリを取得
	 * 
	 * @return ストレージのダウンロードディレクトリ
	 */
	public static File getDownloadsDir() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}

	/**
	 * 内部ストレージのルートディレクトリを取得
	 * 
	 * @return
	 */
	public static File getInternalFilesDir() {
		return EbookApplication.getAppContext().getFilesDir();
	}

	public static File getObbDir() {
		String packageName = EbookApplication.getAppContext().getPackageName();
		File sdCard = Environment.getExternalStorageDirectory();
		// Builds the obb path by hand from the external storage root and the package name.
		return new File(new StringBuilder(sdCard.toString() + "/Android/obb/" + packageName).toString());
	}

	/**
	 * メンバー用の壁紙ディレクトリを作成し、メンバーIDからの相対パスを取得
	 * 
	 * @param path
	 * @return
	 */
	public static String getMemberRelativePath(String path) {
		File wallpaperDir = getWallpaperDir();
		Map<String, String> credentials = AppSettings.loadCredentials();
		String memberId = credentials.get("memberId");
		// Creates a single-level member folder, whose parent getWallpaperDir has already created.
		// Example: member "m1" and "a.jpg" give "m1/a.jpg". Without a member id, the path is
		// returned unchanged.
		if (null != memberId && 0 < memberId.length()) {
			File memberDir = new File(wallpaperDir, memberId);
			if (!memberDir.exists()) {
				memberDir.mkdir();
			}
		}
		return (null != memberId && 0 < memberId.length()) ? memberId + "/" + path : path;
	}

	/**
	 * 指定された（未指定なら設定済みの）ストレージのルートディレクトリが使用可能な状態であるかを判定
	 * 
	 * @return
	 */
	public static boolean isStoragePathValid(String storagePath) {
		// A null argument falls back to the stored path. A missing folder is created, and the
		// method returns false if creation fails.
		String path = storagePath != null ? storagePath : getStoragePath();
		File dir = new File(path);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return false;
			}
		}
		return dir.isDirectory();
	}

	/**
	 *
	 * @return 外部ストレージのルートパス
	 */
	public static String getStoragePath() {
		ProviderPreferences prefs = new ProviderPreferences("storage", EbookApplication
				.getAppContext());
		// NOTE: prefs: 外部ストレージのルートパス
		String defaultPath = EbookApplication.getAppContext().getExternalFilesDir(null).getPath();
		// When no "path" has been saved, the default is the path of the app's external files
		// folder.
		return prefs.getString("path", defaultPath);
	}

	/**
	 * 外部ストレージのルートパスを保存
	 * 
	 * @param path
	 */
	public static void setStoragePath(String path) {
		ProviderPreferences prefs = new ProviderPreferences("storage", EbookApplication
				.getAppContext());
		prefs.putString("path", path);
	}

	public static String findExternalStorageRoot(String storagePath) {
		String[] volumns = getVolumeMountPaths(EbookApplication.getAppContext());
		for (String volume : volumns) {
			// Returns the first mounted removable volume whose path appears anywhere in
			// storagePath. The match uses substring containment, not a prefix check.
			if (storagePath.contains(volume)) {
				return volume;
			}
		}
		// 一致しなかった場合は念のため無変換のパスを返す
		return storagePath;
	}

	/**
	 * Volume mount状態のストレージを取得。
	 * 
	 * @param context
	 * @return volume mount状態のストレージのルートパスのリスト
	 */
	@SuppressLint("NewApi")
	public static String[] getVolumeMountPaths(Context context) {
		List<String> answer = new ArrayList<String>();
		try {
			StorageManager mStorageManager = (StorageManager) context
					.getSystemService(Context.STORAGE_SERVICE);
			// Calls getVolumeList, getPath and isRemovable through reflection, and keeps only
			// volumes that are removable and mounted.
			Method getVolumeListMethod = mStorageManager.getClass()
					.getDeclaredMethod("getVolumeList");
			Object[] volumes = (Object[]) getVolumeListMethod
					.invoke(mStorageManager);

			for (Object volume : volumes) {
				Method getPathMethod = volume.getClass().getDeclaredMethod(
						"getPath");
				Method isRemovableMethod = volume.getClass().getDeclaredMethod(
						"isRemovable");

				String i = (String) getPathMethod.invoke(volume);
				boolean r = (Boolean) isRemovableMethod.invoke(volume);

				File file = new File(i);
				String mountState = Environment.getExternalStorageState(file);

				if (r && Environment.MEDIA_MOUNTED.equals(mountState)) {
					answer.add(i);
				}
			}

		} catch (ClassCastException e) {
			// Each reflection failure shows a toast and keeps whatever paths were collected before
			// the failure.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

		return answer.toArray(new String[answer.size()]);
	}

	/**
	 * システム上の外部ストレージ（SDカードなど）のパスを取得。
	 * 
	 * @param context
	 * @return
	 */
	public static String[] getExternalStorageDirs(Context context) {
		// On KitKat and later, the reflected volume list is used. Earlier versions use the
		// "externalSdCard" entry of DeviceStorageMap, which gives at most one path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return getVolumeMountPaths(context);
		} else {
			List<String> strArray = new ArrayList<String>();
			File f = DeviceStorageMap.getMap().get("externalSdCard");
			if (null != f) {
				strArray.add(f.getPath());
			}
			return strArray.toArray(new String[strArray.size()]);
		}
	}

	/**
	 * ストレージのデフォルトパスを設定。（InternalStorage or ExternalStorage）
	 */
	public static boolean resetStorage(String storagePath, boolean isRemovable) {
		try {
			// モードに関わらず、ネイティブ層を終了させてから設定する
			NativeMethodBase.instance.nativeMethodTARMINATE(false);

			// 1. 今の所を削除する
			File[] srcs = getDefaultStorageDir().listFiles();
			// ファイルを無視する場合
			if (srcs != null) {
				// Only top-level files are deleted, and account.prop and library.prop are kept.
				// Subfolders remain.
				for (File file : srcs) {
					if (file.getName().equals("account.prop") || file.getName().equals("library.prop")) {
						continue;
					}
					if (file.isFile()) {
						file.delete();
					} else if (file.isDirectory()) {
						// ディレクトリは削除しない
					}
				}
			}

			// 新しい所へ
			setStoragePath(storagePath);
			// The new path and flag are saved first, so that getThumbnailDir(0) and the reloaded
			// database config resolve against the new root.
			setRemovableStorage(isRemovable);
			DBConfig.setThumbnailDir(getThumbnailDir(0).getAbsolutePath());
			// DB再作成
			NativeMethodBase.instance
					.DBConfigLoad(false);
			NativeMethodBase.instance
					.nativeMethodINIT(false);

			// パックコンテンツを登録
			new PreinstallLoader(null).registerPreinBooks();

			// 2つのInitializerを実行andキャッシュの再生成
			NativeMethod4Library.instance.updateSmartBookShelfAll(null);
			NativeMethod4Library.instance.updateBookShelfSortAll(null);
			EbookApplication.getContentManager().startTask(15);

			return true;
		} catch (Exception e) {
			if(EbookApplication.isDebuggable()) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * ユニークな名前を生成します。
	 * 
	 * 引数に指定したファイル名がそのまま使用される形ではないので注意してください。
	 * 
	 * @param name
	 *            ファイル名
	 * @return ユニークな名前
	 */
	public static String generateUniqueName(String name) {
		Map<String, String> credentials = AppSettings.loadCredentials();
		String memberId = credentials.get("memberId");
		StringBuilder builder = new StringBuilder();
		if (null != memberId && memberId.length() > 0) {
			builder.append(memberId).append("_");
		}
		// Example: member "m1" and name ".jpg" give "m1_<uuid>.jpg". The name is appended with no
		// separator.
		builder.append(UUID.randomUUID()).append(name);
		return builder.toString();
	}

	/**
	 * obbファイル名を取得します
	 * 
	 * @param context
	 * @param isMain
	 * @return
	 */
	public static String getObbFileName(Context context, boolean isMain) {
		// Example: main with version 3 gives "main.3.<package>.obb". Otherwise the patch version
		// is used with the "patch." prefix.
		int version = isMain ? AppConfig.mainVersion : AppConfig.patchVersion;
		StringBuilder str = new StringBuilder();
		str.append(isMain ? "main." : "patch.");
		str.append(version).append(".");
		str.append(context.getPackageName()).append(".obb");
		return str.toString();
	}

	/**
	 * 指定したファイル/ディレクトリを削除。「/PDF」で終わる子要素は残す
	 * 
	 * @param file
	 *            指定したファイル（ディレクトリ）
	 * @return 削除に成功した場合、またはPDFを残した場合 true, or false.
	 */
	public static boolean deleteRecursivelyKeepPdf(File file) {
		boolean keepFlg = false;
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// ファイルを削除する
			for (File child : children) {
				// Children whose path ends in "/PDF" are left untouched, and all other children
				// are removed recursively. If any child is kept, the folder itself is not deleted
				// and the method returns true.
				if (child.getAbsolutePath().endsWith("/PDF")) {
					keepFlg = true;
				} else {
					deleteRecursively(child);
				}
			}
		}
		return !keepFlg ? file.delete() : true;
	}

	/**
	 * 指定したファイル/ディレクトリを削除
	 * 
	 * @param file
	 *            指定したファイル（ディレクトリ）
	 * @return 削除に成功した場合 true, or false.
	 */
	public static boolean deleteRecursively(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			// ファイルを削除する
			for (File child : children) {
				// Removes children depth-first and ignores their results. The return value
				// reflects only this file's own delete, which fails if a child remains.
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	/**
	 * ExternalSDCardへのアクセスが可能であるかどうかを判定
	 * 
	 * @return true : 可能 false: 不可能
	 */
	public static boolean isRemovableStorage() {
		ProviderPreferences prefs = new ProviderPreferences("storage", EbookApplication
				.getAppContext());
		// Returns false until setRemovableStorage has stored a value.
		return prefs.getBoolean("removable", false);
	}

	/**
	 * ExternalSDCardへのアクセスを許可（禁止）するように設定
	 * 
	 * @param whether
	 *            true : 可能 false: 不可能
	 */
	public static void setRemovableStorage(boolean whether) {
		ProviderPreferences prefs = new ProviderPreferences("storage", EbookApplication
				.getAppContext());
		prefs.putBoolean("removable", whether);
	}

	/**
	 * 指定したファイル/ディレクトリの大きさを計算
	 * 
	 * @param file
	 *            指定したファイル（ディレクトリ）
	 * @return 指定したファイル（ディレクトリ）の大きさ
	 */
	public static Long computeFileSize(File file) {
		// A null or missing file counts as 0. Folders add only the lengths of the files inside
		// them, recursively.
		Long length = new Long(0);
		if (file == null || !file.exists()) {
			return length;
		}

		if (!file.isDirectory()) {
			return file.length();
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			for (File childFile : childFiles) {
				length += computeFileSize(childFile);
			}
		}

		return length;
	}

	/**
	 * ユーザーフォントを配置するためのディレクトリを取得
	 * 
	 * @return ユーザーフォント用のディレクトリ
	 */
	public static File getUserFontsDir() {
		File fontsDir = new File(getStorageDir(), "Fonts");
		// Returns null when the folder cannot be created or when the path exists as a plain file.
		if (!fontsDir.exists() && !fontsDir.mkdirs()) {
			return null;
		}

		if (!fontsDir.isDirectory()) {
			return null;
		}

		return fontsDir;
	}

	/**
	 * 本棚のスナップショットの保存先を取得します
	 * 
	 * @param isGuest
	 *            ゲスト用の本棚の場合はtrue
	 * @return 本棚のスナップショットの保存先
	 */
	public static File getShelfSnapFile(String fileName, boolean isGuest) {
		File rootDir = new File(getStorageDir(), "shelfSnap");
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		// Uses the same guest and member rule as getAnnotationDir. The folders are created, but
		// the snapshot file itself is not.
		String memberId = "guest";
		if (!isGuest) {
			String _memberId = LoginInfo.getMemberId();
			if (_memberId != null && !_memberId.isEmpty()) {
				memberId = _memberId;
			}
		}
		File dir = new File(rootDir, memberId);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return new File(dir, fileName);
	}
}
