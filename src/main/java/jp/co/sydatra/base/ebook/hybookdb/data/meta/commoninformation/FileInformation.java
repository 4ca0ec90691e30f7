/*
 * Parcelable description of a downloadable book file: format, scale, size, URLs, local path, file
 * name, download status and a sample-handover flag. URLs can live in two places, urlArray and
 * urlList, and getUrlArray chooses between them. Only urlArray is written to the parcel.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.task.parcel.FileInformationCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * 電子書籍ファイル情報
 *
 */
@Keep
@KeepPublicClassMembers
public class FileInformation implements Parcelable {

    // - フィールド -

    public ArrayList<String> urlList;
    public int formatId;
    public double scale;
    /** ファイルサイズを表す整数値 */
    public long fileSize;
    /** ダウンロードするための一連URL */
    public String[] urlArray;
    public String path;
    public String fileName;
    public int downloadStatus;
    public boolean sampleHandover;

    // - Getter/Setter -

    public int getFormatId() {
        return formatId;
    }
    /** urlArrayが空ならurlListの内容を返す */
    public String[] getUrlArray() {
        // Prefers urlArray when it has at least one entry. Otherwise it copies urlList into a new
        // array, or returns an empty array if urlList is null, so it never returns null. Example:
        // with urlArray empty and urlList holding two URLs, it returns a new two-element array.
        return (urlArray != null && urlArray.length > 0) ? urlArray
                : (urlList != null ? urlList.toArray(new String[urlList.size()]) : new String[0]);
    }
    public boolean isSampleHandover() {
        return sampleHandover;
    }
    public void setDownloadStatus(int st) {
        downloadStatus = st;
    }
    public void setFileSize(long len) {
        fileSize = len;
    }
    public void setPath(String p) {
        path = p;
    }
    public void setUrlArray(String[] urls) {
        urlArray = urls;
    }

    /** コンストラクタ */
    public FileInformation() {
        // Starts with an empty urlArray, so getUrlArray falls through to urlList until setUrlArray
        // supplies entries.
        setUrlArray(new String[0]);
    }

    // - Parcelable -

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(formatId);
        dest.writeDouble(scale);
        dest.writeLong(fileSize);
        // urlList is not part of the parcel. On the reading side, getUrlArray can therefore return
        // only urlArray, or an empty array when that is empty or null.
        dest.writeStringArray(urlArray);
        dest.writeString(path);
        dest.writeString(fileName);
        dest.writeInt(downloadStatus);
        dest.writeInt(sampleHandover ? 1 : 0);
    }
    public FileInformation(Parcel in) {
        formatId = in.readInt();
        scale = in.readDouble();
        fileSize = in.readLong();
        urlArray = in.createStringArray();
        path = in.readString();
        fileName = in.readString();
        downloadStatus = in.readInt();
        sampleHandover = in.readInt() == 1;
    }
    public static final Creator<FileInformation> CREATOR = new FileInformationCreator();
}
