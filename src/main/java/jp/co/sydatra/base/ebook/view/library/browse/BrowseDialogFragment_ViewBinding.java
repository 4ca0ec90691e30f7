/*
 * ButterKnife view binding for BrowseDialogFragment. The constructor looks up each required view
 * in the inflated layout by id and writes it into the fragment's public fields. Seven buttons get
 * click listener objects that are given both this binding and the fragment; the description
 * strings name the handler method each one is meant for. unbind reverses all of this once: it
 * nulls the fragment fields and detaches and drops the seven listener views.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.browse.AddWishListClickListener;
import jp.co.sydatra.base.ebook.browse.CloseClickListener;
import jp.co.sydatra.base.ebook.browse.DeleteWishListClickListener;
import jp.co.sydatra.base.ebook.browse.GoSampleClickListener;
import jp.co.sydatra.base.ebook.browse.LoginClickListener;
import jp.co.sydatra.base.ebook.browse.SeriesListClickListener;
import jp.co.sydatra.base.ebook.browse.StoreClickListener;
import jp.co.sydatra.base.ebook.view.widget.VectorDrawableTextView;

public class BrowseDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call fail.
   */
  public BrowseDialogFragment target;

  /**
   * The clickable views are kept so that unbind can remove their listeners even after the fragment
   * fields are cleared.
   */
  public View viewGoStore;

  public View viewAddWishList;

  public View viewAddedWishList;

  public View viewLogin;

  public View viewGoSeriesList;

  public View viewGoSample;

  public View viewClose;

  /**
   * Each lookup fails with an exception that includes its description string when the id is absent
   * or the view has the wrong type. The layout must therefore contain every id used here.
   */
  public BrowseDialogFragment_ViewBinding(final BrowseDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mCoverImageView = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_cover, "field 'mCoverImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_title, "field 'mTitleTextView'", TextView.class);
    target.mAuthorTextView = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_author, "field 'mAuthorTextView'", TextView.class);
    target.mPublisherTextView = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_publisher, "field 'mPublisherTextView'", TextView.class);
    target.mGettingPriceTextView = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_getting_price, "field 'mGettingPriceTextView'", TextView.class);
    target.mPriceFrame = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_price_frame, "field 'mPriceFrame'", LinearLayout.class);
    target.mDiscountLabel = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_discount_label, "field 'mDiscountLabel'", TextView.class);
    target.mDiscountPrice = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_discount_price, "field 'mDiscountPrice'", TextView.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_price, "field 'mPriceTextView'", TextView.class);
    target.mDurationTextView = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_duration, "field 'mDurationTextView'", TextView.class);
    target.mCautionLayout = Utils.findRequiredViewAsType(source, ViewIds.browse_book_cautions, "field 'mCautionLayout'", LinearLayout.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_message, "field 'mMessageTextView'", TextView.class);
    target.mCautionTextView = Utils.findRequiredViewAsType(source, ViewIds.browse_book_item_caution, "field 'mCautionTextView'", TextView.class);
    target.mLoginTextView = Utils.findRequiredViewAsType(source, ViewIds.browse_book_card_login, "field 'mLoginTextView'", CardView.class);
    // The go-store button is both a field and a click target. It is looked up once, cast to the
    // field type, and then given its listener.
    view = Utils.findRequiredView(source, ViewIds.browse_book_btn_go_store, "field 'mStoreTextView' and method 'onClickStore'");
    target.mStoreTextView = Utils.castView(view, ViewIds.browse_book_btn_go_store, "field 'mStoreTextView'", VectorDrawableTextView.class);
    viewGoStore = view;
    view.setOnClickListener(new StoreClickListener(this, target));
    // The card wrapping the store button is bound separately, because applyDialogType toggles the
    // card's visibility rather than the button's.
    target.mStoreCardView = Utils.findRequiredViewAsType(source, ViewIds.browse_book_card_go_store, "field 'mStoreCardView'", CardView.class);
    // The add and added wish-list buttons are bound the same way. Each has a separate card field,
    // because updateWishListButtons toggles the button's enabled state and the card's visibility
    // as a pair.
    view = Utils.findRequiredView(source, ViewIds.browse_book_btn_add_wishlist, "field 'mButtonAddWishList' and method 'onClickAddWishList'");
    target.mButtonAddWishList = Utils.castView(view, ViewIds.browse_book_btn_add_wishlist, "field 'mButtonAddWishList'", VectorDrawableTextView.class);
    viewAddWishList = view;
    view.setOnClickListener(new AddWishListClickListener(this, target));
    target.mAddWishList = Utils.findRequiredViewAsType(source, ViewIds.browse_book_card_add_wishlist, "field 'mAddWishList'", CardView.class);
    view = Utils.findRequiredView(source, ViewIds.browse_book_btn_added_wishlist, "field 'mButtonAddedWishList' and method 'onClickDeleteWishList'");
    target.mButtonAddedWishList = Utils.castView(view, ViewIds.browse_book_btn_added_wishlist, "field 'mButtonAddedWishList'", VectorDrawableTextView.class);
    viewAddedWishList = view;
    view.setOnClickListener(new DeleteWishListClickListener(this, target));
    target.mAddedWishList = Utils.findRequiredViewAsType(source, ViewIds.browse_book_card_added_wishlist, "field 'mAddedWishList'", CardView.class);
    target.mSeriesList = Utils.findRequiredViewAsType(source, ViewIds.browse_book_card_go_serieslist, "field 'mSeriesList'", CardView.class);
    // The series-list and sample cards are bound only for visibility. Their buttons below are
    // bound only for clicks.
    target.mSample = Utils.findRequiredViewAsType(source, ViewIds.browse_book_card_go_sample, "field 'mSample'", CardView.class);
    // The login, series, sample and close buttons have no fragment fields, so the stored view is
    // the only reference this binding keeps to each of them.
    view = Utils.findRequiredView(source, ViewIds.browse_book_btn_login, "method 'onClickLogin'");
    viewLogin = view;
    view.setOnClickListener(new LoginClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.browse_book_btn_go_serieslist, "method 'onClickSeriesList'");
    viewGoSeriesList = view;
    view.setOnClickListener(new SeriesListClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.browse_book_btn_go_sample, "method 'onClickGoSample'");
    viewGoSample = view;
    view.setOnClickListener(new GoSampleClickListener(this, target));
    view = Utils.findRequiredView(source, ViewIds.browse_book_close, "method 'onClickClose'");
    viewClose = view;
    view.setOnClickListener(new CloseClickListener(this, target));
  }

  @Override
  public void unbind() {
    BrowseDialogFragment target = this.target;
    // Takes target into a local and clears the field first, so the fragment nulling below still
    // works and any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImageView = null;
    target.mTitleTextView = null;
    target.mAuthorTextView = null;
    target.mPublisherTextView = null;
    target.mGettingPriceTextView = null;
    target.mPriceFrame = null;
    target.mDiscountLabel = null;
    target.mDiscountPrice = null;
    target.mPriceTextView = null;
    target.mDurationTextView = null;
    target.mCautionLayout = null;
    target.mMessageTextView = null;
    target.mCautionTextView = null;
    target.mLoginTextView = null;
    target.mStoreTextView = null;
    target.mStoreCardView = null;
    target.mButtonAddWishList = null;
    target.mAddWishList = null;
    target.mButtonAddedWishList = null;
    target.mAddedWishList = null;
    target.mSeriesList = null;
    target.mSample = null;

    // Removing the listeners means the views no longer reference listener objects that point at
    // this binding and the fragment. Each view field is then cleared.
    viewGoStore.setOnClickListener(null);
    viewGoStore = null;
    viewAddWishList.setOnClickListener(null);
    viewAddWishList = null;
    viewAddedWishList.setOnClickListener(null);
    viewAddedWishList = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewGoSeriesList.setOnClickListener(null);
    viewGoSeriesList = null;
    viewGoSample.setOnClickListener(null);
    viewGoSample = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
