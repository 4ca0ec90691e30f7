/*
 * A loading spinner that draws one shared texture and turns it with a keyframe animation. The
 * constructor reads the indeterminate drawable and minWidth from the viewer style, sizes the layer
 * to a minWidth square, and draws the drawable into the static spinnerTexture the first time.
 * startProgress hides the layer and adds a "progress" animation that starts 0.8 s later; its
 * ProgressCallback shows the layer when the animation starts. stopProgress clears the animations
 * and hides the layer. drawContent centers the texture in the animated bounds.
 */
package app.reader.spread;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.animation.TimedAnimation;
import app.animation.Choreographer;
import app.animation.Clock;
import app.animation.TimingFunction;
import app.gl.math.MutableQuaternion;
import app.gl.math.Quaternion;
import app.gl.math.Rect2;
import app.animation.KeyframeAnimation;
import app.drawing.layer.Layer;
import app.gl.resource.object.BitmapTexture;
import app.ebook.support.AppEnvironment;
import jp.co.sydatra.ebook.core.R;

public class ProgressLayer extends Layer {
	//キーフレームアニメーション
	@SuppressWarnings("unchecked")
	public static final KeyframeAnimation.Keyframe<Quaternion>[] KEYFRAMES;
	@SuppressWarnings("unchecked")
	public static final TimingFunction[] INTERPOLATORS;
	
	static {
		MutableQuaternion rotation0 = MutableQuaternion.fromComponents(0.0f, 0.0f, 0.0f, 1.0f);
		MutableQuaternion rotation120 = MutableQuaternion.fromComponents(120.0f, 0.0f, 0.0f, 1.0f);
		MutableQuaternion rotation240 = MutableQuaternion.fromComponents(240.0f, 0.0f, 0.0f, 1.0f);
		// The last keyframe reuses rotation0, so each cycle ends where it began. INTERPOLATORS holds one
		// entry per gap, three for four keyframes.
		KEYFRAMES = new KeyframeAnimation.Keyframe[] {
			new KeyframeAnimation.Keyframe<Quaternion>(0.0f, rotation0),
			new KeyframeAnimation.Keyframe<Quaternion>(1.0f / 3.0f, rotation120),
			new KeyframeAnimation.Keyframe<Quaternion>(2.0f / 3.0f, rotation240),
			new KeyframeAnimation.Keyframe<Quaternion>(1.0f, rotation0),
		};
		INTERPOLATORS = new TimingFunction[]{
			TimingFunction.LINEAR, TimingFunction.LINEAR, TimingFunction.LINEAR,
		};
	}
	
	/**
	 * Static and shared by every instance. It is created by the first constructor that finds it
	 * null and is not replaced after that.
	 */
	public static BitmapTexture spinnerTexture;
	
	public final TimedAnimation.AnimationListener progressListener;
	
	public ProgressLayer() {
		this.progressListener = new ProgressCallback(this);
		
		Resources res = AppEnvironment.getResources();
		TypedArray attr = AppEnvironment.getAppContext().obtainStyledAttributes(
			R.style.HBViewerCore_Viewer, new int[] {
				android.R.attr.indeterminateDrawable,
				android.R.attr.minWidth,
			});
		
		// Index 1 is minWidth, following the order of the attribute array; it defaults to 1 px
		// when the attribute is absent.
		final int minWidth = attr.getDimensionPixelSize(1, 1);
		Choreographer.createScope();
		this.setBounds(new Rect2(0.0f, 0.0f, minWidth, minWidth));
		Choreographer.flush();
		
		//スピナーのテクスチャは一度だけ作る
		if (spinnerTexture == null) {
			Drawable spinDrawable = res.getDrawable(attr.getResourceId(0, 0));
			Bitmap spinBitmap = Bitmap.createBitmap(minWidth, minWidth, Bitmap.Config.ARGB_8888);
			
			spinDrawable.setBounds(0, 0, minWidth, minWidth);
			Canvas spinCanvas = new Canvas(spinBitmap);
			spinDrawable.draw(spinCanvas);
			
			//スピナー表示
			spinnerTexture = new BitmapTexture(spinBitmap);
		}
		
		// Recycled only after both attributes have been read, because the texture branch still
		// needs index 0.
		attr.recycle();
	}
	
	public void startProgress() {
		// Returns early while a "progress" animation is attached. setPage calls this every time,
		// and stopProgress is what clears it.
		if (this.getAnimation("progress") != null) {
			return;
		}

		Choreographer.createScope().setRunning(false);
		//非表示にする
		this.setHidden(true);
		this.clearAnimations();
		
		//キーフレームアニメーションの設定
		KeyframeAnimation animated = new KeyframeAnimation<Quaternion>("defaultPropertyAnimationLayer.transform");
		animated.setSpeed(Float.POSITIVE_INFINITY);
		animated.setDuration(500);
		animated.setKeyframes(KEYFRAMES);
		animated.setTimingFunctions(INTERPOLATORS);
		
		// Delays the start by 0.8 s on the Clock uptime scale, which is in seconds.
		animated.setStartTime(Clock.uptimeSeconds() + 0.8f);
		animated.addListener(this.progressListener);
		this.addAnimation("progress", animated);
		Choreographer.flush();
	}
	
	public void stopProgress() {
		Choreographer choreographer = Choreographer.createScope();
		choreographer.setRunning(false);
		
		// Removing "progress" here lets the next startProgress add a new animation.
		this.clearAnimations();

		choreographer.setRunning(true);
		//非表示にする
		this.setHidden(true);
		Choreographer.flush();
	}
	
	@Override
	public void drawContent(Clock clock, Layer.LayerCanvas canvas) {
		if (spinnerTexture != null) {
			Rect2 bounds = this.createAnimator(clock).getBounds();
			
			final Bitmap bitmap = spinnerTexture.getBitmap();
			// Centers the texture. For example, bounds 100 wide and a 48 px bitmap place it 26 px
			// from the left edge.
			final float width = bitmap.getWidth();
			final float height = bitmap.getHeight();
			//中央寄せ
			canvas.drawBitmapLayer(spinnerTexture, new Rect2(
				bounds.getPosition().getX() + (bounds.getSize().getWidth() - width) / 2.0f,
				bounds.getPosition().getY() + (bounds.getSize().getHeight() - height) / 2.0f,
				width, height));
		}
	}
}
