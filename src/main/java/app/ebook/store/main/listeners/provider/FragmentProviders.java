package app.ebook.store.main.listeners.provider;

import jp.co.sydatra.base.ebook.settings.FragmentProviderHolder;
import jp.co.sydatra.base.ebook.settings.NullFragmentProvider;

/**
 * The fragment providers this app hands to the settings screens. No notification screen is part
 * of this app, so the default is the provider that creates none.
 */
public class FragmentProviders {
    public static final FragmentProviderHolder.FragmentProvider DEFAULT = new NullFragmentProvider();
}
