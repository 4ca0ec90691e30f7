/*
 * Holds a layer tree whose links are properties in each layer's PropertyStore: "layer.superlayer"
 * points up and "layer.sublayers" holds a list. Structural changes run under one static fair
 * read-write lock, inside a Transaction that either reuses the current Choreographer or opens a
 * scope and flushes it on commit. Sublayer lists are never edited in place; each change builds a
 * new LinkedList from the pending list and writes it through setPropertyInContext, so the store's
 * listener sees the change. After the lists are written, the attach and detach helpers call the
 * onSuperlayerChanged and onSublayersChanged hooks, and commitTree then commits each store down
 * the tree.
 */
package app.animation;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TreeLayer<LayerClass extends TreeLayer<LayerClass>> {

	/**
	 * Static, so one lock guards every layer of every tree; the true argument asks for fair
	 * ordering.
	 */
	public static ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

	public PropertyStore store = new PropertyStore();
    /**
     * Shared by every setPropertyInContext call on this layer.
     */
    public PropertyStore.ChangeListener<?> changeListener = new ForwardingPropertyListener((LayerClass)this);

	public TreeLayer() {
		store.put(null, "layer.superlayer", null, null); // assume this layer has no parent
		store.put(null, "layer.sublayers", new LinkedList<LayerClass>(), null); // initialize new empty sublayer list
	}

	/**
	 * Writes with no choreographer and no listener, unlike setPropertyInContext.
	 */
	public <E> void setProperty(final String name, final E value) {
		store.put(null, name, value, null);
	}

	public void readLock() {
		lock.readLock().lock();
	}

	public void readUnlock() {
		lock.readLock().unlock();
	}

	public void writeLock() {
		lock.writeLock().lock();
	}

	public void writeUnlock() {
		lock.writeLock().unlock();
	}

	public interface Transaction {
		void commit();
		Choreographer get();
	}

	private static class ContextTransaction implements Transaction {

		private final Choreographer choreographer;

		public ContextTransaction(final Choreographer choreographer) {
			this.choreographer = choreographer;
		}

		/**
		 * Leaves the existing choreographer alone; whoever opened it is responsible for flushing
		 * it.
		 */
		@Override public void commit() {}
		@Override public Choreographer get() { return this.choreographer; }

	}

	private static class EmptyTransaction implements Transaction {

		private final Choreographer choreographer;

		public EmptyTransaction() {
			// Opening the scope at construction pairs with the flush in commit, so every
			// EmptyTransaction must be committed.
			this.choreographer = Choreographer.createScope();
		}

		@Override public void commit() { Choreographer.flush(); }
		@Override public Choreographer get() { return this.choreographer; }

	}

	public static Transaction beginTransaction() {

		final Choreographer choreographer = Choreographer.current();

		if (choreographer != null) {
			return new ContextTransaction(choreographer);
		} else {

			final EmptyTransaction transaction = new EmptyTransaction();

			return transaction;
		}
	}
	
	public <E> E getProperty(final String name) {
		return store.get(name);
	}

	/**
	 * Reads store.getCurrent, whereas getProperty reads store.get; the tree links are read this
	 * way.
	 */
	public <E> E getPendingProperty(final String name) {
		return store.getCurrent(name);
	}

	public <E> void setPropertyWithListener(Choreographer choreographer, final String name, final E toValue, final PropertyStore.ChangeListener<E> listener) {
		// Wraps the caller's listener in a ChainedPropertyListener bound to this layer.
		store.put(choreographer, name, toValue, new ChainedPropertyListener((LayerClass)this, listener));
	}

    public <E> void notifyPropertyChanged(String name, E fromValue, E toValue, PropertyStore.ChangeListener<E> internalListener) {
		// The overridable hook runs before the listener sees the old and new values.
		onPropertyChanged(name);

		if (internalListener != null) {
			internalListener.onChange(name, fromValue, toValue);
		}
    }

	public void onPropertyChanged(String name) {
	}

	public <E> void setPropertyInContext(final Choreographer choreographer, final String name, final E value) {
        PropertyStore.ChangeListener<?> listener = changeListener;
		store.put(choreographer, name, value, (PropertyStore.ChangeListener<E>) listener);
	}

    public List<LayerClass> copySublayers() {
		// Returns a fresh list, so callers can edit it without touching the stored one.
		return new LinkedList<LayerClass>(getPendingProperty("layer.sublayers"));
    }

    public Iterator<LayerClass> sublayerIterator() {
        // Iterates the list from getProperty, not the pending list.
        return getSublayerList().iterator();
    }

	public List<LayerClass> getSublayers() {
		readLock();
		try {
			return Collections.unmodifiableList(copySublayers());
		} finally {
			readUnlock();
		}
	}

	public final List<LayerClass> getPendingSublayers() {
		return getPendingProperty("layer.sublayers");
	}

	public LayerClass findRoot() {
		return rootOf((LayerClass)this);
	}

	/**
	 * Same walk as findRoot but under the read lock.
	 */
	public LayerClass findRootSafe() {
		readLock();
		try {
			return rootOf(this);
		} finally {
			readUnlock();
		}
	}

	public LayerClass getSuperlayer() {
		return getPendingProperty("layer.superlayer");
	}
	
	public LayerClass getSuperlayerSafe() {
		readLock();
		try {
			return getSuperlayer();
		} finally {
			readUnlock();
		}
	}

	public void onSuperlayerChanged() {
	}

	public void onSublayersChanged() {
	}

	/**
	 * Checks each ancestor of nodeA, nearest first, against the whole chain of nodeB, so each node
	 * counts as its own ancestor. Example: with A under R and B under C under R, A fails against
	 * B, C and R, then R matches. Returns null when the chains share no layer.
	 */
	public static <LayerClass extends TreeLayer<LayerClass>> LayerClass findCommonAncestor(final TreeLayer<LayerClass> nodeA,
                                                                                        final TreeLayer<LayerClass> nodeB) {
		for (TreeLayer<LayerClass> currentA = nodeA; currentA != null; currentA = currentA.getSuperlayer()) {
			for (TreeLayer<LayerClass> currentB = nodeB; currentB != null; currentB = currentB.getSuperlayer()) {
				if (currentA == currentB) {
					return (LayerClass) currentA;
				}
			}
		}
		return null;
	}

	public static <LayerClass extends TreeLayer<LayerClass>> void attachSublayer(
			final Choreographer choreographer,
			final TreeLayer<LayerClass> coordinator,
			final TreeLayer<LayerClass> workerLayer,
			final int viewDepth) {

		if (coordinator != null) {

			// A layer already in the list is left where it is, even when viewDepth names another
			// index.
			if (!coordinator.getPendingSublayers().contains(workerLayer)) {

				final LayerClass oldParent = workerLayer.getSuperlayer();

				// Copy old parent
				if (oldParent != null) {
					final List<LayerClass> parentList = oldParent.copySublayers();
					parentList.remove(workerLayer);
					oldParent.setPropertyInContext(choreographer, "layer.sublayers", parentList);
				}

				// Copy new parent
				final List<LayerClass> currentList = coordinator.getPendingSublayers();
				final List<LayerClass> newList = new LinkedList<LayerClass>(currentList);
				// A negative viewDepth appends; otherwise it must lie between 0 and the list size
				// for LinkedList.add.
				if (viewDepth < 0) {
					newList.add((LayerClass) workerLayer);
				} else {
					newList.add(viewDepth, (LayerClass) workerLayer);
				}
				coordinator.setPropertyInContext(choreographer, "layer.sublayers", newList);

				// Apply changes
				workerLayer.setPropertyInContext(choreographer, "layer.superlayer", coordinator);
				// Hooks run only after all three properties are written, new parent first and old
				// parent last.
				coordinator.onSublayersChanged();
				workerLayer.onSuperlayerChanged();
				if (oldParent != null) {
					oldParent.onSublayersChanged();
				}
			}

		} else {

			final LayerClass oldParent = workerLayer.getSuperlayer();

			// With a null coordinator this is true only when the layer has a parent, so detaching
			// an orphan does nothing.
			if (oldParent != coordinator) {
				final List<LayerClass> parentList = oldParent.copySublayers();
				parentList.remove(workerLayer);
				oldParent.setPropertyInContext(choreographer, "layer.sublayers", parentList);
				
				// Apply changes
				workerLayer.setPropertyInContext(choreographer, "layer.superlayer", null);
				workerLayer.onSuperlayerChanged();
				oldParent.onSublayersChanged();
			}
		}
	}

	public static <LayerClass extends TreeLayer<LayerClass>> boolean detachSublayer(
			final Choreographer choreographer,
			final TreeLayer<LayerClass> coordinator,
			final TreeLayer<LayerClass> workerLayer) {

		final List<LayerClass> pendingSublayers = coordinator.getPendingSublayers();

		// Returns false and changes nothing when workerLayer is not a pending child of
		// coordinator.
		if (pendingSublayers.contains(workerLayer)) {
			// Copy parent
			final List<LayerClass> currentList = pendingSublayers;
			final List<LayerClass> newList = new LinkedList<LayerClass>(currentList);
			newList.remove(workerLayer);
			coordinator.setPropertyInContext(choreographer, "layer.sublayers", newList);

			// Apply changes
			workerLayer.setPropertyInContext(choreographer, "layer.superlayer", null);
			workerLayer.onSuperlayerChanged();
			coordinator.onSublayersChanged();

			return true;
		} else {
			return false;
		}
	}

	public static <LayerClass extends TreeLayer<LayerClass>> LayerClass rootOf(final TreeLayer<LayerClass> layer) {
		TreeLayer<LayerClass> current = layer;
		// Follows pending superlayer links until one is null; a lone layer is its own root.
		for (
				TreeLayer<LayerClass> next;
				(next = current.getSuperlayer()) != null;
				current = next
				) {
		}
		return (LayerClass) current;
	}

	public void insertSublayer(final LayerClass layer, final int index) {
		// The write lock is taken before the transaction opens and released after it commits.
		writeLock();
		try {
			final Transaction transaction = beginTransaction();
			try {
				attachSublayer(transaction.get(), this, layer, index);
			} finally {
				transaction.commit();
			}
		} finally {
			writeUnlock();
		}
	}

	public void addSublayer(final LayerClass layer) {
		writeLock();
		try {
			final Transaction transaction = beginTransaction();
			try {
				attachSublayer(transaction.get(), this, layer, -1);
			} finally {
				transaction.commit();
			}
		} finally {
			writeUnlock();
		}
	}

	public void removeFromSuperlayer() {
		writeLock();
		try {
			final LayerClass currentController = getSuperlayer();
			// A layer without a superlayer opens no transaction.
			if (currentController != null) {
				final Transaction transaction = beginTransaction();
				try {
					detachSublayer(transaction.get(), currentController, this);
				} finally {
					transaction.commit();
				}
			}
		} finally {
			writeUnlock();
		}
	}

	public void moveToFront(final LayerClass layer) {
		writeLock();
		try {
			final List<LayerClass> pendingSublayers = getPendingSublayers();
			if (pendingSublayers.contains(layer)) {
				final List<LayerClass> newList = new LinkedList<LayerClass>(pendingSublayers);
				newList.remove(layer);
				// Moves the layer to the end of the list; no sublayer hook is called.
				newList.add(layer);
				final Transaction transaction = beginTransaction();
				try {
					setPropertyInContext(transaction.get(), "layer.sublayers", newList);
				} finally {
					transaction.commit();
				}
			}
		} finally {
			writeUnlock();
		}
	}

	public boolean removeSublayer(final LayerClass layer) {
		writeLock();
		try {
			final Transaction transaction = beginTransaction();
			try {
				return detachSublayer(transaction.get(), this, layer);
			} finally {
				transaction.commit();
			}
		} finally {
			writeUnlock();
		}
	}

	public boolean hasPendingChanges() {
		return this.store.isDirty();
	}

	public void commitTree() {
		// Commits this store before reading the sublayer list, so the recursion walks the list
		// just committed.
		this.store.commit();
		for (Iterator<LayerClass> iter = sublayerIterator(); iter.hasNext();) {
			iter.next().commitTree();
		}
	}

	public final List<LayerClass> getSublayerList() {
		return getProperty("layer.sublayers");
	}

	public void sortSublayers(Comparator<LayerClass> comparator) {
		writeLock();
		try {
			List<LayerClass> newList = this.copySublayers();
			// Sorts a copy of the pending list and always writes it back, even when the order did
			// not change.
			Collections.sort(newList, comparator);
			Transaction transaction = beginTransaction();
			try {
				setPropertyInContext(transaction.get(), "layer.sublayers", newList);
			} finally {
				transaction.commit();
			}
		} finally {
			writeUnlock();
		}
	}

}
