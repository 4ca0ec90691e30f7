/*
 * Read-only view of one layer's properties at a fixed clock. Each typed getter looks up a fixed
 * key and asks the provider layer for its animated value at that clock.
 */
package app.animation;

import app.gl.math.Point2;
import app.gl.math.Quaternion;
import app.gl.math.Rect2;
import app.gl.math.Vector3;

public class DefaultPropertyAccessor implements Layer.LayerProperties {
    public final Layer provider;
    public final Clock context;

    public DefaultPropertyAccessor(Layer provider, Clock context) {
        this.provider = provider;
        this.context = context;
    }

    @Override
    public float getAlpha() {
        // Unboxing the Float throws NullPointerException if the provider returns null for the
        // alpha key.
        return this.<Float>getProperty("defaultPropertyAnimationLayer.alpha");
    }

    @Override
    public Point2 getAnchorPoint() {
        return getProperty("defaultPropertyAnimationLayer.anchorPoint");
    }

    @Override
    public Quaternion getSublayerTransform() {
        return getProperty("defaultPropertyAnimationLayer.sublayerTransform");
    }

    @Override
    public Quaternion getTransform() {
        return getProperty("defaultPropertyAnimationLayer.transform");
    }

    @Override
    public Rect2 getBounds() {
        return getProperty("defaultPropertyAnimationLayer.bounds");
    }

    @Override
    public Vector3 getPosition() {
        return getProperty("defaultPropertyAnimationLayer.position");
    }

    @Override
    public <E> E getProperty(String keyPath) {
        // Unchecked cast: a value of the wrong type fails with ClassCastException only where the
        // caller assigns it.
        return (E) provider.getAnimatedProperty(context, keyPath);
    }
}
