/*
 * Pooled shelf item that draws one book as a tree of layers. A root node holds a background node,
 * whose children are the cover frame and the title, author and publisher text. The frame carries
 * optional badge bitmaps and a wiggle cover. Instances come from obtain() and go back through
 * recycle(). When the root gains a parent, CoverAttachNode builds the child tree and notifies the
 * ShelfListener. Callers set the size, view height and bitmaps, FlowLayout then calls layout to
 * place the text, and setHighlighted drives the wiggle when it is enabled globally.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.layer.KeyframeAnimation;
import app.layer.Layer;
import app.layer.Matrix4;
import app.layer.MatrixState;
import app.layer.Tween;

import java.util.Collection;
import java.util.LinkedList;

import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.layer.BitmapLayer;
import jp.co.sydatra.base.ebook.layer.TextLayer;
import jp.co.sydatra.base.ebook.bookshelf.BookItem;
import jp.co.sydatra.base.ebook.util.AppConfig;

public class BookCoverView implements FlowLayout.LayoutItem, BookView.Tagged {
    
    /**
     * Unbounded pool shared across threads. It is guarded by synchronizing on itself in both
     * obtain and recycle.
     */
    public static final LinkedList<BookCoverView> pool =
            new LinkedList<>();
    
    public static final Interpolator accelerateInterpolator =
            new AccelerateInterpolator();
    /**
     * One interpolator for each of the two segments between the three keyframes.
     */
    public static final Interpolator[] linearInterpolators = new Interpolator[] {
        new LinearInterpolator(), new LinearInterpolator()
    };
    /**
     * Filled in the static block with a rotation of 2, then -2, then 2 about the z axis, at times
     * 0, 0.5 and 1.
     */
    public static final KeyframeAnimation.Keyframe[] keyframes = new KeyframeAnimation.Keyframe[3];
    
    /**
     * Shared by every cover and set once to black at alpha 120 of 255. drawFade uses it to dim the
     * frame.
     */
    public static final Paint dimPaint = new Paint();
    
    /**
     * Static, so it affects every cover. It is read by setHighlighted and layout.
     */
    public static boolean wiggleEnabled = false;
    
    public final Layer rootNode = new CoverAttachNode(this);
    public final BitmapLayer coverNode = new BitmapLayer();
    public final BitmapLayer centerNode = new BitmapLayer();
    public final BitmapLayer topLeftNode = new BitmapLayer();
    public final BitmapLayer bottomRightNode = new BitmapLayer();
    public final KeyframeAnimation animator = 
            new KeyframeAnimation(Layer.PropertyAnimation.PropertyTarget.TRANSFORM, MatrixState.FACTORY);
    public final TextLayer titleNode = new TextLayer();
    public final TextLayer authorNode = new TextLayer();
    public final TextLayer publisherNode = new TextLayer();
    
    public final Paint backgroundPaint = new Paint();
    public final Paint borderPaint = new Paint();
    /**
     * Scratch array filled by frameNode.getBounds in layoutNodes before localBounds is derived
     * from it.
     */
    public final float[] corners = new float[] { 0, 0, 0, 0 };
    /**
     * Frame box used to place the corner badges and as the area dimmed by drawFade.
     */
    public final RectF localBounds = new RectF();
    public final RectF drawBounds = new RectF();
    /**
     * Triangle rebuilt on each layout. CoverBackgroundNode draws it only when the cover is
     * selected.
     */
    public final Path highlightPath = new Path();
    
    public final Layer contentNode = new CoverBackgroundNode(this);
    public final BitmapLayer frameNode;

    /**
     * Used as the start margin, added to getSize, and doubled as the border strip height in
     * CoverBackgroundNode.
     */
    public float scale = 1;
    public float width;
    public float height;
    /**
     * Height of the whole row, as opposed to height, which is the cover height.
     */
    public float viewHeight;
    public float offset = 0;
    public Object tag;
    public boolean highlighted = false;
    public boolean selected = false;
    public ShelfListener listener;
    public Bitmap[] bitmaps = null;
    /**
     * Values below 1 make drawFade dim part of the frame, and 1 draws no dimming.
     */
    public float alpha = 1f;
    public android.content.res.Resources resources;
    
    public static interface ShelfListener {
        public void onAttached(BookCoverView cover);
        public void onDetached(BookCoverView cover);
        public void onRecycled(BookCoverView cover);
    }
    
    public BookCoverView() {
        // Resources come from the application context, so a pooled instance holds no activity.
        resources = EbookApplication.getAppContext().getResources();
        
        contentNode.setAnchorPoint(.5f, .5f, 0);
        
        // Assigned here rather than in a field initializer, after contentNode exists.
        frameNode = new CoverOverlayNode(this);
        frameNode.setScaleType(BitmapLayer.ScaleType.ResizeAspect);
        
        titleNode.setAnchorPoint(0, 0, 0);
        titleNode.setTypeface(Typeface.DEFAULT_BOLD);
        titleNode.setTextSize(30);
        authorNode.setAnchorPoint(0, 0, 0);
        authorNode.setTextSize(25);
        publisherNode.setAnchorPoint(0, 0, 0);
        publisherNode.setTextSize(25);
        
        // getColor with a Theme argument exists from API 23; older versions use the deprecated
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            titleNode.setTextColor(resources.getColor(ColorRes.text_primary, null));
            authorNode.setTextColor(resources.getColor(ColorRes.text_secondary, null));
            publisherNode.setTextColor(resources.getColor(ColorRes.text_secondary, null));
        } else {
            titleNode.setTextColor(resources.getColor(ColorRes.text_primary));
            authorNode.setTextColor(resources.getColor(ColorRes.text_secondary));
            publisherNode.setTextColor(resources.getColor(ColorRes.text_secondary));
        }
        
        animator.setDuration(250);
        animator.setSpeed(1e6f);
        animator.setKeyframes(keyframes);
        animator.setInterpolators(linearInterpolators);
    }
    
    public static void attachNodesOf(BookCoverView view) {
        view.attachChildNodes();
    }
    
    public static void detachNodesOf(BookCoverView view) {
        view.detachChildNodes();
    }
    
    public static boolean isSelectedOf(BookCoverView view) { return view.selected; }
    public static Resources resourcesOf(BookCoverView view) { return view.resources; }
    public static Paint backgroundPaintOf(BookCoverView view) { return view.backgroundPaint; }
    public static Paint borderPaintOf(BookCoverView view) { return view.borderPaint; }
    public static float viewHeightOf(BookCoverView view) { return view.viewHeight; }
    public static boolean isHighlightedOf(BookCoverView view) { return view.highlighted; }
    public static Path highlightPathOf(BookCoverView view) { return view.highlightPath; }
    public static float scaleOf(BookCoverView view) { return view.scale; }
    
    /**
     * obtain a pooled cover view
     * @return a pooled instance if exists. otherwise, create a new instance
     */
    public static BookCoverView obtain() {
        synchronized (pool) {
            // poll takes from the head and recycle offers to the tail, so the earliest recycled
            // instance is reused first.
            return pool.isEmpty() ? new BookCoverView() : pool.poll();
        }
    }
    
    @Override
    public Object getTag() {
        return tag;
    }
    
    /**
     * Each child is added only if it has no parent, so repeated attaches do not duplicate layers.
     * The listener is told only after the tree is in place.
     */
    public final void attachChildNodes() {
        if (contentNode.getSuperlayer() == null)
            rootNode.addSublayer(contentNode);
        if (frameNode.getSuperlayer() == null)
            contentNode.addSublayer(frameNode);
        if (titleNode.getSuperlayer() == null)
            contentNode.addSublayer(titleNode);
        if (authorNode.getSuperlayer() == null)
            contentNode.addSublayer(authorNode);
        if (publisherNode.getSuperlayer() == null)
            contentNode.addSublayer(publisherNode);
        if (listener != null) listener.onAttached(this);
    }
    
    /**
     * Only notifies the listener. The layer tree is taken apart in recycle, not here.
     */
    public final void detachChildNodes() {
        if (listener != null) listener.onDetached(this);
    }
    
    /**
     * layout internal nodes. this should be called when width or height changed
     */
    public final void layoutNodes() {
        // The frame is centred in width, moved 4 right, and centred in viewHeight. With width 100,
        // height 150 and viewHeight 200, its centre is at (54, 100) and the centre badge is a
        // 60-unit square.
        frameNode.setBounds(0, 0, width, height);
        frameNode.setAnchorPoint(.5f, .5f, 0);
        frameNode.setPosition(width * .5f + 4, viewHeight * .5f, 0);
        {
            // localBounds must be refreshed before the corner badges below read it.
            frameNode.getBounds(corners);
            frameNode.computeBounds(localBounds, corners);
        }
        
        centerNode.setBounds(0, 0, height * .4f, height * .4f);
        centerNode.setAnchorPoint(.5f, .5f, 0);
        centerNode.setPosition(width * .5f, height * .5f, 0);
        
        coverNode.setBounds(0, 0, height * .25f, height * .25f);
        coverNode.setAnchorPoint(.5f, .5f, 0);
        coverNode.setPosition(width * .5f + 4, viewHeight * .5f, 0);
        
        // The badges are squares a quarter of the cover height. The top-left one is anchored at
        // its own top-left corner on the frame's top-left, and the bottom-right one mirrors it.
        topLeftNode.setBounds(0, 0, height * .25f, height * .25f);
        topLeftNode.setAnchorPoint(0, 0, 0);
        topLeftNode.setPosition(localBounds.left - 0,
                localBounds.top - 0, 0);
        
        bottomRightNode.setBounds(0, 0, height * .25f, height * .25f);
        bottomRightNode.setAnchorPoint(1, 1, 0);
        bottomRightNode.setPosition(localBounds.right + 0,
                localBounds.bottom + 0, 0);
    }
    
    public static void drawOf(BookCoverView view, Canvas canvas) {
        view.drawFade(canvas);
    }
    
    public void setOffset(float offset) {this.offset = offset;}
    
    /**
     * The title gets 1.2 times the given size; for example, v = 20 gives a title of 24 and author
     * and publisher of 20.
     */
    public void setTextScale(float v) {
        titleNode.setTextSize(v * 1.2f);
        authorNode.setTextSize(v);
        publisherNode.setTextSize(v);
    }
    
    public void setViewHeight(float viewHeight) {this.viewHeight = viewHeight;}
    public void setScale(float scale) {this.scale = scale;}
    
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        // Lays out only when the frame's parent is contentNode; otherwise the new size takes effect
        // at the next layoutNodes call, e.g. from setCoverBitmap.
        if (frameNode.getSuperlayer() == contentNode)
            layoutNodes();
    }
    
    public Layer getContentNode() { return contentNode; }
    public BitmapLayer getFrameNode() { return frameNode; }
    
    /**
     * @return true when the item is selected
     */
    public boolean isSelected() {
        return selected;
    }
    
    /**
     * @return true when the item is highlighted.
     */
    public boolean isHighlighted() {
        return highlighted;
    }
    
    /**
     * enable wiggle animation
     */
    public static void setWiggleEnabled(boolean wiggle) {
        wiggleEnabled = wiggle;
    }
    
    /**
     * A non-null bitmap adds the node to the frame once, and null removes it. setCenterBitmap and
     * setBottomRightBitmap follow the same rule.
     */
    public void setTopLeftBitmap(Bitmap bmp) {
        topLeftNode.setBitmap(bmp);
        if (bmp != null) {
            if (topLeftNode.getSuperlayer() == null) {
                frameNode.addSublayer(topLeftNode);
            }
        } else {
            topLeftNode.removeFromSuperlayer();
        }
    }
    
    public void setCenterBitmap(Bitmap bmp) {
        centerNode.setBitmap(bmp);
        if (bmp != null) {
            if (centerNode.getSuperlayer() == null) {
                frameNode.addSublayer(centerNode);
            }
        } else {
            centerNode.removeFromSuperlayer();
        }
    }
    
    public void setListener(ShelfListener listener) {this.listener = listener;}
    
    public void bindBook(BookItem book) {
        titleNode.setText(book.getBook().getTitle());
        // The author is blank when AppConfig.simpleBookShelf is set.
        authorNode.setText(AppConfig.simpleBookShelf ? "": book.getBook().getAuthor());
        publisherNode.setText(book.getBook().getPublisher());
    }
    
    public void setBottomRightBitmap(Bitmap bmp) {
        bottomRightNode.setBitmap(bmp);
        if (bmp != null) {
            if (bottomRightNode.getSuperlayer() == null) {
                frameNode.addSublayer(bottomRightNode);
            }
        } else {
            bottomRightNode.removeFromSuperlayer();
        }
    }
    
    public void setSelected(boolean b) { this.selected = b; }
    
    @Override
    public float getSize() {
        // Extent reported to FlowLayout; for example, viewHeight 200, scale 1 and offset 0 give
        // 201.
        return viewHeight + scale + offset;
    }
    
    public void setCoverBitmap(Bitmap cover) {
        // Layer changes are made between Tween.createForThread and Tween.release; layout and
        // recycle use the same bracket.
        Tween tween = Tween.createForThread();
        tween.setRepeating(false);
        frameNode.setBitmap(cover);
        // Lays out again so the frame and badges follow the current width and height.
        layoutNodes();
        if (frameNode.getSuperlayer() != rootNode) {
            tween.setInterpolator(accelerateInterpolator);
            // Puts the frame at index 0 of contentNode's sublayers, ahead of the text layers.
            contentNode.insertSublayer(frameNode, 0);
        }
        Tween.release();
    }
    
    @Override
    public Layer getNode() {
        return rootNode;
    }
    
    /**
     * highlight the component
     */
    public void setHighlighted(boolean view) {
        highlighted = view;
        // bitmaps[1] is the highlighted cover image and bitmaps[0] the normal one. The swap is
        // skipped when fewer than two are set.
        if (bitmaps != null && bitmaps.length >= 2) {
            coverNode.setBitmap(highlighted ? bitmaps[1] : bitmaps[0]);
        }
        if (wiggleEnabled) {
            if (highlighted) {
                // The fixed key lets removeAnimation find the same animation when the highlight is
                // cleared or wiggle is turned off.
                frameNode.addAnimation(animator, "wiggle");
            } else {
                frameNode.removeAnimation("wiggle");
            }
        }
    }
    
    @Override
    public float getStartMargin() { return scale; }
    
    public void setBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * handle layouting with desired {@linkplain BookCoverView size} properly
     */
    @Override
    public void layout(float left, float top, float right, float bottom) {
        drawBounds.set(left, top, right, bottom);
        // Gap between the cover and the text column. With a draw width of 600 and a cover width of
        // 100, the text starts 116 from the left and is 484 wide.
        final float r = 16.0f;
        Tween.createForThread().setRepeating(false);
        contentNode.setBounds(0, 0, drawBounds.width(), viewHeight);
        contentNode.setPosition(drawBounds.width() / 2, viewHeight / 2, 0);
        titleNode.setWidth((int)(drawBounds.width() - (width + r)));
        titleNode.setPosition(drawBounds.left + (width + r), 4, 0);
        // Text is stacked downward from y = 4. With a title height of 40 and an author height of
        // 30, the offset becomes 74, so a viewHeight of 70 drops both author and publisher.
        float offset = titleNode.getHeight() + 4;
        authorNode.setWidth((int)(drawBounds.width() - (width + r)));
        authorNode.setPosition(drawBounds.left + (width + r), offset, 0);
        offset += authorNode.getHeight();
        if (offset > viewHeight) {
            // Removed text layers come back only through attachChildNodes, which re-adds any layer
            // without a parent.
            authorNode.removeFromSuperlayer();
            publisherNode.removeFromSuperlayer();
        } else {
            publisherNode.setWidth((int)(drawBounds.width() - (width + r)));
            publisherNode.setPosition(drawBounds.left + (width + r), offset, 0);
            if (offset + publisherNode.getHeight() > viewHeight) {
                publisherNode.removeFromSuperlayer();
            }
        }
        Tween.release();
        // With wiggle on, the cover node joins the frame and follows the highlight. With it off,
        // the node and any running wiggle animation are removed.
        if (wiggleEnabled) {
            if (coverNode.getSuperlayer() == null) {
                frameNode.addSublayer(coverNode);
            }
            if (bitmaps != null && bitmaps.length >= 2) {
                coverNode.setBitmap(highlighted ? bitmaps[1] : bitmaps[0]);
            }
        } else {
            coverNode.removeFromSuperlayer();
            frameNode.removeAnimation("wiggle");
        }
        float trigMargin = 20;
        float trigHeight = 20;
        float midHeight = viewHeight / 2;
        highlightPath.reset();
        // Triangle pointing left at the right edge. With right 600 and viewHeight 200, its points
        // are (580,100), (600,80) and (600,120).
        highlightPath.moveTo(right - trigMargin, midHeight);
        highlightPath.lineTo(right, midHeight - trigHeight);
        highlightPath.lineTo(right, midHeight + trigHeight);
        highlightPath.close();
    }
    
    @Override
    public void recycle() {
        // The listener is notified while it is still set. Afterwards the layer tree, animations,
        // bitmaps, listener, tag and highlight are cleared. selected, alpha, offset, scale and
        // sizes stay as they were, so the next user must set them.
        if (listener != null) listener.onRecycled(this);
        Tween.createForThread().setRepeating(false);
        rootNode.removeFromSuperlayer();
        // Emptying the sublayers of root and frame lets the next attach rebuild the tree from
        // scratch.
        rootNode.setSublayers((Collection) null);
        rootNode.removeAllAnimations();
        frameNode.removeFromSuperlayer();
        frameNode.setSublayers((Collection) null);
        frameNode.removeAllAnimations();
        contentNode.removeAllAnimations();
        coverNode.removeAllAnimations();
        centerNode.removeAllAnimations();
        topLeftNode.removeAllAnimations();
        bottomRightNode.removeAllAnimations();
        titleNode.removeAllAnimations();
        authorNode.removeAllAnimations();
        publisherNode.removeAllAnimations();
        Tween.release();
        
        frameNode.setBitmap(null);
        coverNode.setBitmap(null);
        centerNode.setBitmap(null);
        topLeftNode.setBitmap(null);
        bottomRightNode.setBitmap(null);
        
        listener = null;
        tag = null;
        highlighted = false;
        
        synchronized (pool) {
            // Offered under the same lock that obtain uses.
            pool.offer(this);
        }
    }
    
    /**
     * Dims the frame from its top down to bottom - d*alpha. For d = 150 and alpha = 0.4, the upper
     * 90 is dimmed and the lower 60 is left clear.
     */
    public final void drawFade(Canvas canvas) {
        if (alpha < 1) {
            float d = localBounds.bottom - localBounds.top;
            canvas.drawRect(localBounds.left, localBounds.top, 
                    localBounds.right, localBounds.bottom - d * alpha,
                    dimPaint);
        }
    }
    
    static {
        // initialize the paint object
        dimPaint.setColor(Color.argb(120, 0, 0, 0));
        
        // synthesize keyframes
        Matrix4 rot = new Matrix4();
        Matrix4 rot2 = new Matrix4();
        rot.rotate(2, 0, 0, 1);
        rot2.rotate(-2, 0, 0, 1);
        keyframes[0] = new KeyframeAnimation.Keyframe(0, rot);
        keyframes[1] = new KeyframeAnimation.Keyframe(.5f, rot2);
        keyframes[2] = new KeyframeAnimation.Keyframe(1, rot);
    }
}
