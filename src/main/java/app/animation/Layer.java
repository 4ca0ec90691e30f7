/*
 * Keeps a layer's geometry, transform, alpha and hidden state as named properties in the property
 * store inherited through AnimatableLayer, and turns each write into a possible implicit
 * animation. Every setter takes the layer's monitor, opens a TreeLayer transaction, reads the
 * current value as the animation's start, stores any animation under the property name prefixed
 * with "implicitAnimation.", writes the new value in the transaction's choreographer and commits
 * in a finally block. The static helpers build BasicAnimation objects timed from the choreographer
 * and return null when it is not running, so when no running choreographer exists only the value
 * changes. The coordinate conversions walk superlayer chains up to a common ancestor and combine
 * per-layer anchor, transform and position steps into 4x4 matrices.
 */
package app.animation;

import app.gl.math.MutableQuaternion;
import app.gl.math.Point2;
import app.gl.math.Quaternion;
import app.gl.math.Rect2;
import app.gl.math.Size;
import app.gl.math.Vector3;
import app.math.Mat4;

/**
 * A layer with animatable default properties (alpha, bounds, anchor point,
 * position, transforms and hidden state). Changing one of these properties
 * while a choreographer is running stores an implicit animation for it.
 */
public class Layer<LayerClass extends Layer<LayerClass>> extends AnimatableLayer<LayerClass> {

	//----------------------------------------------------------------------------------------------
	// Construction.
	//----------------------------------------------------------------------------------------------

	public Layer() {
		// Defaults go through setProperty, which passes no choreographer and no listener to the
		// store, so building a layer creates no animations.
		setProperty("defaultPropertyAnimationLayer.alpha", 1.0f);
		setProperty("defaultPropertyAnimationLayer.bounds", new Rect2(0.0f,0.0f,0.0f,0.0f));
		setProperty("defaultPropertyAnimationLayer.anchorPoint", new Point2(0.5f,0.5f));
		setProperty("defaultPropertyAnimationLayer.position", new Vector3(0.0f,0.0f,0.0f));
		setProperty("defaultPropertyAnimationLayer.transform", Quaternion.IDENTITY);
		setProperty("defaultPropertyAnimationLayer.sublayerTransform", Quaternion.IDENTITY);
		setProperty("defaultPropertyAnimationLayer.hidden", false);
	}

	//----------------------------------------------------------------------------------------------
	// Properties.
	//----------------------------------------------------------------------------------------------

	public Point2 getAnchorPoint() { synchronized(this) { return 	(Point2) 	getProperty("defaultPropertyAnimationLayer.anchorPoint"); 		}	}

	/**
	 * Reads the value from store.get, not the pending getCurrent value that getSuperlayer returns.
	 */
	public Rect2 getBounds2() { synchronized(this) { 
		return (Rect2) 	getProperty("defaultPropertyAnimationLayer.bounds");
		
	}}
	
	/**
	 * The frame is derived, not stored: its size is the bounds size and its origin is the position
	 * minus the anchor share of that size, so the bounds origin plays no part.
	 */
	public Rect2 getFrame() { synchronized(this) { 
		Rect2 rc = 	(Rect2) 	getProperty("defaultPropertyAnimationLayer.bounds"); 
		Point2 anchor = 	(Point2) 	getProperty("defaultPropertyAnimationLayer.anchorPoint");		
		Vector3 p = 	(Vector3) 		getProperty("defaultPropertyAnimationLayer.position");
		Size sizeHint= rc.getSize();
		float w = sizeHint.getWidth();
		float h = sizeHint.getHeight();
		// Example: bounds size 100x50, anchor (0.5, 0.5) and position (200, 100, 0) give a frame
		// at (150, 75) with size 100x50.
		return new Rect2(p.getX()-(anchor.getX()*w),p.getY()-(anchor.getY()*h),w,h);
	}	}


	public Vector3 getPosition2() { synchronized(this) { 
		return 			(Vector3) 		getProperty("defaultPropertyAnimationLayer.position");		
		
	}}
	
	
	public Quaternion getSublayerTransform() { synchronized(this) { 
		
		return 			(Quaternion) 		getProperty("defaultPropertyAnimationLayer.sublayerTransform");
		
	}}
	
	public Quaternion getTransform() { 
synchronized(this) { 
		
		return 			(Quaternion) 		getProperty("defaultPropertyAnimationLayer.transform");
		
	}}

	public boolean isHidden() { 
		synchronized(this) { 


			return (Boolean) 	getProperty("defaultPropertyAnimationLayer.hidden");

		}    }
	

