/*
 * Registers one listener in the shared registry, at the end through subscribe or the front through
 * subscribeFirst. The subscribed flag stops repeated calls from adding or removing it twice.
 */
package app.timing.ticker;

public class TickSubscription {

	public static final ListenerRegistry listeners = new ListenerRegistry();

	public Ticker.TickListener listener;
	public boolean subscribed;

	public TickSubscription(Ticker.TickListener listener) {
		this.subscribed = false;
		this.listener = listener;
	}

	public void subscribe() {
		if (!subscribed) {
			subscribed = true;
			listeners.addListener(listener);
		}
	}

	public void unsubscribe() {
		if (subscribed) {
			subscribed = false;
			listeners.removeListener(listener);
		}
	}

	public void subscribeFirst() {
		if (!subscribed) {
			subscribed = true;
			listeners.addListenerFirst(listener);
		}
	}
}
