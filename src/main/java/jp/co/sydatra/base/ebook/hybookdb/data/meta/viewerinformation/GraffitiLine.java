/*
 * Describes one drawn stroke as a start point, an end point and the points between them. The
 * points are held either in a growable list filled by addPoint or in an array, and getPointArray
 * gives the array when it holds points and otherwise copies the list. The parcel carries the two
 * end points and pointArray.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation;

import android.os.Parcel;
import android.os.Parcelable;

import android.graphics.Point;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.parcel.viewerinformation.GraffitiLineCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class GraffitiLine implements Parcelable {
    public Point startPoint;
    public Point endPoint;
    public ArrayList<Point> points = new ArrayList<>();
    public Point[] pointArray;

    public Point getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }

    public Point getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(Point endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * Returns the stored array itself when it is non-null and non-empty; otherwise it builds a new
     * array from the list in list order. With pointArray null and three listed points the result
     * has length 3, and with both empty it has length 0.
     */
    public Point[] getPointArray() {
        if (pointArray != null && pointArray.length > 0) {
            return pointArray;
        }
        Point[] points = new Point[this.points.size()];
        int i = 0;
        for (Point point : this.points) {
            points[i++] = point;
        }
        return points;
    }

    public void setPointArray(Point[] pointArray) {
        this.pointArray = pointArray;
    }

    public void addPoint(Point point) {
        // The list field is public and can be assigned null, so it is recreated before adding.
        if (points == null) {
            points = new ArrayList<>();
        }
        points.add(point);
    }

    // Implement Parcelable.
    public static final Parcelable.Creator<GraffitiLine> CREATOR = new GraffitiLineCreator();

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(startPoint, flags);
        out.writeParcelable(endPoint, flags);
        // A null array is written as a length of -1, and createTypedArray in the constructor then
        // gives back null.
        out.writeTypedArray(pointArray, flags);
    }

    public GraffitiLine(Parcel in) {
        startPoint = in.readParcelable(Point.class.getClassLoader());
        endPoint = in.readParcelable(Point.class.getClassLoader());
        pointArray = in.createTypedArray(Point.CREATOR);
    }

    public GraffitiLine() {

    }
}
