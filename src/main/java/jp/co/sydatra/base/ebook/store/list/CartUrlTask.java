/*
 * Fetches cart links from BookService off the main thread and stores them on the StoreActivity.
 * The link for argument 1 is normalized and becomes the ecart URL, and the pcart URL is derived
 * from it. The link for argument 0 is stored unchanged as the primary cart URL.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Link;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.store.list.mode.UrlNormalizer;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * カートURLを取得してストア画面に設定するタスクです。
 *
 */
public class CartUrlTask extends AsyncTask<Void, Void, Void> {

    public final StoreActivity activity;

    public CartUrlTask(StoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... voids) {
        BookService service = new BookService();

        Link link = service.getCartUrl(1);
        Link pcartUrl = service.getCartUrl(0);
        StoreActivity.setEcartUrl(this.activity, UrlNormalizer.normalizeUrl(link.getLinkUrl()));
        // Reads the ecart URL back, so it must be set on the line before. Every "ecart" in that
        // URL becomes "pcart".
        StoreActivity.setPcartUrl(this.activity, StoreActivity.getEcartUrl(this.activity).replace("ecart","pcart"));
        StoreActivity.setPrimaryCartUrl(this.activity, pcartUrl.getLinkUrl());
        return null;
    }
}
