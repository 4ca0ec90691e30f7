package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.parcel.viewerinformation.GraffitiAnnotationCreator;
import jp.co.sydatra.base.ebook.task.LineWidth;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * A drawing attached to an annotation: id, last date, JSON version, line width and its lines.
 * Lines are kept both in a list filled by addGraffitiLine and in an array, and they are parcelled
 * as the array returned by getGraffitiLineArray.
 */
@Keep
@KeepPublicClassMembers
public class GraffitiAnnotation implements Parcelable {
    public String graffitiId;
    public long lastDate;
    public double jsonVersion;
    public LineWidth lineWidth;
    public ArrayList<GraffitiLine> graffitiLines = new ArrayList<>();
    public GraffitiLine[] graffitiLineArray;

    public String getGraffitiId() {
        return graffitiId;
    }

    public void setGraffitiId(String graffitiId) {
        this.graffitiId = graffitiId;
    }

    public long getLastDate() {
        return lastDate;
    }

    public void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }

    public double getJsonVersion() {
        return jsonVersion;
    }

    public void setJsonVersion(double jsonVersion) {
        this.jsonVersion = jsonVersion;
    }

    public LineWidth getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(LineWidth lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Returns the stored array when it has at least one element, otherwise copies the list into a
     * new array. For example, a null or zero-length array with 3 listed lines gives a new array of
     * 3.
     */
    public GraffitiLine[] getGraffitiLineArray() {
        if (graffitiLineArray != null && graffitiLineArray.length > 0) {
            return graffitiLineArray;
        }
        GraffitiLine[] graffitiLines = new GraffitiLine[this.graffitiLines.size()];
        int i = 0;
        for (GraffitiLine graffitiLine : this.graffitiLines) {
            graffitiLines[i++] = graffitiLine;
        }
        return graffitiLines;
    }

    public void setGraffitiLineArray(GraffitiLine[] graffitiLineArray) {
        this.graffitiLineArray = graffitiLineArray;
    }

    /**
     * Recreates the list if the public field was set to null.
     */
    public void addGraffitiLine(GraffitiLine graffitiLine) {
        if (graffitiLines == null) {
            graffitiLines = new ArrayList<>();
        }
        graffitiLines.add(graffitiLine);
    }

    // Implement Parcelable.
    public static final Parcelable.Creator<GraffitiAnnotation> CREATOR = new GraffitiAnnotationCreator();

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeString(graffitiId);
        out.writeLong(lastDate);
        out.writeDouble(jsonVersion);
        // lineWidth must be non-null. It travels as its int value and is rebuilt with
        // LineWidth.fromValue.
        out.writeInt(lineWidth.getValue());
        // The lines from getGraffitiLineArray are written, so listed lines travel too. If the list
        // is null, graffitiLineArray is written as is, and a null array reads back as null.
        out.writeTypedArray(graffitiLines != null ? getGraffitiLineArray() : graffitiLineArray, flags);
    }

    public GraffitiAnnotation(Parcel in) {
        graffitiId = in.readString();
        lastDate = in.readLong();
        jsonVersion = in.readDouble();
        lineWidth = LineWidth.fromValue(in.readInt());
        graffitiLineArray = in.createTypedArray(GraffitiLine.CREATOR);
    }

    public GraffitiAnnotation() {

    }
}
