/*
 * Hosts a vertically flowing, scrollable and zoomable shelf of items drawn onto a RenderTarget,
 * and turns touch input into scrolling, taps, pinch zoom and two kinds of long-press drag. Pointer
 * updates enter through onPointerUpdate and go to a GestureArena of recognizers set up in
 * initGestures, while handler methods such as scrollPan, handlePinch and onLongPress consume
 * recognizer events. The long-press path runs beginPress, then continuePress for each move, then
 * either endPress or cancelPress, and both of those reset the shared drag fields. Any visible
 * change calls scheduleRedraw, which keeps a tick subscription alive until drawContent finds no
 * further frame to advance. While an item is being moved, a placeholder sits in the FlowLayout at
 * targetIndex, and the insert and remove helpers keep originIndex and targetIndex in step with
 * each layout edit.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Collection;

import app.gesture.Gesture;
import app.gesture.GestureArena;
import app.gesture.GestureDispatcher;
import app.gesture.LongPressRecognizer;
import app.gesture.MotionPointer;
import app.gesture.PanGestureRecognizer;
import app.gesture.PanRecognizer;
import app.gesture.TapGestureDetector;
import app.layer.Layer;
import app.layer.Tween;
import app.timing.ticker.TickSubscription;
import jp.co.sydatra.base.ebook.layer.BitmapLayer;
import jp.co.sydatra.base.ebook.layer.PositionLayer;
import jp.co.sydatra.base.ebook.surface.RenderTarget;
import jp.co.sydatra.base.ebook.surface.RenderTargetFactory;
import jp.co.sydatra.base.ebook.util.HyBookLogger;

public class BookView implements GestureDispatcher.GestureListener {

   /**
    * Black at alpha 0x40, that is 64 of 255 or about 25% opacity.
    */
   public static final int SHADOW_COLOR = Color.argb(0x40, 0, 0, 0);

   public static final int TRANSPARENT_COLOR = Color.argb(0, 0, 0, 0);

   public final RenderTarget surface;

   /**
    * Tick subscription that delivers frames to a FrameTickListener for this view. scheduleRedraw
    * subscribes it and drawContent unsubscribes it once the layer tree stops animating.
    */
   public final TickSubscription flingController = new TickSubscription(new FrameTickListener(this));

   /**
    * Root of the layer tree. The layout's draw group is added beneath it, and dragged layers are
    * lifted into it so they float above the layout.
    */
   public final Layer renderer = new BackgroundLayer(this);

   public final FlowLayout layout = new FlowLayout();

   public final KineticScroller scrollState = new KineticScroller();

   /**
    * Scroller of the item most recently hit by dragItemPan. It is null until then, or when that
    * item has no scroller.
    */
   public KineticScroller itemState = null;

   public final PinchTracker zoom = new PinchTracker();

   /**
    * Shared scratch buffer filled by fillPosition. Its contents are valid only until the next
    * method that fills it.
    */
   public final float[] tmpPoint = new float[4];

   public final Rect viewRect = new Rect();

   public final Rect drawBounds = new Rect();

   public Drawable background = null;

   public boolean tileBackground = false;

   public PageSprite.SpriteHost renderListener = null;

   public DragHandle dragHandle;

   public PageListener listener;

   public FlowLayout.ItemAdapter<? extends ViewItem> itemAdapter;

   public ViewItem sourceItem;

   public ViewItem targetItem;

   public ViewItem movingItem;

   public EmptyItem placeholder = new EmptyItem();

   /**
    * Index, in layout order, of the item whose drag handle was pressed. It is passed to
    * onHandleDropped as the source index. The value -1 means no press.
    */
   public int pressedIndex = -1;

   /**
    * Layout index tracking where the moved item came from. insertItem, clearTargetIndex,
    * insertItemAt and removeItemAt shift it on every layout edit. The value -1 means no move is in
    * progress.
    */
   public int originIndex = -1;

   /**
    * Layout index of the placeholder while an item is moved, or -1 when none is shown.
    */
   public int targetIndex = -1;

   /**
    * View coordinates of the long press. Later moves are applied as offsets from this point.
    */
   public final PointF downPoint = new PointF();

   /**
    * Position, in renderer coordinates, of the dragged layer at the moment the press began.
    */
   public final PointF itemOrigin = new PointF();

   /**
    * Adapter actually given to the layout. setItemAdapter installs this wrapper rather than the
    * caller's adapter.
    */
   public final FlowLayout.ItemAdapter<ViewItem> itemListener = new ItemAdapter(this);

   public final GestureDispatcher tapGesture = new GestureDispatcher();

   public final GestureArena gestureArbiter = new GestureArena();

   public final PanGestureRecognizer verticalPan = new PanGestureRecognizer();

   public final PanGestureRecognizer horizontalPan = new PanGestureRecognizer();

   public final PanRecognizer pinch = new PanRecognizer();

   public final TapGestureDetector singleTap = new TapGestureDetector();

   public final TapGestureDetector doubleTap = new TapGestureDetector();

   public final LongPressRecognizer longPress = new LongPressRecognizer();

   public BookView(Context context) {
      this.surface = RenderTargetFactory.create(context);
      // initialize needs the surface, both for the callback and for the ViewConfiguration lookup
      // in initGestures, so it runs only after the surface has been created.
      this.initialize();
   }

   public View getView() {
      return this.surface.getView();
   }

   public int getViewWidth() {
      return this.getView().getWidth();
   }

   /**
    * Returns the view's height, not a margin value.
    */
   public int getStartMargin() {
      return this.getView().getHeight();
   }

   public float getSize() {
      // Reads the y component of the scroller's current position.
      return this.scrollState.getPosition()[1];
   }

   public float getScrollState() {
      // Reads the y component of the scroller's bounds, the value that scrollTo writes.
      return this.scrollState.getBounds()[1];
   }

   public FlowLayout.LayoutItem getFirstItem() {
      return this.layout.findItemAtOffset();
   }

   public int getItemCount() {
      return this.layout.findIndexAtOffset();
   }

   public final void initialize() {
      this.surface.setCallback(new SurfaceCallbacks(this));
      this.tapGesture.setListener(this);
      this.initGestures();
      // The draw group is attached to the renderer inside a Tween scope opened here and closed by
      // Tween.release. Every createForThread in this class is paired with a release in this way.
      Tween.createForThread().setRepeating(false);
      // Anchors the root layer at its top-left corner.
      this.renderer.setAnchorPoint(0.0F, 0.0F, 0.0F);
      this.layout.setOrientation(FlowLayout.Orientation.Vertical);
      this.renderer.addSublayer(this.layout.getDrawGroup());
      Tween.release();
      this.scrollState.setListener(new PositionListener(this));
      this.zoom.setListener(new ScaleListener(this));
   }

   public final void initGestures() {
      this.verticalPan.setDirection(PanGestureRecognizer.Direction.VerticalOnly);
      this.verticalPan.setListener(new PanGestureBinding(this));
      this.horizontalPan.setDirection(PanGestureRecognizer.Direction.HorizontalOnly);
      // The horizontal pan is bound to a TapGestureBinding, even though the vertical pan uses a
      // PanGestureBinding.
      this.horizontalPan.setListener(new TapGestureBinding(this));
      this.pinch.setListener(new PinchGestureBinding(this));
      this.singleTap.setRequiredTaps(1);
      this.singleTap.setListener(new ExpandGestureBinding(this));
      this.doubleTap.setRequiredTaps(2);
      this.doubleTap.setListener(new CollapseGestureBinding(this));
      this.longPress.setListener(new ContentGestureBinding(this));
      // All distances are the platform's density-scaled slops and all times are its standard
      // timeouts, so thresholds match other Android views.
      ViewConfiguration config = ViewConfiguration.get(this.surface.getView().getContext());
      this.tapGesture.setTouchSlop((float)config.getScaledTouchSlop());
      this.tapGesture.setTimeout(ViewConfiguration.getDoubleTapTimeout());
      this.singleTap.setMaxMoveDistance((float)config.getScaledTouchSlop());
      this.singleTap.setMaxDriftDistance((float)config.getScaledDoubleTapSlop());
      this.doubleTap.setTimeout(ViewConfiguration.getDoubleTapTimeout());
      this.doubleTap.setMaxMoveDistance((float)config.getScaledTouchSlop());
      this.doubleTap.setMaxDriftDistance((float)config.getScaledDoubleTapSlop());
      this.longPress.setAllowableMovement((float)config.getScaledTouchSlop());
      this.longPress.setTimeoutMillis(ViewConfiguration.getLongPressTimeout());
      this.horizontalPan.setThreshold(config.getScaledTouchSlop());
      this.verticalPan.setThreshold(config.getScaledTouchSlop());
      // Ties singleTap to doubleTap, and horizontalPan to verticalPan, through failure
      // dependencies.
      this.singleTap.setFailureDependency(this.doubleTap);
      this.horizontalPan.setFailureDependency(this.verticalPan);
      this.gestureArbiter.register(this.doubleTap);
      this.gestureArbiter.register(this.singleTap);
      this.gestureArbiter.register(this.longPress);
      this.gestureArbiter.register(this.verticalPan);
      this.gestureArbiter.register(this.horizontalPan);
      this.gestureArbiter.register(this.pinch);
      // Registration happens after every recognizer is fully configured, and the arena's rule is
      // set last.
      this.gestureArbiter.setRule(new NoOpGestureFilter(this));
   }

   public void scheduleRedraw() {
      // Frames are requested only while the surface reports ready, so a redraw asked for before
      // that point schedules nothing.
      if(this.surface.isReady()) {
         this.flingController.subscribe();
      }

   }

   public void updateBounds() {
      int viewWidth = this.surface.getView().getWidth();
      int viewHeight = this.surface.getView().getHeight();
      float[] cursor = this.tmpPoint;
      // The draw group position plus the view size gives the visible rectangle in layout
      // coordinates. For example, a position of (0, 300) in a 1080x1920 view fills from (0, 300)
      // to (1080, 2220).
      this.layout.getDrawGroup().fillPosition(cursor);
      // Fills backward over that rectangle, whereas updateExtents fills forward over the same
      // rectangle.
      this.layout.fillBackward(cursor[0], cursor[1], cursor[0] + (float)viewWidth, cursor[1] + (float)viewHeight);
      this.scheduleRedraw();
   }

   public void updateExtents() {
      int viewWidth = this.surface.getView().getWidth();
      int viewHeight = this.surface.getView().getHeight();
      float[] cursor = this.tmpPoint;
      this.layout.getDrawGroup().fillPosition(cursor);
      this.layout.fillForward(cursor[0], cursor[1], cursor[0] + (float)viewWidth, cursor[1] + (float)viewHeight);
      this.scheduleRedraw();
   }

   // Removes the drop placeholder from the layout, if one is shown.
   public final void clearTargetIndex() {
      int targetIndex = this.targetIndex;
      if(targetIndex >= 0) {
         // Removing the placeholder below the origin shifts the origin up by one. For example,
         // target 2 and origin 5 leave origin at 4.
         if(this.originIndex > targetIndex) {
            --this.originIndex;
         }

         this.targetIndex = -1;
         this.layout.removeItemsAt(targetIndex);
         this.updateBounds();
      }
   }

   public final void drawToSurface() {
      Canvas canvas;
      // lockCanvas can return null when no canvas is available. The frame is then skipped, and
      // unlockCanvasAndPost is called only for a canvas that was actually locked.
      if((canvas = this.surface.lockCanvas()) != null) {
         this.drawContent(canvas);
         this.surface.unlockCanvasAndPost(canvas);
      }
   }

   public final void drawContent(Canvas canvas) {
      // While advanceFrame reports more to do, another tick is requested. Once it reports nothing,
      // the subscription is dropped, so an idle shelf stops ticking.
      if(this.renderer.advanceFrame()) {
         this.scheduleRedraw();
      } else {
         this.flingController.unsubscribe();
      }

      BitmapLayer.setFilterBitmap(false);
      this.renderer.renderContent(canvas);
   }

   @Override
   public void onPointerUpdate(MotionPointer pointer, Collection<MotionPointer> pointers) {
      this.gestureArbiter.dispatchTouches(pointer, pointers);
   }

   public void resetScroll() {
      // Sets x to 0 while keeping the current y position.
      this.scrollState.jumpTo(0.0F, this.scrollState.getPosition()[1]);
   }

   public void scrollTo(float y) {
      // Negative targets are clamped, so scrollTo(-50) sets bounds (0, 0).
      this.scrollState.setBounds(0.0F, Math.max(0.0F, y));
   }

   public final FlowLayout.IndexedItem<ViewItem> findEntryAt(float x, float y) {
      FlowLayout.IndexedItem entry = this.layout.hitTest(x, y);
      // Hits that are not ViewItems are reported as no hit.
      if(entry != null && entry.getItem() instanceof ViewItem) {
         return entry;
      } else {
         return null;
      }
   }

   public final ViewItem findItemAt(float x, float y) {
      FlowLayout.IndexedItem<FlowLayout.LayoutItem> entry = this.layout.hitTest(x, y);
      if(entry != null) {
         FlowLayout.LayoutItem target = entry.getItem();
         if(target instanceof ViewItem) {
            return (ViewItem)target;
         }
      }

      return null;
   }

   public void scrollBy(float y) {
      // The scroller is clamped, and the draw group is moved directly to y without a Tween scope.
      this.scrollState.clampPosition(0.0F, y);
      this.layout.getDrawGroup().setPosition(0.0F, y);
   }

   public final void beginPress(float x, float y) {
      PositionLayer drawGroup = this.layout.getDrawGroup();
      float[] cursor = new float[]{0.0F, 0.0F, 0.0F};
      drawGroup.fillPosition(cursor);
      // The view point plus the draw group position gives the point in layout coordinates that
      // hitTest expects.
      float drawX = cursor[0] + x;
      float drawY = cursor[1] + y;
      FlowLayout.IndexedItem<ViewItem> entry = this.findEntryAt(drawX, drawY);
      if(entry != null) {
         ViewItem itemTarget = entry.getItem();
         float[] itemPos = itemTarget.getNode().getPosition();
         // Subtracting the item node position converts the point to item-local coordinates, which
         // is the form every ViewItem callback receives.
         float localX = drawX - itemPos[0];
         float localY = drawY - itemPos[1];
         DragHandle pressedHandle = itemTarget.hitDragHandle(localX, localY);
         if(pressedHandle != null) {
            // A handle drag starts only when a listener exists and onHandlePressed returns false.
            // A listener returning true, or no listener at all, leaves the press unhandled.
            if(this.listener != null && !this.listener.onHandlePressed(pressedHandle)) {
               DragHandle handle = itemTarget.createDragHandle(localX, localY);
               this.dragHandle = handle;
               this.sourceItem = itemTarget;
               this.pressedIndex = entry.getIndex();
               Layer transform = handle.getTransform();
               float[] position = new float[]{0.0F, 0.0F, 0.0F};
               transform.getPosition(position);
               float[] layerPos = new float[]{position[0], position[1]};
               // The handle's position is converted from its parent into renderer coordinates, so
               // that once reparented under the renderer it stays at the same spot on screen.
               transform.getSuperlayer().convertPointToLayer(layerPos, this.renderer);
               float[] localBounds = new float[]{0.0F, 0.0F, 0.0F, 0.0F};
               transform.getBounds(localBounds);
               float[] itemPoint = new float[]{localBounds[0], localBounds[1]};
               // The top-left corner of the handle's bounds, expressed in the source item's
               // coordinates, becomes the start point passed to onDragStart.
               transform.convertPointToLayer(itemPoint, itemTarget.getNode());
               this.downPoint.set(x, y);
               this.itemOrigin.set(layerPos[0], layerPos[1]);
               Tween.createForThread().setRepeating(false);
               this.renderer.addSublayer(transform);
               transform.setPosition(layerPos[0], layerPos[1], position[2]);
               Tween.release();
               // The source item is also the first drop target, so it receives onDragStart before
               // any move.
               this.targetItem = itemTarget;
               this.targetItem.onDragStart(handle, itemPoint[0], itemPoint[1]);
            }

            this.scheduleRedraw();
         } else if(itemTarget.isDropTarget(localX, localY)) {
            if(this.listener != null) {
               this.listener.onItemSelected(itemTarget);
            }
         } else {
            // Item reordering starts only when a listener exists and onItemPressed returns false.
            if(this.listener != null && !this.listener.onItemPressed(itemTarget)) {
               this.movingItem = itemTarget;
               Layer itemLayer = itemTarget.getNode();
               float[] position = new float[]{0.0F, 0.0F, 0.0F};
               itemLayer.getPosition(position);
               float[] layerPos = new float[]{position[0], position[1]};
               itemLayer.getSuperlayer().convertPointToLayer(layerPos, this.renderer);
               this.downPoint.set(x, y);
               this.itemOrigin.set(layerPos[0], layerPos[1]);
               Tween.createForThread().setRepeating(false);
               this.renderer.addSublayer(itemLayer);
               itemLayer.setPosition(layerPos[0], layerPos[1], position[2]);
               Tween.release();
               int index = entry.getIndex();
               this.originIndex = index;
               // The item is taken out of the layout and a same-sized placeholder is put at its
               // index. insertItem then sets targetIndex to index and raises originIndex to index
               // + 1.
               this.layout.removeItem(index);
               this.insertItem(index, itemTarget);
            }

            this.updateBounds();
            this.scheduleRedraw();
         }
      }

   }

   public final void cancelPress() {
      // Cancels a handle drag by ending it on the current target, cancelling it on the source,
      // notifying the listener, and releasing the handle.
      if(this.dragHandle != null) {
         if(this.targetItem != null) {
            this.targetItem.onDragEnd(this.dragHandle);
         }

         if(this.sourceItem != null) {
            this.sourceItem.onDragCancel(this.dragHandle);
         }

         if(this.listener != null) {
            this.listener.onDragEnd(this.dragHandle);
         }

         this.dragHandle.release();
         this.dragHandle = null;
      }

      if(this.movingItem != null) {
         Layer itemLayer = this.movingItem.getNode();
         float[] pos = new float[]{0.0F, 0.0F, 0.0F};
         itemLayer.getPosition(pos);
         Layer drawGroup = this.layout.getDrawGroup();
         float[] drawPos = new float[]{pos[0], pos[1]};
         // The floating layer position is converted from renderer coordinates back into draw-group
         // coordinates before the item returns to the layout.
         drawGroup.convertPointFromLayer(drawPos, this.renderer);
         Tween.createForThread().setRepeating(false);
         itemLayer.setPosition(drawPos[0], drawPos[1], pos[2]);
         Tween.release();
         this.clearTargetIndex();
         // Puts a placeholder back at the origin. replaceItem then swaps the item in at the new
         // targetIndex, and a failed swap recycles the item.
         this.insertItem(this.originIndex, this.movingItem);
         if(!this.layout.replaceItem(this.targetIndex, this.movingItem)) {
            this.movingItem.recycle();
         }

         this.updateBounds();
         if(this.listener != null) {
            this.listener.onItemDropped(this.movingItem);
         }

         this.movingItem = null;
         this.scheduleRedraw();
      }

      // Drag state is cleared whether or not a drag was active, so a Failed long press always
      // leaves the view idle.
      this.sourceItem = null;
      this.targetItem = null;
      this.pressedIndex = -1;
      this.originIndex = -1;
      this.targetIndex = -1;
   }

   public final void dragItemPan(PanGestureRecognizer recognizer, PanGestureRecognizer.Locatable event) {
      switch(event.getState()) {
      case Began:
         if(this.listener != null) {
            this.listener.onTouchBegin();
         }
         // Began is forwarded to the item like Changed and Ended.
      case Changed:
      case Ended:
         this.layout.getDrawGroup().fillPosition(this.tmpPoint);
         PointF location = event.getLocation();
         float[] cursor = this.tmpPoint;
         ViewItem item = this.findItemAt(cursor[0] + location.x, cursor[1] + location.y);
         if(item != null) {
            PointF velocity = event.getVelocity();
            // Only horizontal velocity is forwarded. The vertical component is always 0 here,
            // since vertical movement belongs to scrollPan.
            item.onTouchEvent(event.getState(), velocity.x, 0.0F, event.getTimestamp());
            this.itemState = item.getScrollState();
         }
         break;
      default:
         break;
      }
      // A redraw is requested for every state, including those not handled above.
      this.scheduleRedraw();
   }

   public final void scrollPan(PanGestureRecognizer recognizer, PanGestureRecognizer.Locatable event) {
      float velocityY;
      if(event.getVelocity() != null) {
         // Velocity y is negated before it reaches the scroller. For example, a finger moving down
         // at 200 becomes -200.
         velocityY = -event.getVelocity().y;
         switch(event.getState()) {
         case Began:
            PageListener listener;
            if((listener = this.listener) != null) {
               listener.onTouchBegin();
            }

            // Each branch returns without scheduleRedraw. An event without velocity data is
            // ignored.
            this.scrollState.start(0.0F, velocityY, event.getTimestamp());
            return;
         case Changed:
            // Changed feeds trackMoveAhead, while Ended feeds trackMove.
            this.scrollState.trackMoveAhead(0.0F, velocityY, event.getTimestamp());
            return;
         case Ended:
            this.scrollState.trackMove(0.0F, velocityY, event.getTimestamp());
            return;
         default:
            break;
         }
      }

   }

   public final void onTapEnded(TapGestureDetector recognizer, TapGestureDetector.TapListener event) {
      if(event.getState() == Gesture.GestureState.Ended) {
         this.layout.getDrawGroup().fillPosition(this.tmpPoint);
         PointF touchPoint = event.getLocation();
         float[] localPoint = this.tmpPoint;
         float drawX = localPoint[0] + touchPoint.x;
         float drawY = localPoint[1] + touchPoint.y;
         ViewItem target = this.findItemAt(drawX, drawY);
         if(target != null) {
            // The tap is delivered in item-local coordinates, that is, the layout point minus the
            // item node position.
            float[] itemPos = target.getNode().getPosition();
            target.onTap(drawX - itemPos[0], drawY - itemPos[1]);
         }
      }

   }

   public final void onDoubleTapEnded(TapGestureDetector recognizer, TapGestureDetector.TapListener event) {
      if(event.getState() == Gesture.GestureState.Ended) {
         PositionLayer drawGroup = this.layout.getDrawGroup();
         float[] cursor = new float[]{0.0F, 0.0F, 0.0F};
         drawGroup.fillPosition(cursor);
         PointF touchPoint = event.getLocation();
         float drawX = cursor[0] + touchPoint.x;
         float drawY = cursor[1] + touchPoint.y;
         ViewItem target = this.findItemAt(drawX, drawY);
         if(target != null) {
            float[] itemPos = target.getNode().getPosition();
            target.onDoubleTap(drawX - itemPos[0], drawY - itemPos[1]);
         }
      }

   }

   public final void handlePinch(PanRecognizer recognizer, PanRecognizer.PanEvent event) {
      // Both touch locations are read, so the event is expected to carry at least two points.
      if(event.getTouchLocations() != null) {
         PointF currTouch = event.getTouchLocations()[0];
         PointF prevTouch = event.getTouchLocations()[1];
         switch(event.getState()) {
         case Began:
            this.zoom.startGesture(currTouch.x, currTouch.y, prevTouch.x, prevTouch.y);
            return;
         case Changed:
            this.zoom.moveGesture(currTouch.x, currTouch.y, prevTouch.x, prevTouch.y);
            return;
         case Ended:
            this.zoom.endGesture(currTouch.x, currTouch.y, prevTouch.x, prevTouch.y);
            float value = this.zoom.getScaleFactor();
            // The scale is clamped only when the gesture ends. For example, with limits 0.5 and
            // 3.0, an end scale of 3.4 is set to 3.0 and the listener receives the value read back
            // after the clamp.
            if(value < this.zoom.getMinScale()) {
               this.zoom.setScaleFactor(this.zoom.getMinScale());
            } else if(value > this.zoom.getMaxScale()) {
               this.zoom.setScaleFactor(this.zoom.getMaxScale());
            }

            if(this.listener != null) {
               this.listener.onZoomChanged(this.zoom.getScaleFactor());
            }
            break;
         default:
            break;
         }
      }
   }

   public final void onLongPress(LongPressRecognizer recognizer, LongPressRecognizer.LongPressEvent event) {
      switch(event.getState()) {
      case Began: {
         PointF location = event.getLocation();
         this.beginPress(location.x, location.y);
         break;
      }
      case Changed: {
         // For Changed and Ended, getPreviousLocation is used as an offset from downPoint, not as
         // an absolute point.
         PointF translation = event.getPreviousLocation();
         this.continuePress(translation.x, translation.y);
         break;
      }
      case Ended: {
         PointF translation = event.getPreviousLocation();
         this.endPress(translation.x, translation.y);
         break;
      }
      case Failed:
         this.cancelPress();
         break;
      default:
         break;
      }
   }

   public final void continuePress(float dx, float dy) {
      if(this.dragHandle != null) {
         Layer transform = this.dragHandle.getTransform();
         Tween.createForThread().setRepeating(false);
         // The handle layer follows the finger on both axes, starting from itemOrigin.
         transform.setPosition(this.itemOrigin.x + dx, this.itemOrigin.y + dy, 0.0F);
         Tween.release();
         float touchX = this.downPoint.x + dx;
         float touchY = this.downPoint.y + dy;
         PositionLayer drawGroup = this.layout.getDrawGroup();
         float[] cursor = new float[]{0.0F, 0.0F, 0.0F};
         drawGroup.fillPosition(cursor);
         float drawX = cursor[0] + touchX;
         float drawY = cursor[1] + touchY;
         ViewItem hitItem = this.findItemAt(drawX, drawY);
         if(hitItem != null) {
            float[] itemPos = hitItem.getNode().getPosition();
            float localX = drawX - itemPos[0];
            float localY = drawY - itemPos[1];
            // When the finger enters a different item, the old target gets onDragEnd before the
            // new target gets onDragStart, so at most one item is ever inside a drag.
            if(this.targetItem != hitItem) {
               if(this.targetItem != null) {
                  this.targetItem.onDragEnd(this.dragHandle);
               }

               this.targetItem = hitItem;
               this.targetItem.onDragStart(this.dragHandle, localX, localY);
               if(this.listener != null) {
                  this.listener.onDragTargetChanged(this.dragHandle, this.sourceItem, hitItem);
               }

               this.updateBounds();
               HyBookLogger.logDebug(BookView.class, "dragMotion");
            }

            // onDragContinue runs on each move over an item, including the move that changed the
            // target.
            this.targetItem.onDragContinue(this.dragHandle, localX, localY);
         } else if(this.targetItem != null) {
            this.targetItem.onDragEnd(this.dragHandle);
            this.targetItem = null;
         }

         this.scheduleRedraw();
      }

      if(this.movingItem != null) {
         Layer itemLayer = this.movingItem.getNode();
         Tween.createForThread().setRepeating(false);
         // Moved items follow the touch vertically only.
         itemLayer.setPosition(this.itemOrigin.x, this.itemOrigin.y + dy, 0.0F);
         Tween.release();
         float touchX = this.downPoint.x + dx;
         float touchY = this.downPoint.y + dy;
         PositionLayer drawGroup = this.layout.getDrawGroup();
         float[] cursor = new float[]{0.0F, 0.0F, 0.0F};
         drawGroup.fillPosition(cursor);
         FlowLayout.IndexedItem<ViewItem> hitEntry = this.findEntryAt(cursor[0] + touchX, cursor[1] + touchY);
         if(hitEntry != null) {
            int index = hitEntry.getIndex();
            // The placeholder moves only when the hit index changes. clearTargetIndex runs before
            // insertItem so that originIndex is shifted once for the removal and once for the
            // insertion.
            if(index != this.targetIndex) {
               this.clearTargetIndex();
               this.insertItem(index, this.movingItem);
            }
         } else {
            this.clearTargetIndex();
         }

         this.scheduleRedraw();
      }

   }

   public final void endPress(float dx, float dy) {
      if(this.dragHandle != null) {
         float touchX = this.downPoint.x + dx;
         float touchY = this.downPoint.y + dy;
         PositionLayer drawGroup = this.layout.getDrawGroup();
         float[] cursor = new float[]{0.0F, 0.0F, 0.0F};
         drawGroup.fillPosition(cursor);
         float drawX = cursor[0] + touchX;
         float drawY = cursor[1] + touchY;
         FlowLayout.IndexedItem<ViewItem> entry = this.findEntryAt(drawX, drawY);
         if(entry != null) {
            ViewItem dropItem = entry.getItem();
            float[] itemPos = dropItem.getNode().getPosition();
            float localX = drawX - itemPos[0];
            float localY = drawY - itemPos[1];
            // If the drop lands on a different item than the current target, targets are switched
            // first so that onDrop always goes to an item that saw onDragStart.
            if(this.targetItem != dropItem) {
               if(this.targetItem != null) {
                  this.targetItem.onDragEnd(this.dragHandle);
               }

               this.targetItem = dropItem;
               this.targetItem.onDragStart(this.dragHandle, localX, localY);
            }

            // Only a true return from onDrop counts as a completed drop. A false return, or a drop
            // outside any item, takes the cancel path.
            if(this.targetItem.onDrop(this.dragHandle, localX, localY)) {
               this.targetItem.onDragEnd(this.dragHandle);
               if(this.sourceItem != null) {
                  this.sourceItem.onDragComplete(this.dragHandle);
               }

               if(this.listener != null) {
                  this.listener.onDragEnd(this.dragHandle);
                  this.listener.onHandleDropped(this.dragHandle, this.sourceItem, this.pressedIndex, dropItem, entry.getIndex());
               }
            } else {
               this.targetItem.onDragEnd(this.dragHandle);
               if(this.sourceItem != null) {
                  this.sourceItem.onDragCancel(this.dragHandle);
               }

               if(this.listener != null) {
                  this.listener.onDragEnd(this.dragHandle);
               }
            }
         } else {
            if(this.targetItem != null) {
               this.targetItem.onDragEnd(this.dragHandle);
            }

            if(this.sourceItem != null) {
               this.sourceItem.onDragCancel(this.dragHandle);
            }

            if(this.listener != null) {
               this.listener.onDragEnd(this.dragHandle);
            }
         }

         // The handle is released on every path out of a handle drag.
         this.dragHandle.release();
         this.dragHandle = null;
      }

      if(this.movingItem != null) {
         Layer itemLayer = this.movingItem.getNode();
         float[] pos = new float[]{0.0F, 0.0F, 0.0F};
         itemLayer.getPosition(pos);
         Layer drawGroup = this.layout.getDrawGroup();
         float[] drawPos = new float[]{pos[0], pos[1]};
         drawGroup.convertPointFromLayer(drawPos, this.renderer);
         Tween.createForThread().setRepeating(false);
         itemLayer.setPosition(drawPos[0], drawPos[1], pos[2]);
         Tween.release();
         int targetIndex = this.targetIndex;
         // With no placeholder shown, the item is returned to its origin in the same way
         // cancelPress does it.
         if(targetIndex < 0) {
            this.insertItem(this.originIndex, this.movingItem);
            if(!this.layout.replaceItem(this.targetIndex, this.movingItem)) {
               this.movingItem.recycle();
            }

            this.updateBounds();
            if(this.listener != null) {
               this.listener.onItemDropped(this.movingItem);
            }
         } else {
            if(!this.layout.replaceItem(targetIndex, this.movingItem)) {
               this.movingItem.recycle();
            }

            // The origin index is lowered once more when it lies after the drop index, before
            // being reported to onItemMoved.
            if(this.originIndex > this.targetIndex) {
               --this.originIndex;
            }

            this.updateBounds();
            if(this.listener != null) {
               this.listener.onItemDropped(this.movingItem);
               this.listener.onItemMoved(this.movingItem, this.originIndex, this.targetIndex);
            }
         }

         this.movingItem = null;
         this.scheduleRedraw();
      }

      this.sourceItem = null;
      this.targetItem = null;
      this.pressedIndex = -1;
      this.originIndex = -1;
      this.targetIndex = -1;
   }

   public void setZoom(float scale) {
      this.zoom.setScaleFactor(scale);
   }

   public void setBackground(Drawable background) {
      this.background = background;
      if(this.background instanceof BitmapDrawable) {
         // Only a BitmapDrawable that repeats vertically counts as tiled. Any other drawable is
         // laid out by updateBackgroundBounds.
         this.tileBackground = ((BitmapDrawable)this.background).getTileModeY() == Shader.TileMode.REPEAT;
      } else {
         this.tileBackground = false;
      }

      this.updateBackgroundBounds();
      this.scheduleRedraw();
   }

   // A non-tiled bitmap background is scaled to cover the view and centered.
   public final void updateBackgroundBounds() {
      if(this.background != null) {
         this.drawBounds.set(this.viewRect);
         float backgroundX;
         float backgroundY;
         if(!this.tileBackground && this.background instanceof BitmapDrawable) {
            Bitmap bitmap;
            if((bitmap = ((BitmapDrawable)this.background).getBitmap()) != null) {
               int bitmapWidth = bitmap.getWidth();
               int bitmapHeight = bitmap.getHeight();
               // The larger scale factor makes the bitmap cover the whole view, with the overflow
               // split evenly. For example, a 1080x1920 view and a 540x1280 bitmap give scale
               // max(2.0, 1.5) = 2.0, a 1080x2560 image, and bounds (0, -320, 1080, 2240).
               float scaleFactor = Math.max(this.viewRect.width() / (float)bitmapWidth, this.viewRect.height() / (float)bitmapHeight);
               backgroundX = -((float)bitmapWidth * scaleFactor - (float)this.viewRect.width()) / 2.0F;
               backgroundY = -((float)bitmapHeight * scaleFactor - (float)this.viewRect.height()) / 2.0F;
               this.drawBounds.set((int)backgroundX, (int)backgroundY, (int)(backgroundX + (float)bitmapWidth * scaleFactor), (int)(backgroundY + (float)bitmapHeight * scaleFactor));
            }
         }

         // A tiled background, or one whose bitmap is null, keeps bounds equal to viewRect.
         this.background.setBounds(this.drawBounds);
      }

   }

   public void insertItemAt(int index) {
      int itemOffset = 0;
      int placeholderOffset = 0;
      // Translates a caller index into a layout index that accounts for the moved item and its
      // placeholder. For example, with origin 3, target 5 and index 4, itemOffset is -1,
      // targetIndex becomes 6, and position 3 is passed to the layout.
      if(this.originIndex >= 0) {
         if(index >= this.originIndex) {
            itemOffset = -1;
         } else {
            ++this.originIndex;
         }
      }

      if(this.targetIndex >= 0) {
         if(index < this.targetIndex) {
            ++this.targetIndex;
         } else {
            placeholderOffset = 1;
         }
      }

      this.layout.insertPlaceholder(index + placeholderOffset + itemOffset);
      this.updateBounds();
   }

   // Shows the placeholder, sized like the given item, at the given layout index.
   public final void insertItem(int index, ViewItem item) {
      this.placeholder.width = item.getWidth();
      this.placeholder.height = item.getHeight();
      // An insert at or before the origin shifts it by one. For example, origin 4 with an insert
      // at 2 becomes 5, while an insert at 6 leaves it at 4. An origin of -1 never shifts.
      if(this.originIndex >= index) {
         ++this.originIndex;
      }

      this.targetIndex = index;
      this.layout.insertPlaceholder(index);
      this.updateBounds();
   }

   public <E extends ViewItem> void forEachItem(FlowLayout.ItemVisitor<E> visitor) {
      this.layout.forEachItem(new ItemFilterListener(this, visitor));
   }

   public void removeItemAt(int index) {
      int placeholderOffset = 0;
      int itemOffset = 0;
      // Mirrors insertItemAt for removal. For example, with origin 2 and target 5, index 6 removes
      // layout position 6, while index 1 lowers origin to 1 and target to 4 and removes position
      // 1.
      if(this.originIndex >= 0) {
         if(index >= this.originIndex) {
            placeholderOffset = -1;
         } else {
            --this.originIndex;
         }
      }

      if(this.targetIndex >= 0) {
         if(index < this.targetIndex) {
            --this.targetIndex;
         } else {
            itemOffset = 1;
         }
      }

      this.layout.removeItemsAt(index + itemOffset + placeholderOffset);
      this.updateBounds();
   }

   public void setListener(PageListener listener) {
      this.listener = listener;
   }

   public void setEnabled(boolean enabled) {

   }

   public void setFrameListener(PageSprite.SpriteHost frameListener) {
      this.renderListener = frameListener;
   }

   public void setItemAdapter(FlowLayout.ItemAdapter<? extends ViewItem> adapter) {
      // The caller's adapter is only stored. The layout receives itemListener, and a null adapter
      // detaches it.
      this.itemAdapter = adapter;
      if(this.itemAdapter != null) {
         this.layout.setAdapter(this.itemListener);
      } else {
         this.layout.setAdapter((FlowLayout.ItemAdapter)null);
      }

   }

   public int indexOf(FlowLayout.LayoutItem item) {
      return this.layout.indexOf(item);
   }

   // Empty item shown in the layout where a dragged item would be dropped.
   static class EmptyItem implements ViewItem {
      public float width = 0.0F;

      public float height = 0.0F;

      /**
       * Layer shown for the placeholder in the layout. Its size comes from width and height, which
       * insertItem copies from the item being moved.
       */
      public Layer node = new Layer();

      public EmptyItem() {
      }

      @Override
      public void recycle() {
         // Detaches the layer, clears its sublayers and stops its animations, so the placeholder
         // can be inserted again.
         this.node.removeFromSuperlayer();
         this.node.setSublayers((Collection)null);
         this.node.removeAllAnimations();
      }

      @Override
      public Layer getNode() {
         return this.node;
      }

      @Override
      public float getHeight() {
         return this.height;
      }

      @Override
      public float getWidth() {
         return this.width;
      }

      @Override
      public void onTap(float x, float y) {
      }

      @Override
      public void layout(float left, float top, float right, float bottom) {
      }

      @Override
      public float getStartMargin() {
         return 0.0F;
      }

      @Override
      public float getSize() {
         // The placeholder's extent along the flow is its height.
         return this.height;
      }

      @Override
      public void onTouchEvent(Gesture.GestureState state, float velocityX, float velocityY, long timestamp) {
      }

      @Override
      public void onDragCancel(DragHandle handle) {
      }

      @Override
      public void onDragContinue(DragHandle handle, float x, float y) {
      }

      @Override
      public void onDoubleTap(float x, float y) {
      }

      @Override
      public void onDragEnd(DragHandle handle) {
      }

      @Override
      public void onDragStart(DragHandle handle, float x, float y) {
      }

      @Override
      public DragHandle hitDragHandle(float x, float y) {
         // The placeholder has no handles and accepts no drops, so drag callbacks on it do nothing
         // and onDrop returns false.
         return null;
      }

      @Override
      public void onDragComplete(DragHandle handle) {
      }

      @Override
      public boolean onDrop(DragHandle handle, float x, float y) {
         return false;
      }

      @Override
      public DragHandle createDragHandle(float x, float y) {
         return null;
      }

      @Override
      public KineticScroller getScrollState() {
         return null;
      }

      @Override
      public boolean isDropTarget(float x, float y) {
         return false;
      }

      @Override
      public Object getTag() {
         return null;
      }
   }

   /**
    * Receives shelf events. When onItemPressed or onHandlePressed returns true, beginPress does
    * not start the corresponding drag.
    */
   public interface PageListener {
      void onTouchBegin();

      void onScrollChanged(float position);

      void onDragEnd(DragHandle handle);

      /**
       * sourceIndex is pressedIndex from the press, and targetIndex is the layout index of the
       * item that accepted the drop.
       */
      void onHandleDropped(DragHandle handle, ViewItem source, int sourceIndex, ViewItem target, int targetIndex);

      void onDragTargetChanged(DragHandle handle, ViewItem source, ViewItem target);

      void onItemMoved(ViewItem item, int fromIndex, int toIndex);

      boolean onItemPressed(ViewItem item);

      void onZoomChanged(float scale);

      void onSizeChanged(int width, int height);

      void onItemDropped(ViewItem item);

      boolean onHandlePressed(DragHandle handle);

      void onItemSelected(ViewItem item);
   }

   /**
    * Item placed in the layout. The coordinates given to its tap and drag callbacks are local to
    * its node, that is, the layout point minus the node position.
    */
   public interface ViewItem extends FlowLayout.LayoutItem {
      float getWidth();

      float getHeight();

      void onTap(float x, float y);

      void onTouchEvent(Gesture.GestureState state, float velocityX, float velocityY, long timestamp);

      void onDragCancel(DragHandle handle);

      void onDragContinue(DragHandle handle, float x, float y);

      void onDoubleTap(float x, float y);

      void onDragEnd(DragHandle handle);

      void onDragStart(DragHandle handle, float x, float y);

      DragHandle hitDragHandle(float x, float y);

      void onDragComplete(DragHandle handle);

      boolean onDrop(DragHandle handle, float x, float y);

      DragHandle createDragHandle(float x, float y);

      KineticScroller getScrollState();

      boolean isDropTarget(float x, float y);
   }

   public interface Tagged {
      Object getTag();

      void setAlpha(float alpha);
   }

   public interface ScaleTarget {
      void setScale(float scale);

      Object getTag();
   }

   /**
    * Draggable piece created by an item. Its transform layer is lifted under the renderer for the
    * drag, and release is called exactly once when the drag ends or is cancelled.
    */
   public interface DragHandle {
      void release();

      Layer getTransform();
   }
}
