/*
 * Stores an animated value as its own copy of a float array and blends it linearly with another
 * such property, writing the result into a caller's array.
 */
package app.layer;

public class FloatArrayProperty implements Property {
	public static final Factory factory = new PropertyFactory();

	public float[] data;

	@Override
	public void setValue(final Object data) {
		this.data = new float[((float[]) data).length];
		System.arraycopy(data, 0, this.data, 0, ((float[]) data).length);
	}

	@Override
	public void getValue(final Object out) {
		System.arraycopy(this.data, 0, out, 0, this.data.length);
	}

	@Override
	public void interpolateTo(float progress, Property to, Object out) {
		float[] _out = (float[]) out;
		FloatArrayProperty value = (FloatArrayProperty) to;
		for (int k = 0; k < _out.length; ++k) {
			// Linear blend toward the other value over the length of out: data {0,10}, to {10,20}
			// and progress 0.25 give {2.5,12.5}; out must not be longer than either source array.
			_out[k] = data[k] + (value.data[k] - data[k]) * progress;
		}
	}

	@Override
	public void interpolateFrom(float progress, Property from, Object out) {
		float[] _out = (float[]) out;
		FloatArrayProperty value = (FloatArrayProperty) from;
		for (int k = 0; k < _out.length; ++k) {
			_out[k] = value.data[k] + (data[k] - value.data[k]) * progress;
		}
	}
}
