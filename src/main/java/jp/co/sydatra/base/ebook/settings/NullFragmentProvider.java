/*
 * Default provider for FragmentProviderHolder; createFragment returns null, so callers get no
 * fragment.
 */
package jp.co.sydatra.base.ebook.settings;

public final class NullFragmentProvider implements FragmentProviderHolder.FragmentProvider {
	@Override
	public androidx.fragment.app.Fragment createFragment() {
		return null;
	}
}
