/*
 * Base for Parcelable types that reports no special parcel contents.
 */
package jp.co.sydatra.base.ebook.util;

import android.os.Parcelable;

public abstract class BaseParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
