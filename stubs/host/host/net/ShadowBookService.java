package host.net;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.net.meta.NetCartUrl;
import jp.co.sydatra.base.ebook.net.meta.NetFileList;
import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.net.meta.NetSyncBookInformation;
import jp.co.sydatra.base.ebook.net.store.BookService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for hbnet's store catalogue (BookService). Lists, searches, details and sample URLs come
 * from the content server (ContentServer, catalogue.tsv); the cart is a page of that server, where nothing is paid;
 * ratings and the wish list are accepted for a signed-in member.
 */
@Implements(BookService.class)
public class ShadowBookService {

    static List<String[]> catalogue(String keyword, String programId) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("programId", programId);
        return ContentServer.get().query("/store/api", "BookService.searchBooks", params);
    }

    /** A page of the catalogue; status 902 when the server does not answer. */
    static NetPageProgram page(List<String[]> rows, int count) {
        NetPageProgram page = NetAnswers.blank(NetPageProgram.class);
        page.message = "";
        page.next = "";
        if (rows == null) {
            page.status = 902;
            page.programArray = new Program[0];
            return page;
        }
        int n = count > 0 ? Math.min(count, rows.size()) : rows.size();
        page.programArray = new Program[n];
        for (int i = 0; i < n; i++) {
            page.programArray[i] = NetAnswers.program(Program.class, rows.get(i));
        }
        page.hitcount = rows.size();
        return page;
    }

    /** bookId is the store's query (name=value&..., values URL-encoded): the series (titleId), author, genre and order it asks for. */
    @Implementation
    protected NetPageProgram searchBooks(String bookId, int count, String sortKey) {
        Map<String, String> params = new HashMap<>();
        for (String kv : bookId == null ? new String[0] : bookId.split("&")) {
            String name = kv.substring(0, Math.max(kv.indexOf('='), 0));
            if (List.of("titleId", "author", "genreId", "category", "order").contains(name)) {
                params.put(name, java.net.URLDecoder.decode(kv.substring(name.length() + 1), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        return page(ContentServer.get().query("/store/api", "BookService.searchBooks", params), count);
    }

    @Implementation
    protected NetPageProgram searchBooksEXS(String bookId) {
        return page(catalogue(null, null), 0);
    }

    @Implementation
    protected NetPageProgram wordSearchBooks(String keyword, boolean exactMatch, String maker, String title, int count, String sortKey) {
        return page(catalogue(keyword, null), count);
    }

    @Implementation
    protected NetPageProgram getRanking(String bookId, int count, String sortKey) {
        return page(catalogue(null, null), count);
    }

    @Implementation
    protected NetPageProgram getFeaturedBooks(String bookId, int count, String sortKey) {
        return page(catalogue(null, null), count);
    }

    @Implementation
    protected NetPageProgram getRecommendBooks(String bookId, int count, String sortKey) {
        return page(catalogue(null, null), count);
    }

    /** Nothing is kept in a wish list on this machine. */
    @Implementation
    protected NetPageProgram getWishList(String bookId, int count, String sortKey) {
        return page(java.util.Collections.emptyList(), count);
    }

    @Implementation
    protected NetSyncBookInformation getProgramDetail(String programId, String itemId) {
        return ShadowNetSyncService.books(catalogue(null, programId));
    }

    @Implementation
    protected NetFileList getSampleFileUrlList(String programId, String itemId) {
        NetFileList list = NetAnswers.blank(NetFileList.class);
        list.message = "";
        List<String[]> rows = catalogue(null, programId);
        if (rows == null || rows.isEmpty() || rows.get(0).length < 6 || rows.get(0)[5].length() == 0) {
            list.status = rows == null ? 902 : 1;
            list.message = rows == null ? "" : "No sample";
            list.fileArray = new FileInformation[0];
            return list;
        }
        list.fileArray = new FileInformation[] {NetAnswers.file(rows.get(0)[5])};
        return list;
    }

    @Implementation
    protected NetResult getBookRating(String bookId) {
        return NetAnswers.result(true, 0, "");
    }

    @Implementation
    protected NetResult registerBookRating(String programId, String itemId, int rating) {
        return memberOnly();
    }

    @Implementation
    protected NetResult addWishList(String itemId) {
        return memberOnly();
    }

    @Implementation
    protected NetResult deleteWishList(String itemId) {
        return memberOnly();
    }

    /** Billing: the cart pages are the content server's (ecart.html for e-books, cart.html); nothing is paid there. */
    @Implementation
    protected NetCartUrl getCartUrl(int itemId) {
        NetCartUrl url = NetAnswers.blank(NetCartUrl.class);
        url.message = "";
        url.linkUrl = ContentServer.get().fileUrl(itemId == 1 ? "ecart.html" : "cart.html");
        return url;
    }

    @Implementation
    protected NetResult getStoreItemDetailUrl(String itemId) {
        return pageUrl(itemId);
    }

    @Implementation
    protected NetResult convertStoreItemDetailUrl(String bookId) {
        return pageUrl(bookId);
    }

    private static NetResult pageUrl(String id) {
        NetResult r = NetAnswers.result(true, 0, "");
        r.stringValue = ContentServer.get().fileUrl(id + ".html");
        return r;
    }

    private static NetResult memberOnly() {
        return ShadowLoginService.signedIn() ? NetAnswers.result(true, 0, "") : NetAnswers.refused("Not signed in");
    }
}
