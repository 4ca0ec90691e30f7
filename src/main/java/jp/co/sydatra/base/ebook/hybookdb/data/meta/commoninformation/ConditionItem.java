/*
 * Holds one store-list condition choice: the label shown and the name/value pair it contributes to
 * a request. It parcels as three strings. writeToParcel and the Parcel constructor use the order
 * label, paramName, paramValue, and any change must be made in both.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.ConditionItemCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * One choice of a store list condition: the label shown and the request parameter it sets.
 */
@Keep
@KeepPublicClassMembers
public class ConditionItem implements Parcelable {
    /**
     * Unparceling is delegated to ConditionItemCreator rather than an inline creator.
     */
    public static final Parcelable.Creator<ConditionItem> CREATOR = new ConditionItemCreator();

    public String label;
    public String paramName;
    public String paramValue;

    public ConditionItem() {
    }

    public String getLabel() {
        return label;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    /**
     * All three fields may read back as null if they were written null. A choice with a label but
     * no parameter keeps paramName and paramValue null.
     */
    public ConditionItem(Parcel in) {
        label = in.readString();
        paramName = in.readString();
        paramValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(label);
        dest.writeString(paramName);
        dest.writeString(paramValue);
    }
}
