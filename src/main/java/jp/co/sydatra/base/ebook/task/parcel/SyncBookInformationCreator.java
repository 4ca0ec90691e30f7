package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SyncBookInformation;

/**
 * SyncBookInformation Parcel 구현체
 */
public final class SyncBookInformationCreator implements Parcelable.Creator<SyncBookInformation> {

    /**
     * Restores SyncBookInformation from a Parcel by delegating to the SyncBookInformation Parcel
     * constructor, which reads the fields. newArray returns a typed array of the requested size
     * whose elements start null.
     */
    @Override
    public SyncBookInformation createFromParcel(Parcel in) {
        return new SyncBookInformation(in);
    }

    @Override
    public SyncBookInformation[] newArray(int size) {
        return new SyncBookInformation[size];
    }
}
