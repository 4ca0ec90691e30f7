/*
 * Hosts one shelf grid page as a pooled layer tree whose page list is fed through a wrapper that
 * puts an empty placeholder slot at focusIndex. Dragging works through index bookkeeping.
 * createDragHandle removes the pressed item and records pressedIndex. onDragContinue moves the
 * placeholder by hit-testing. onDrop swaps the placeholder for the dragged item, and onDragCancel
 * puts the item back at pressedIndex. The static Debug.locked switch turns off item hit-testing
 * and drags, routes taps and double taps to the page callbacks, and makes layout show a corner
 * image. Instances come from obtain() and go back through recycle(), which clears every reference
 * before pooling.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.LinkedList;

import app.gesture.Gesture;
import app.layer.FloatArrayProperty;
import app.layer.KeyframeAnimation;
import app.layer.Layer;
import app.layer.Tween;
import jp.co.sydatra.base.ebook.layer.BitmapLayer;
import jp.co.sydatra.base.ebook.layer.PositionLayer;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;


public final class GridPageView implements BookView.ViewItem {

	/** Recycled instances, see {@link #obtain()} and {@link #recycle()}. */
	public static final LinkedList<GridPageView> pool = new LinkedList<GridPageView>();

	/**
	 * Entering a scene adds the sublayers and notifies the callback (SceneRoot calls attachScene).
	 * Leaving a scene only notifies it.
	 */
	public final Layer root = new SceneRoot(this);

	/**
	 * The real item source; the page list never sees it directly, only through pageSelector.
	 */
	public FlowLayout.ItemAdapter<? extends PageFlow.Page> adapter;
	
	public final BitmapLayer image = new BitmapLayer();
	public final PageHeader scroller = new PageHeader();
	public final PageFlow pageList = new PageFlow();
	public final RectF bounds = new RectF();

	public float topOffset = 0.0f;
	public float height = 0.0f;

	public PageSprite.SpriteHost header = null;

	/**
	 * Index in the page list where the dragged item was taken out, or -1; it shifts by one
	 * whenever the placeholder is inserted or removed at or before it.
	 */
	public int pressedIndex = -1;
	/**
	 * Index of the placeholder slot in the page list, or -1 when no slot is shown.
	 */
	public int focusIndex = -1;
	public Object tag;

	public Callback callback;
	public boolean flipped;
	public Bitmap[] bitmaps = null;

	public interface ItemEvent extends BookView.DragHandle {
		public int getPreviousIndex();
		public int getIndex();
		public PageFlow.Page getItem();
	}

	public interface Callback {
		public void onPageDetach(GridPageView page);
		public void onPageAttach(GridPageView page);
		
		public void onPageDragStart(GridPageView page);
		public void onPageUp(GridPageView page);
		public void onPageDown(GridPageView page);

		public void onItemDown(GridPageView page, PageFlow.Page item);
		public void onItemSelected(GridPageView page, PageFlow.Page item);
		
	}
	
	public final Placeholder placeholder = new Placeholder();
	
	/**
	 * The superlayer checks keep repeated attaches from adding the same sublayer twice.
	 */
	public final void attachScene() {
		Layer layer = pageList.getLayoutHelper();
		if (layer.getSuperlayer() == null) {
			root.addSublayer(layer);
		}
		if (scroller.getSuperlayer() == null) {
			scroller.setAnchorPoint(0, 0, 0);
			root.addSublayer(scroller);
		}
		if(callback != null) {
			callback.onPageAttach(this);
		}
	}
	

	public final void detachScene() {
		if(callback != null) {
			callback.onPageDetach(this);
		}
	}

	/**
	 * At focusIndex the placeholder takes over the node of the view passed in instead of asking
	 * the adapter, so the list lays out an empty slot there.
	 */
	public final FlowLayout.ItemAdapter<PageFlow.Page> pageSelector = new FlowLayout.ItemAdapter<PageFlow.Page>() {

		@Override
		public PageFlow.Page createAt(int index, PageFlow.Page view) {
			if (focusIndex == index) {
				placeholder.root = view.getNode();
				return placeholder;
			}
			return (adapter != null) ? ((FlowLayout.ItemAdapter<PageFlow.Page>) adapter).createAt(index, view) : null;
		}

		@Override
		public int getCount() {
			return (adapter != null) ? adapter.getCount() : 0;
		}
	};

	public GridPageView() {
		// The 30-unit gap below the header matches the offset applied in setScrollPosition.
		pageList.setScrollPosition(scroller.getHeight() + 30);
		scroller.setGradientVisible(false);
	}

	public void updateBounds() {
		pageList.layoutPages(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}
	
	public final void clearFocus() {
		if (focusIndex >= 0) {
			// Removing the placeholder shifts later items down, e.g. focus 2 and pressed 5 makes
			// pressed 4.
			if (pressedIndex > focusIndex) {
				--pressedIndex;
			}
			int previousIndex = focusIndex;
			focusIndex = -1;
			pageList.removePageItems(previousIndex);
			updateBounds();
		}
	}

	public static void setGlobalLock(boolean lock) {
		Debug.locked = lock;
	}

	public void scrollTo(float dx) {
		pageList.setPageWidth(dx);
	}

	public void setTopOffset(float y) {
		this.topOffset = y;
	}

	@Override
	public float getSize() {
		// The header, when present, adds its press offset to the page's size.
		return (header != null) ? (topOffset + height + header.getPressOffset()) : (topOffset + height);
	}

	public void setScrollPosition(float y) {
		scroller.setHeight(y);
		pageList.setScrollPosition(y + 30);
	}

	public PageSprite.SpriteHost getHeader() {
		return header;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setItemPadding(int padding) {
		scroller.setLineColor(padding);
	}

	
	@Override
	public float getHeight() {
		return height;
	}

	public final PageFlow.Page findItemAt(float x, float y) {
		IndexedItem<PageFlow.Page> iitem = pageList.hitTest(x, y);
		return (iitem != null) ? iitem.getItem() : null;
	}

	public void setAdapter(FlowLayout.ItemAdapter<? extends PageFlow.Page> adapter) {
		this.adapter = adapter;
		if (adapter != null) {
			pageList.setPageProvider(pageSelector);
		} else {
			pageList.setPageProvider(null);
		}
	}

	public void setFlipped(boolean flipped) {
		this.flipped = flipped;
		if (bitmaps != null && bitmaps.length >= 2) {
			image.setBitmap((this.flipped) ? bitmaps[1] : bitmaps[0]);
		}
	}

	@Override
	public BookView.DragHandle hitDragHandle(float x, float y) {
		// The header band is totalWidth <= y < totalWidth + pressOffset, e.g. with 100 and 40 it
		// covers y from 100 up to 140.
		boolean header = (this.header != null) && (this.header.getTotalWidth() <= y && y < (this.header.getTotalWidth() + this.header
				.getPressOffset()));
		// Only a hit below the scroller, outside the header band, with the lock off can start a
		// drag; hitting the placeholder itself yields nothing.
		if (!Debug.locked && (!header && y > scroller.getHeight())) {
			IndexedItem<PageFlow.Page> iitem = pageList.hitTest(x, y);
			if (iitem != null) {
				PageFlow.Page item = iitem.getItem();
				if (item != null) {
					int index = iitem.getIndex();
					if (index != focusIndex) {
						return new SelectedItem(item, index);
					}
				}
			}
		}
		return null;
	}

	@Override
	public boolean isDropTarget(float x, float y) {
		if (header != null) {
			return (header.getTotalWidth() <= y && y < (header.getTotalWidth() + header.getPressOffset()));
		} else {
			return (y > topOffset);
		}
	}

	@Override
	public KineticScroller getScrollState() {
		return null;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * Same tests as hitDragHandle, but this one also takes the item out of the list.
	 */
	@Override
	public BookView.DragHandle createDragHandle(float x, float y) {
		boolean header = (this.header != null) && (this.header.getTotalWidth() <= y && y < (this.header.getTotalWidth() + this.header
				.getPressOffset()));
		if (!Debug.locked && (!header && y > scroller.getHeight())) {
			IndexedItem<PageFlow.Page> iitem = pageList.hitTest(x, y);
			if (iitem != null) {
				PageFlow.Page item = iitem.getItem();
				if (item != null) {
					int index = iitem.getIndex();
					if (index != focusIndex) {
						// The focus index never equals index here, so this only shifts a
						// placeholder that sits after the removed item, e.g. focus 4 with index 2
						// gives focus 3.
						if (focusIndex >= index) {
							--focusIndex;
						}
						pressedIndex = index;
						pageList.removePage(index);
						updateBounds();
						return new SelectedItem(item, index);
					}
				}
			}
		}
		return null;
	}

	public void setScrollRange(float range) {
		pageList.setGap(range);
	}

	@Override
	public Layer getNode() {
		return root;
	}

	public void setBitmaps(Bitmap[] bitmaps) {
		this.bitmaps = bitmaps;
	}

	@Override
	public void onDragStart(BookView.DragHandle event, float x, float y) {
		onDragContinue(event, x, y);
	}

	public void setLabel(String string) {
		scroller.setLabelText(string);
	}

	@Override
	public void onDragEnd(BookView.DragHandle event) {
		clearFocus();
	}

	public void setColumn(int column) {
		scroller.setLabelColor(column);
	}

	@Override
	public void onTap(float x, float y) {
		if(Debug.locked) {
			if(callback != null) {
				callback.onPageDown(this);
			}
		} else if (header != null && header.getTotalWidth() <= y && y < (header.getTotalWidth() + header.getPressOffset())) {
			header.setPosition(x, y - header.getTotalWidth());
		} else {
			PageFlow.Page page = findItemAt(x, y);
			if (page != null && callback != null) {
				callback.onItemSelected(this, page);
			}
		}
	}

	public int indexOf(PageFlow.Page item) {
		return pageList.indexOfPage(item);
	}

	public void setHeader(PageSprite.SpriteHost header) {
		if (this.header != null) {
			if (this.header.getTransformNode() != null) {
				this.header.getTransformNode().removeFromSuperlayer();
				this.header.recycle();
			}
		}

		this.header = header;

		if (this.header != null) {
			Layer layer = this.header.getTransformNode();
			if (layer != null) {
				// Changes made between createForThread and release go into a thread tween with
				// repeating turned off.
				Tween.createForThread().setRepeating(false);
				this.header.setAlpha(bounds.width());
				layer.setAnchorPoint(0, 0, 0);
				layer.setPosition(bounds.left, this.header.getTotalWidth(), 0);
				layer.setBounds(0, 0, bounds.width(), 0);
				root.addSublayer(layer);
				Tween.release();
				// The full height is set after the tween is released; inside the tween block the
				// layer's height stays 0.
				layer.setBounds(0, 0, bounds.width(), this.header.getPressOffset());
			}
		}
	}

	@Override
	public void onDragComplete(BookView.DragHandle event) {
		if (pressedIndex >= 0) {
			pressedIndex = -1;
		}
	}

	@Override
	public boolean onDrop(BookView.DragHandle event, float x, float y) {
		onDragContinue(event, x, y);
		// A drop only succeeds when a placeholder is showing; otherwise the caller gets false.
		if (focusIndex >= 0) {
			Layer layer = event.getTransform();
			float bounds[] = new float[] { 0, 0, 0, 0 };
			layer.getBounds(bounds);
			float anchor[] = new float[] { 0, 0, 0 };
			layer.getAnchorPoint(anchor);
			PositionLayer host = pageList.getLayoutHelper();
			// Anchor point of the dragged layer in its own bounds, e.g. bounds (0,0,80,120) with
			// anchor (0.5,0.5) gives (40,60), which is then converted into the page list's
			// coordinates.
			float point[] = new float[] { bounds[0] + bounds[2] * anchor[0], bounds[1] + bounds[3] * anchor[1] };
			layer.convertPointToLayer(point, host);
			Tween.createForThread().setRepeating(false);
			layer.setPosition(point[0], point[1], 0.0f);
			Tween.release();

			final int index = focusIndex;
			final SelectedItem holder = (SelectedItem) event;

			if (!pageList.replacePage(index, holder.item)) {
				// When the list does not take the item, moved marks it so that release() recycles
				// it.
				holder.moved = true;
			}

			updateBounds();
			focusIndex = -1;
			holder.previousIndex = index;
			return true;
		}
		return false;
	}
	
	public <E extends PageFlow.Page> void addItemFilter(FlowLayout.ItemVisitor<E> listener) {
		pageList.forEachItem(new ItemFilter(this, listener));
	}

	/** Lets the page jump up by {@code distance} and fall back over 500 ms. */
	public void hop(int delay, float distance) {
		float[] position = root.getPosition();
		KeyframeAnimation animation = new KeyframeAnimation(Layer.PropertyAnimation.PropertyTarget.POSITION, FloatArrayProperty.factory);
		animation.setDuration(500L);
		animation.start(AnimationUtils.currentAnimationTimeMillis() + delay);
		// The page rises in the first half and returns in the second; the two interpolators ease
		// out going up and ease in coming down.
		animation.setKeyframes(new KeyframeAnimation.Keyframe[] { new KeyframeAnimation.Keyframe(0.0f, position),
				new KeyframeAnimation.Keyframe(0.5f, new float[] { position[0], position[1] - distance, position[2] }),
				new KeyframeAnimation.Keyframe(1.0f, position) });
		animation.setInterpolators(new Interpolator[] { new DecelerateInterpolator(), new AccelerateInterpolator() });
		root.addAnimation(animation, "hop");
	}

	/**
	 * Drag handle that carries the dragged item, the index it was taken from and, after a drop,
	 * the slot it landed in.
	 */
	private static class SelectedItem implements ItemEvent {
		public boolean moved = false;
		public int index = -1;
		public int previousIndex = -1;
		public PageFlow.Page item;

		public SelectedItem(PageFlow.Page item, int index) {
			this.item = item;
			this.index = index;
		}

		@Override
		public void release() {
			// The item is recycled only when no page list kept it; otherwise the list owns it.
			if (moved && item != null) {
				item.recycle();
			}
			moved = false;
			this.item = null;
			this.index = -1;
			this.previousIndex = -1;
		}

		@Override
		public Layer getTransform() {
			return item.getNode();
		}

		@Override
		public int getPreviousIndex() {
			return previousIndex;
		}

		@Override
		public int getIndex() {
			return index;
		}

		@Override
		public PageFlow.Page getItem() {
			return item;
		}

	}

	@Override
	public void layout(float left, float top, float right, float bottom) {
		bounds.set(left, top, right, bottom);

		Tween.createForThread().setRepeating(false);
		final float sx = scroller.getHeight();
		scroller.setPosition(bounds.left, sx, 0);
		scroller.setWidth(bounds.width());

		// The lock is read at layout time, so toggling it takes effect on the next layout call.
		if (Debug.locked) {
			if (image.getSuperlayer() == null) {
				root.addSublayer(image);
				// The bitmap is chosen only when the image is first attached; later flips go
				// through setFlipped.
				if (bitmaps != null && bitmaps.length >= 2) {
					image.setBitmap((flipped) ? bitmaps[1] : bitmaps[0]);
				}
			}
			image.setAnchorPoint(0.5f, 0.5f, 0);
			// A square twice the scroller height, centred by its anchor, e.g. height 20 gives a
			// 40×40 image centred at (width − 40, 10).
			final float size = sx * 2;
			image.setBounds(0, 0, size, size);
			image.setPosition(bounds.width() - size, sx / 2, 0);
		} else {
			image.removeFromSuperlayer();
		}

		updateBounds();
		Tween.release();
	}

	@Override
	public void recycle() {
		// The callback is notified before teardown, while the page is still fully set up.
		if(callback != null) {
			callback.onPageUp(this);
		}
		
		Tween.createForThread().setRepeating(false);
		root.removeFromSuperlayer();
		root.setSublayers(null);
		root.removeAllAnimations();
		scroller.setThumb(null);
		scroller.removeAllAnimations();
		PositionLayer content = pageList.getLayoutHelper();
		content.setPosition(0.0f, 0.0f);
		content.removeAllAnimations();
		pageList.clear();
		Tween.release();

		// Provider, adapter, callback and tag are cleared so the pooled instance keeps no outside
		// references.
		pageList.setPageProvider(null);
		adapter = null;
		callback = null;
		tag = null;
		synchronized (pool) {
			pool.offer(this);
		}
	}

	@Override
	public void onDragCancel(BookView.DragHandle event) {
		// Only acts when createDragHandle took an item out; the item goes back to its original
		// index.
		if (pressedIndex >= 0) {
			Layer layer = event.getTransform();
			float bounds[] = new float[] { 0, 0, 0, 0 };
			layer.getBounds(bounds);
			float anchor[] = new float[] { 0, 0, 0 };
			layer.getAnchorPoint(anchor);
			PositionLayer host = pageList.getLayoutHelper();
			float point[] = new float[] { bounds[0] + bounds[2] * anchor[0], bounds[1] + bounds[3] * anchor[1] };
			layer.convertPointToLayer(point, host);
			Tween.createForThread().setRepeating(false);
			layer.setPosition(point[0], point[1], 0.0f);
			Tween.release();

			int index = pressedIndex;
			// Reinserting shifts a placeholder at or after index up, e.g. pressed 2 and focus 3
			// gives focus 4.
			if (focusIndex >= index) {
				++focusIndex;
			}
			pressedIndex = -1;
			SelectedItem holder = (SelectedItem) event;
			if (!pageList.addPage(index, holder.item)) {
				holder.moved = true;
			}

			updateBounds();
		}
	}

	@Override
	public void onTouchEvent(Gesture.GestureState gesture, float x, float y, long eventTime) {
	}

	@Override
	public void onDragContinue(BookView.DragHandle event, float x, float y) {
		IndexedItem<PageFlow.Page> iitem = pageList.hitTest(x, y);
		if (iitem != null) {
			int index = iitem.getIndex();
			if (index != focusIndex) {
				clearFocus();
				selectItem(index, (ItemEvent) event);
			}
		} else if (adapter != null) {
			// over empty space inside the page: move the placeholder to the end
			if (y >= 8 && y <= topOffset - 8) {
				// With no placeholder the slot goes after the last item; once shown, the count
				// includes it, so the last index is count − 1. For example, with 5 items it
				// inserts at 5, and a later pass finds focus 5 and does nothing.
				int index = pageSelector.getCount();
				if (focusIndex < 0) {
					selectItem(index, (ItemEvent) event);
				} else {
					--index;
					if (focusIndex != index) {
						clearFocus();
						selectItem(index, (ItemEvent) event);
					}
				}
			} else {
				clearFocus();
			}
		} else {
			clearFocus();
		}
	}

	public final void selectItem(int index, ItemEvent event) {
		PageFlow.Page item = event.getItem();
		// The slot copies the dragged item's size so the layout leaves matching room.
		placeholder.width = item.getWidth();
		placeholder.height = item.getHeight();

		// The inserted slot pushes a removed-item index at or after it up by one.
		if (pressedIndex >= index) {
			++pressedIndex;
		}
		focusIndex = index;
		pageList.insertPage(index);
		updateBounds();
	}

	@Override
	public void onDoubleTap(float x, float y) {
		if(Debug.locked) {
			if(callback != null) {
				callback.onPageDragStart(this);
			}
		} else if (header != null && header.getTotalWidth() <= y && y < (header.getTotalWidth() + header.getPressOffset())) {
			header.setSize(x, y - header.getTotalWidth());
		} else {
			PageFlow.Page item = findItemAt(x, y);
			if (item != null && callback != null) {
				callback.onItemDown(this, item);
			}
		}
	}

	public int getItemCount() {
		return pageList.getColumns();
	}

	@Override
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public PageFlow.Page getItem4() {
		return pageList.findVisiblePage();
	}

	public boolean isFlipped() {
		return flipped;
	}

	/** Empty slot shown where a dragged item would be dropped. */
	static class Placeholder implements PageFlow.Page {
		public float width = 0, height = 0;
		public Layer root = new Layer();

		@Override
		public Object getTag() {
			return null;
		}

		@Override
		public void layout(float left, float top, float right, float bottom) {
		}

		@Override
		public void recycle() {
			root.removeFromSuperlayer();
			root.setSublayers(null);
			root.removeAllAnimations();
		}

		@Override
		public Layer getNode() {
			return root;
		}

		@Override
		public float getStartMargin() {
			return 0;
		}

		@Override
		public float getSize() {
			return width;
		}

		@Override
		public float getHeight() {
			return height;
		}

		@Override
		public float getWidth() {
			return width;
		}

		@Override
		public float getHeight2() {
			return width;
		}

	}
	
	public static GridPageView obtain() {
		synchronized (pool) {
			// Reuses a pooled instance if any, else builds a new one.
			return (pool.isEmpty()) ? new GridPageView() : pool.poll();
		}
	}
	
	

	@Override
	public float getWidth() {
		return bounds.width();
	}

	@Override
	public float getStartMargin() {
		return topOffset;
	}
}