	//----------------------------------------------------------------------------------------------
	// Animatable properties.
	//----------------------------------------------------------------------------------------------

	public static interface LayerProperties extends AnimatableLayer.PropertyLookup {
		public float getAlpha();
		public Point2 getAnchorPoint();
		public Quaternion getTransform();
		public Quaternion getSublayerTransform();
		public Rect2 getBounds();
		public Vector3 getPosition();
	}
	
	/**
	 * Hands out a DefaultPropertyAccessor bound to this layer and the given clock as the
	 * LayerProperties view.
	 */
	public LayerProperties createAnimator(Clock clock) {
		return new DefaultPropertyAccessor(this,clock);
	}

	//----------------------------------------------------------------------------------------------
	// Properties.
	//----------------------------------------------------------------------------------------------
	
	public void setAlpha2(final float alpha2) {
		synchronized(this) { 
			
			// With a current choreographer the transaction reuses it and commit does nothing;
			// otherwise it opens a new scope and commit flushes it, so commit has to run even when
			// a write throws.
			final TreeLayer.Transaction transaction = TreeLayer.beginTransaction();
			
			try {
				
				// The start value is read before the new alpha is written; with no running
				// choreographer this returns null and only the value changes.
				TimedAnimation animation =  createPropertyAnimation(
						transaction.get(),
						"defaultPropertyAnimationLayer.alpha",
						getProperty("defaultPropertyAnimationLayer.alpha"));
				
				if (animation!=null) {
					setProperty("implicitAnimation.defaultPropertyAnimationLayer.alpha", animation);	
				}
				setPropertyInContext(transaction.get(), "defaultPropertyAnimationLayer.alpha", alpha2);			
			}
			finally {
				transaction.commit();
			}
		}
	}
	
    public void setHidden(final boolean hidden) {
        synchronized(this) {
        	
        	final TreeLayer.Transaction transaction = TreeLayer.beginTransaction();
    		
			try {

				boolean from = (Boolean)getProperty("defaultPropertyAnimationLayer.hidden");
				
				// XOR is true only when the new value differs from the stored one, so setting the
				// same hidden state builds no animation but still writes the value.
				if (hidden ^ from) {
					
					
					TimedAnimation animation =  createPropertyAnimation(
							transaction.get(),
							"defaultPropertyAnimationLayer.hidden",
							from);
					
					if (animation!=null) {
						setProperty("implicitAnimation.defaultPropertyAnimationLayer.hidden", animation);	
						
						
						{
							// Fade out when hiding, fade in when showing.
							BasicAnimation<Float> alphaAnimation = createBasicAnimation(
									transaction.get(),
									"defaultPropertyAnimationLayer.alpha");
							if (alphaAnimation!=null) {
								// Hiding ends the fade at alpha 0 and showing starts it from 0;
								// the stored alpha is left unchanged.
								if (hidden) {
									alphaAnimation.setTo(0.0f);
								}
								else {
									alphaAnimation.setFrom(0.0f);
								}									
								setProperty("implicitAnimation.defaultPropertyAnimationLayer.alpha", alphaAnimation);	
							}

						}

					}
					

				}
				setPropertyInContext(transaction.get(), "defaultPropertyAnimationLayer.hidden", hidden);			
			}
			finally {
				transaction.commit();
			}
        }
    }
	
	
	public void setAnchorPoint(final Point2 anchorPoint) { 
		synchronized(this) { 
			
			final TreeLayer.Transaction transaction = TreeLayer.beginTransaction();
			
			try {
				Point2 from = (Point2)getProperty("defaultPropertyAnimationLayer.anchorPoint");
				TimedAnimation animation = createPropertyAnimation(
						transaction.get(),
						"defaultPropertyAnimationLayer.anchorPoint",
						from);
				if (animation!=null) {
					setProperty("implicitAnimation.defaultPropertyAnimationLayer.anchorPoint", animation);	
				}
				// Stores a new Point2 built from the argument rather than the caller's instance;
				// setBounds, setPosition and setTransform do the same.
				setPropertyInContext(transaction.get(), "defaultPropertyAnimationLayer.anchorPoint", new Point2(anchorPoint));			
			}
			finally {
				transaction.commit();
			}
		}    
	}
	
