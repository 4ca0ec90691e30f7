package jp.co.sydatra.base.ebook.settings;

/**
 * Default provider. createFragment always returns null.
 */
public final class NullFragmentProvider implements FragmentProviderHolder.FragmentProvider {
	@Override
	public b.l.a.i_2 createFragment() {
		return null;
	}
}
