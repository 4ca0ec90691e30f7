/*
 * Factory that builds each property as a FloatArrayProperty.
 */
package app.layer;

public final class PropertyFactory implements Property.Factory {
	@Override
	public Property create() {
		return new FloatArrayProperty();
	}
}
