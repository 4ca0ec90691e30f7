/*
 * Reads a named property and, when a clock is given, runs the layer's animations over it; with no
 * clock the stored value comes back unchanged, and a missing property gives null.
 */
package app.animation;


public abstract class AnimatableLayer<LayerClass extends AnimatableLayer<LayerClass>> extends AnimationLayer<LayerClass> {

	public interface PropertyLookup {
		<E> E getProperty(String name);
	}

	public <E> E getAnimatedProperty(final Clock clock, final String name) {
		final Object value = getProperty(name);
		if (value != null) {
			if (clock != null) {
				return (E) AnimationGroup.applyNamed(animationIterator(), clock, name, value);
			} else {
				return (E) value;
			}
		} else {
			return null;
		}
	}

}
