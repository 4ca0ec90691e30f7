package jp.co.sydatra.base.ebook.library.shelf.render;

import app.layer.Layer;
import app.layer.Tween;
import jp.co.sydatra.base.ebook.layer.PositionLayer;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Layout engine for a list of items.
 * 
 * <p>
 * The fill methods pull the required items from the adapter and add their layers to
 * the draw group. Items which are outside of the filled region are released.
 * </p>
 */
public class FlowLayout
{
  /**
   * Axis for flowing the views horizontally.
   */
  public static final Axis FLOW_AXIS_HORIZONTAL = new HorizontalAxis();

  /**
   * Axis for flowing the views vertically.
   */
  public static final Axis FLOW_AXIS_VERTICAL = new VerticalAxis();

  /**
   * Orientation of the list.
   */
  public static enum Orientation { Horizontal, Vertical }

  /**
   * Interface for accessing axis-dependent behaviour of the list.
   */
  interface Axis
  {
    /**
     * @param vector
     *          Vector containing the coordinate of an item.
     * @return The coordinate along this axis.
     */
    float getCoordinate(float[] vector);

    /**
     * Replaces the main coordinate of a coordinate vector with the specified one.
     * 
     * @param dst
     *          Target buffer.
     * @param src
     *          Source data for copying auxiliary coordinates.
     * @param replaceWith
     *          The coordinate to be replaced with.
     * @return {@code dst}.
     */
    float[] withCoordinate(float[] dst, float[] src, float replaceWith);
  }

  /**
   * Interface for items to be managed by this list.
   */
  public static interface LayoutItem
  {
    /**
     * @return The delegate or container {@code Layer} of the item.
     */
    Layer getNode();

    /**
     * @return Margin before the item along the main axis.
     */
    float getStartMargin();

    /**
     * @return Size of the item along the main axis.
     */
    float getSize();

    /**
     * @return User specified tag of the item.
     */
    Object getTag();

    /**
     * Callback for recycling and cleanup.
     */
    void recycle();

    /**
     * Invoked by the list with the visible bounds of the item.
     * 
     * @param left
     *          Left position, relative to the item
     * @param top
     *          Top position, relative to the item
     * @param right
     *          Right position, relative to the item
     * @param bottom
     *          Bottom position, relative to the item
     */
    void layout(float left, float top, float right, float bottom);
  }

  /**
   * Wrapper interface pairing a {@code LayoutItem} with an integer index.
   * 
   * @param <E>
   *          Type of the layout item.
   */
  public static interface IndexedItem<E extends LayoutItem>
  {
    /**
     * @return Index/position of the item.
     */
    int getIndex();

    /**
     * @return The item.
     */
    E getItem();
  }

  /**
   * Abstract interface for visiting each item in this layout list.
   * 
   * @param <E>
   *          Type of the layout item.
   */
  public static interface ItemVisitor<E extends LayoutItem>
  {
    /**
     * Visits an item. Callback method which will be invoked once per item in the list,
     * in order.
     * 
     * @param item
     *          The item.
     * @return {@code true} if visiting should be terminated. {@code false}
     *         otherwise.
     */
    boolean visit(FlowLayout.IndexedItem<E> item);
  }

  /**
   * Interface for wrapping an iterator like structure with stable iteration order.
   * The adapter is not concerned about layout, but only about offering the right data
   * at a given position.
   * 
   * @param <T>
   *          Arbitrary type of custom data item.
   */
  public static interface ItemAdapter<T>
  {
    /**
     * @return Number of elements to be iterated.
     */
    public int getCount();

    /**
     * Randomly accesses an item in this set, using a constant index.
     * 
     * @param index
     *          A constant value from 0 to {@link #getCount()}.
     * @param recycle
     *          Recycled item to be reused, or {@code null} for creating a new one.
     * @return An initialized item at the given index, ready to use.
     */
    public T createAt(int index, T recycle);
  }

