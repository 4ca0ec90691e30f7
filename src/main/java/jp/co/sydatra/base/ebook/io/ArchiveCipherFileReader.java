/*
 * Opens an encrypted archive through the native kcfr library and hands out one reader per entry.
 * The constructor converts the path to UTF-8 bytes and stores the native handle returned by n_0.
 * Every entry reader fetches that handle from its owner on each call, so once dispose sets it to
 * 0, all readers fail with IOException. getBookFile caches readers by name in entries, and
 * ArchiveEntryFile.close removes its name again so the next request builds a fresh reader.
 */
package jp.co.sydatra.base.ebook.io;

import android.util.AndroidException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 暗号化されたアーカイブファイルを開くクラス。
 */
@Keep
@KeepPublicClassMembers
public class ArchiveCipherFileReader {

    /**
     * ネイティブライブラリーを読み込みます。
     */
    static {
        // Runs once when the class is first loaded, so n_0 and n_1 are bound before any
        // constructor can call them.
        System.loadLibrary("kcfr");
    }

    /**
     * Native archive handle. 0 means not open or already disposed, and isOpen, getBookFile and the
     * entry readers all test for that value.
     */
    public long handle = 0;
    /**
     * Readers cached by entry name. dispose does not clear this map, so cached readers stay here
     * but fail their handle check afterwards.
     */
    public HashMap<String, ArchiveEntryFile> entries = new HashMap<String, ArchiveEntryFile>();

    /**
     * システムリソースのネイティブオブジェクトを解放するメソッドです。
     */
    public void dispose() {
        if (handle != 0) {
            n_1(handle);
            // Zeroing the handle after n_1 keeps a second dispose, such as the one finalize makes
            // after an explicit call, from passing the same handle to n_1 again.
            handle = 0;
        }
    }

    /**
     * 生成されたインスタンスが廃棄されるときに呼び出されるメソッドです。<br>
     * dispose()メソッドのコールを行います。
     *
     * @see #dispose()
     */
    @Override
    public void finalize() {
        dispose();
    }

    /**
     * 指定されたファイルを開きます。
     *
     * @param path 電書ファイルのフルパス
     * @param keyfilecode キーデータ
     * @param contentkey コンテンツキー
     * @param memorySize 読み込み時のバッファー容量（バイト）。0の場合は4000000
     * @throws FileNotFoundException 指定ファイルが見つからない場合
     * @throws OutOfMemoryError メモリー不足によりバッファーを確保できない場合
     * @throws IOException 読み込みに失敗した場合
     * @throws AndroidException ファイルパスが不正な場合など
     */
    public ArchiveCipherFileReader(String path, byte[] keyfilecode , byte[] contentkey, int memorySize) throws FileNotFoundException, OutOfMemoryError, IOException, AndroidException {
        handle = 0;
        byte[] btspath = null;

        try {
            btspath = path.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new AndroidException("ファイルパスが不正です。");
        }

        // Only exactly 0 is replaced. A negative size is passed to n_0 unchanged.
        if (memorySize == 0) {
            memorySize = 4000000;
        }
        String key0 = "tscid|idt|ctd|pgd|acd";
        handle = n_0(btspath, keyfilecode, contentkey, memorySize, key0);
    }
    /**
     * ネイティブ側のファイルハンドルを返します。
     *
     * @return ファイルハンドル（開いていない場合は0）
     */
    public long getFileId() {
        return handle;
    }
    /**
     * ファイルを開いているかを返します。
     *
     * @return 開いている場合true
     */
    public boolean isOpen() {
        return handle != 0;
    }


    /**
     * Called from ArchiveEntryFile.close. A name that is not in the map is left alone.
     */
    public void removeEntry(String target) {
        if (entries.containsKey(target)) {
            entries.remove(target);
        }
    }

    /**
     * 指定されたファイルの読み込みオブジェクトを返します。<br>
     * 一度、同一ファイル名に対応する読み込みオブジェクトを生成している場合、生成したインスタンスを返します。
     *
     * @param fileName アーカイブ内のファイル名
     * @return 読み込みオブジェクト。ファイルが開かれていない場合はnull
     * @throws FileNotFoundException 指定ファイルが見つからない場合。
     * @throws AndroidException ファイル名が不正な場合。
     */
    public ArchiveEntryFile getBookFile(String fileName) throws FileNotFoundException, AndroidException {
        if (handle == 0) { // ファイルがオープンされていない場合
            return null;
        }

        ArchiveEntryFile file = null;
        // Callers asking for the same name get one shared object and therefore share one read
        // position.
        if (entries.containsKey(fileName)) { // 指定されたファイルに対応する読み込みオブジェクトが既に生成されている場合
            file = entries.get(fileName);
            return file; // 生成済みの読み込みオブジェクトを返します。
        }

        try { // 指定されたファイルを読み込むオブジェクトを生成してエントリーに登録します。
            file = new ArchiveEntryFile(this, fileName);
            // Each new reader gets seek(0, 0) before it is cached. An IOException from that call
            // is not propagated, and the reader is still cached below.
            file.seek(0, 0);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (AndroidException e) {
            throw e;
        } catch (java.io.IOException e) {
        }

        entries.put(fileName, file);
        return file; // 生成された読み込みオブジェクトを返します。
    }

    /**
     * Returns the handle the constructor stores. Both keys are passed as raw bytes, and the fixed
     * string key0 is passed as the last argument.
     */
    public final native long n_0(byte[] bookpath, byte[] filename, byte[] filename2, int bufferSize, String buforder) throws FileNotFoundException, OutOfMemoryError, IOException, AndroidException;

    public final native int n_1(long handle);
}
