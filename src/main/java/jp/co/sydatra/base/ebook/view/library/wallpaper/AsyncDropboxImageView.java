/*
 * An AsyncImageView whose loadUrl builds a DropboxBitmapLoader for this view and the given url and
 * passes it to loadImage. The constructors only forward to the superclass.
 */
package jp.co.sydatra.base.ebook.view.library.wallpaper;

import android.content.Context;
import android.util.AttributeSet;

import jp.co.sydatra.base.ebook.dropbox.DropboxBitmapLoader;
import jp.co.sydatra.base.ebook.util.AsyncImageView;

public class AsyncDropboxImageView extends AsyncImageView {
    public AsyncDropboxImageView(Context context) {
        super(context);
    }

    public void loadUrl(String url) {
        loadImage(new DropboxBitmapLoader(this, url));
    }

    public AsyncDropboxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