  /**
   * Object pool implementation for managing item holder objects.
   */
  private static final class PoolEntry implements IndexedItem<LayoutItem>
  {
    /**
     * Pool for recycling the entries.
     */
    public static final LinkedList<PoolEntry> pool = new LinkedList<PoolEntry>();

    /**
     * @return An empty instance.
     */
    public static PoolEntry acquire()
    {
      // The pool is static, so every FlowLayout shares it; access is synchronized on the pool list
      // itself.
      synchronized (pool)
      {
        return pool.isEmpty() ? new PoolEntry() : pool.poll();
      }
    }

    /**
     * @param index
     *          Index of the entry.
     * @param item
     *          The item.
     * @return The acquired instance with {@code item} set.
     */
    public static PoolEntry obtain(final int index, final LayoutItem item)
    {
      final PoolEntry entry = acquire();
      entry.index = index;
      entry.item = item;
      return entry;
    }

    public int index;

    public LayoutItem item;

    public PoolEntry()
    {
      // empty
    }

    @Override
    public int getIndex()
    {
      return index;
    }

    @Override
    public LayoutItem getItem()
    {
      return item;
    }

    /**
     * Recycles the held item and puts this instance into the pool.
     */
    public void release()
    {
      // Index -1 marks a pooled entry. The held item gets its recycle callback unless the caller
      // cleared item first.
      index = -1;
      if (item != null)
      {
        item.recycle();
        item = null;
      }
      synchronized (pool)
      {
        pool.offer(this);
      }
    }

  }

  /**
   * Adapter for providing data to be displayed.
   */
  public ItemAdapter<LayoutItem> adapter;

  /**
   * Main orientation of the list.
   */
  public Orientation orientation = Orientation.Horizontal;

  /**
   * The draw group to which all layer entries of the list will be added.
   */
  public final PositionLayer drawGroup = new PositionLayer();

  /**
   * Currently managed items.
   */
  public final LinkedList<PoolEntry> items = new LinkedList<PoolEntry>();

  /**
   * Recycled items.
   */
  public final Queue<LayoutItem> recycled = new LinkedList<LayoutItem>();

  /**
   * Current scroll offset.
   */
  public float offset = 0f;

  /**
   * Coordinate of the first laid out item along the flow axis.
   */
  public float contentEnd = 0f;

  /**
   * Temporary buffer for reading out coordinate values.
   */
  public final float[] tmpPoint = { 0f, 0f, 0f };

  /**
   * Sets the main orientation of this layer.
   * 
   * @param orientation
   *          The new orientation value.
   */
  public void setOrientation(final Orientation orientation)
  {
    this.orientation = orientation;
  }

  /**
   * Replaces an item with a new one. The replaced item is recycled.
   * 
   * @param index
   *          Index of the item. Count is starting by zero.
   * @param newItem
   *          The new item.
   * @return {@code true} if replacing succeeded, or {@code false} if item at
   *         {@code index} could not be found.
   */
  public boolean replaceItem(int index, LayoutItem newItem)
  {
    boolean replaced = false;
    // The sublayer slot is the logical index minus the first held index. For example, index 7 with
    // first held index 5 goes to slot 2; with no items the base is 0.
    final int firstIndex = items.size() > 0 ? items.getFirst().index : 0;
    for (int i = 0; i < items.size(); i++)
    {
      final PoolEntry entry = items.get(i);
      if (entry.index == index)
      {
        LayoutItem old = entry.item;
        if (old != newItem)
        {
          old.recycle();
          entry.item = newItem;

          Layer layer = newItem.getNode();
          drawGroup.insertSublayer(layer, index - firstIndex);
        }
        
        replaced = true;
        break;
      }
    }
    return replaced;
  }

  public PositionLayer getDrawGroup()
  {
    return drawGroup;
  }

  /**
   * @return An item from the recycling queue, or {@code null} if nothing is in the
   *         queue.
   */
  public final LayoutItem takeRecycled()
  {
    return recycled.size() > 0 ? recycled.poll() : null;
  }

