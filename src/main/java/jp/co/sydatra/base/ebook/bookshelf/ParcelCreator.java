/*
 * Rebuilds TaskDialog.TaskStatus objects from a Parcel through their Parcel constructor, and makes
 * typed arrays of the requested size.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator<TaskDialog.TaskStatus> {
    @Override
    public TaskDialog.TaskStatus createFromParcel(Parcel in) {
        return new TaskDialog.TaskStatus(in);
    }

    @Override
    public TaskDialog.TaskStatus[] newArray(int size) {
        return new TaskDialog.TaskStatus[size];
    }
}
