/*
 * Rewrites the order= parameter of a store list query to the sort option chosen in a dialog. Only
 * list types 3 and 4 are handled; any other type gets the query back unchanged. Each call copies
 * the matching option list from StoreDialogFragment into the static fields here.
 */
package jp.co.sydatra.base.ebook.store.list.mode;

import java.util.List;

import jp.co.sydatra.base.ebook.store.list.StoreDialogFragment;

public class OrderParamRewriter {

	//並び替えダイアログリスト
	public static List<String> orderOptionsType3;
	public static List<String> orderOptionsType4;

	public static String applyOrder(String prevQuery, int listType, int selectIndex) {

		String[] params = prevQuery.split("&");
		String[] orderParts = prevQuery.split("order=", -1);
		String index ="";

		// selectIndex must be a valid index into the chosen option list, or get throws.
		if ((listType == 3) || (listType == 4)) {
			if (listType == 3) {
				orderOptionsType3 = StoreDialogFragment.sortParams;
				index = "&order=" + orderOptionsType3.get(selectIndex);
			} else {
				orderOptionsType4 = StoreDialogFragment.fletsSortParams;
				index = "&order=" + orderOptionsType4.get(selectIndex);
			}
			// With no order= present, the new parameter is put in front; for example, "a=1" with
			// option "X" becomes "&order=X&a=1".
			if (prevQuery.indexOf("order=") < 0) {
				prevQuery = index + "&" + prevQuery;
			} else {
				// The current order value runs to the next '&', or to the end of the query.
				String currentOrder = orderParts[1].indexOf("&") < 0 ? orderParts[1] : orderParts[1].substring(0,orderParts[1].indexOf("&"));
				String rewrittenQuery = null;

				// A token that starts with "order=" and ends with the current value has its whole
				// "&order=value" swapped for the new one; otherwise only the "&order=" prefix is
				// replaced.
				for(int i=0; i<params.length; i++) {
					if (params[i].startsWith("order=")) {
						if (params[i].endsWith(currentOrder)) {
							rewrittenQuery = prevQuery.replace("&order="+currentOrder, index);
						} else {
							rewrittenQuery = prevQuery.replace("&order=", index);
						}
					}
				}
				prevQuery =rewrittenQuery;
			}
		}
		return prevQuery;
	}
}
