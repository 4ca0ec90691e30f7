package app.animation;

/**
 * Forwards property changes to a layer, passing along the wrapped listener.
 */
public class ChainedPropertyListener implements PropertyStore.ChangeListener {
	
	public final TreeLayer animation;
	public final PropertyStore.ChangeListener listener;
	
	public ChainedPropertyListener(TreeLayer animation, PropertyStore.ChangeListener listener) {
		this.animation = animation;
		this.listener = listener;
	}
	
	@Override
	public void onChange(String key, Object oldValue, Object newValue) {
		// The wrapped listener is passed to the layer with each change instead of being called
		// here directly.
		animation.notifyPropertyChanged(key, oldValue, newValue, listener);	
	}	
}