  /**
   * Finds the first item whose end lies beyond the current offset, measured from the
   * position of the draw group.
   * 
   * @return An item found at this offset, or {@code null} if no item could be found.
   */
  public LayoutItem findItemAtOffset()
  {
    final float[] temp = tmpPoint;
    if (orientation == Orientation.Horizontal)
    {
      final Axis axis = FLOW_AXIS_HORIZONTAL;
      drawGroup.fillPosition(temp);
      float offsetPoint = axis.getCoordinate(temp);
      // Items are checked in list order; the first whose end is at or past the offset wins.
      for (int i = 0; i < items.size(); i++)
      {
        LayoutItem entry = items.get(i).item;
        final Axis flow = FLOW_AXIS_HORIZONTAL;
        entry.getNode().getPosition(temp);
        float itemPoint = flow.getCoordinate(temp);
        // This is the distance from the scroll offset to the item's end, relative to the draw
        // group. For example, an item at 300 with size 100, group at 0 and offset 350 gives 50, so
        // this item is returned.
        float pos = itemPoint + entry.getSize() - offsetPoint - offset;
        if (pos >= 0f)
        {
          return entry;
        }
      }
    }
    else
    {
      final Axis axis = FLOW_AXIS_VERTICAL;
      drawGroup.fillPosition(temp);
      float offsetPoint = axis.getCoordinate(temp);
      for (int i = 0; i < items.size(); i++)
      {
        LayoutItem entry = items.get(i).item;
        final Axis flow = FLOW_AXIS_VERTICAL;
        entry.getNode().getPosition(temp);
        float itemPoint = flow.getCoordinate(temp);
        float pos = itemPoint + entry.getSize() - offsetPoint - offset;
        if (pos >= 0f)
        {
          return entry;
        }
      }
    }
    return null;
  }

  /**
   * @return The index of the item or {@code 0} if not found.
   */
  public int findIndexAtOffset()
  {
    // Returns 0 both when nothing is found and when the found item has index 0.
    return indexOf(findItemAtOffset());
  }

  /**
   * Sets the current scroll offset.
   * 
   * @param offset
   *          The new offset.
   */
  public void setOffset(final float offset)
  {
    this.offset = offset;
  }

  /**
   * Creates a new item from the adapter and inserts it before the item with the
   * specified index, shifting the indices of the following items.
   * 
   * @param index
   *          Logical index of the item.
   */
  public void insertPlaceholder(final int index)
  {
    // Walks backwards so an entry inserted at i shifts only already visited entries and is never
    // revisited.
    for (int i = items.size() - 1; i >= 0; i--)
    {
      PoolEntry entry = items.get(i);
      int pos = entry.index;
      if (pos == index)
      {
        LayoutItem item = adapter.createAt(index, takeRecycled());
        // Every held entry with this index gets its own new item before it. The new layer is
        // appended at the end of the draw group, not placed at slot i.
        items.add(i, PoolEntry.obtain(index, item));
        drawGroup.addSublayer(item.getNode());
        entry.index++;
      }
      else if (pos > index)
      {
        entry.index++;
      }
    }
  }

  /**
   * Sets the adapter and resets the list.
   * 
   * @param adapter
   *          Container interface holding the data.
   */
  public void setAdapter(final ItemAdapter<? extends LayoutItem> adapter)
  {
    @SuppressWarnings("unchecked")
    ItemAdapter<LayoutItem> castAdapter = (ItemAdapter<LayoutItem>) adapter;
    this.adapter = castAdapter;
    // Items built by the previous adapter are released.
    reset();
  }

  /**
   * Returns the logical index of an element. This method is linear in time (O(n)).
   *
   * @param searched
   *          Item to find the index of.
   * @return The logical index, or {@code 0} if not found.
   */
  public int indexOf(LayoutItem searched)
  {
    if (searched != null)
    {
      for (int i = 0; i < items.size(); i++)
      {
        if (items.get(i).item == searched) { return items.get(i).index; }
      }
    }
    return 0;
  }

