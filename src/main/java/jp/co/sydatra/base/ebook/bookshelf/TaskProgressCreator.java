/*
 * Parcelable creator that rebuilds a TaskDialog.TaskProgress through its Parcel constructor and
 * allocates typed arrays; TaskProgress.CREATOR is an instance of it.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A factory for creating TaskProgress objects.
 */
public final class TaskProgressCreator implements Parcelable.Creator<TaskDialog.TaskProgress> {

    @Override
    public TaskDialog.TaskProgress createFromParcel(Parcel source) {
        return new TaskDialog.TaskProgress(source);
    }

    @Override
    public TaskDialog.TaskProgress[] newArray(int size) {
        return new TaskDialog.TaskProgress[size];
    }
}
