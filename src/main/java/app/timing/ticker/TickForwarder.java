/*
 * Passes each Ticker tick on to every listener in the registry.
 */
package app.timing.ticker;

public class TickForwarder implements Ticker.TickListener {

	public final ListenerRegistry registry;

	public TickForwarder(ListenerRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void onTick(long elapsed) {
		ListenerRegistry.tick(this.registry, elapsed);
	}
}
