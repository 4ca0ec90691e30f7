/*
 * Base for the library app bars. It replaces fragment open and close transitions with a flip
 * animation, hands subclasses the host activity as a LibraryBaseActivity, and opens the store
 * either in the app or through an external URL, depending on AppConfig.storeLink.
 */
package jp.co.sydatra.base.ebook.library.appbar.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.animation.Animation;

import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.ui.BaseFabFragment;
import jp.co.sydatra.base.ebook.handlers.animation.FlipAnimation;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseActivity;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

public class LibraryAppBarBaseFragment extends BaseFabFragment {

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Flip transition for the fragment open (4097) and close (8194) transits
        if (transit == 4097 || transit == 8194) {
            FlipAnimation anim = FlipAnimation.create(2, enter, 500L);
            anim.setAlphaRange(0.3f, 1.0f);
            return anim;
        }
        // Any other transit value falls through to BaseFabFragment's own animation.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * The cast throws ClassCastException if getActivity() returns anything other than a LibraryBaseActivity.
     */
    public LibraryBaseActivity getLibraryActivity() {
        return (LibraryBaseActivity) getActivity();
    }

    /**
     * With storeLink on, the in-app StoreActivity is started. Otherwise an ACTION_VIEW intent
     * opens NetConfig.externalStoreUrl, and an empty URL means nothing is started at all.
     */
    public void openStore() {
        if (AppConfig.storeLink) {
            Intent intent = new Intent(getActivity(), StoreActivity.class);
            startActivity(intent);
        } else {
            if (0 < NetConfig.externalStoreUrl.length()) {
                Uri uri = Uri.parse(NetConfig.externalStoreUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }
}
