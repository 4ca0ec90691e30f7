/*
 * Tracks whether a layer tree needs redrawing, using a three-state display flag on each layer, and
 * draws the tree through a rendering context. setNeedsDisplay flags a layer and notifies the root.
 * render commits the tree under the Choreographer write lock and moves each flagged layer from
 * NeedsDisplay to Displaying. It then draws and moves Displaying layers to Displayed, so a request
 * made during drawing (Displaying back to NeedsDisplay) survives into the next frame. Drawing
 * descends through drawContentAndSublayers, which places each visible sublayer with drawPlaced,
 * which calls drawLayer recursively.
 */
package app.animation;

import app.gl.math.Point2;
import app.gl.math.Quaternion;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.gl.math.Vector3;

import java.util.Iterator;

public abstract class DrawableLayer<LayerClass extends DrawableLayer<LayerClass, RenderingContextClass>, RenderingContextClass extends DrawableLayer.RenderingContext> extends Layer<LayerClass> {

	public interface RenderingContext {
		void translate(final float x, final float y, final float z);
		void scale(final float x, final float y, final float z);
		void saveState();
		void restoreState();
		void pushTransform();
		void popTransform();
		void concatTransform(final Quaternion transform);

		float getAlpha();
		void setAlpha(final float alpha);

		interface ContextAction<RenderingContextClass extends DrawableLayer.RenderingContext> {
			void perform(final RenderingContextClass context);
		}
	}

	private enum DisplayState {
		NeedsDisplay, Displaying, Displayed
	}

	public AnimationLayer.RenderCallback<RenderingContextClass> drawer = new LayerDrawer(this);
	/**
	 * New layers start as Displayed, so until setNeedsDisplay runs they count as needing display
	 * only when hasPendingChanges reports true.
	 */
	public DisplayState displayState = DisplayState.Displayed;

	public DrawableLayer() {
	}

	public void setNeedsDisplay() {
		// The guard stops repeated root notifications while a request is already pending, but a
		// layer in Displaying is flagged again and notifies the root again.
		if (displayState != DisplayState.NeedsDisplay) {
			displayState = DisplayState.NeedsDisplay;
			final LayerClass rootLayer = findRoot();
			rootLayer.onNeedsDisplay();
		}
	}

	/**
	 * Displaying still counts, because a frame that is being drawn has not finished yet.
	 */
	public boolean isNeedingDisplay() {
		return
				hasPendingChanges()
				|| (displayState == DisplayState.NeedsDisplay)
				|| (displayState == DisplayState.Displaying);
	}

	/**
	 * Only this layer's own check runs under its lock; each sublayer is then checked under its own
	 * lock, depth-first, stopping at the first true.
	 */
	public final boolean needsDisplayRecursive() {
		synchronized (this) {
			if (isNeedingDisplay()) {
				return true;
			}
		}
		return sublayersNeedDisplay();
	}

