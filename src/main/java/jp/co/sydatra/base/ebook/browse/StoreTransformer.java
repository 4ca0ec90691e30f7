package jp.co.sydatra.base.ebook.browse;

import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.library.ThumbnailService;
import jp.co.sydatra.base.ebook.netconfig.TransformerHolder;

/**
 * The store's URLs for the browse screens: the search of a category's books (BookService.searchBooksEXS)
 * on the store host of netconfig, and the store cover of a program.
 */
public class StoreTransformer implements TransformerHolder.Transformer {

    @Override
    public String format(int type, int category, int count, int page) {
        return NetConfig.scheme + "://" + NetConfig.host + NetConfig.storeCommonPath + "?method=BookService.searchBooksEXS"
                + "&type=" + type + "&category=" + category + "&count=" + count + "&page=" + page;
    }

    @Override
    public String specialize(String programId) {
        return new ThumbnailService().getStoreThumbnailUrl(programId, 0, null);
    }
}
