/*
 * A pooled shelf page made of a root layer that holds a header, an optional corner image, a
 * vertical FlowLayout of items and an optional overlay band. Instances come from obtain() and
 * return to the shared pool through recycle(), which detaches layers and drops the adapter,
 * listener and tag. While the static PageView.locked flag is set, taps and double taps reach the
 * listener as whole-page events; otherwise they go to the overlay band or to the item under the
 * point. Dragging tracks two indices: selectedIndex for an item lifted out by createDragHandle,
 * and dragIndex for the placeholder slot that onDragContinue moves. Every insert or removal shifts
 * the other index so both stay aligned.
 */
package jp.co.sydatra.base.ebook.library.shelf.render;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import app.gesture.Gesture;
import app.layer.FloatArrayProperty;
import app.layer.KeyframeAnimation;
import app.layer.Layer;
import app.layer.Tween;
import jp.co.sydatra.base.ebook.layer.BitmapLayer;
import jp.co.sydatra.base.ebook.layer.PositionLayer;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.IndexedItem;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.ItemAdapter;
import jp.co.sydatra.base.ebook.library.shelf.render.FlowLayout.LayoutItem;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView.DragHandle;
import jp.co.sydatra.base.ebook.library.shelf.render.BookView.ViewItem;
import jp.co.sydatra.base.ebook.library.shelf.render.PageSprite.SpriteHost;

import java.util.LinkedList;

public final class PageItem implements ViewItem{
    /**
     * Shared by all threads through obtain() and recycle(), which both lock on the list itself.
     */
    public static final LinkedList<PageItem> pool = new LinkedList<PageItem>();

    /**
     * Sized by selectAt to match the dragged item's size and start margin.
     */
    public final PlaceholderItem placeholder = new PlaceholderItem();

    public final Layer root;
    public final BitmapLayer imageNode;
    public final PageHeader titleNode;
    public final FlowLayout itemList;
    public final RectF bounds = new RectF();
    public boolean flipped;
    public float viewHeight = 0f;
    public float pageOffset = 0f;
    public Object tag;
    public Bitmap[] bitmaps = null;
    public SpriteHost overlay = null;

    /**
     * Index the lifted item had before createDragHandle removed it, or -1 when there is none;
     * onDragCancel reinserts the item there.
     */
    public int selectedIndex = -1;
    /**
     * Index of the placeholder slot inserted by selectAt, or -1 when there is none; clearPending
     * removes it and onDrop fills it.
     */
    public int dragIndex = -1;

    public ItemAdapter<? extends LayoutItem> adapter;
    /**
     * The FlowLayout is always given this bridge rather than the raw adapter (see setAdapter).
     */
    public final ItemAdapter<LayoutItem> adapterBridge = new ShelfItemAdapter(this);

    public PageListener listener;

    public PageItem() {
        root = new ShelfContentNode(this);
        imageNode = new BitmapLayer();
        titleNode = new PageHeader();
        itemList = new FlowLayout();
        itemList.setOrientation(FlowLayout.Orientation.Vertical);
        // The list starts below the header; setScale keeps the two in step afterwards.
        itemList.setOffset(titleNode.getHeight());
        titleNode.setGradientVisible(false);
    }

    public static void prepare(PageItem item) {
        item.attachNodes();
    }

    public static void dispatchNotify(PageItem item) {
        item.notifyAttached();
    }

    public static int getSelectedIndex(PageItem item) {
        return item.selectedIndex;
    }

    public static int getDragIndex(PageItem item) {
        return item.dragIndex;
    }

    public static ItemAdapter getAdapter(PageItem item) {
        return item.adapter;
    }

    public static PlaceholderItem getPlaceholder(PageItem item) {
        return item.placeholder;
    }

    /**
     * Reuses a pooled instance when one exists and otherwise builds a new one.
     */
    public static PageItem obtain() {
        synchronized (pool) {
            if(pool.isEmpty()) {
                return new PageItem();
            } else {
                return pool.poll();
            }
        }
    }

    public LayoutItem getSelectedItem() {
        return itemList.findItemAtOffset();
    }

    @Override
    public Object getTag() {
        return tag;
    }

    public final void attachNodes() {
        PositionLayer items = itemList.getDrawGroup();
        // Each layer is added only when it has no parent yet, so repeated calls do not add it
        // twice; the listener hears onAttached on every call.
        if(items.getSuperlayer() == null) {
            root.addSublayer(items);
        }
        if(titleNode.getSuperlayer() == null) {
            titleNode.setAnchorPoint(0f, 0f, 0f);
            root.addSublayer(titleNode);
        }
        PageListener listener = this.listener;
        if(listener != null) {
            listener.onAttached(this);
        }
    }