	public final boolean sublayersNeedDisplay() {
		for (Iterator<LayerClass> iter = sublayerIterator(); iter.hasNext();) {
			final LayerClass sublayer = iter.next();
			if (sublayer.needsDisplayRecursive()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasPendingAnimation() {
		// A sublayer that still needs display is enough on its own.
		if (sublayersNeedDisplay()) {
			return true;
		}
		for (Iterator<AnimationLayer.Animation> iter = animationIterator(); iter.hasNext();) {
			final AnimationLayer.Animation animation = iter.next();
			if (animation instanceof PropertyAnimation<?>) {
				final PropertyAnimation<?> pAnimation = (PropertyAnimation<?>) animation;
				final String key = pAnimation.getKeyPath();
				// Only bounds and sublayerTransform animations count here; an alpha-only animation
				// falls through to the sublayer-time test, where any value of zero or more means
				// pending.
				if (
						key.equals("defaultPropertyAnimationLayer.bounds")
								|| key.equals("defaultPropertyAnimationLayer.sublayerTransform")
						) {
					return true;
				}
			}
		}
		if (getSublayerTime() < 0) {
			return false;
		} else {
			return true;
		}
	}

	public void drawLayer(final Clock clock, final RenderingContextClass context) {
		drawContentAndSublayers(clock, context);
	}

	public final void markDisplaying() {
		synchronized (this) {
			// Only NeedsDisplay advances, so layers already Displayed are left alone across the
			// whole subtree.
			if (displayState == DisplayState.NeedsDisplay) {
				displayState = DisplayState.Displaying;
			}
		}
		for (Iterator<LayerClass> iter = sublayerIterator(); iter.hasNext();) {
			final LayerClass sublayer = iter.next();
			sublayer.markDisplaying();
		}
	}

	public final void markDisplayed() {
		synchronized (this) {
			// Only Displaying advances; a layer flagged again during drawing stays NeedsDisplay.
			if (displayState == DisplayState.Displaying) {
				displayState = DisplayState.Displayed;
			}
		}
		for (Iterator<LayerClass> iter = sublayerIterator(); iter.hasNext();) {
			final LayerClass sublayer = iter.next();
			sublayer.markDisplayed();
		}
	}

	public double render(final Clock clock, final RenderingContextClass context) {
		// commitTree runs while holding the write lock, so no reader sees the tree partway through
		// a commit.
		Choreographer.lockWrite();
		try {
			commitTree();
			// take the read lock before the write lock is released
			Choreographer.lockRead();
		} finally {
			Choreographer.unlockWrite();
		}

		try {
			markDisplaying();

			// Perform animation
			render(clock, this.drawer, context);

			markDisplayed();

			// The next event time is read after drawing and while the read lock is still held.
			return getNextEventTime();
		} finally {
			Choreographer.unlockRead();
		}
	}

	@Override
	public void onPropertyChanged(final String name) {
		// Every property change flags the layer for redrawing, taken under this layer's lock.
		super.onPropertyChanged(name);
		synchronized (this) {
			setNeedsDisplay();
		}
	}
	
	public void setNeedsDisplayLocked() {
		synchronized (this) {
			setNeedsDisplay();
		}
	}

	/**
	 * Hook called on the root by setNeedsDisplay; it does nothing by default.
	 */
	public void onNeedsDisplay() {
	}

	public void drawWithAnchor(final Clock clock, final RenderingContextClass context) {
		drawAnchored(clock, context);
	}

	public void drawDelegated(final Clock clock, final RenderingContextClass context) {
		drawAnchored(clock, context);
	}

	public final void drawAnchored(final Clock clock, final RenderingContextClass context) {
		context.saveState();
		try {
			final LayerProperties properties = createAnimator(clock);
			final Rect2 rect = properties.getBounds();
			final Point2 position = rect.getPosition();
			final Size size = rect.getSize();
			// Puts the centre of the bounds at the origin: bounds at (10,20) with size 100x50
			// translate by (-60,-45).
			context.translate(
					-position.getX() - 0.5f * size.getWidth(),
					-position.getY() - 0.5f * size.getHeight(),
					0
					);
			drawContentAndSublayers(clock, context);
		} finally {
			context.restoreState();
		}
	}

	public final void drawPlaced(final Clock clock, final RenderingContextClass context) {
		context.saveState();
		try {
			final LayerProperties properties = createAnimator(clock);

			// Move to pivot point of sublayers
			final Vector3 position = properties.getPosition();
			context.translate(position.getX(), position.getY(), position.getZ());
			// Moves to the layer's position and applies its sublayerTransform, then shifts so the
			// anchor point of the bounds lands there; for bounds at (0,0), size 200x100 and anchor
			// (0.5,0.5), the shift is (-100,-50).
			context.concatTransform(properties.getSublayerTransform());

			// Place sublayer
			final Rect2 bounds = properties.getBounds();
			final Point2 offset = bounds.getPosition();
			final Size size = bounds.getSize();
			final Point2 anchorPoint = properties.getAnchorPoint();
			context.translate(
					-offset.getX() - size.getWidth() * anchorPoint.getX(),
					-offset.getY() - size.getHeight() * anchorPoint.getY(),
					0
					);

			context.pushTransform();
			try {
				// Alpha compounds down the tree: an inherited 0.5 times a layer alpha of 0.4 draws
				// at 0.2.
				context.setAlpha(context.getAlpha() * properties.getAlpha());

				// Draw recursively
				drawLayer(clock, context);
			} finally {
				context.popTransform();
			}
		} finally {
			context.restoreState();
		}
	}

	/**
	 * Layer content is drawn first, so sublayers appear over the background, content and
	 * foreground.
	 */
	public void drawContentAndSublayers(final Clock clock, final RenderingContextClass context) {
		drawBackground(clock, context);
		drawContent(clock, context);
		drawForeground(clock, context);
		final Iterator<LayerClass> iter = sublayerIterator();
		if (iter.hasNext()) {
			// Transform to pivot point of sublayers
			{
				final LayerProperties properties = createAnimator(clock);
				final Rect2 bounds = properties.getBounds();
				final Point2 offset = bounds.getPosition();
				final Size size = bounds.getSize();
				final Point2 anchorPoint = properties.getAnchorPoint();
				// The pivot is the bounds origin plus size times anchor; for origin (0,0), size
				// 100x40 and anchor (0.5,0.5) it is (50,20). Translating there, applying the
				// transform and translating back makes the transform act about that point. The
				// context is not restored here, so callers bracket it with saveState.
				final float x = offset.getX() + size.getWidth() * anchorPoint.getX();
				final float y = offset.getY() + size.getHeight() * anchorPoint.getY();
				context.translate(x, y, 0);
				context.concatTransform(properties.getTransform());
				context.translate(-x, -y, 0);
			}

			// Draw all sublayers at pivot point of sublayers
			do {
				final LayerClass sublayer = iter.next();
				// Each sublayer must have a hidden value, because a null result cannot be unboxed
				// to a Boolean.
				if (!sublayer.<Boolean>getAnimatedProperty(clock, "defaultPropertyAnimationLayer.hidden")) {
					sublayer.drawPlaced(clock, context);
				}
			} while (iter.hasNext());
		}
	}

	public abstract void drawContent(final Clock clock, final RenderingContextClass context);

	public void drawForeground(final Clock clock, final RenderingContextClass context) {
	}

	public void drawBackground(final Clock clock, final RenderingContextClass context) {
	}

}