  /**
   * Peforms a hit test at the specified coordinates.
   * 
   * @param px
   *          X-coordinate of the hit test.
   * @param py
   *          Y-coordinate of the hit test.
   * @return The hit item with its index, or {@code null} if the coordinates did not
   *         hit any item.
   */
  public IndexedItem<LayoutItem> hitTest(final float px, final float py)
  {
    if (orientation == Orientation.Horizontal)
    {
      final float[] temp = tmpPoint;
      for (int i = 0; i < items.size(); i++)
      {
        // Only the flow-axis coordinate is tested; py is ignored here. An item also covers its
        // start margin: at 300 with margin 10 and size 100 it spans 290 to 400.
        PoolEntry entry = items.get(i);
        float size = entry.item.getSize();
        float startMargin = entry.item.getStartMargin();

        Layer node = entry.item.getNode();
        node.getPosition(temp);
        Axis axis = FLOW_AXIS_HORIZONTAL;
        float pos = axis.getCoordinate(temp);

        // Hit check
        if (px >= pos - startMargin && px <= pos + size)
        {
          // Ranges are inclusive at both ends, so a point on a shared boundary goes to the earlier
          // item. The result is the live pooled entry, which is reused for another item once this
          // one is removed.
          return entry;
        }
      }
    }
    else
    {
      final float[] temp = tmpPoint;
      for (int i = 0; i < items.size(); i++)
      {
        PoolEntry entry = items.get(i);
        float size = entry.item.getSize();
        float startMargin = entry.item.getStartMargin();

        Layer node = entry.item.getNode();
        node.getPosition(temp);
        Axis axis = FLOW_AXIS_VERTICAL;
        float pos = axis.getCoordinate(temp);

        // Hit check
        if (py >= pos - startMargin && py <= pos + size)
        {
          return entry;
        }
      }
    }
    return null;
  }

  /**
   * Removes the items at the specified index from the list and returns the last
   * removed one without recycling it. Earlier matches are recycled.
   * 
   * @param index
   *          Index of the item. Count is starting by zero.
   * @return The removed item, or {@code null} if item at {@code index} could not be
   *         found.
   */
  public LayoutItem removeItem(int index)
  {
    LayoutItem removed = null;
    for (int i = 0; i < items.size(); i++)
    {
      PoolEntry entry = items.get(i);
      int pos = entry.index;
      if (pos == index)
      {
        // Decrementing i keeps the loop on the element that moved into this slot.
        items.remove(i--);
        if (removed != null)
        {
          removed.recycle();
        }
        removed = entry.item;
        // Clearing item first keeps release() from recycling the item handed back to the caller.
        entry.item = null;
        entry.release();
      }
      else if (pos > index)
      {
        // Later indices shift down by one, however many entries matched.
        entry.index--;
      }
    }
    return removed;
  }

  /**
   * Fills the visible region with forward iteration. That is, currently invisible
   * elements before the start of the region are ignored. All current items are
   * removed first.
   * 
   * @param startX
   *          Left boundary of the visible region.
   * @param startY
   *          Top boundary of the visible region.
   * @param endX
   *          Right boundary of the visible region.
   * @param endY
   *          Bottom boundary of the visible region.
   */
  public void fillForward(float startX, float startY, float endX, float endY)
  {
    // Without an adapter the current items are left untouched.
    if (adapter == null) { return; }
    switch (orientation)
    {
    case Horizontal:
      fillFromStart(FLOW_AXIS_HORIZONTAL, startX, endX);
      layoutItems(startX, startY, endX, endY);
      break;
    case Vertical:
      fillFromStart(FLOW_AXIS_VERTICAL, startY, endY);
      layoutItems(startX, startY, endX, endY);
      break;
    }
  }

  /**
   * Fills the visible region with forward and backward iteration, keeping the current
   * items where possible.
   * 
   * @param startX
   *          Left boundary of the visible region.
   * @param startY
   *          Top boundary of the visible region.
   * @param endX
   *          Right boundary of the visible region.
   * @param endY
   *          Bottom boundary of the visible region.
   */
  public void fillBackward(float startX, float startY, float endX, float endY)
  {
    if (adapter == null) { return; }
    switch (orientation)
    {
    case Horizontal:
      fillAround(FLOW_AXIS_HORIZONTAL, startX, endX);
      layoutItems(startX, startY, endX, endY);
      break;
    case Vertical:
      fillAround(FLOW_AXIS_VERTICAL, startY, endY);
      layoutItems(startX, startY, endX, endY);
      break;
    }
  }

