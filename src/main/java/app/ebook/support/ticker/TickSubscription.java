/*
 * Puts one listener at the front of the shared registry; the subscribed flag stops repeated calls
 * from adding or removing it twice.
 */
package app.ebook.support.ticker;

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
			listeners.addListenerFirst(listener);
		}
	}

	public void unsubscribe() {
		if (subscribed) {
			subscribed = false;
			listeners.removeListener(listener);
		}
	}
}
