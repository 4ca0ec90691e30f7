/*
 * Holds one process-wide FragmentProvider that starts as a provider returning null. setProvider
 * ignores null, so through this API the provider never becomes null.
 */
package jp.co.sydatra.base.ebook.settings;

public class FragmentProviderHolder {
	public static FragmentProvider provider = new NullFragmentProvider();
	
	public static void setProvider(FragmentProvider value) {
		if (value != null) {
			provider = value;
		}
	}
	
	public static FragmentProvider getProvider() {
		return provider;
	}
	
	public interface FragmentProvider {
		androidx.fragment.app.Fragment createFragment();
	}
}