    public final void notifyAttached() {
        PageListener listener = this.listener;
        if(listener != null) {
            listener.onAttachNotified(this);
        }
    }

    public boolean isFlipped() {
        return flipped;
    }

    /**
     * Re-lays the list into the current bounds; it is called after every insert, removal or
     * replacement so that positions follow the change.
     */
    public void updateBounds() {
        itemList.fillBackward(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public final void clearPending() {
        int dragIndex = this.dragIndex;
        if(dragIndex >= 0) {
            // Removing the placeholder shifts later items down by one, so a lifted-item index past
            // it moves too: dragIndex 2 and selectedIndex 5 give 4.
            if(selectedIndex > dragIndex) {
                --selectedIndex;
            }
            this.dragIndex = -1;
            itemList.removeItemsAt(dragIndex);
            updateBounds();
        }
    }

    /**
     * Writes the static PageView.locked flag, so the change applies to every page, not only this
     * one.
     */
    public static void setLocked(boolean locked) {
        PageView.locked = locked;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
        final Bitmap[] images = bitmaps;
        // With fewer than two bitmaps the flag still changes but the image stays as it is; index 1
        // is shown when flipped and index 0 otherwise.
        if(images != null && 2 <= images.length) {
            imageNode.setBitmap(this.flipped ? images[1] : images[0]);
        }
    }

    public void setScale(float headerSize) {
        titleNode.setHeight(headerSize);
        itemList.setOffset(headerSize);
    }

    @Override
    public float getSize() {
        // Example: viewHeight 300, pageOffset 20 and an overlay press offset of 40 give 360;
        // without an overlay the result is 320.
        return viewHeight + pageOffset + (overlay != null ? overlay.getPressOffset() : 0f);
    }

    @Override
    public float getStartMargin() {
        return pageOffset;
    }

    @Override
    public boolean isDropTarget(float x, float y) {
        // With an overlay, only its band accepts drops: from getTotalWidth up to, but not
        // including, getTotalWidth plus getPressOffset. Without one, any y below viewHeight
        // accepts.
        if(overlay != null) {
            return y >= overlay.getTotalWidth() && y < overlay.getTotalWidth() + overlay.getPressOffset();
        } else {
            return y > viewHeight;
        }
    }

    @Override
    public void onDoubleTap(float dx, float dy) {
        // Locked pages report the gesture for the whole page; otherwise a hit in the overlay band
        // moves the overlay to a point measured from the band's top, and elsewhere the item under
        // the point is reported.
        if(PageView.locked) {
            if(listener != null) {
                listener.onLongPress(this);
            }
        } else if(overlay != null && overlay.getTotalWidth() <= dy && dy < overlay.getTotalWidth() + overlay.getPressOffset()) {
            overlay.setPosition(dx, dy - overlay.getTotalWidth());
        } else {
            final LayoutItem item = itemAt(dx, dy);
            if(item != null && listener != null) {
                listener.onItemLongPress(this, item);
            }
        }
    }

    @Override
    public void onTap(float dx, float dy) {
        // Routed the same way as onDoubleTap, except that the overlay band receives setSize and
        // the whole-page event is onTap.
        if(PageView.locked) {
            if(listener != null) {
                listener.onTap(this);
            }
        } else if(overlay != null && overlay.getTotalWidth() <= dy && dy < overlay.getTotalWidth() + overlay.getPressOffset()) {
            overlay.setSize(dx, dy - overlay.getTotalWidth());
        } else {
            final LayoutItem item = itemAt(dx, dy);
            if(item != null && this.listener != null) {
                this.listener.onItemTap(this, item);
            }
        }
    }

    public SpriteHost getOverlay() {
        return overlay;
    }

    public void setPageOffset(float offset) {
        this.pageOffset = offset;
    }

    public void setBitmaps(Bitmap[] img) {
        bitmaps = img;
    }

    public void setViewHeight(float height) {
        this.viewHeight = height;
    }

    public int indexOf(LayoutItem view) {
        return itemList.indexOf(view);
    }

    public void setOverlay(SpriteHost overlay) {
        // The old overlay's node is detached, and the overlay recycled, only when it has a
        // transform node.
        if(this.overlay != null && this.overlay.getTransformNode() != null) {
            this.overlay.getTransformNode().removeFromSuperlayer();
            this.overlay.recycle();
        }
        this.overlay = overlay;
        if(this.overlay != null) {
            final Layer target = this.overlay.getTransformNode();
            if(target != null) {
                // The node is placed at the band's top left with zero height inside the Tween
                // block; its height is set to the press offset only after Tween.release, outside
                // that block.
                Tween.createForThread().setRepeating(false);
                this.overlay.setAlpha(bounds.width());
                target.setAnchorPoint(0f, 0f, 0f);
                target.setPosition(bounds.left, this.overlay.getTotalWidth(), 0f);
                target.setBounds(0f, 0f, bounds.width(), 0f);
                root.addSublayer(target);
                Tween.release();
                target.setBounds(0f, 0f, bounds.width(), this.overlay.getPressOffset());
            }
        }
    }

    @Override
    public void recycle() {
        // The listener is told before it is cleared below, so it still sees the tag and adapter.
        if(listener != null) {
            listener.onRecycled(this);
        }
        Tween.createForThread().setRepeating(false);
        root.removeFromSuperlayer();
        root.setSublayers(null);
        root.removeAllAnimations();
        titleNode.setThumb(null);
        titleNode.removeAllAnimations();
        PositionLayer items = itemList.getDrawGroup();
        items.setPosition(0f, 0f);
        items.removeAllAnimations();
        itemList.reset();
        Tween.release();
        itemList.setAdapter(null);
        // Fields not reset here, such as bitmaps, overlay, flipped, bounds and the drag indices,
        // stay on the instance that obtain() hands out next.
        adapter = null;
        listener = null;
        tag = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    public void setTitle(String name) {
        titleNode.setLabelText(name);
    }

    public void setHeaderDrawable(Drawable title) {
        titleNode.setThumb(title);
    }

    @Override
    public void layout(float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
        Tween.createForThread().setRepeating(false);
        // The header height sizes the image: with header 40 and width 500 the image is 80 by 80,
        // centred at (420, 20).
        float headerBottom = titleNode.getHeight();
        titleNode.setPosition(bounds.left, headerBottom, 0);
        titleNode.setWidth(bounds.width());
        if(PageView.locked) {
            // The image is added only while PageView.locked is set, and it shows the bitmap that
            // matches flipped; an unlocked layout removes it.
            if(imageNode.getSuperlayer() == null) {
                root.addSublayer(imageNode);
                final Bitmap[] images = bitmaps;
                if(images != null && 2 <= images.length) {
                    imageNode.setBitmap(this.flipped ? images[1] : images[0]);
                }
            }
            imageNode.setAnchorPoint(0.5f, 0.5f, 0f);
            imageNode.setBounds(0f, 0f, 2f * headerBottom, 2f * headerBottom);
            imageNode.setPosition(bounds.width() - 2f * headerBottom, headerBottom / 2f, 0f);
        } else {
            imageNode.removeFromSuperlayer();
        }
        updateBounds();
        Tween.release();
    }

    @Override
    public Layer getNode() {
        return root;
    }

    @Override
    public void onTouchEvent(Gesture.GestureState me, float x, float y, long time) {
    }

    @Override
    public boolean onDrop(DragHandle hit, float x, float y) {
        // Running onDragContinue first settles the placeholder at the drop point before the result
        // is decided.
        onDragContinue(hit, x, y);
        final int dragIndex = this.dragIndex;
        if(dragIndex >= 0) { //put back
            final ItemHit data = (ItemHit) hit;
            final Layer handle = data.getTransform();
            //Convert to list layer
            final float[] rect = new float[] { 0f, 0f, 0f, 0f };
            handle.getBounds(rect);
            final float[] anchor = new float[] { 0f, 0f, 0f };
            handle.getAnchorPoint(anchor);
            final PositionLayer listLayer = itemList.getDrawGroup();
            final float[] origin = { rect[0] + rect[2] * anchor[0], rect[1] + rect[3] * anchor[1] };
            handle.convertPointToLayer(origin, listLayer);
            Tween.createForThread().setRepeating(false);
            handle.setPosition(origin[0], origin[1], 0);
            Tween.release();
            // A failed replacement marks the hit dirty, so release() recycles the item.
            final boolean result = itemList.replaceItem(dragIndex, data.item);
            if(!result) {
                data.dirty = true;
            }
            updateBounds();
            this.dragIndex = -1;
            // previousIndex records the slot the item landed in; a false result means no
            // placeholder was present, as when the pointer was off the list near an edge.
            data.previousIndex = dragIndex;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDragStart(DragHandle hit, float x, float y) {
        onDragContinue(hit, x, y);
    }

    @Override
    public void onDragContinue(DragHandle hit, float x, float y) {
        // Over an item other than the placeholder, the placeholder moves to that item's index.
        final IndexedItem<LayoutItem> view = itemList.hitTest(x, y);
        if(view != null) {
            final int index = view.getIndex();
            final int currentIndex = dragIndex;
            if(index != currentIndex) {  //moving in list
                clearPending();
                selectAt(index, (HitResult) hit);
            }
        } else if(adapter != null) { //Out of list
            // Off the list, a pointer within 8 units of the top or bottom edge removes the
            // placeholder; elsewhere the placeholder goes to the end of the list.
            if(y < 8f || viewHeight - 8f < y) {
                clearPending();
            } else {
                //append to last
                int lastIndex = adapterBridge.getCount() - 1;
                if (dragIndex < 0) {
                    selectAt(lastIndex + 1, (HitResult) hit);
                } else if (dragIndex != lastIndex) {
                    clearPending();
                    selectAt(lastIndex, (HitResult) hit);
                }
            }
        } else { //No adapter
            clearPending();
        }
    }

    @Override
    public void onDragComplete(DragHandle hit) {
        // Only the lifted-item index is reset; any placeholder stays until onDragEnd or onDrop.
        if(selectedIndex >= 0) {
            selectedIndex = -1;
        }
    }

    @Override
    public void onDragEnd(DragHandle hit) {
        clearPending();
    }

    @Override
    public void onDragCancel(DragHandle hit) {
        // Puts a lifted item back at its original index, after mapping the handle's position into
        // the list layer as onDrop does.
        if(selectedIndex >= 0) {
            final Layer handle = hit.getTransform();
            //Convert to list layer
            final float[] rect = new float[] { 0f, 0f, 0f, 0f };
            handle.getBounds(rect);
            final float[] anchor = new float[] { 0f, 0f, 0f };
            handle.getAnchorPoint(anchor);
            final PositionLayer listLayer = itemList.getDrawGroup();
            final float[] origin = { rect[0] + rect[2] * anchor[0], rect[1] + rect[3] * anchor[1] };
            handle.convertPointToLayer(origin, listLayer);
            Tween.createForThread().setRepeating(false);
            handle.setPosition(origin[0], origin[1], 0);
            Tween.release();
            int selectedIndex = this.selectedIndex;
            // Reinserting at selectedIndex pushes a placeholder at or after it down one:
            // selectedIndex 2 and dragIndex 4 give 5.
            if(dragIndex >= selectedIndex) {
                ++dragIndex;
            }
            this.selectedIndex = -1;
            final ItemHit data = (ItemHit) hit;
            final boolean result = itemList.insertItem(selectedIndex, data.item);
            if(!result) {
                data.dirty = true;
            }
            updateBounds();
        }
    }

    public void setTag(Object object) {
        tag = object;
    }

    @Override
    public DragHandle hitDragHandle(float x, float y) {
        // A drag can start only on an unlocked page, outside the overlay band, below the header
        // and never on the placeholder; this check leaves the list unchanged.
        final boolean inOverlay = overlay != null && overlay.getTotalWidth() <= y && y < overlay.getTotalWidth() + overlay.getPressOffset();
        if(!PageView.locked && !inOverlay && y > titleNode.getHeight()) {
            final IndexedItem<LayoutItem> view = itemList.hitTest(x, y);
            if(view != null) {
                final LayoutItem item = view.getItem();
                if(item != null) {
                    final int index = view.getIndex();
                    if(index != dragIndex) {
                        return new ItemHit(item, index);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public DragHandle createDragHandle(float x, float y) {
        final boolean inOverlay = overlay != null && overlay.getTotalWidth() <= y && y < overlay.getTotalWidth() + overlay.getPressOffset();
        if(!PageView.locked && !inOverlay && y > titleNode.getHeight()) { //Drag Start
            final IndexedItem<LayoutItem> view = itemList.hitTest(x, y);
            if(view != null) {
                final LayoutItem item = view.getItem();
                if(item != null) {
                    final int index = view.getIndex();
                    if(index != dragIndex) {
                        //Remove from list
                        if(dragIndex >= index) {
                            --dragIndex;
                        }
                        // Recorded so that onDragCancel can reinsert the item where it was.
                        selectedIndex = index;
                        itemList.removeItem(index);
                        updateBounds();
                        return new ItemHit(item, index);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public KineticScroller getScrollState() {
        return null;
    }

    /**
     * Drag handle for one list item; getTransform returns the item's own layer, so moving the
     * handle moves the item.
     */
    private static class ItemHit implements HitResult {
        public boolean dirty = false;
        public LayoutItem item;
        public int index = -1;
        public int previousIndex = -1;

        public ItemHit(LayoutItem target, int position) {
            this.item = target;
            this.index = position;
        }

        @Override
        public LayoutItem getItem() {
            return item;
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
        public Layer getTransform() {
            return item.getNode();
        }

        @Override
        public void release() {
            // Only a dirty hit recycles its item; every field is then cleared, so the object holds
            // nothing after release.
            if(dirty) {
                if(item != null) {
                    item.recycle();
                }
            }
            this.dirty = false;
            this.item = null;
            this.index = -1;
            this.previousIndex = -1;
        }
    }

    /**
     * Empty layout entry whose getSize returns x and whose getStartMargin returns y, both copied
     * in selectAt; its layout does nothing.
     */
    static class PlaceholderItem implements LayoutItem {

        public float y = 0f;
        public float x = 0f;
        public Layer node;

        public PlaceholderItem() {
            node = new Layer();
        }

        @Override
        public Layer getNode() {
            return node;
        }

        @Override
        public float getSize() {
            return x;
        }

        @Override
        public float getStartMargin() {
            return y;
        }

        @Override
        public void layout(float l, float t, float r, float b) { }

        @Override
        public void recycle() {
            node.removeFromSuperlayer();
            node.setSublayers(null);
            node.removeAllAnimations();
        }

        @Override
        public Object getTag() {
            return null;
        }
    }

    public final void selectAt(int newIndex, HitResult next) {
        //Set size for placeholder
        final LayoutItem item = next.getItem();
        placeholder.x = item.getSize();
        placeholder.y = item.getStartMargin();
        // Inserting at or before the lifted item's index pushes it down: selectedIndex 3 and
        // newIndex 2 give 4.
        if(selectedIndex >= newIndex) {
            ++selectedIndex;
        }
        dragIndex = newIndex;
        itemList.insertPlaceholder(newIndex);
        updateBounds();
    }

    public <E extends LayoutItem> void forEachItemOf(final FlowLayout.ItemVisitor<E> consumer) {
        // The consumer sees items only through a ShelfItemFilter built around this page.
        itemList.forEachItem(new ShelfItemFilter(this, consumer));
    }

    public void setTitleColor(int color) {
        titleNode.setLabelColor(color);
    }

    public void hopItem(int offset, float height) {
        // The root moves by -height on y at the midpoint and returns to its start; the two
        // interpolators cover the two spans between the three keyframes, decelerating and then
        // accelerating, and offset is passed as the speed.
        final float position[] = root.getPosition();
        final KeyframeAnimation move = new KeyframeAnimation(Layer.PropertyAnimation.PropertyTarget.POSITION, FloatArrayProperty.factory);
        move.setDuration(500);
        move.setSpeed(offset);
        move.setKeyframes(new KeyframeAnimation.Keyframe[]{
                new KeyframeAnimation.Keyframe(0f, position),
                new KeyframeAnimation.Keyframe(0.5f, new float[]{position[0], position[1] - height, position[2]}),
                new KeyframeAnimation.Keyframe(1f, position),
        });
        move.setInterpolators(new Interpolator[]{
                new DecelerateInterpolator(),
                new AccelerateInterpolator()
        });
        root.addAnimation(move, "hop");
    }

    public void setAdapter(ItemAdapter<? extends LayoutItem> adapter) {
        this.adapter = adapter;
        // A null adapter clears the list's adapter; any other adapter is read only through
        // adapterBridge.
        if(this.adapter != null) {
            itemList.setAdapter(adapterBridge);
        } else {
            itemList.setAdapter((ItemAdapter)null);
        }
    }

    public final LayoutItem itemAt(float x, float y) {
        final IndexedItem<LayoutItem> target = itemList.hitTest(x, y);
        // Returns null when no item is under the point.
        return target != null ? target.getItem() : null;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    /**
     * onTap and onLongPress fire only while PageView.locked is set, and the item variants only
     * when it is clear.
     */
    public interface PageListener {
        void onAttached(PageItem sender);
        void onAttachNotified(PageItem sender);
        void onTap(PageItem sender);
        void onLongPress(PageItem sender);
        void onItemTap(PageItem sender, LayoutItem item);
        void onItemLongPress(PageItem sender, LayoutItem item);
        void onRecycled(PageItem sender);
    }

    /**
     * Also reports the item, the index it was taken from and, after onDrop, the index where it
     * landed.
     */
    public interface HitResult extends DragHandle {
        LayoutItem getItem();
        int getPreviousIndex();
        int getIndex();
    }

    @Override
    public float getWidth() {
        return bounds.width();
    }

    @Override
    public float getHeight() {
        // Includes the page offset and the overlay band, as getSize does.
        return getSize();
    }
}
