/*
 * Binds the owning StoreListFragment's programs to rows in one of three layouts, chosen for every
 * row by the fragment's viewMode: 0 list, 1 thumbnails, 2 cards. Each bind tags the row with its
 * Program and starts a Glide cover load watched by ThumbnailLoadListener. It fills title, authors,
 * prices and icons as the layout allows, and asks the fragment to load more once the last row is
 * bound and results remain. A click goes through ProgramClickListener to setDetailUrl, which opens
 * the detail page. onViewRecycled undoes the row's tag, listener and image load.
 */
package jp.co.sydatra.base.ebook.store.list;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Item;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Price;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.store.list.mode.StoreUrls;
import jp.co.sydatra.base.ebook.view.store.StoreActivity;

/**
 * ストアの書籍一覧を表示するリストアダプタークラスです
 *
 */
public class ProgramListAdapter extends RecyclerView.Adapter<StoreListFragment.StoreListViewHolder> {

    public final StoreListFragment owner;

    public ProgramListAdapter(StoreListFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * 書籍クリック時の処理です。選択された書籍のIDから書籍詳細を表示するURLを作成して表示させます。
     *
     * @param program 選択された書籍
     */
    public static void onProgramClick(ProgramListAdapter adapter, Program program) {
        adapter.setDetailUrl(program);
    }

    @Override
    public int getItemCount() {
        // A null program list counts as empty rather than failing.
        return this.owner.programs != null ? this.owner.programs.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the fragment's current viewMode as its type. This keeps holders of
        // different layouts apart and lets onCreateViewHolder inflate by it.
        return this.owner.viewMode;
    }

    @Override
    public void onViewRecycled(@NonNull StoreListFragment.StoreListViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any pending cover load and drops the click listener and Program tag, so a reused
        // holder carries nothing from its last row. ThumbnailLoadListener compares against this
        // cleared tag.
        Glide.with(holder.itemView.getContext()).clear(holder.coverImage);
        holder.itemView.setOnClickListener(null);
        holder.itemView.setTag(null);
    }

    @NonNull
    @Override
    @SuppressLint("RestrictedApi")
    public StoreListFragment.StoreListViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                    int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                view = this.owner.onGetLayoutInflater((Bundle) null).inflate(R.layout.store_list_item, parent, false);
                break;
            case 1:
                view = this.owner.onGetLayoutInflater((Bundle) null).inflate(R.layout.store_thumbnails_item, parent, false);
                break;
            case 2:
                view = this.owner.onGetLayoutInflater((Bundle) null).inflate(R.layout.store_card_item, parent, false);
                break;
        }
        return new StoreListFragment.StoreListViewHolder(view);
    }

    /**
     * Builds the detail page address from the program. It uses the id of the last item in its item
     * array when that id is not null, otherwise the program id. The id follows the matching
     * itemId= or programId= key on the staging or production detail page, chosen by the activity's
     * stagingMode, and ends with a trailing "&". The result goes to openStorePage. For items A1
     * then A2, A2's id is used.
     */
    public final void setDetailUrl(@NonNull Program program) {
        String programId = program.getProgramId();

        String itemId = null;
        Item[] itemAry = program.getItemArray();
        if (itemAry != null && itemAry.length > 0) {
            for (Item item : program.getItemArray()) {
                itemId = item.getItemId();
            }
        }
        ContextCompat.getColor(this.owner.getActivity(), R.color.store_text1);

        String urlBase = "";
        if (itemId != null) {
            if (this.owner.getStoreActivity().stagingMode) {
                urlBase = "http://stg-ebooks.bookstore.example/store/detail.php?itemId=";
            } else {
                urlBase = "https://ebooks.bookstore.example/store/detail.php?itemId=";
            }
            urlBase = urlBase + itemId + "&";
        } else {
            if (this.owner.getStoreActivity().stagingMode) {
                urlBase = "http://stg-ebooks.bookstore.example/store/detail.php?programId=";
            } else {
                urlBase = "https://ebooks.bookstore.example/store/detail.php?programId=";
            }
            urlBase = urlBase + programId + "&";
        }

        this.owner.getStoreActivity().openStorePage(urlBase);

    }

    @Override
    public void onBindViewHolder(@NonNull StoreListFragment.StoreListViewHolder holder, int position) {

        Program program = this.owner.programs.get(position);

        // The tag marks which Program the row currently shows. ThumbnailLoadListener compares it
        // when a load fails, and onViewRecycled clears it.
        holder.itemView.setTag(program);
        holder.itemView.setOnClickListener(new ProgramClickListener(this, program));

        if (program != null) {

            if (holder.coverImage != null) {
                String url = program.getThumbnailUrl();

                // サムネイル取得時のUser-Agentにアプリのものを設定する
                LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
                headersBuilder.addHeader("User-Agent", NetUtility.makeUserAgent());
                LazyHeaders headers = headersBuilder.build();

                GlideUrl glideUrl = new GlideUrl(url, headers);

                RequestBuilder<Drawable> request =
                        Glide.with(owner.getContext()).load(glideUrl);

                // The listener gets this holder and Program, so a late failure can tell whether
                // the row has since been bound to something else.
                request.listener(new ThumbnailLoadListener(this, holder, program));

                RequestOptions options = new RequestOptions();

                // store_noimage is shown while the cover loads.
                options.placeholder(ResourcesCompat.getDrawable(this.owner.getResources(), R.drawable.store_noimage, null));
                request.apply(options);

                request.into(holder.coverImage);
            }

            // 検索結果の件数テキストを設定する
            String hitCnt = Integer.toString(this.owner.hitCount);
            // The count texts are rebuilt on every bind and stored on the fragment, each built
            // from a prefix resource, the number and a suffix resource. With hitCount 25 the text
            // is the store_count_text string, then "25", then store_count_hits.
            String totalCountText = this.owner.getResources().getText(R.string.store_count_text) + hitCnt + this.owner.getResources().getText(R.string.store_count_hits);
            this.owner.hitCountText = totalCountText;

            String unSafeHitCnt = Integer.toString(this.owner.unsafeHitCount);
            String unsafeHitCountText = this.owner.getResources().getText(R.string.store_unsafe_count_hits_text)
                    + unSafeHitCnt + this.owner.getResources().getText(R.string.store_count_hits);
            this.owner.unsafeHitCountText = unsafeHitCountText;

            // List and thumbnail rows start with the title set and the price and discount views
            // cleared. The reserve icon is hidden for every layout, so a reused holder shows
            // nothing from its previous Program until the item loop below sets it.
            if (this.owner.viewMode == 0 || this.owner.viewMode == 1) {
                // 書籍タイトルの設定
                holder.titleText.setText(program.getTitle());

                holder.priceText.setText("");
                holder.discountPrice.setVisibility(View.GONE);
                holder.discountLabel.setVisibility(View.GONE);
            }
            if (this.owner.viewMode == 2) {
                holder.discountSash.setVisibility(View.GONE);
            }
            holder.reserveIcon.setVisibility(View.INVISIBLE);
            if (this.owner.viewMode == 0) {

                // 著者名の設定
                String writerName = "";
                // Names are joined with " , " between them only, so three authors give "A , B ,
                // C". No authors leave the field empty.
                Author[] authorAry = program.getAuthorArray();
                if (authorAry != null && authorAry.length > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    int index = 0;
                    for (Author author : authorAry) {
                        stringBuilder.append(author.getName());
                        if (authorAry.length > ++index) {
                            stringBuilder.append(" , ");
                        }
                    }
                    writerName = stringBuilder.toString();
                }
                holder.authorText.setText(writerName);
            }
            // Each item in the array is processed in turn and writes to the same views, so when
            // items differ the last one's values remain. An item with an empty price array sets an
            // empty price text in list and thumbnail rows and leaves the reserve icon unchanged.
            Item[] bookItemAry = program.getItemArray();
            if (bookItemAry != null && bookItemAry.length > 0) {

                for (Item item : program.getItemArray()) {
                    String TotalSell = "";
                    if (item.getPriceArray().length > 0) {
                        // Only the first price of each item is used.
                        Price price = item.getPriceArray()[0];

                        if (this.owner.viewMode == 0) {
                            TextPaint p = holder.priceText.getPaint();
                            price.setTaxFlag(true);
                            // The list layout has three cases. On sale and on preorder shows the
                            // sale price in the discount view and leaves the price text empty. On
                            // sale only shows the normal price, struck through, in parentheses
                            // beside the sale price. Otherwise the price is shown alone with the
                            // strike-through flag cleared.
                            if (price.isSalesFlag() == true && item.isPreorderStatus() == true) {
                                p.setAntiAlias(true);
                                holder.discountPrice.setVisibility(View.VISIBLE);
                                holder.discountPrice.setText("¥" + StoreActivity.formatPrice(price.getYen()));
                                holder.discountLabel.setVisibility(View.VISIBLE);
                                TotalSell = "";

                            } else if (price.isSalesFlag() == true) {
                                //セール中
                                TotalSell = " (¥" + StoreActivity.formatPrice(price.getNormalPrice()) + ") ";
                                p.setFlags(p.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                p.setAntiAlias(true);
                                holder.discountPrice.setVisibility(View.VISIBLE);
                                holder.discountPrice.setText("¥" + StoreActivity.formatPrice(price.getYen()));
                                holder.discountLabel.setVisibility(View.VISIBLE);
                            } else {
                                TotalSell = "¥" + StoreActivity.formatPrice(price.getYen());
                                // 取消線を外す
                                p.setFlags(holder.priceText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                                holder.discountPrice.setVisibility(View.GONE);
                                holder.discountLabel.setVisibility(View.GONE);
                            }

                            // A negative price on a non-free item shows no price text, whichever
                            // case above applied.
                            if (price.isFree() == false && price.getYen() < 0) {
                                TotalSell = "";
                            }
                        }
                        // In thumbnails a sale hides the price text and shows only the sale price;
                        // otherwise the plain price is shown.
                        if (this.owner.viewMode == 1) {
                            if (price.isSalesFlag() == true) {
                                holder.priceText.setVisibility(View.GONE);
                                holder.discountPrice.setVisibility(View.VISIBLE);
                                holder.discountPrice.setText("¥" + StoreActivity.formatPrice(price.getYen()));
                                holder.discountLabel.setVisibility(View.VISIBLE);
                            } else {
                                holder.priceText.setVisibility(View.VISIBLE);
                                TotalSell = "¥" + StoreActivity.formatPrice(price.getYen());
                                holder.discountPrice.setVisibility(View.GONE);
                                holder.discountLabel.setVisibility(View.GONE);
                            }
                        }

                        if (this.owner.viewMode == 2) {
                            if (price.isSalesFlag() == true) {
                                holder.discountSash.setVisibility(View.VISIBLE);
                            } else {
                                holder.discountSash.setVisibility(View.GONE);
                            }
                        }

                        // 予約アイコン
                        holder.reserveIcon.setVisibility(item.isPreorderStatus() == true ? View.VISIBLE : View.INVISIBLE);
                    }

                    if (this.owner.viewMode == 0 || this.owner.viewMode == 1) {
                        // Both branches set the same price text. Item type 100 only decides
                        // whether the list layout shows the reader and trace-zoom icons from the
                        // item's flags or hides them.
                        if (item.getItemType() == 100) {
                            holder.priceText.setText(TotalSell);

                            if (this.owner.viewMode == 0) {
                                holder.readerIcon.setVisibility(item.isReaderFlag() == true ? View.VISIBLE : View.INVISIBLE);
                                // トレースビューアーアイコン
                                holder.tracezoomIcon.setVisibility(item.isTraceZoomFlag() == true ? View.VISIBLE : View.INVISIBLE);
                            }

                        } else {
                            holder.priceText.setText(TotalSell);
                            if (this.owner.viewMode == 0) {
                                holder.readerIcon.setVisibility(View.INVISIBLE);
                                // トレースビューアーアイコン
                                holder.tracezoomIcon.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }

        }

        // There are two paging rules. For source type StoreUrls.flagFour, more results exist while
        // nextToken is non-empty; otherwise, while hitCount exceeds the rows held. Either way
        // reloadIfLoaded is called once the last row is bound. With hitCount 120 and 40 rows,
        // binding position 39 triggers it.
        if (this.owner.sourceType == StoreUrls.flagFour) {

            // 次ページのトークンがあれば、最後の項目の表示時に続きを読み込む
            if (this.owner.nextToken != null && this.owner.nextToken.length() > 0) {
                if (position >= getItemCount() - 1
                ) {
                    this.owner.reloadIfLoaded();
                }
            }
        } else {

            // 件数が表示数より多ければ、最後の項目の表示時に続きを読み込む
            if (this.owner.hitCount > getItemCount()) {
                if (position >= getItemCount() - 1
                ) {
                    this.owner.reloadIfLoaded();
                }
            }
        }
    }
}
