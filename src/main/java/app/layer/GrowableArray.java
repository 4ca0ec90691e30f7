/*
 * A resizable list kept in a typed backing array, which is created by reflection from the element
 * class so getItems returns an array of that exact type. Only the first size slots hold elements.
 * add and insert grow the array by growSize when it is full, and removeAt and clear null out freed
 * slots so they keep no stale references.
 */
package app.layer;

import java.lang.reflect.Array;
import java.util.Arrays;

public class GrowableArray<E> 
{
	public E[] items;
	public int size;
	
	public GrowableArray(Class<E> klass) {
		this(klass, 0);
	}
	
	@SuppressWarnings("unchecked")
	public GrowableArray(Class<E> klass, int initCapacity) {
		items = (E[]) Array.newInstance(klass, initCapacity);
	}
	
	public int getSize() {
		return size;
	}
	
	public boolean add(E data) {
		E[] array = items;
		int count = size;
		if (count >= array.length) {
			Object array2 = Array.newInstance(array.getClass().getComponentType(), growSize(count));
			System.arraycopy(array, 0, array2, 0, count);
			items = (E[]) array2;
			array = (E[]) array2;
		}
		array[count] = data;
		size = count + 1;
		return true;
	}
	
	public void insert(int index, E data) {
		int length = size;
		E[] array;
		if ((index > length) || (index < 0)) {
			throw new IndexOutOfBoundsException(String.format("Invalid index %d, size is %d", index, length));
		}
		
		array = items;
		if (length < array.length) {
			// With spare room, the elements from index onward shift right by one in place; an
			// index equal to size appends, with a zero-length copy.
			System.arraycopy(array, index, array, index + 1, length - index);
		}
		else {
			Object array2 = Array.newInstance(array.getClass().getComponentType(), growSize(length));
			System.arraycopy(array, 0, array2, 0, index);
			System.arraycopy(array, index, array2, index + 1, length - index);
			items = (E[]) array2;
			array = (E[]) array2;
		}
		array[index] = data;
		size = length + 1;
	}
	
	public E removeAt(int index) {
		int length = size;
		if ((index < 0) || (index >= length)) {
			throw new IndexOutOfBoundsException(String.format("Invalid index %d, size is %d", index, length));
		}
		E[] array = items;
		E ret = array[index];
		--length;
		// Shift the tail left over the removed slot, then clear the last slot, which now holds a
		// duplicate.
		System.arraycopy(array, index + 1, array, index, length - index);
		array[length] = null;
		size = length;
		return ret;
	}
	
	public void clear() {
		int length = size;
		if (length > 0) {
			Arrays.fill(items, 0, length, null);
			size = 0;
		}
	}
	
	public void ensureCapacity(int capacity) {
		E[] array = items;
		if (array.length < capacity) {
			Object array2 = Array.newInstance(array.getClass().getComponentType(), capacity);
			System.arraycopy(array, 0, array2, 0, size);
			items = (E[]) array2;
		}
	}
	
	public E[] getItems() {
		return items;
	}
	
	public static int growSize(int after) {
		// Small arrays jump to 12 slots and larger ones grow by half: 4 gives 12, and 12 gives 18.
		return (after < 6) ? 12 : after + (after >> 1);
	}
}
