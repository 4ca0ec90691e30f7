package app.ebook.store.main.listeners.provider;

import jp.co.sydatra.base.ebook.settings.FragmentProviderHolder;
import jp.co.sydatra.base.ebook.store.list.NotificationListFragment;

/**
 * The fragment providers this app hands to the settings screens: the settings' notification entry
 * opens the store's notification list.
 */
public class FragmentProviders {
    public static final FragmentProviderHolder.FragmentProvider DEFAULT = () -> NotificationListFragment.newInstance(null);
}
