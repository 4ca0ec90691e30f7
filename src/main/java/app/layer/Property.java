/*
 * An animatable value that can be set, read into an output and blended with another value.
 */
package app.layer;

public interface Property {
	static interface Factory {
		public Property create();
	}

	public void getValue(Object out);

	public void setValue(Object in);

	public void interpolateTo(float f, Property to, Object out);

	public void interpolateFrom(float f, Property from, Object out);
}