	public void setBounds(final Rect2 bounds) { 
		synchronized(this) { 
			
			final TreeLayer.Transaction transaction = TreeLayer.beginTransaction();
			
			try {
				
				Rect2 from = (Rect2)getProperty("defaultPropertyAnimationLayer.bounds");
				TimedAnimation animation = createPropertyAnimation(
						transaction.get(),
						"defaultPropertyAnimationLayer.bounds",
						from);
				if (animation!=null) {
					setProperty("implicitAnimation.defaultPropertyAnimationLayer.bounds", animation);	
				}
				setPropertyInContext(transaction.get(), "defaultPropertyAnimationLayer.bounds", new Rect2(bounds));			
			}
			finally {
				transaction.commit();
			}
		}    
	}

	/**
	 * Keeps the bounds origin, takes the frame's size and moves the position
	 * so that the frame's origin lies at the anchor point offset.
	 */
	public void setFrame(Rect2 frame) { 
		synchronized(this) { 
			
			final TreeLayer.Transaction transaction = TreeLayer.beginTransaction();
			
			try {
				
				// All three values are read before anything is written, so both animations start
				// from the old bounds and the old position.
				Rect2 fromBounds = (Rect2)getProperty("defaultPropertyAnimationLayer.bounds");
				Point2 anchorPoint = (Point2)getProperty("defaultPropertyAnimationLayer.anchorPoint");
				Vector3 fromPosition = (Vector3)getProperty("defaultPropertyAnimationLayer.position");

				{
					TimedAnimation animation = createPropertyAnimation(
							transaction.get(),
							"defaultPropertyAnimationLayer.bounds",
							fromBounds);
					if (animation!=null) {
						setProperty("implicitAnimation.defaultPropertyAnimationLayer.bounds", animation);	
					}	

				}

				{
					TimedAnimation animation = createPropertyAnimation(
							transaction.get(),
							"defaultPropertyAnimationLayer.position",
							fromPosition);
					if (animation!=null) {
						setProperty("implicitAnimation.defaultPropertyAnimationLayer.position", animation);	
					}
				}
				
				Point2 originPos = fromBounds.getPosition();
				Point2 newPos = frame.getPosition();
				
				Size sizeHint = frame.getSize();
				float w = sizeHint.getWidth();
				float h = sizeHint.getHeight();
							
				// Keeps the old bounds origin and takes only the frame's width and height.
				setPropertyInContext(transaction.get(), "defaultPropertyAnimationLayer.bounds", new Rect2(originPos.getX(),originPos.getY(),w,h));
				// The position is placed at the frame origin plus the anchor share of the size,
				// keeping the old z; example: frame (150, 75, 100, 50) with anchor (0.5, 0.5)
				// gives position (200, 100, z). getFrame on the result returns the same frame.
				setPropertyInContext(transaction.get(), "defaultPropertyAnimationLayer.position", new Vector3(newPos.getX()+(w*anchorPoint.getX()),newPos.getY()+(h*anchorPoint.getY()),fromPosition.getZ()));			
			}
			finally {
				transaction.commit();
			}
		}    
	}
	
	public void setPosition(final Vector3 position) { 
		synchronized(this) { 
			
			final TreeLayer.Transaction transaction = TreeLayer.beginTransaction();
			
			try {
				Vector3 from = (Vector3)getProperty("defaultPropertyAnimationLayer.position");
				TimedAnimation animation = createPropertyAnimation(
						transaction.get(),
						"defaultPropertyAnimationLayer.position",
						from);
				if (animation!=null) {
					setProperty("implicitAnimation.defaultPropertyAnimationLayer.position", animation);		
				}
				setPropertyInContext(transaction.get(), "defaultPropertyAnimationLayer.position", new Vector3(position));			
			}
			finally {
				transaction.commit();
			}
		}    
	}
	
	public void setTransform(final Quaternion transform2) { 
		synchronized(this) { 
			
			final TreeLayer.Transaction transaction = TreeLayer.beginTransaction();
			
			try {
				Quaternion from = (Quaternion)getProperty("defaultPropertyAnimationLayer.transform");
				TimedAnimation animation = createPropertyAnimation(
						transaction.get(),
						"defaultPropertyAnimationLayer.transform",
						from);
				
				if (animation!=null) {
					setProperty("implicitAnimation.defaultPropertyAnimationLayer.transform", animation);	
				}
				setPropertyInContext(transaction.get(), "defaultPropertyAnimationLayer.transform", new Quaternion(transform2));			
			}
			finally {			
				transaction.commit();
			}
		}    
	}
	

