/*
 * Reconstructs FileInformation from a Parcel through FileInformation's Parcel constructor, which
 * owns the read order. newArray returns a FileInformation array of the given length with null
 * entries.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;

/**
 * FileInformation Parcel 구현체
 */
public final class FileInformationCreator implements Parcelable.Creator<FileInformation> {

    @Override
    public FileInformation createFromParcel(Parcel in) {
        return new FileInformation(in);
    }

    @Override
    public FileInformation[] newArray(int size) {
        return new FileInformation[size];
    }
}
