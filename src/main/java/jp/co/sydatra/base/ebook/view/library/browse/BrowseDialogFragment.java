/*
 * Shows a book recommendation as a dialog. The dialog first shows the cover, title, author,
 * publisher and messages, then fills in the price, the sale duration, the wish-list buttons and
 * the action cards once a background program-detail load finishes. newInstance packs the book
 * summary, the browse content, the dialog type and the category into arguments and shows the
 * dialog under request code 1. onCreateDialog reads those arguments back through buildDialog.
 * onCreateView binds the views with ButterKnife and calls bindContent, which starts
 * ProgramDetailTask; its onPostExecute stores programDetail and then runs applyDialogType and
 * showItemDetails. Most click handlers do nothing until programDetail is set, and onDismiss
 * cancels a load still in flight.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.Calendar;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Price;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.task.StoreItemType;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.browse.AddWishListCallback;
import jp.co.sydatra.base.ebook.browse.BookSummary;
import jp.co.sydatra.base.ebook.browse.DeleteWishListCallback;
import jp.co.sydatra.base.ebook.browse.SampleVisibilityCallback;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;
import jp.co.sydatra.base.ebook.view.widget.VectorDrawableTextView;

public class BrowseDialogFragment extends BaseDialogFragment {

    /**
     * Starts as AFTER_SAMPLE but is overwritten in buildDialog from the "browse_dialog_type"
     * argument. It chooses the analytics event names and which action card applyDialogType
     * reveals.
     */
    public DialogType dialogType = DialogType.AFTER_SAMPLE;

    public enum PriceType {
        DEFAULT,
        FREE,
        SALE;

        /**
         * arg is the day count from remainingDays, where -1 means the sale period has ended or has
         * no end date. For example, FREE with arg 5 gives the free title string, then "5", then
         * the date suffix string. DEFAULT always yields "", which renderDuration treats as nothing
         * to show.
         */
        public String durationText(androidx.fragment.app.Fragment base, int arg) {
            switch(this) {
                case FREE:
                    if(arg < 0) {
                        return base.getString(StringResourceIds.browse_dialog_item_duration_title_free_end);
                    } else if (arg == 0) {
                        return base.getString(StringResourceIds.browse_dialog_item_duration_title_free_today);
                    } else if (arg == 1) {
                        return base.getString(StringResourceIds.browse_dialog_item_duration_title_free_tomorrow);
                    } else {
                        return base.getString(StringResourceIds.browse_dialog_item_duration_title_free) + String.valueOf(arg) + base.getString(StringResourceIds.browse_dialog_item_duration_date);
                    }
                case SALE:
                    if(arg < 0) {
                        return base.getString(StringResourceIds.browse_dialog_item_duration_title_sale_end);
                    } else if (arg == 0) {
                        return base.getString(StringResourceIds.browse_dialog_item_duration_title_sale_today);
                    } else if (arg == 1) {
                        return base.getString(StringResourceIds.browse_dialog_item_duration_title_sale_tomorrow);
                    } else {
                        return base.getString(StringResourceIds.browse_dialog_item_duration_title_sale) + String.valueOf(arg) + base.getString(StringResourceIds.browse_dialog_item_duration_date);
                    }
                case DEFAULT:
                default:
                    return "";
            }
        }
    }

    /**
     * AFTER_SAMPLE reveals the series-list card, while BEFORE_SAMPLE runs the sample-button check
     * instead; the analytics events for store and wish-list clicks get a "_before" suffix in the
     * BEFORE_SAMPLE case.
     */
    public enum DialogType{
        BEFORE_SAMPLE,
        AFTER_SAMPLE
    }
    /**
     * View references are assigned by BrowseDialogFragment_ViewBinding when ButterKnife.bind runs
     * and set back to null by its unbind, so they are only usable between those two calls.
     */
    public ImageView mCoverImageView;
    public TextView mTitleTextView;
    public TextView mAuthorTextView;
    public TextView mPublisherTextView;
    public TextView mGettingPriceTextView;
    public LinearLayout mPriceFrame;
    public TextView mDiscountLabel;
    public TextView mDiscountPrice;
    public TextView mPriceTextView;
    public TextView mDurationTextView;
    public LinearLayout mCautionLayout;
    public TextView mMessageTextView;
    public TextView mCautionTextView;
    public CardView mLoginTextView;
    public VectorDrawableTextView mStoreTextView;
    public CardView mStoreCardView;
    public VectorDrawableTextView mButtonAddWishList;
    public CardView mAddWishList;
    public VectorDrawableTextView mButtonAddedWishList;
    public CardView mAddedWishList;
    public CardView mSeriesList;
    public CardView mSample;

    /**
     * Forwarded unchanged to every StoreAnalytics.logRecommendEvent call in the click handlers.
     */
    public String categoryName;

    /**
     * Stays null until ProgramDetailTask returns a non-null result. Every click handler that needs
     * item ids or title ids returns early while it is null.
     */
    public ProgramDetail programDetail;
    public BookSummary bookSummary;
    public BrowseItem.BrowseContent browseContent;

    /**
     * Holds the running load. onPostExecute and onDismiss both cancel it and set it back to null.
     */
    public ProgramDetailTask loadTask;

    public final boolean isLoggedIn() { return !LoginInfo.isLoginMissing(); }

    /**
     * Reads back the argument keys that newInstance writes. valueOf throws if a stored enum name
     * no longer matches a constant, so both sides must use the same keys and enum names. A touch
     * outside the dialog cancels it.
     */
    public final Dialog buildDialog() {
        Dialog dialog = new Dialog(getActivity(), AppThemes.CustomDialog);
        dialog.setCanceledOnTouchOutside(true);

        bookSummary = (BookSummary)getArguments().get("book_recommend_book");
        browseContent = BrowseItem.BrowseContent.valueOf(getArguments().getString("browse_content_type"));
        dialogType = DialogType.valueOf(getArguments().getString("browse_dialog_type"));
        categoryName = getArguments().getString("browse_category_name");
        return dialog;
    }

    /**
     * Runs only after program detail has loaded, so the store card and the login card stay hidden
     * while loading. The login card is shown only to logged-out users and is never hidden again
     * here.
     */
    public final void applyDialogType() {
        switch (dialogType) {
            case AFTER_SAMPLE:
                setupSeriesList();
                break;
            case BEFORE_SAMPLE:
                setupBeforeSample();
                break;
        }
        mStoreCardView.setVisibility(View.VISIBLE);
        if(!isLoggedIn()) {
            mLoginTextView.setVisibility(View.VISIBLE);
        }

    }
    /**
     * For NEW_VOLUME content the server is asked for sample file URLs, and visibility is left to
     * SampleVisibilityCallback. For other content the sample card is shown when the summary says a
     * sample exists, or always for HISTORY content.
     */
    public final void setupSampleButton() {
        if(bookSummary == null) {
            return;
        }
        switch (browseContent) {
            case NEW_VOLUME:
                BookService bookService = new BookService();
                bookService.getSampleFileUrlList(bookSummary.programId, bookSummary.itemId,
                        new SampleVisibilityCallback(this));
                break;
            default: {
                // サンプルの有無を確認
                if(bookSummary.hasSample || (browseContent == BrowseItem.BrowseContent.HISTORY)) {
                    // 立ち読みボタンを表示
                    mSample.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Without a book summary nothing is filled and no load starts, so the dialog keeps its layout
     * defaults. The detail load is started before the text fields are set; its result arrives
     * later on the main thread.
     */
    public final void bindContent() {

        if(bookSummary == null) {
            return;
        }
        // サムネイル
        String imageUrl = bookSummary.thumbnailUrl;
        // Glide fetches the thumbnail with the app's own User-Agent header, built by NetUtility.
        com.bumptech.glide.load.model.LazyHeaders headers = new com.bumptech.glide.load.model.LazyHeaders.Builder().addHeader("User-Agent", NetUtility.makeUserAgent()).build();

        GlideUrl header = new GlideUrl(imageUrl, headers);
        com.bumptech.glide.Glide.with(getContext()).load(header).into(mCoverImageView);

        // 詳細取得
        loadProgramDetail();

        // 文字系
        setupMessages();
        // textOrEmpty keeps a null summary field from reaching setText.
        mTitleTextView.setText(textOrEmpty(bookSummary.title));
        mAuthorTextView.setText(textOrEmpty(bookSummary.authorNames));
        mPublisherTextView.setText(textOrEmpty(bookSummary.publisherName));
    }

    public static String textOrEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Limited-free content gets the free message pair and the free store-button text.
     * Special-price content gets the special-price pair. Any other content shows the
     * add-to-wish-list hint and the caution area only to logged-out users, without setting caution
     * text.
     */
    public final void setupMessages() {
        switch (browseContent) {
            case LIMITED_FREE_COMIC_BOY:
            case LIMITED_FREE_COMIC_GIRL:
                showCaution(StringResourceIds.browse_dialog_item_message_free, StringResourceIds.browse_dialog_item_message_free_caution);
                mStoreTextView.setText(StringResourceIds.browse_dialog_go_store_free);
                break;
            case LIMITED_SPECIAL_PRICE_COMIC_BOY:
            case LIMITED_SPECIAL_PRICE_COMIC_GIRL:
            case LIMITED_SPECIAL_PRICE_LITERATURE:
            case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL:
            case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL_GIRL:
            case LIMITED_SPECIAL_PRICE_BUSINESS:
                showCaution(StringResourceIds.browse_dialog_item_message_special_price, StringResourceIds.browse_dialog_item_message_special_price_caution);
                break;
            default:
                if(!isLoggedIn()) {
                    mMessageTextView.setVisibility(View.VISIBLE);
                    mMessageTextView.setText(StringResourceIds.browse_dialog_item_message_add_wishlist);
                    mCautionLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Sets the same free store-button text as setupMessages for limited-free content. Other
     * content keeps whatever text the button already has.
     */
    public final void setupSeriesList() {
        mSeriesList.setVisibility(View.VISIBLE);
        switch (browseContent) {
            case LIMITED_FREE_COMIC_BOY:
            case LIMITED_FREE_COMIC_GIRL:
                mStoreTextView.setText(StringResourceIds.browse_dialog_go_store_free);
                break;
        }
    }

    public final void setupBeforeSample() {
        setupSampleButton();
    }

    /**
     * Uses the same content groups as setupMessages: limited-free maps to FREE, limited special
     * price maps to SALE, and everything else maps to DEFAULT. The result picks the duration
     * wording in renderDuration.
     */
    public final PriceType priceType() {
        switch (browseContent) {
            case LIMITED_FREE_COMIC_BOY:
            case LIMITED_FREE_COMIC_GIRL:
                return PriceType.FREE;
            case LIMITED_SPECIAL_PRICE_COMIC_BOY:
            case LIMITED_SPECIAL_PRICE_COMIC_GIRL:
            case LIMITED_SPECIAL_PRICE_LITERATURE:
            case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL:
            case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL_GIRL:
            case LIMITED_SPECIAL_PRICE_BUSINESS:
                return PriceType.SALE;
            default:
                return PriceType.DEFAULT;
        }
    }

    /**
     * A new AsyncTask is created on each call because a single AsyncTask instance can be executed
     * only once.
     */
    public final void loadProgramDetail() {
        loadTask = new ProgramDetailTask();
        loadTask.execute();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Request code 1 is the code newInstance passes to showDialog. Any other code falls back
        // to the base class dialog and skips argument parsing.
        int requestCode = getArguments().getInt("dialogType");
        switch (requestCode) {
            case 1:
                //カスタムダイアログ
                return buildDialog();
        }

        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * The analytics event is logged even when details have not loaded yet. The add button is
     * disabled before the requests go out, and one addWishList request is sent per iPhone/iPad
     * item, each with its own AddWishListCallback.
     */
    public void onClickAddWishList() {
        switch (dialogType) {
            case AFTER_SAMPLE:
                StoreAnalytics.logRecommendEvent("rcmd_addwishlist", getContext(), categoryName);
                break;
            case BEFORE_SAMPLE:
                StoreAnalytics.logRecommendEvent("rcmd_addwishlist_before", getContext(), categoryName);
                break;
        }

        if(programDetail == null) return;

        mButtonAddWishList.setEnabled(false);

        ItemDetail itemDetails[] = programDetail.getItemDetailArray();
        for (ItemDetail itemDetail : itemDetails) {
            //取り扱い形態がiPhone,iPadだけを表示する
            if (itemDetail.getItemType() == StoreItemType.STORE_ITEM_IPHONEIPAD.getValue()) {
                BookService bookService = new BookService();
                bookService.addWishList(itemDetail.getItemId(), new AddWishListCallback(this, itemDetail));
            }
        }
    }

    public void onClickClose() {
        dismissDialog();
    }

    /**
     * Mirrors onClickAddWishList for removal, but logs no analytics event. The "added" button is
     * disabled until a DeleteWishListCallback acts on it.
     */
    public void onClickDeleteWishList() {
        if(programDetail == null) return;

        mButtonAddedWishList.setEnabled(false);

        ItemDetail itemDetails[] = programDetail.getItemDetailArray();
        for (ItemDetail itemDetail : itemDetails) {
            //取り扱い形態がiPhone,iPadだけを表示する
            if (itemDetail.getItemType() == StoreItemType.STORE_ITEM_IPHONEIPAD.getValue()) {
                BookService bookService = new BookService();
                DeleteWishListCallback deleteWishListCallback = new DeleteWishListCallback(this, itemDetail);
                bookService.deleteWishList(itemDetail.getItemId(), deleteWishListCallback);
            }
        }
    }

    /**
     * The sample start is posted as a SampleStartEvent on the shared executor, carrying the
     * program id and the content type, and the dialog closes right away.
     */
    public void onClickGoSample() {
        StoreAnalytics.logRecommendEvent("rcmd_sample", getContext(), categoryName);

        if(programDetail == null) return;

        SharedExecutorHolder.getSharedExecutor().post(new BrowseFragment.SampleStartEvent(programDetail.getProgramId(),
                browseContent));
        dismissDialog();
    }

    /**
     * Tells the application that the login state has changed and closes the dialog; this method
     * itself does not start a login screen.
     */
    public void onClickLogin() {
        EbookApplication.getInstance().onLoginStateChanged(true);
        dismissDialog();
    }

    /**
     * Opens StoreActivity with the title id under "titleId_series" and then closes the dialog.
     */
    public void onClickSeriesList() {
        StoreAnalytics.logRecommendEvent("rcmd_series", getContext(), categoryName);

        if(programDetail == null) return;

        Intent intent = new Intent(getActivity(), StoreActivity.class);
        intent.putExtra("titleId_series", programDetail.getTitleId());
        getActivity().startActivity(intent);
        dismissDialog();
    }



    /**
     * Same flow as the series list, but StoreActivity receives the program id under "programId".
     * The analytics name depends on the dialog type.
     */
    public void onClickStore() {
        switch (dialogType) {
            case AFTER_SAMPLE:
                StoreAnalytics.logRecommendEvent("rcmd_buy", getContext(), categoryName);
                break;
            case BEFORE_SAMPLE:
                StoreAnalytics.logRecommendEvent("rcmd_buy_before", getContext(), categoryName);
                break;
        }

        if(programDetail == null) return;

        Intent intent = new Intent(getContext(), StoreActivity.class);
        intent.putExtra("programId", programDetail.getProgramId());
        getContext().startActivity(intent);
        dismissDialog();
    }



    /**
     * cancel(false) does not interrupt the network call, but a cancelled AsyncTask skips
     * onPostExecute. Because of that, the task does not touch this dialog's views after dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(loadTask != null) {
            loadTask.cancel(false);
            loadTask = null;
        }

        super.onDismiss(dialog);
    }

    /**
     * The message line appears only for logged-out users. The caution text and its layout are
     * shown for everyone.
     */
    public final void showCaution(int message, int caution) {
        if(isLoggedIn()) {
            mMessageTextView.setVisibility(View.GONE);
        } else {
            mMessageTextView.setVisibility(View.VISIBLE);
            mMessageTextView.setText(message);
        }
        mCautionTextView.setText(caution);
        mCautionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container and its layout params are
        // ignored. bindContent must run after ButterKnife.bind because it writes to the bound
        // fields.
        View view = View.inflate(getActivity(), LayoutRes.browse_dialog_fragment, null);
        ButterKnife.bind(this, view);
        bindContent();
        return view;
    }

    /**
     * Returns when the fragment is detached, because the result can arrive after that. Only
     * iPhone/iPad items are rendered; with several such items, the last one's values remain on
     * screen. The loading text is swapped for the price frame whenever the array is non-empty.
     */
    public final void showItemDetails() {
        if (getActivity() == null) return;
        if(programDetail == null) {
            return;
        }

        ItemDetail itemDetailsArray[] = programDetail.getItemDetailArray();
        if (itemDetailsArray != null && itemDetailsArray.length > 0) {
            for (ItemDetail itemDetail : itemDetailsArray) {
                // 表示する形態をiPhone/iPadのみに絞り込む
                int typeIpad = StoreItemType.STORE_ITEM_IPHONEIPAD.getValue();
                if (itemDetail.getItemType() == typeIpad) {
                    renderPrice(itemDetail);
                    renderDuration(itemDetail);
                    if(programDetail != null) {
                        updateWishListButtons(itemDetail, programDetail.isWishListFlag());
                    }
                }
            }
            mGettingPriceTextView.setVisibility(View.GONE);
            mPriceFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first price entry is used. Its tax flag is set to true before any amount is read
     * from it.
     */
    public final void renderPrice(ItemDetail itemDetail) {
        Price prices[] = itemDetail.getPriceArray();

        if (prices != null && prices.length > 0) {

            Price price = prices[0];

            price.setTaxFlag(true);
            if (price.isSalesFlag()) {
                //SALEの場合
                TextPaint paint = mPriceTextView.getPaint();
                paint.setAntiAlias(true);
                // The strike-through is added to the existing paint flags so the other flags are
                // kept. mPriceTextView then shows the crossed-out normal price.
                paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // The normal price is wrapped in parentheses and spaces and uses the yen sign, for
                // example " (¥1,000) " if formatNumber groups digits.
                String normalPrice = " (\u00a5" + StoreActivity.formatNumber(price.getNormalPrice()) + ") ";
                String salePrice = "\u00a5" + StoreActivity.formatNumber(price.getYen());


                mDiscountPrice.setText(salePrice);
                mDiscountPrice.setTextColor(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), ColorRes.store_text_price));

                // 割引率
                if (price.getNormalPrice() > 0) {
                    // Integer percentage, truncated. A normal price of 1000 and a sale price of
                    // 600 give 400 * 100 / 1000 = 40, so the label reads "40% OFF". At 29 or below
                    // the label text is not set. The normal price must be above zero to avoid
                    // division by zero.
                    int value = (price.getNormalPrice() - price.getYen()) * 100 / price.getNormalPrice();
                    if (value >= 30) {
                        String salePriceRate = StoreActivity.formatNumber(value) + "% OFF";
                        mDiscountLabel.setText(salePriceRate);
                    }
                }

                mDiscountLabel.setVisibility(View.VISIBLE);
                mPriceTextView.setText(normalPrice);
            } else {
                //通常
                String normalPrice = "\u00a5" + StoreActivity.formatNumber(price.getYen());

                // For a non-sale item only the plain price is shown, in mDiscountPrice with the
                // secondary text colour. The discount label and the struck-through view are
                // hidden.
                mDiscountLabel.setVisibility(View.GONE);
                mDiscountPrice.setText(normalPrice);
                mDiscountPrice.setTextColor(androidx.core.content.ContextCompat.getColor(EbookApplication.getAppContext(), ColorRes.text_secondary));
                mPriceTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the duration only when priceType gives non-empty text. This method never hides the
     * view again.
     */
    public final void renderDuration(ItemDetail itemDetail) {
        if (itemDetail==null) return;

        int today = remainingDays(itemDetail);
        String physicalString = priceType().durationText(this,today);

        if(physicalString != null && !physicalString.equals("")) {
            mDurationTextView.setText(physicalString);
            mDurationTextView.setVisibility(View.VISIBLE);
        }
    }

    public final int remainingDays(ItemDetail itemDetail) {
        // 終了日
        long to = itemDetail.getSaleToDate() * 1000L;
        if (to <= 0) {
            return -1;
        }

        // 終了日の終わり
        to += 23 * 60 * 60 * 1000 + 59 * 60 * 1000 + 59 * 1000;

        // 現在
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();

        // 残り時間
        long rem = to - now;

        // Whole days, truncated. For example, 30 hours remaining gives 1, which selects the
        // "tomorrow" text, and 5 hours gives 0, which selects "today".
        if (rem < 0) {
            // 終わってる
            return -1;
        }

        // 残り日数
        return (int)(rem / (1000*60*60*24));
    }
    /**
     * お気に入りリスト登録ボタンの表示/非表示
     */
    public final void updateWishListButtons(ItemDetail itemDetail, boolean wishListFlag) {
        // Returns when the fragment is detached, because this runs from the async result.
        if (getActivity() == null) return;
        // ログイン確認
        if (!isLoggedIn()) {
            // ログインしていない場合、[お気に入りリストへ追加][お気に入りリストへ追加済み]それぞれのボタンが非表示
            return;
        }

        // 購入情報確認
        if (itemDetail.isBoughtFlag()) {
            // 購入済みの場合、[お気に入りリストへ追加][お気に入りリストへ追加済み]それぞれのボタンが非表示
            return;
        }

        // When it gets past the early returns, exactly one card is visible with its button
        // enabled. The wish-list flag from the program detail decides which one.
        if (!wishListFlag) {
            // ボタンを表示(Booleanの値で変更)
            mButtonAddWishList.setEnabled(true);
            mAddWishList.setVisibility(View.VISIBLE);
            mButtonAddedWishList.setEnabled(false);
            mAddedWishList.setVisibility(View.GONE);
        } else {
            // ボタンを表示(Booleanの値で変更)
            mButtonAddWishList.setEnabled(false);
            mAddWishList.setVisibility(View.GONE);
            mButtonAddedWishList.setEnabled(true);
            mAddedWishList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads program detail off the main thread using the summary's program and item ids. It is
     * started only from bindContent after bookSummary has been checked as non-null.
     */
    private class ProgramDetailTask extends AsyncTask<Void, Void, ProgramDetail> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public ProgramDetail doInBackground(Void... params) {
            BookService bookService = new BookService();
            ProgramDetail programDetail = bookService.getProgramDetail(bookSummary.programId, bookSummary.itemId, null);
            return programDetail;
        }

        @Override
        public void onPostExecute(ProgramDetail programDetail) {
            // The task has already finished, so cancel does nothing here; clearing loadTask marks
            // that no load is pending. A null result returns early and leaves the loading text on
            // screen with no action cards.
            loadTask.cancel(false);
            loadTask = null;
            if(programDetail == null) return;

            BrowseDialogFragment.this.programDetail = programDetail;
            applyDialogType();
            showItemDetails();
        }
    }

    /**
     * The dialog is shown only if no dialog with request code 1 is already showing. The fragment
     * is returned either way, even when it was not shown.
     */
    public static BrowseDialogFragment newInstance(BookSummary bookSummary, BrowseItem.BrowseContent browseContent, DialogType dialogType, androidx.fragment.app.FragmentManager manager, String categoryName) {
        Bundle args = new Bundle();
        args.putParcelable("book_recommend_book", bookSummary);
        args.putString("browse_content_type", browseContent.name());
        args.putString("browse_dialog_type", dialogType.name());
        args.putString("browse_category_name", categoryName);

        BrowseDialogFragment fragment = new BrowseDialogFragment();
        if (!isDialogOfTypeShowing(manager, 1)) {
            fragment.showDialog(manager, 1, args, null);
        }

        return fragment;
    }
}
