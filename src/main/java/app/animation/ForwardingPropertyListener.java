package app.animation;

/**
 * Forwards property changes to a layer without a chained listener.
 */
public class ForwardingPropertyListener implements PropertyStore.ChangeListener<Object> {
	
	public final TreeLayer animation;
	
	public ForwardingPropertyListener(TreeLayer animation) {
		this.animation = animation;
	}

	@Override
	public void onChange(String key, Object oldValue, Object newValue) {
		// Null is passed as the chained listener, so only the layer receives the change.
		animation.notifyPropertyChanged(key, oldValue, newValue, null);	
	}	
}
