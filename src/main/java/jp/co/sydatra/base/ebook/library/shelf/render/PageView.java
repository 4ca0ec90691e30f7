/*
 * Represents one horizontally scrolling page of the shelf: a scene layer holding a header, a
 * FlowLayout of items fed through adapterListener, an optional slide and, while the static locked
 * flag is on, a centered image. KineticScroller positions, floored to whole pixels, are added to
 * touch points and to the visible rectangle, and updateBounds asks the FlowLayout to fill that
 * rectangle. Drag and drop is tracked with two indices: selectedIndex for the item lifted out by
 * createDragHandle and highlightIndex for a placeholder inserted under the pointer. Each insertion
 * or removal shifts the other index so both stay valid. Instances come from obtain and go back to
 * the shared POOL through recycle.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Collection;
import java.util.LinkedList;

import app.gesture.Gesture;
import app.layer.FloatArrayProperty;
import app.layer.KeyframeAnimation;
import app.layer.Layer;
import app.layer.Matrix4;
import app.layer.MatrixState;
import app.layer.Tween;
import jp.co.sydatra.base.ebook.layer.BitmapLayer;
import jp.co.sydatra.base.ebook.layer.PositionLayer;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView.DragHandle;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView.ViewItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemVisitor;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.LayoutItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.Orientation;

public final class PageView implements ViewItem {
	public interface Listener {
		void onItemTap(PageView page, LayoutItem item);
		void onItemLongPress(PageView page, LayoutItem item);
		void onDragMove(PageView page);
		void onDragStart(PageView page);
		void onScrollEnd(PageView page);
		void onDetached(PageView page);
		void onFlip(PageView page, boolean flipped);
		void onAttached(PageView page);
	}
	
	/**
	 * Type of the handles returned by hitDragHandle and createDragHandle; onDragContinue and
	 * selectItem cast drag handles to it.
	 */
	public interface ItemHit extends DragHandle {
		LayoutItem getItem();
		int getIndex();
		int getPreviousIndex();
	}
	
	/**
	 * Holds the dragged item's size in offsetX and its start margin in offsetY, which updateBounds
	 * reads to widen the fill range; its layout method does nothing.
	 */
	static class PlaceholderItem implements LayoutItem {
		public Layer layer = new Layer();
		public float offsetX = 0;
		public float offsetY = 0;
		@Override
		public Object getTag() {
			return null;
		}
		@Override
		public void layout(float x, float y, float width, float height) {
			
		}
		
		@Override
		public void recycle() {
			layer.removeFromSuperlayer();
			layer.setSublayers((Collection<Layer>) null);
			layer.removeAllAnimations();
		}
		
		@Override
		public float getStartMargin() {
			return offsetY;
		}
		@Override
		public float getSize() {
			return offsetX;
		}
		@Override
		public Layer getNode() {
			return layer;
		}
	}
	
	/**
	 * Concrete drag handle; consumed is set when the item could not be put back into the layout,
	 * and that makes release recycle it.
	 */
	private static class HitResult implements ItemHit {
		public LayoutItem item;
		public int index = -1;
		public int previousIndex = -1;
		public boolean consumed = false;
		public HitResult(LayoutItem item, int index) {
			this.item = item;
			this.index = index;
		}
		@Override
		public void release() {
			if(consumed && item != null)
				item.recycle();
			consumed = false;
			item = null;
			index = -1;
			previousIndex = -1;
		}
		
		@Override
		public Layer getTransform() {
			return item.getNode();
		}
		
		@Override
		public LayoutItem getItem() {
			return item;
		}
		@Override
		public int getIndex() {
			return previousIndex;
		}
		@Override
		public int getPreviousIndex() {
			return index;
		}
	}
	
	/**
	 * Static, so one flag locks every PageView at once; while it is set, layout shows the image
	 * layer and the tap and drag entry points bypass the items.
	 */
	public static boolean locked = false;
	public static void setLocked(boolean locked) {
		PageView.locked = locked;
	}
	//===============================================================
	public final Layer scene = new AttachNotifyNode(this);
	public final Layer overlay = new Layer();
	public final BitmapLayer imageLayer = new BitmapLayer();
	public final PageHeader header = new PageHeader();
	public final FlowLayout items = new FlowLayout();
	public final KineticScroller scroller = new KineticScroller();
	public final RectF bounds = new RectF();
	// スクロール位置反映後の矩形
	public final RectF visibleBounds = new RectF();
	
	/**
	 * Rocking transform animation built from KEYFRAMES and INTERPOLATORS in the constructor, with
	 * duration 250.
	 */
	public final KeyframeAnimation sprite = new KeyframeAnimation(
			Layer.PropertyAnimation.PropertyTarget.TRANSFORM, MatrixState.FACTORY);
	
	/**
	 * Vertical offset of the header: points with y below headerHeight minus the header's own
	 * height can reach items, and points with y greater than headerHeight go to the slide.
	 */
	public float headerHeight;
	public Listener listener;
	public FlowLayout.ItemAdapter<? extends LayoutItem> adapter;
	/**
	 * The FlowLayout is given this wrapper rather than adapter itself; setAdapter switches between
	 * it and null.
	 */
	public final FlowLayout.ItemAdapter<LayoutItem> adapterListener = new ItemSource(this);
	public Object tag;
	public boolean flipped;
	/**
	 * Index 0 is shown unflipped and index 1 flipped; arrays shorter than 2 are ignored.
	 */
	public Bitmap bitmaps[] = null;
	/**
	 * Extra height added in getHeight, also returned as the start margin.
	 */
	public float scale;
	public PageSprite.SpriteHost slide = null;
	/**
	 * -1 means no item is lifted out; otherwise the layout index the dragged item came from,
	 * shifted as placeholders come and go.
	 */
	public int selectedIndex = -1;
	/**
	 * -1 means no placeholder; otherwise the layout index of the placeholder inserted by
	 * selectItem.
	 */
	public int highlightIndex = -1;
	public final PlaceholderItem itemMargin = new PlaceholderItem();
	
	public PageView() {
		items.setOrientation(Orientation.Horizontal);
		items.setOffset(30);
		scroller.setListener(new ActionCallback(this));
		sprite.setDuration(250);
		sprite.setSpeed(1000*1000);
		sprite.setKeyframes(KEYFRAMES);
		sprite.setInterpolators(INTERPOLATORS);
	}
	
	//=================
	public static final LinkedList<PageView> POOL = new LinkedList<PageView>();
	/**
	 * Returns a pooled instance if there is one, or a new PageView when the pool is empty; locking
	 * POOL keeps this from racing with recycle on another thread.
	 */
	public static PageView obtain() {
		synchronized(POOL) {
			if(POOL.isEmpty())
				return new PageView();
			else
				return POOL.poll();
		}
	}
	//====================================
	
	/**
	 * アイテムのコンテナとヘッダをシーンに載せます。
	 */
	public final void onAttached() {
		// Both checks keep repeated attach calls from adding the container or the header twice.
		final PositionLayer container = items.getDrawGroup();
		if(container.getSuperlayer() == null)
			scene.addSublayer(container);
		if(header.getSuperlayer() == null) {
			header.setAnchorPoint(0, 0, 0);
			scene.addSublayer(header);
		}
		if(listener != null)
			listener.onAttached(this);
	}
	
	public final void onDetached() {
		if(listener != null)
			listener.onDetached(this);
	}
	
	/**
	 * スクロール位置を表示範囲とコンテナに反映します。
	 */
	public final void onScroll() {
		// Scroll is floored to whole pixels: a position of (-12.7, 0) becomes (-13, 0), so
		// visibleBounds and the container move by the same integer offset.
		final float [] scroll = scroller.getPosition();
		final float _x = (float)Math.floor(scroll[0]);
		final float _y = (float)Math.floor(scroll[1]);
		
		visibleBounds.set(bounds);
		visibleBounds.offset(_x, _y);
		
		// The refill and the container move run with the thread's Tween set to non-repeating; each
		// createForThread in this class is paired with a Tween.release.
		Tween.createForThread().setRepeating(false);
		updateBounds();
		items.getDrawGroup().setPosition(_x, _y);
		Tween.release();
		
		if(listener != null)
			listener.onFlip(this, true);
	}
	
	/**
	 * 表示範囲に合わせてアイテムを並べます。
	 * ハイライト中はその幅の分だけ範囲を広げます。
	 */
	public void updateBounds() {
		// With no drag in progress, the visible rectangle is filled unchanged.
		if(selectedIndex < 0 && highlightIndex < 0)
			items.fillBackward(
					visibleBounds.left, visibleBounds.top,
					visibleBounds.right, visibleBounds.bottom);
		else {
			// During a drag the range grows on both sides by the dragged item's size plus twice
			// its start margin: size 120 and margin 10 give 140, so items pushed aside by the
			// placeholder near the edges are still laid out.
			final float extMargin = itemMargin.offsetX + itemMargin.offsetY*2;
			items.fillBackward(
					visibleBounds.left - extMargin, visibleBounds.top,
					visibleBounds.right + extMargin, visibleBounds.bottom);
		}
		
	}
	
	public void setScrollOffset(float x) {
		scroller.jumpTo(x, 0);
	}
	
	//===============================================================
	//  アニメーション
	//===============================================================
	/**
	 * 画像を跳ね上げます。
	 */
	public void hop(int speed, float max) {
		// The start position is used for the first and the last keyframe, so the layer ends where
		// it began; the middle keyframe is max units smaller in y.
		final float[] start = scene.getPosition();
		
		final KeyframeAnimation loop = new KeyframeAnimation
				(Layer.PropertyAnimation.PropertyTarget.POSITION, FloatArrayProperty.factory);
		loop.setDuration(500);
		loop.setSpeed(speed);
		loop.setKeyframes(new KeyframeAnimation.Keyframe[]{
			new KeyframeAnimation.Keyframe(0, start),
			new KeyframeAnimation.Keyframe(0.5f, new float[]{start[0], start[1] - max, start[2]}),
			new KeyframeAnimation.Keyframe(1, start),
		});
		// One interpolator per keyframe segment: decelerating on the way up and accelerating on
		// the way back.
		loop.setInterpolators(new Interpolator[]{
			new DecelerateInterpolator(), new AccelerateInterpolator()
		});
		
		scene.addAnimation(loop, "hop");
	}
	
	/**
	 * このオブジェクトをすべてのメンバ変数が初期値の状態にもどし、プールに戻します。
	 */
	@Override
	public void recycle() {
		if(listener != null)
			listener.onDragStart(this);
		
		Tween.createForThread().setRepeating(false);
		
		// Detaching the scene and emptying its sublayers drops the container, header, image and
		// slide layers attached to it.
		scene.removeFromSuperlayer();
		scene.setSublayers((Collection<Layer>)null); 
		scene.removeAllAnimations();
		
		header.setThumb(null);
		header.removeAllAnimations();
		final PositionLayer container = items.getDrawGroup();
		container.setPosition(0, 0);
		container.removeAllAnimations();
		items.reset();
		
		Tween.release();
		
		scroller.stop();
		scroller.setBounds(0, 0);
		items.setAdapter((FlowLayout.ItemAdapter<LayoutItem>)null);
		adapter = null;
		listener = null;
		tag = null;
		selectedIndex = -1;
		highlightIndex = -1;
		bitmaps = null;
		
		// Added to the pool last, after the scene has been detached and the drag, adapter and
		// listener state cleared.
		synchronized(POOL) {
			POOL.offer(this);
		}
	}
	
	/**
	 * 指定位置のアイテムのハンドルを返します。レイアウトは変更しません。
	 */
	@Override
	public DragHandle hitDragHandle(float x, float y) {
		// Only points above the header's top edge can start a drag: with headerHeight 300 and a
		// header 32 high, y must be below 268. Nothing starts while locked.
		if(locked || !(y < headerHeight - header.getHeight())) return null;
		
		// スクロール位置を加味した位置
		final float [] scroll = scroller.getPosition();
		// Touch point plus the floored scroll gives layout coordinates, the same offset onScroll
		// applies to the container.
		final float _x = x + (float)Math.floor(scroll[0]);
		final float _y = y + (float)Math.floor(scroll[1]);
		
		final IndexedItem<LayoutItem> hit = items.hitTest(_x, _y);
		if(hit != null) {
			final LayoutItem item = hit.getItem();
			if(item != null) {
				final int index = hit.getIndex();
				// The placeholder itself cannot be picked up.
				if(index != highlightIndex)
					return new HitResult(item, index);
			}
		}
		
		return null;
	}
	
	/**
	 * 指定位置のアイテムをレイアウトから外し、そのハンドルを返します。
	 */
	@Override
	public DragHandle createDragHandle(float x, float y) {
		if(locked || !(y < headerHeight - header.getHeight())) return null;
		
		// スクロール位置を加味した位置
		final float [] scroll = scroller.getPosition();
		final float _x = x + (float)Math.floor(scroll[0]);
		final float _y = y + (float)Math.floor(scroll[1]);
		
		final IndexedItem<LayoutItem> hit = items.hitTest(_x, _y);
		if(hit != null) {
			final LayoutItem item = hit.getItem();
			if(item != null) {
				final int index = hit.getIndex();
				if(index != highlightIndex) {
					// Removing the item shifts later indices down by one: a placeholder at 5 moves
					// to 4 when item 2 is lifted out.
					if(highlightIndex >= index)
						highlightIndex--;
					selectedIndex = index;
					// The item leaves the layout but stays with the returned handle, so a cancel
					// can reinsert it and a drop can place it.
					items.removeItem(index);
					
					updateBounds();
					
					return new HitResult(item, index);
				}
			}
		}
		
		return null;
	}
	@Override
	public void onTouchEvent(Gesture.GestureState state, float x, float y, long downTime) {
		switch(state) {
		case Began:
			// Coordinates are negated, so moving the finger by +dx moves the scroll position by
			// -dx.
			scroller.start(-x, -y, downTime);
			break;
		case Changed:
			scroller.trackMoveAhead(-x, -y, downTime);
			break;
		case Ended:
			scroller.trackMove(-x, -y, downTime);
			break;
		default:
			break;
		}
	}
	@Override
	public void onDragStart(DragHandle handle, float x, float y) {
		// Starting a drag runs the same placeholder tracking as moving it.
		onDragContinue(handle, x, y);
	}
	
	@Override
	public void onDragEnd(DragHandle handle) {
		clearHighlight();
	}
	
	@Override
	public void onDragCancel(DragHandle handle) {
		// Only a drag begun by createDragHandle, which set selectedIndex, has an item to put back.
		if(selectedIndex >= 0) {
			
			final Layer handleLayer = handle.getTransform();
			
			// Bounds are read as x, y, width, height: bounds (0, 0, 100, 150) with anchor (0.5, 1)
			// give the point (50, 150), which is then converted into the container's coordinates.
			final float[] rect = new float[]{0, 0, 0, 0};
			handleLayer.getBounds(rect);
			final float[] ap = new float[]{0, 0, 0};
			handleLayer.getAnchorPoint(ap);
			
			final PositionLayer container = items.getDrawGroup();
			final float[] pos = new float[]{
					rect[0] + rect[2] * ap[0],
					rect[1] + rect[3] * ap[1]};
			handleLayer.convertPointToLayer(pos, container);
			
			Tween.createForThread().setRepeating(false);
			// The handle layer is placed in container coordinates at the point where it currently
			// appears, before it rejoins the layout.
			handleLayer.setPosition(pos[0], pos[1], 0f);
			Tween.release();
			
			// 戻す
			final int high = highlightIndex;
			final int index = selectedIndex;
			// Reinserting at index pushes a placeholder at or after it up by one, the reverse of
			// the shift in createDragHandle.
			if(high >= index) highlightIndex++;
			selectedIndex = -1;
			
			final HitResult item = (HitResult)handle;
			// If the layout refuses the item, consumed makes HitResult.release recycle it.
			if(!items.insertItem(index, item.item))
				item.consumed = true;
			
			updateBounds();
		}
	}
	
	@Override
	public void onDragComplete(DragHandle handle) {
		// A completed drag leaves the item out of the layout; only the lifted index is forgotten.
		if(selectedIndex >= 0) {
			selectedIndex = -1;
		}
	}
	
	@Override
	public boolean onDrop(DragHandle handle, float x, float y) {
		// Updates the placeholder to the drop point first, so highlightIndex reflects where the
		// item lands.
		onDragContinue(handle, x, y); // 選択位置設定実行
		
		if(highlightIndex >= 0) {
			final Layer handleLayer = handle.getTransform();
			
			final float[] rect = new float[]{0, 0, 0, 0};
			handleLayer.getBounds(rect);
			final float[] ap = new float[]{0, 0, 0};
			handleLayer.getAnchorPoint(ap);
			
			final PositionLayer container = items.getDrawGroup();
			final float[] pos = new float[]{
					rect[0] + rect[2] * ap[0],
					rect[1] + rect[3] * ap[1]};
			handleLayer.convertPointToLayer(pos, container);
			
			Tween.createForThread().setRepeating(false);
			handleLayer.setPosition(pos[0], pos[1], 0f);
			Tween.release();
			
			final HitResult item = (HitResult)handle;
			final int high = highlightIndex;
			// The dragged item takes the placeholder's slot; if the layout refuses it, release
			// recycles it. With no placeholder nothing is placed and false is returned.
			if(!items.replaceItem(high, item.item))
				item.consumed = true;
			
			updateBounds();
			
			highlightIndex = -1;
			item.previousIndex = high;
			return true;
		}
		
		return false;
	}
	
	@Override
	public void onDragContinue(DragHandle drag, float x, float y) {
		final float [] scroll = scroller.getPosition();
		final float _x = x + (float)Math.floor(scroll[0]);
		final float _y = y + (float)Math.floor(scroll[1]);
		
		final IndexedItem<LayoutItem> hit = items.hitTest(_x, _y);
		if(hit != null) {
			final int index = hit.getIndex();
			// The old placeholder is removed before a new one is inserted, and each step adjusts
			// selectedIndex.
			if(index != highlightIndex) {
				clearHighlight();
				selectItem(index, (ItemHit)drag);
			}
		} else if(adapter != null) {
			// Over empty space within the band from y 8 to headerHeight minus 8, the placeholder
			// goes to the end; outside that band any placeholder is removed.
			if(!(y >= 8f && y <= headerHeight - 8f))
				clearHighlight();
			else {
				final int count = adapterListener.getCount();
				// With no placeholder, count is the end position; with one already shown, it is
				// moved to count - 1 unless it is already there.
				if(highlightIndex < 0) // 最後
					selectItem(count, (ItemHit)drag);
				else if(highlightIndex != count - 1) { // 最後
					clearHighlight();
					selectItem(count - 1, (ItemHit)drag);
				}
			}
		} else
			clearHighlight();
	}
	
	public final void selectItem(int index, ItemHit item) {
		final LayoutItem l_item = item.getItem();
		// Size and margin of the dragged item widen updateBounds' range while the placeholder is
		// shown.
		itemMargin.offsetX = l_item.getSize();
		itemMargin.offsetY = l_item.getStartMargin();
		// Inserting at or before the lifted item's index shifts it up: selectedIndex 3 with a
		// placeholder inserted at 1 becomes 4.
		if(selectedIndex >= index)
			selectedIndex++; // indexを下の要素へ
		highlightIndex = index;
		
		items.insertPlaceholder(index);
		
		updateBounds();
	}
	public final void clearHighlight() {
		final int high = highlightIndex;
		if(high >= 0) { // 前のハイライトを消す
			// Undoes selectItem's shift: selectedIndex 4 with the placeholder at 1 goes back to 3.
			if(selectedIndex > high)
				selectedIndex--;
			
			highlightIndex = -1;
			items.removeItemsAt(high);
			updateBounds();
		}
	}
	
	
	public <E extends LayoutItem> void setItemSource(ItemVisitor<E> source) {
		items.forEachItem(new HeaderSkippingFilter(this, source));
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}
	@Override
	public Object getTag() {
		return tag;
	}
	
	@Override
	public void layout(float left, float top, float right, float bottom) {
		final float [] scroll = scroller.getPosition();
		final float _x = (float)Math.floor(scroll[0]);
		final float _y = (float)Math.floor(scroll[1]);
		
		// bounds keeps the untranslated rectangle, and visibleBounds is that rectangle shifted by
		// the floored scroll.
		bounds.set(left, top, right, bottom);
		visibleBounds.set(bounds);
		visibleBounds.offset(_x, _y);
		
		Tween.createForThread().setRepeating(false);
		
		// Header and slide are both placed at x = bounds.left, y = headerHeight.
		header.setPosition(bounds.left, headerHeight, 0);
		header.setWidth(bounds.width());
		if(slide != null)
			slide.getTransformNode().setPosition(bounds.left, headerHeight, 0);
		
		// ロックの時は画像を表示
		if(locked) {
			// The bitmap is chosen only when the image layer is first attached; setFlipped swaps
			// it afterwards.
			if(imageLayer.getSuperlayer() == null) {
				scene.addSublayer(imageLayer);
				if(bitmaps != null && bitmaps.length >= 2) {
					imageLayer.setBitmap(flipped ? bitmaps[1] : bitmaps[0]);
				}
			}
			imageLayer.setAnchorPoint(0.5f, 0.5f, 0);
			// A square a quarter of headerHeight on each side, centered at half the width and half
			// of headerHeight: headerHeight 400 and width 600 give a 100 by 100 image centered at
			// (300, 200).
			imageLayer.setBounds(0, 0, headerHeight/4, headerHeight/4);
			imageLayer.setPosition(bounds.width()/2, headerHeight/2, 0);
		} else
			imageLayer.removeFromSuperlayer();
		
		updateBounds();
		Tween.release();
	}

	public void setHeaderOffset(float headerHeight) {
		this.headerHeight = headerHeight;
	}

	public void setAdapter(FlowLayout.ItemAdapter<? extends LayoutItem> adapter) {
		this.adapter = adapter;
		// A null adapter is passed on as null; any other one goes through adapterListener.
		if(this.adapter == null)
			items.setAdapter((FlowLayout.ItemAdapter<LayoutItem>)null);
		else
			items.setAdapter(adapterListener);
	}
	
	@Override
	public KineticScroller getScrollState() {
		return scroller;
	}

	@Override
	public Layer getNode() {
		return scene;
	}

	@Override
	public boolean isDropTarget(float x, float y) {
		// Only points below headerHeight accept drops.
		return y > headerHeight;
	}

	/**
	 * Below the header the point goes to the slide, measured from its top. Above it, an item under
	 * the point counts as a long press (a double tap).
	 */
	@Override
	public void onDoubleTap(float px, float py) {
		// While locked, the point is ignored and only the listener is called.
		if(locked) {
			if(listener != null)
				listener.onDragMove(this);
			return;
		}
		
		if(py > headerHeight) {
			if(slide != null)
				slide.setPosition(px, py - headerHeight);
		} else {
			final float [] scroll = scroller.getPosition();
			// Scroll-adjusted like hitDragHandle but without its header-edge check, so any point
			// not below headerHeight is tested against items.
			final float _x = px + (float)Math.floor(scroll[0]);
			final float _y = py + (float)Math.floor(scroll[1]);
			
			LayoutItem item = itemAt(_x, _y);
			if(item == null) return;
			if(listener != null)
				listener.onItemLongPress(this, item);
		}
	}
	/**
	 * Same split as onDoubleTap, but reported as a tap or a slide fling.
	 */
	@Override
	public void onTap(float px, float py) {
		if(locked) {
			if(listener != null)
				listener.onScrollEnd(this);
			return;
		}
		
		if(py > headerHeight) {
			if(slide != null)
				slide.setSize(px, py - headerHeight);
		} else {
			final float [] scroll = scroller.getPosition();
			final float _x = px + (float)Math.floor(scroll[0]);
			final float _y = py + (float)Math.floor(scroll[1]);
			
			LayoutItem item = itemAt(_x, _y);
			if(item == null)
				return;
			if(listener != null)
				listener.onItemTap(this, item);
		}
	}
	
	public int indexOfItem(FlowLayout.LayoutItem item) {
		return items.indexOf(item);
	}
	
	public void setHeaderText(String title) {
		header.setLabelText(title);
	}
	
	public void setHeaderThumb(Drawable icon) {
		header.setThumb(icon);
	}
	
	public final LayoutItem itemAt(float x, float y) {
		final FlowLayout.IndexedItem<LayoutItem> item = items.hitTest(x, y);
		if(item != null)
			return item.getItem();
		return null;
	}
	
	public void setHeaderHeight(float height) {
		header.setHeight(height);
	}
	public void setHeaderLabelColor(int color) {
		header.setLabelColor(color);
	}
	public void setSlide(PageSprite.SpriteHost view) {
		// The previous slide's node is detached and that slide is recycled before the new one is
		// stored.
		if(this.slide != null && this.slide.getTransformNode() != null) {
			slide.getTransformNode().removeFromSuperlayer();
			slide.recycle();
		}
		
		this.slide = view;
		if(slide != null) {
			final Layer viewLayer = slide.getTransformNode();
			// A slide without a transform node is stored but never added to the scene.
			if(viewLayer == null) return;
			
			Tween.createForThread().setRepeating(false);
			
			slide.setAlpha(bounds.width());
			viewLayer.setAnchorPoint(0, 0, 0);
			viewLayer.setPosition(bounds.left, headerHeight, 0);
			viewLayer.setBounds(0, 0, bounds.width(), 0);
			scene.addSublayer(viewLayer);
			Tween.release();
			
			// The final height is set after Tween.release, outside the non-repeating bracket that
			// placed the layer with height 0.
			viewLayer.setBounds(0, 0, bounds.width(), slide.getPressOffset());
		}
	}
	
	public boolean isFlipped() {
		return flipped;
	}

	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
		// Swaps between the two bitmaps even when the image layer is not attached.
		if(bitmaps != null && bitmaps.length >= 2) {
			imageLayer.setBitmap(flipped ? bitmaps[1] : bitmaps[0]);
		}
		if(locked) {
		}
	}
	/**
	 * リスナを設定します。
	 */
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public float getStartMargin() {
		return scale;
	}

	public float getScrollX() {
		final float[] pos = scroller.getBounds();
		return pos[0];
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	public float getHeight() {
		if(slide != null)
			return headerHeight + scale + slide.getPressOffset();
		// Height stacks headerHeight, scale and the slide's press offset: 300 + 20 + 50 = 370 with
		// a slide, 320 without one.
		return headerHeight + scale;
	}
	
	public void setBitmaps(Bitmap bitmaps[]) {
		this.bitmaps = bitmaps;
	}

	public PageSprite.SpriteHost getSlide() {
		return slide;
	}

	public void flingScroll(float scrollX) {
		scroller.setBounds(scrollX, 0);
	}
	
	public void scrollTo(float scrollX) {
		// Unlike onScroll, the position is not floored and updateBounds is not called, so items
		// are not refilled here.
		scroller.clampPosition(scrollX, 0);
		items.getDrawGroup().setPosition(scrollX, 0);
		
		visibleBounds.set(bounds);
		visibleBounds.offset(scrollX, 0);
	}
	public float getScrollY() {
		return items.getDrawGroup().getPosition3()[1];
	}

	public FlowLayout.LayoutItem getSelectedItem() {
		return items.findItemAtOffset();
	}
	
	/**
	 * One interpolator for each of the two segments between the three KEYFRAMES.
	 */
	public static final Interpolator INTERPOLATORS[] = {
		new LinearInterpolator(), new LinearInterpolator()
	};
	public static final KeyframeAnimation.Keyframe KEYFRAMES[] = new KeyframeAnimation.Keyframe[3];
	static {
		final Matrix4 src = new Matrix4();
		final Matrix4 dst = new Matrix4();
		// Rotation about the z axis from 2 to -2 and back to 2, so each cycle ends where it
		// starts.
		src.rotate(2.0f, 0, 0, 1);
		dst.rotate(-2, 0, 0, 1);
		
		KEYFRAMES[0] = new KeyframeAnimation.Keyframe(0.0f, src);
		KEYFRAMES[1] = new KeyframeAnimation.Keyframe(0.5f, dst);
		KEYFRAMES[2] = new KeyframeAnimation.Keyframe(1.0f, src);
		
	}

	@Override
	public float getWidth() {
		return bounds.width();
	}

	@Override
	public float getSize() {
		// Size in the flow is the full stacked height from getHeight.
		return getHeight();
	}
}
