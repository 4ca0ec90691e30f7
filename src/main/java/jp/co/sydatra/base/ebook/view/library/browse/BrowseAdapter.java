/*
 * Feeds a browse screen RecyclerView with one description row at adapter position 0, followed by
 * one row per BrowseItem. The description text, color, size and link come from a RecommendBase
 * chosen from remote config by login state when the adapter is built. Each item row gets a
 * horizontal nested list backed by a new BrowseBookAdapter, plus listeners for its "more" text and
 * reload button. Adapter positions are shifted by one against the list, both when binding and when
 * removing items, and openItem logs an analytics label chosen from the item's content type.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.browse.BrowseItemClickListener;
import jp.co.sydatra.base.ebook.browse.NewVolumeClickListener;
import jp.co.sydatra.base.ebook.browse.RecommendLoadCallback;
import jp.co.sydatra.base.ebook.browse.UrlClickListener;
import jp.co.sydatra.base.ebook.remoteconfig.RecommendBase;
import jp.co.sydatra.base.ebook.remoteconfig.RemoteConfigUtil;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;

public class BrowseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item i of this list is shown at adapter position i + 1.
     */
    public ArrayList<BrowseItem> items;
    public Activity activity;
    public RecommendBase config;

    public BrowseAdapter(Activity activity, ArrayList<BrowseItem> items) {
        this.items = items;
        this.activity = activity;
        // Logged-in state is read once, so config stays fixed for the life of this adapter.
        boolean user = !LoginInfo.isLoginMissing();
        this.config = RemoteConfigUtil.getRecommendBase(user);
    }

    @Override
    public int getItemCount() {
        // The extra row is the description; an empty list still gives a count of 1.
        return items.size() + 1;
    }

    // The first row is the description, the rest are items
    @Override
    public int getItemViewType(int position) {
        // Type 0 is the description row and type 1 is a content row.
        if (position == 0) return 0;
        else return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 falls to the item layout.
        switch (viewType) {
            case 0: {
                return new BrowseDescriptionViewHolder(LayoutInflater.from(activity).inflate(LayoutRes.browse_item_description, parent, false));
            }
            default: {
                return new BrowseViewHolder(LayoutInflater.from(activity).inflate(LayoutRes.browse_item, parent, false));
            }
        }
    }

    /**
     * Empty config values keep the layout's defaults: an empty color skips parseColor, a fontSize
     * of zero or below leaves the size, and an empty url attaches no click listener.
     */
    public final void bindDescription(BrowseDescriptionViewHolder holder) {
        holder.description.setText(config.description);
        final String color = config.color;
        if (!color.equals("")) holder.description.setTextColor(Color.parseColor(color));

        final double fontSize = config.fontSize;
        // setTextSize(float) takes scaled pixels, so e.g. 14.0 becomes 14sp.
        if (fontSize > 0) holder.description.setTextSize((float) fontSize);

        final String url = config.url;
        if (!url.equals("")) holder.description.setOnClickListener(new UrlClickListener(this, url));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:
                // The position is shifted back to a list index, e.g. adapter position 3 binds
                // items.get(2). The instanceof check skips a holder of the other type.
                if (holder instanceof BrowseViewHolder) bindItemViewHolder((BrowseViewHolder) holder, position - 1);
                break;
            case 0:
                if (holder instanceof BrowseDescriptionViewHolder) bindDescription((BrowseDescriptionViewHolder) holder);
                break;
        }
    }

    /**
     * position is already a list index here, not an adapter position.
     */
    public final void bindItemViewHolder(BrowseViewHolder holder, int position) {
        final BrowseItem item = items.get(position);

        // Visibility is reset on every bind because a recycled holder may still show the failure
        // layout from an earlier item.
        holder.itemRecyclerView.setVisibility(View.VISIBLE);
        holder.failedLayout.setVisibility(View.GONE);
        holder.title.setText(item.title);

        // HISTORY rows show the remove label and every other content shows "more"; both use the
        // same BrowseItemClickListener.
        switch (item.content) {
            case HISTORY:
                holder.more.setText(StringResourceIds.browse_item_remove);
                break;
            default:
                holder.more.setText(StringResourceIds.browse_item_more);
                break;
        }

        holder.more.setOnClickListener(new BrowseItemClickListener(this, item));

        // A new layout manager and BrowseBookAdapter are created on each bind, so the nested list
        // reloads whenever the row is rebound.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.itemRecyclerView.setLayoutManager(layoutManager);
        // RecommendLoadCallback gets the holder and item, so load results can update this row's
        // views.
        BrowseBookAdapter adapter = new BrowseBookAdapter(activity, item, new RecommendLoadCallback(this, holder, item));
        holder.itemRecyclerView.setAdapter(adapter);
        // The reload button gets the same nested adapter that was just attached.
        holder.reloadButton.setOnClickListener(new NewVolumeClickListener(this, item, adapter));
    }

    /**
     * Replaces the list without any notify call, so the RecyclerView only reflects it after the
     * caller notifies or rebinds.
     */
    public void setItems(ArrayList<BrowseItem> items) {
        this.items = items;
    }

    public final void removeItem(BrowseItem item) {

        // A null list is ignored.
        if (items == null) return;

        // indexOf finds the first equal item; if the item is absent it returns -1 and nothing
        // changes.
        final int index = items.indexOf(item);
        if (index >= 0) {
            items.remove(index);
            // Shifted by one for the description row, e.g. list index 0 is removed as adapter
            // position 1.
            notifyItemRemoved(index + 1);
        }
    }

    /**
     * Only REMOTE_CONFIG passes id as the event extra. HISTORY and any content without a case
     * leave label null, so no event is logged.
     */
    public final void openItem(BrowseItem item, String id) {

        String label = null;
        String extra = null;
        switch (item.content) {
            case NEW_VOLUME:
                label = "rcmd_newVolume";
                break;
            case LIMITED_FREE_COMIC_BOY:
                label = "rcmd_freeComicBoys";
                break;
            case LIMITED_FREE_COMIC_GIRL:
                label = "rcmd_freeComicGirls";
                break;
            case LIMITED_SAMPLE_ALL_COMIC_BOY:
                label = "rcmd_fullComicBoys";
                break;
            case LIMITED_SAMPLE_ALL_COMIC_GIRL:
                label = "rcmd_fullComicGirls";
                break;
            case SAMPLE_COMIC_BOY:
                label = "rcmd_trialComicBoys";
                break;
            case SAMPLE_COMIC_GIRL:
                label = "rcmd_trialComicGirls";
                break;
            case SAMPLE_LITERATURE:
                label = "rcmd_trialNovel";
                break;
            case SAMPLE_LIGHT_NOVEL:
                label = "rcmd_trialLightnovel";
                break;
            case SAMPLE_LIGHT_NOVEL_GIRL:
                label = "rcmd_trialBL";
                break;
            case SAMPLE_MAGAZINE:
                label = "rcmd_trialFashion";
                break;
            case SAMPLE_MAGAZINE_BUSINESS:
                label = "rcmd_trialMagazine";
                break;
            case SAMPLE_TEXT:
                label = "rcmd_trialText";
                break;
            case SAMPLE_BUSINESS:
                label = "rcmd_trialBusiness";
                break;
            case LIMITED_SPECIAL_PRICE_COMIC_BOY:
                label = "rcmd_saleComicBoys";
                break;
            case LIMITED_SPECIAL_PRICE_COMIC_GIRL:
                label = "rcmd_saleComicGirls";
                break;
            case LIMITED_SPECIAL_PRICE_LITERATURE:
                label = "rcmd_saleNovel";
                break;
            case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL:
                label = "rcmd_saleLightnovel";
                break;
            case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL_GIRL:
                label = "rcmd_saleBL";
                break;
            case LIMITED_SPECIAL_PRICE_BUSINESS:
                label = "rcmd_saleBusiness";
                break;
            case SPECIAL_SALE_HOBBY:
                label = "rcmd_saleHobby";
                break;
            case FIRST_VOLUMES_COMIC_BOY:
                label = "rcmd_firstComicBoys";
                break;
            case FIRST_VOLUMES_COMIC_GIRL:
                label = "rcmd_firstComicGirls";
                break;
            case SAMPLE_HOBBY:
                label = "rcmd_trialHobby";
                break;
            case REMOTE_CONFIG:
                label = "rcmd_remoteConfig";
                extra = id;
                break;
        }

        if (label != null) StoreAnalytics.logRecommendEvent(label, activity, extra);
    }

    public class BrowseViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView more;
        public RecyclerView itemRecyclerView;
        public LinearLayout failedLayout;
        public AppCompatButton reloadButton;

        public BrowseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class BrowseDescriptionViewHolder extends RecyclerView.ViewHolder {
        public TextView description;

        public BrowseDescriptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
