/*
 * Extends Annotation with a source text and a target text, each with a timestamp, so both can
 * travel in an Android parcel. writeToParcel writes the Annotation fields first and the four added
 * ones after them, and the Parcel constructor reads them back in that same order.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.syncinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.syncinformation.SyncAnnotationCreator;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class SyncAnnotation extends Annotation implements Parcelable {
    public String sourceText;
    public long sourceTimestamp;
    public String targetText;
    public long targetTimestamp;

    // Implement Parcelable.
    public static final Parcelable.Creator<SyncAnnotation> CREATOR = new SyncAnnotationCreator();

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(sourceText);
        out.writeLong(sourceTimestamp);
        out.writeString(targetText);
        out.writeLong(targetTimestamp);
    }

    /**
     * This is the only constructor, so instances come only from a parcel; super(in) has to read
     * the Annotation part before the added fields can be read.
     */
    public SyncAnnotation(Parcel in) {
        super(in);
        sourceText = in.readString();
        sourceTimestamp = in.readLong();
        targetText = in.readString();
        targetTimestamp = in.readLong();
    }
}