  /**
   * Removes all elements at the specified index and recycles them.
   * 
   * @param index
   *          Logical index of the items to remove.
   */
  public void removeItemsAt(final int index)
  {
    for (int i = 0; i < items.size(); i++)
    {
      PoolEntry entry = items.get(i);
      int pos = entry.index;
      if (pos == index)
      {
        items.remove(i--);
        entry.release();
      }
      else if (pos > index)
      {
        entry.index--;
      }
    }
  }

  /**
   * Removes all items.
   */
  public final void removeAllItems()
  {
    while (!items.isEmpty())
    {
      items.remove().release();
    }
  }

  /**
   * Implementation of forward filling.
   * 
   * @param axis
   *          The flow axis.
   * @param start
   *          Start of the fill interval.
   * @param end
   *          End of the fill interval.
   */
  public final void fillFromStart(final Axis axis, final float start, final float end)
  {
    // Start from an empty list
    removeAllItems();
    
    // Checked after clearing, so a missing adapter still leaves an empty list.
    if (adapter == null) { return; }

    final int count = adapter.getCount();
    // This local offset is the running end of measured items and shadows the scroll offset field,
    // which only seeds prevMargin.
    float offset = 0f;
    int skipCount = -1;
    // The gap between neighbours is the larger of their two start margins; the scroll offset acts
    // as the margin before item 0.
    float prevMargin = this.offset;

    // Search for the first item reaching into the interval
    for (int i = 0; i < count; i++)
    {
      // Items before the interval are created only to be measured and are recycled at once, so
      // skipping costs one adapter call per item.
      LayoutItem item = adapter.createAt(i, takeRecycled());
      float size = item.getSize();
      float startMargin = item.getStartMargin();
      item.recycle();

      // This is the end of item i including its gap. For example, running end 0, prevMargin 10,
      // margin 4 and size 100 give 110, which reaches a start of 50.
      float itemSize = Math.max(prevMargin, startMargin) + offset + size;
      if (itemSize > start)
      {
        skipCount = i;
        break;
      }
      offset = itemSize;
      prevMargin = startMargin;
    }

    // skipCount stays -1 when no item reaches the start, leaving the list empty and contentEnd
    // unchanged.
    if (skipCount >= 0)
    {
      float itemStart = offset;
      final float[] temp = tmpPoint;
      for (int i = skipCount; i < count; i++)
      {
        LayoutItem item = adapter.createAt(i, takeRecycled());
        float startMargin = item.getStartMargin();

        // itemEnd is the item's start position here; it becomes its end once the size is added
        // below.
        float itemEnd = itemStart + Math.max(startMargin, prevMargin);
        // Only items starting before the interval end are added; the first one that does not ends
        // the loop.
        if (itemEnd < end)
        {
          PoolEntry newEntry = PoolEntry.obtain(i, item);
          items.addLast(newEntry);

          // Add to layer tree and left-align
          Layer layer = item.getNode();
          // Using temp as both target and base keeps whatever cross-axis values tmpPoint last
          // held.
          axis.withCoordinate(temp, temp, itemEnd);
          layer.setPosition(temp);
          drawGroup.addSublayer(layer);
        }
        else
        {
          item.recycle();
          break;
        }
        itemEnd += item.getSize();
        itemStart = itemEnd;
        prevMargin = startMargin;
      }
    }

    if (!items.isEmpty())
    {
      // Remember the position of the first item
      final float[] temp = tmpPoint;
      items.getFirst().item.getNode().getPosition(temp);
      // contentEnd holds the first item's position along the axis, which fillAround reuses as its
      // anchor.
      contentEnd = axis.getCoordinate(temp);
    }
  }

