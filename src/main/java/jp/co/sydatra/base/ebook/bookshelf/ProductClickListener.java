/*
 * Holds one product and, on click, asks the series adapter's fragment to runSearch with that
 * product's series name and product id.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.view.View;


public class ProductClickListener implements View.OnClickListener {
    public final SeriesFragment.SeriesAdapter owner;
    public final ShelfBook product;

    public ProductClickListener(SeriesFragment.SeriesAdapter owner, ShelfBook product) {
        this.owner = owner;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        owner.fragment.runSearch(product.getSeriesName(), product.getProductId());
    }
}
