package host.net;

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
 * (label, param name, value); the store has no genre conditions.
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
        NetAnswers.empty(condition, "genreArray");
        return condition;
    }
}
