/*
 * Keeps tick listeners in a circular list with a sentinel head and drives them from its own
 * Ticker, whose TickForwarder calls notifyListeners on each tick. The ticker starts at a 16 ms
 * interval when the first listener is added and stops when the last is removed. Listeners are
 * matched by reference; adding one twice makes two nodes.
 */
package app.ebook.support.ticker;

public class ListenerRegistry {

	/** Node of a circular doubly linked list; the head node holds no value. */
	private static class ListNode<E> {
		public final E value;
		public ListNode<E> prev;
		public ListNode<E> next;

		public ListNode() {
			this.value = null;
			this.prev = this;
			this.next = this;
		}

		public ListNode(E value, ListNode<E> prev, ListNode<E> next) {
			this.value = value;
			this.prev = prev;
			this.next = next;
		}
	}

	public ListNode<Ticker.TickListener> listeners;
	public Ticker ticker;

	public ListenerRegistry() {
		// The Ticker's handler binds to the looper of the thread running this constructor, so
		// ticks arrive there.
		this.ticker = new Ticker(new TickForwarder(this));
		this.listeners = new ListNode<Ticker.TickListener>();
	}

	public static <E> ListNode<E> findNode(ListNode<E> head, E value) {
		ListNode<E> node = head.next;
		while (node != head) {
			if (node.value == value) {
				return node;
			}
			node = node.next;
		}
		return null;
	}

	/**
	 * Unlinks only the first matching node, which keeps its own prev and next links.
	 */
	public static <E> boolean removeNode(ListNode<E> head, E value) {
		ListNode<E> removed = findNode(head, value);
		if (removed != null) {
			ListNode<E> prev = removed.prev;
			ListNode<E> next = removed.next;
			prev.next = next;
			next.prev = prev;
			return true;
		}
		return false;
	}

	public static <E> void insertFirst(ListNode<E> head, E value) {
		ListNode<E> newNode = new ListNode<E>(value, head, head.next);
		head.next.prev = newNode;
		head.next = newNode;
	}

	/**
	 * Emptiness must be tested before inserting, since afterwards the list is never empty.
	 */
	public void addListenerFirst(Ticker.TickListener listener) {
		ListNode<Ticker.TickListener> head = listeners;
		if (head.next == head) {
			ticker.start(16);
		}
		insertFirst(listeners, listener);
	}

	public void removeListener(Ticker.TickListener listener) {
		boolean removed = removeNode(listeners, listener);
		if (!removed) {
			return;
		}
		ListNode<Ticker.TickListener> head = listeners;
		if (head.prev == head) {
			ticker.stop();
		}
	}

	/**
	 * A listener that removes itself during onTick does not break this walk, because its unlinked
	 * node still points onward.
	 */
	public final void notifyListeners(long elapsed) {
		ListNode<Ticker.TickListener> head = listeners;
		ListNode<Ticker.TickListener> node = head;
		while (true) {
			node = node.next;
			if (node == head) {
				return;
			}
			Ticker.TickListener listener = node.value;
			listener.onTick(elapsed);
		}
	}

	public static void tick(ListenerRegistry registry, long elapsed) {
		registry.notifyListeners(elapsed);
	}
}
