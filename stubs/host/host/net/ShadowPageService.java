/*
 * Robolectric shadow of PageService that builds its answers from the content server's tables and
 * ignores the product, list and filter arguments. Both pick-up calls page the whole catalogue to
 * the requested count. The menu is read from menu.tsv and the sort orders from sort.tsv. In
 * genres.tsv, a row of four or more columns is a sub-genre and is attached to the genre whose
 * value equals its fourth column.
 */
package host.net;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ConditionItem;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.GenreCondition;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Link;
import jp.co.sydatra.base.ebook.net.meta.NetListCondition;
import jp.co.sydatra.base.ebook.net.meta.NetMenuList;
import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.net.store.PageService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for hbnet's store pages (PageService): pick-ups and staff picks are the content
 * server's catalogue, the side menu its menu.tsv (title, link), the sort orders its sort.tsv
 * (label, param name, value), the genres its genres.tsv (label, param name, value, and for a
 * sub-genre the value of its genre).
 */
@Implements(PageService.class)
public class ShadowPageService {
    @Implementation
    protected NetPageProgram getPickupList(String productCode, int count, String filter) {
        return ShadowBookService.page(ShadowBookService.catalogue(null, null), count);
    }

    @Implementation
    protected NetPageProgram getStaffRecommend(String listId, int count, String filter) {
        return ShadowBookService.page(ShadowBookService.catalogue(null, null), count);
    }

    @Implementation
    protected NetMenuList getMenuList(int productCode, long updateDate) {
        NetMenuList menu = NetAnswers.blank(NetMenuList.class);
        menu.message = "";
        java.util.List<String[]> rows = ContentServer.get().rows("menu.tsv");
        menu.menuList = new Link[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            menu.menuList[i] = NetAnswers.blank(Link.class);
            menu.menuList[i].text = rows.get(i)[0];
            menu.menuList[i].linkUrl = rows.get(i)[1];
        }
        menu.featureList = new Link[0];
        return menu;
    }

    @Implementation
    protected NetListCondition getListCondition(int productCode, int menuType, String groupCode) {
        NetListCondition condition = NetAnswers.blank(NetListCondition.class);
        condition.message = "";
        java.util.List<String[]> rows = ContentServer.get().rows("sort.tsv");
        condition.sortItemArray = new jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ConditionItem[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            condition.sortItemArray[i] = NetAnswers.blank(jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ConditionItem.class);
            condition.sortItemArray[i].label = rows.get(i)[0];
            condition.sortItemArray[i].paramName = rows.get(i)[1];
            condition.sortItemArray[i].paramValue = rows.get(i)[2];
        }
        // genres.tsv: label, param name, value, and the value of the genre a sub-genre belongs to
        java.util.List<GenreCondition> genres = new java.util.ArrayList<>();
        java.util.List<String[]> genreRows = ContentServer.get().rows("genres.tsv");
        for (String[] row : genreRows) {
            if (row.length > 3) continue;
            GenreCondition genre = NetAnswers.blank(GenreCondition.class);
            genre.genre = item(row);
            java.util.List<ConditionItem> subGenres = new java.util.ArrayList<>();
            for (String[] sub : genreRows) {
                if (sub.length > 3 && sub[3].equals(row[2])) subGenres.add(item(sub));
            }
            genre.subGenreArray = subGenres.toArray(new ConditionItem[0]);
            genres.add(genre);
        }
        condition.genreArray = genres.toArray(new GenreCondition[0]);
        return condition;
    }

    private static ConditionItem item(String[] row) {
        ConditionItem item = NetAnswers.blank(ConditionItem.class);
        item.label = row[0];
        item.paramName = row[1];
        item.paramValue = row[2];
        return item;
    }
}