  /**
   * Implementation of backward and forward filling.
   * 
   * @param axis
   *          The flow axis.
   * @param start
   *          Start of the fill interval.
   * @param end
   *          End of the fill interval.
   */
  public final void fillAround(final Axis axis, final float start, final float end)
  {
    // The list is rebuilt from scratch when nothing is held or when the first item's position is
    // not before the interval end.
    if (items.isEmpty())
    {
      fillFromStart(axis, start, end);
    }
    else if (contentEnd < end)
    {
      // Reposition the current items, removing those outside the interval
      int i;
      final float[] temp = tmpPoint;
      float prevMargin = items.getFirst().item.getStartMargin();
      // Starting one margin before contentEnd puts the first held item back exactly at contentEnd.
      float itemStart = contentEnd - prevMargin;
      for (i = 0; i < items.size(); i++)
      {
        PoolEntry entry = items.get(i);
        float startMargin = entry.item.getStartMargin();
        Layer layer = entry.item.getNode();

        float itemEnd = Math.max(startMargin, prevMargin) + itemStart;
        // An item starting at or past the end is released. One ending at or before the start is
        // also released, but it still advances the running position, so later items keep their
        // places.
        if (itemEnd < end)
        {
          itemStart = itemEnd + entry.item.getSize();

          // Adjust the position explicitly
          if (itemStart > start)
          {
            axis.withCoordinate(temp, temp, itemEnd);
            layer.setPosition(temp);
          }
          else
          {
            items.remove(i--);
            entry.release();
          }
          prevMargin = startMargin;
        }
        else
        {
          items.remove(i--);
          entry.release();
        }
      }

      if (!items.isEmpty())
      {

        // Fill items before the first one
        PoolEntry firstEntry = items.getFirst();
        int first = firstEntry.index;
        float firstMargin = firstEntry.item.getStartMargin();
        LayoutItem firstItem = firstEntry.item;

        firstItem.getNode().getPosition(temp);
        // itemEnd starts at the first held item's position. It ends as the position of the new
        // first item and becomes contentEnd.
        float itemEnd = axis.getCoordinate(temp);
        while (first > 0 && itemEnd > start)
        {
          first--;

          LayoutItem item = adapter.createAt(first, takeRecycled());
          float startMargin = item.getStartMargin();

          // For example, first item at 500, margins 8 and 12, size 100: this item ends at 488 and
          // starts at 388.
          float computedEnd = itemEnd - Math.max(startMargin, firstMargin);
          if (computedEnd > start)
          {
            itemEnd = computedEnd;
            items.addFirst(PoolEntry.obtain(first, item));

            // Adjust the position explicitly
            itemEnd -= item.getSize();
            Layer layer = item.getNode();
            axis.withCoordinate(temp, temp, itemEnd);
            layer.setPosition(temp);
            drawGroup.insertSublayer(layer, 0);
          }
          else
          {
            item.recycle();
            break;
          }

          firstMargin = startMargin;
        }

        // Fill items after the last one
        final int count = adapter.getCount();

        PoolEntry lastEntry = items.getLast();
        int last = lastEntry.index;
        float lastMargin = lastEntry.item.getStartMargin();
        LayoutItem lastItem = lastEntry.item;

        lastItem.getNode().getPosition(temp);
        // Forward filling resumes from the last held item's end, recomputed from its layer
        // position.
        itemStart = axis.getCoordinate(temp) + lastItem.getSize();
        // The index is pre-incremented, so the held last item is not created again.
        while (++last < count && itemStart < end)
        {
          LayoutItem item = adapter.createAt(last, takeRecycled());
          float startMargin = item.getStartMargin();

          float itemPos = itemStart + Math.max(startMargin, lastMargin);
          if (itemPos < end)
          {
            PoolEntry newEntry = PoolEntry.obtain(last, item);
            items.addLast(newEntry);

            // Add to layer tree and left-align
            Layer layer = item.getNode();
            // Order matters here. The layer is first set to the interval end between
            // Tween.createForThread() and Tween.release(), and only then set to its slot.
            Tween.createForThread().setRepeating(false);
            axis.withCoordinate(temp, temp, end);
            layer.setPosition(temp);
            Tween.release();
            axis.withCoordinate(temp, temp, itemPos);
            layer.setPosition(temp);
            drawGroup.addSublayer(layer);
          }
          else
          {
            item.recycle();
            break;
          }
          itemStart = itemPos + item.getSize();
          lastMargin = startMargin;
        }

        // Remember the position of the first item
        contentEnd = itemEnd;
      }
      else
      {
        // Every held item fell outside the interval.
        fillFromStart(axis, start, end);
      }
    }
    else
    {
      fillFromStart(axis, start, end);
    }
  }

