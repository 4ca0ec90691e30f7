/*
 * Holds one mark in a book: its id, the book id, a start and end index, body text, comment, color,
 * bookmark flag, sync id, mark type and an optional drawing. It moves through an Android parcel:
 * writeToParcel writes eleven values in a fixed order, the Parcel constructor reads them in that
 * same order, and subclasses such as SyncAnnotation append their own fields after this block.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.parcel.viewerinformation.AnnotationCreator;
import jp.co.sydatra.base.ebook.task.MarkType;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Annotation implements Parcelable {
    public int annotationId;
    public int bookId;
    public long startIndex;
    public long endIndex;
    public String body;
    public String comment;
    public String markColor;
    public boolean bookmarkFlag;
    public String syncId;
    /**
     * Defaults to a highlight for instances built with the no-arg constructor; the Parcel
     * constructor replaces it with the type decoded from the parcel.
     */
    public MarkType markType = MarkType.MARK_TYPE_HIGHLIGHT;
    /**
     * Null unless a drawing is set; a null value is written as a null parcelable and reads back as
     * null.
     */
    public GraffitiAnnotation graffitiAnnotation = null;

    public int getAnnotationId() {
        return this.annotationId;
    }

    public void setAnnotationId(int annotationId) {
        this.annotationId = annotationId;
    }

    public int getBookId() {
        return this.bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public long getStartIndex() {
        return this.startIndex;
    }

    public void setStartIndex(long startIndex) {
        this.startIndex = startIndex;
    }

    public long getEndIndex() {
        return this.endIndex;
    }

    public void setEndIndex(long endIndex) {
        this.endIndex = endIndex;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getComment() {
        return this.comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMarkColor() {
        return this.markColor;
    }

    public void setMarkColor(String markColor) {
        this.markColor = markColor;
    }

    public boolean isBookmarkFlag() {
        return this.bookmarkFlag;
    }

    public void setBookmarkFlag(boolean bookmarkFlag) {
        this.bookmarkFlag = bookmarkFlag;
    }

    public String getSyncId() {
        return this.syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public MarkType getMarkType() {
        return this.markType;
    }

    /**
     * Gives the same int that writeToParcel stores for the mark type, which the Parcel constructor
     * turns back into a type with MarkType.fromValue.
     */
    public int getMarkTypeValue() {
        return this.markType.getValue();
    }

    public void setMarkType(MarkType markType) {
        this.markType = markType;
    }

    public GraffitiAnnotation getGraffitiAnnotation() {
        return this.graffitiAnnotation;
    }

    public void setGraffitiAnnotation(GraffitiAnnotation graffitiAnnotation) {
        this.graffitiAnnotation = graffitiAnnotation;
    }

    // Implement Parcelable.
    public static final Parcelable.Creator<Annotation> CREATOR = new AnnotationCreator();

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeInt(annotationId);
        out.writeInt(bookId);
        out.writeLong(startIndex);
        out.writeLong(endIndex);
        out.writeString(body);
        out.writeString(comment);
        out.writeString(markColor);
        // The boolean goes out as 1 or 0, and reading treats only 1 as true.
        out.writeInt(bookmarkFlag ? 1 : 0);
        out.writeString(syncId);
        out.writeInt(markType.getValue());
        // writeParcelable records the concrete class name before the data, so the reader can
        // rebuild the drawing once a class loader is given.
        out.writeParcelable(graffitiAnnotation, flags);
    }

    public Annotation(Parcel in) {
        annotationId = in.readInt();
        bookId = in.readInt();
        startIndex = in.readLong();
        endIndex = in.readLong();
        body = in.readString();
        comment = in.readString();
        markColor = in.readString();
        bookmarkFlag = in.readInt() == 1;
        syncId = in.readString();
        markType = MarkType.fromValue(in.readInt());
        // The class loader of the runtime class is used to find the drawing's class named in the
        // parcel; for a SyncAnnotation that is the subclass's loader.
        graffitiAnnotation = in.readParcelable(getClass().getClassLoader());
    }

    public Annotation() {

    }
}
