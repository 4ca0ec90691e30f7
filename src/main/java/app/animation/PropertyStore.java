/*
 * Holds named property values in three maps: current holds the latest put values, changes holds
 * values recorded since the last commit, and get reads committed, falling back to current. put
 * writes current and either records the change at once or, when given a Choreographer scope,
 * registers with it so the callback records it later through notifyChanged. commit copies the
 * changes into committed and exchanges the two maps.
 */
package app.animation;

import android.util.Pair;


import java.util.LinkedHashMap;
import java.util.Map;

public class PropertyStore {

	protected interface ChangeListener<E> {
		void onChange(final String name, final E fromValue, final E toValue);
	}

	public LinkedHashMap<String, Object> current = new LinkedHashMap<String, Object>();
	public LinkedHashMap<String, Object> committed = new LinkedHashMap<String, Object>();
	public LinkedHashMap<String, Object> changes = new LinkedHashMap<String, Object>();
	public Choreographer.Callback callback = new StoreCallbackAdapter(this);

	/**
	 * The store starts dirty, so the first commit runs even when nothing was recorded.
	 */
	public boolean dirty = true;

	public boolean isDirty() {
		synchronized (this) {
			return checkDirty();
		}
	}

	public <E> E getCurrent(final String name) {
		synchronized (this) {
			return (E) this.current.get(name);
		}
	}

	public final boolean checkDirty() {
		return this.dirty;
	}

	public final void applyChanges() {
		if (this.dirty) {
			this.dirty = false;
			for (Map.Entry<String, Object> entry : this.changes.entrySet()) {
				this.committed.put(entry.getKey(), entry.getValue());
			}
			LinkedHashMap<String, Object> temp = this.committed;
			this.committed = this.changes;
			this.changes = temp;
		}
	}

	public void commit() {
		synchronized (this) {
			applyChanges();
		}
	}

	/**
	 * Callers hold this store's lock. The value that changes held before this call (null on the
	 * first record since the maps were set) is returned as the old value, and current as the new
	 * one.
	 */
	public final <E> Pair<E, E> recordChange(final String name) {
		this.dirty = true;
		final Object currentValue = this.current.get(name);
		final Object previousCommitted = changes.put(name, currentValue);
		return new Pair<E, E>((E)previousCommitted, (E)currentValue);
	}

    public <E> void notifyChanged(final String name, final ChangeListener<E> listener) {
		// protect the tree from concurrent changes
		Choreographer.lockRead();
		final Pair<E, E> values;
		try {
			synchronized (this) {
				values = recordChange(name);
			}
		} finally {
			Choreographer.unlockRead();
		}
		// The listener runs after both locks are released.
		if (listener != null) {
			listener.onChange(name, values.first, values.second);
		}

	}

	public <E> void put(final Choreographer scope, final String name, final E value, final ChangeListener<E> listener) {
		// protect the tree from concurrent changes
		Choreographer.lockRead();
		final Pair<E, E> values;
		try {
			synchronized (this) {
				this.current.put(name, value);
				if (scope == null) {
					values = recordChange(name);
				} else {
					values = null;
				}
			}
		} finally {
			Choreographer.unlockRead();
		}
		if (scope != null) {
			// The listener goes to the scope as event data; StoreCallbackAdapter casts it back and
			// calls notifyChanged.
			scope.register(this, name, this.callback, listener);
		} else if (listener != null) {
			listener.onChange(name, values.first, values.second);
		}
	}

	public <E> E get(final String name) {
		// protect the tree from concurrent changes
		Choreographer.lockRead();
		try {
			synchronized (this) {
				// a property never committed yet (a new layer's defaults) reads as its put value
				return (E) (this.committed.containsKey(name) ? this.committed.get(name) : this.current.get(name));
			}
		} finally {
			Choreographer.unlockRead();
		}
	}

}