  /**
   * Passes the part of the given region covered by each item, relative to the item's
   * position, to the item's {@code layout()} method.
   */
  public final void layoutItems(final float startX, final float startY, final float endX, final float endY)
  {
    switch (orientation)
    {
    case Horizontal:
    {
      final float[] p = tmpPoint;
      for (int i = 0; i < items.size(); i++)
      {
        PoolEntry entry = items.get(i);
        float size = entry.item.getSize();
        // Bounds are relative to the item and are clamped to [0, size] only along the flow axis.
        // For example, an item at x 300 with size 100 and visible x 0 to 350 gives left 0 and
        // right 50.
        entry.item.getNode().getPosition(p);

        // Find actual bounds
        float left = Math.max(0, startX - p[0]);
        float top = startY - p[1];
        float right = Math.min(size, endX - p[0]);
        float bottom = endY - p[1];

        // An item wholly outside the region yields left > right and gets no layout call. In the
        // same case, an item at 400 gives right -50.
        if (left <= right && top <= bottom)
        {
          entry.item.layout(left, top, right, bottom);
        }
      }
      break;
    }

    case Vertical:
    {
      final float[] p = tmpPoint;
      for (int i = 0; i < items.size(); i++)
      {
        PoolEntry entry = items.get(i);
        float size = entry.item.getSize();
        entry.item.getNode().getPosition(p);

        // Find actual bounds
        float left = startX - p[0];
        float top = Math.max(0, startY - p[1]);
        float right = endX - p[0];
        float bottom = Math.min(size, endY - p[1]);

        if (left <= right && top <= bottom)
        {
          entry.item.layout(left, top, right, bottom);
        }
      }
      break;
    }

    default:
      // unreachable
    }
  }

  public void reset()
  {
    removeAllItems();
  }

  public boolean insertItem(final int index, final LayoutItem newItem)
  {
    boolean inserted = false;
    // Appends when index is the next logical index after the last held item, or 0 when nothing is
    // held.
    if (index == (items.isEmpty() ? 0 : items.getLast().index + 1))
    {
      items.add(PoolEntry.obtain(index, newItem));
      Layer layer = newItem.getNode();
      drawGroup.addSublayer(layer);
      inserted = true;
    }
    else
    {
      // This is the same backward walk as insertPlaceholder; the new layer is appended to the draw
      // group, not placed at slot i.
      for (int i = items.size() - 1; i >= 0; i--)
      {
        PoolEntry entry = items.get(i);
        int pos = entry.index;
        if (pos == index)
        {
          items.add(i, PoolEntry.obtain(index, newItem));
          Layer layer = newItem.getNode();
          drawGroup.addSublayer(layer);
          entry.index++;
          inserted = true;
        }
        else if (pos > index)
        {
          entry.index++;
        }
      }
    }

    return inserted;
  }

  /**
   * Calls the specified visitor with every current item in list order.
   * 
   * @param visitor
   *          Visitor callback.
   */
  public void forEachItem(final ItemVisitor<? extends LayoutItem> visitor)
  {
    for (int i = 0; i < items.size(); i++)
    {
      @SuppressWarnings("unchecked")
      ItemVisitor<LayoutItem> cast = (ItemVisitor<LayoutItem>) visitor;

      // The visitor receives the live pooled entries; returning true stops the walk.
      if (cast.visit(items.get(i)))
      {
        break;
      }
    }
  }

}