	@Override
	public void onSuperlayerChanged() {
		super.onSuperlayerChanged();
		// Runs only when the layer was attached, not detached, and only if a current choreographer
		// exists.
		if (getSuperlayer() != null) {
			// Fade in when added to a superlayer.
			Choreographer activeChoreographer = Choreographer.current();
			if (activeChoreographer!=null) {
				// Animates alpha from 0 to whatever the stored alpha is, without writing a new
				// alpha value.
				TimedAnimation fadeIn = createPropertyAnimation(activeChoreographer,"defaultPropertyAnimationLayer.alpha",0.0f);
				if (fadeIn!=null) {
					setProperty("implicitAnimation.defaultPropertyAnimationLayer.alpha", fadeIn);	
				} 
			}				
		}
	}
	
	
	//----------------------------------------------------------------------------------------------
	// Animation helpers.
	//----------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public static <E> TimedAnimation createPropertyAnimation(Choreographer activeChoreographer,String path,E from) {
		
		// Looks up the evaluator registered for the property path; the unchecked cast trusts the
		// caller's E to match it.
		TypeEvaluator<E> animationType = (TypeEvaluator<E>)  PropertyAnimation.animationForPath(path);
		
		((TypeEvaluator<Object>)animationType).cast();
		
		TimedAnimation animation = createBasicAnimation(activeChoreographer,path,animationType,from);
		return animation;
	}
	
	public static <E> BasicAnimation<E> createBasicAnimation(Choreographer activeChoreographer,String path) {
		@SuppressWarnings("unchecked")
		TypeEvaluator<E> animationType = (TypeEvaluator<E>)  PropertyAnimation.animationForPath(path);
		((TypeEvaluator<Object>)animationType).cast();
		return createBasicAnimation(activeChoreographer,path,animationType);
	}
	
	/**
	 * Returns null when the choreographer is not running.
	 */
	public static <E> BasicAnimation<E> createBasicAnimation(Choreographer activeChoreographer,String path,TypeEvaluator<E> animationType) {
				
		// The choreographer must not be null, since isRunning is called on it directly.
		if (activeChoreographer.isRunning()) {
			BasicAnimation<E> animation = new BasicAnimation<E>(path,animationType);
			// The animation starts at the choreographer's current offset and lasts one frame
			// delay, using the choreographer's interpolator.
			animation.setStartTime(activeChoreographer.getOffset());
			animation.setDuration(activeChoreographer.getFrameDelay());
			animation.setInterpolator(activeChoreographer.getInterpolator());
			return animation;
		}
		return null;
	}
	
	public static <E> TimedAnimation createBasicAnimation(Choreographer activeChoreographer,String path, TypeEvaluator<E> animationType,E from) {
		
		BasicAnimation<E> animation = createBasicAnimation(activeChoreographer,path,animationType);
		
		if (animation!=null) {
			// A null animation passes through unchanged, so callers test for null before storing
			// it.
			animation.setFrom(from);
		}	
		
		return animation;
	}
	

	//----------------------------------------------------------------------------------------------
	// Coordinate conversion methods.
	//----------------------------------------------------------------------------------------------

	public Point2 convertPointToLayer(final Point2 p,final  LayerClass otherLayer) {
		
		// The shared tree read lock keeps superlayer links from changing during the walk, and both
		// monitors keep the two layers' properties from changing.
		readLock();
		
		try {
		
			// Monitors are taken in hashCode order, so when the hash codes differ two calls
			// converting between the same pair from opposite sides lock in the same order.
			if (hashCode()<=otherLayer.hashCode()) {			
				synchronized (this) {
					synchronized (otherLayer) {				
						return computePointToLayer(p, otherLayer);				
					}
				}

			}
			else {

				synchronized (otherLayer) {
					synchronized (this) {				
						return computePointToLayer(p, otherLayer);				
					}
				}

			}
			
		}
		finally {
			readUnlock();
		}
	}
	
	
	public final Point2 computePointToLayer(final Point2 p, final LayerClass otherLayer) {
		
		// Null when the layers are in separate trees; the matrix walks then run to each root.
		Layer ancestorLayer = (Layer) TreeLayer.findCommonAncestor((TreeLayer) this, (TreeLayer) otherLayer);
		
		// t0 maps otherLayer's space up to the ancestor and t1 maps this layer's; inverting t0 and
		// multiplying by t1 gives a matrix from this layer's space into otherLayer's.
		final float[] t0 = computeTransformMatrix(otherLayer, ancestorLayer);
		final float[] t1 = computeTransformMatrix(this, ancestorLayer);
		
		Mat4.invert(t0);
		float tm[] = new float[16];
		Mat4.multiply(tm,t0,t1);    

		// The point is extended to a homogeneous vector with z 0 and w 1, so the translation parts
		// of the matrix apply; only x and y are returned.
		final float[] matrix = {p.getX(),p.getY(),0,1};
		Mat4.transformVecInPlace(tm, matrix);
		
		return new Point2(matrix[0],matrix[1]);
	}

	
	public Point2 convertPointFromLayer(final Point2 p, final LayerClass otherLayer) {
		
		readLock();
		
		try {
			
			if (hashCode()<=otherLayer.hashCode()) {			
				synchronized (this) {
					synchronized (otherLayer) {				
						return computePointFromLayer(p, otherLayer);				
					}
				}

			}
			else {

				synchronized (otherLayer) {
					synchronized (this) {				
						return computePointFromLayer(p, otherLayer);				
					}
				}

			}
		}
		finally {
			readUnlock();
		}
	}

	
	
	/**
	 * Mirror of computePointToLayer: here sourceLayer's matrix is kept and this layer's is
	 * inverted, mapping from sourceLayer's space into this one.
	 */
	public final Point2 computePointFromLayer(final Point2 p, final LayerClass sourceLayer) {
				
		Layer ancestorLayer = (Layer) TreeLayer.findCommonAncestor((TreeLayer) this, (TreeLayer) sourceLayer);
		
		final float[] t0 = computeTransformMatrix(this, ancestorLayer);
		final float[] t1 = computeTransformMatrix(sourceLayer, ancestorLayer);
		
		Mat4.invert(t0);
		float tm[] = new float[16];
		Mat4.multiply(tm,t0,t1);    

		final float[] matrix = {p.getX(),p.getY(),0,1};
		Mat4.transformVecInPlace(tm, matrix);
		
		return new Point2(matrix[0],matrix[1]);

		
	}
	
	
	@SuppressWarnings("unchecked")
	public static <LayerClass extends Layer<LayerClass>> float[] computeTransformMatrix(Layer<LayerClass> sourceLayer,Layer<LayerClass> ancestorLayer) {
		
    	/*
    	 * Accumulates the transform from the source layer up to the ancestor.
    	 * Each layer's transform is applied around its anchor point and then
    	 * offset by its position; the sublayer transform of every layer above
    	 * the source (including the ancestor) is applied around its anchor point.
    	 */

		MutableQuaternion q1 = new MutableQuaternion();
    	
    	// Example of the anchor origin: bounds (0, 0, 100, 50) with anchor (0.5, 0.5) give (50,
    	// 25).
    	for (Layer<LayerClass> layer = sourceLayer;layer!=null;layer=(Layer<LayerClass>) layer.getSuperlayer()) {   
    		
    		// Compute offset position	
    		
    		Rect2 bounds = layer.getBounds2();   	        		
    		Point2 boundsOrigin = bounds.getPosition();
    		
    		Size boundsSize = bounds.getSize();    	        		
    		Point2 anchorPoint = layer.getAnchorPoint();		

    		float anchorOriginX = boundsOrigin.getX() + (boundsSize.getWidth()*anchorPoint.getX());
    		float anchorOriginY = boundsOrigin.getY() + (boundsSize.getHeight()*anchorPoint.getY());
    		
    		// The source's own sublayer transform is skipped because it affects the source's
    		// sublayers, not the source itself.
    		if (layer!=sourceLayer) {
            	// Apply child transforms to the child custom coordinate space
    			
    			q1.setAxisAngle(-anchorOriginX,-anchorOriginY,0); 
    			q1.set(layer.getSublayerTransform());
    			q1.setAxisAngle(anchorOriginX,anchorOriginY,0);   
    			    		
    		}

    		
                	
        	// Stops before the ancestor's own transform and position are applied; if the source is
        	// the ancestor, no step is applied to q1 at all.
        	if (layer==ancestorLayer) {
            	// Ancestor is a common ancestor
            	break;
            }
    		
    		
        	// Compute offset position	

    		q1.setAxisAngle(-anchorOriginX,-anchorOriginY,0);    		
    		
    		// Per layer the steps run in a fixed order: offset by the negative anchor origin, the
    		// layer transform, then the position.
    		q1.set(layer.getTransform());
    		
    		Vector3 position = layer.getPosition2();		
    		q1.setAxisAngle(position.getX(),position.getY(),position.getZ());

    		
    	}
    	
   	
    	// Returns the accumulated values as the float array used as a 4x4 matrix by Mat4.
    	return q1.getValues();
	}
	
	
}
