/*
 * Rectangle stored as a mutable position and a mutable size, created fresh in each constructor so
 * two rectangles never share those objects. Equality and hashing combine both parts.
 */
package app.gl.math;

public class Rect2 {
    public final MutablePoint position;
    public final MutableSize size;

    public Rect2() {
        this(0f, 0f, 0f, 0f);
    }

    public Point2 getPosition() {
        // Returns the field itself, so later changes made through MutableRect.set show through the
        // returned point.
        return position;
    }

    public Size getSize() {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof Rect2) {
            Rect2 other = (Rect2) o;
            return position.equals(other.position)
                    && size.equals(other.size);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return 31 * position.hashCode() + size.hashCode();
    }

    public Rect2(Rect2 rect) {
        // Passes the other rectangle's objects on, and the two-argument constructor wraps them in
        // new mutable objects.
        this(rect.position, rect.size);
    }

    public Rect2(Point2 point, Size size) {
        this.position = new MutablePoint(point);
        this.size = new MutableSize(size);
    }

    public Rect2(float x, float y, float width, float height) {
        this.position = new MutablePoint(x, y);
        this.size = new MutableSize(width, height);
    }
}
