/*
 * Lets the user build and edit the conditions of a smart bookshelf and hands the result back to
 * the rest of the library through events posted on SharedExecutorHolder's shared executor. The
 * editable state lives in three fields: typeList (which condition types are active),
 * conditionDetail (their values) and isOrMode. setEditTarget fills these from a saved shelf, and
 * onActivityCreated creates empty ones if nothing was loaded. Dialog results come back through
 * listener classes that use the static access* helpers to call applyConditionValue or
 * removeCondition, then buildConditionItems. buildConditionItems turns the state into
 * SearchConditionItem rows, and refreshConditionViews redraws the list. syncCondition packs the
 * state into smartCondition before a preview count or save.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ArrayRes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DrawableIds;
import jp.co.sydatra.base.ebook.IntegerRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchConditionDetail;
import jp.co.sydatra.base.ebook.task.SmartSearchType;
import jp.co.sydatra.base.ebook.ui.BaseDialogFragment;
import jp.co.sydatra.base.ebook.ui.FlipAnimation;
import jp.co.sydatra.base.ebook.util.DisplayUtils;
import jp.co.sydatra.base.ebook.util.HyBookLogger;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;

/**
 * For an existing shelf, setEditTarget must run before onActivityCreated. Otherwise
 * onActivityCreated treats the fragment as a new shelf and creates empty state in place of the
 * saved condition.
 */
public class SmartSearchFragment extends androidx.fragment.app.Fragment {

    /**
     * Factory that attaches arguments and enables the options menu before the fragment is added.
     */
    public static SmartSearchFragment newInstance(final Bundle args) {
        SmartSearchFragment fragment = new SmartSearchFragment();
        Bundle bundle = args;
        // The fragment always has a non-null argument Bundle. onActivityCreated writes the "title"
        // key into it, and onCreateAnimation reads "toSelector" from it, with no null check in
        // either place.
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    /**
     * Null means a new shelf is being created. When setEditTarget has set it, saveCondition posts
     * a SaveConditionEvent carrying this shelf's id instead of a SearchRequestEvent.
     */
    public BookShelfModel editTarget = null;
    /**
     * Selects how conditions combine. It picks the OR or AND header text in refreshConditionViews,
     * and syncCondition copies it into smartCondition's or-flag.
     */
    public boolean isOrMode = false;

    /**
     * Posted by saveCondition when no shelf is being edited. It carries the synced condition and
     * the name typed in the title view.
     */
    public static final class SearchRequestEvent {
        public final SmartSearchCondition condition;
        public final String title;

        public SearchRequestEvent(final SmartSearchCondition condition, final String title) {
            this.condition = condition;
            this.title = title;
        }
    }

    /**
     * Posted by saveCondition when an existing smart shelf is edited. editId is that shelf's id
     * from BookShelfModel.getBookShelfId.
     */
    public static final class SaveConditionEvent {
        public final int editId;
        public final SmartSearchCondition condition;
        public final String title;

        public SaveConditionEvent(final int editId, final SmartSearchCondition condition, final String title) {
            this.editId = editId;
            this.condition = condition;
            this.title = title;
        }
    }

    /**
     * Posted at the end of every refreshConditionViews with the current result of hasConditions,
     * so listeners can react when the list becomes empty or non-empty.
     */
    public static final class HasConditionsEvent {
        public final boolean hasConditions;

        public HasConditionsEvent(final boolean conditions) {
            hasConditions = conditions;
        }
    }

    /**
     * Carries no data. It is posted only by postConditionsChanged.
     */
    public static final class ConditionsChangedEvent {
    }

    /**
     * Display rows derived from typeList and conditionDetail. buildConditionItems clears and
     * refills it, and refreshConditionViews draws one row per entry. Types that hold several
     * strings contribute one row per string, so this list can be longer than typeList.
     */
    public final ArrayList<SearchConditionItem> conditionItems = new ArrayList<>();

    /**
     * The condition kinds offered in the add/change menu. Each constant is keyed by the string
     * resource that labels it, and showItemEditor maps entries of the library_conditions array
     * back to constants through that key.
     */
    enum ConditionField {
        TITLE(StringResourceIds.library_condition_title),
        AUTHOR(StringResourceIds.library_condition_author),
        PUBLISHER(StringResourceIds.library_condition_publisher),
        BOOKSHELF(StringResourceIds.library_condition_bookshelf),
        GENRE(StringResourceIds.library_condition_genre),
        PURCHASED(StringResourceIds.library_condition_purchased),
        READING(StringResourceIds.library_condition_reading),
        DOWNLOAD(StringResourceIds.library_condition_download),
        DOWNLOADED(StringResourceIds.library_condition_downloaded),
        RATING(StringResourceIds.library_condition_rating),
        PREORDER(StringResourceIds.library_condition_preorder),
        TAG(StringResourceIds.library_condition_tag),
        TYPE(StringResourceIds.library_condition_type),
        ALL(StringResourceIds.library_condition_all);

        /**
         * Serves both as the menu label and as the lookup key in fromResId, so each constant needs
         * a distinct resource id.
         */
        public int labelResId;

        private ConditionField(final int resId) {
            labelResId = resId;
        }

        /**
         * this field to smart search type.
         * 
         * @return smart search type of this field.
         */
        public SmartSearchType toSearchType() {
            // RATING maps to SMART_SEARCH_EVALUATION and BOOKSHELF to SMART_SEARCH_SHELF, while
            // the other names line up directly. Every one of the 14 constants has a case, so the
            // null default is not reached with the constants as declared.
            switch (this) {
                case TITLE:
                    return SmartSearchType.SMART_SEARCH_TITLE;
                case AUTHOR:
                    return SmartSearchType.SMART_SEARCH_AUTHOR;
                case PUBLISHER:
                    return SmartSearchType.SMART_SEARCH_PUBLISHER;
                case BOOKSHELF:
                    return SmartSearchType.SMART_SEARCH_SHELF;
                case GENRE:
                    return SmartSearchType.SMART_SEARCH_GENRE;
                case PURCHASED:
                    return SmartSearchType.SMART_SEARCH_PURCHASE;
                case READING:
                    return SmartSearchType.SMART_SEARCH_READING;
                case DOWNLOAD:
                    return SmartSearchType.SMART_SEARCH_DOWNLOAD;
                case DOWNLOADED:
                    return SmartSearchType.SMART_SEARCH_DOWNLOADED;
                case PREORDER:
                    return SmartSearchType.SMART_SEARCH_PREORDER;
                case RATING:
                    return SmartSearchType.SMART_SEARCH_EVALUATION;
                case TAG:
                    return SmartSearchType.SMART_SEARCH_TAG;
                case TYPE:
                    return SmartSearchType.SMART_SEARCH_TYPE;
                case ALL:
                    return SmartSearchType.SMART_SEARCH_ALL;
                default:
                    return null;
            }
        }

        /**
         * Linear scan in declaration order that returns the first constant whose labelResId equals
         * resId. It returns null when no constant matches, including for the 0 that
         * TypedArray.getResourceId yields as the default.
         */
        public static ConditionField fromResId(final int resId) {
            ConditionField[] values = ConditionField.values();
            for (ConditionField value : values) {
                if (resId == value.labelResId) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * The object that is saved and searched with. It is replaced when setEditTarget loads a saved
     * condition, created empty in onActivityCreated otherwise, and refreshed in place by
     * syncCondition.
     */
    public SmartSearchCondition smartCondition;

    /**
     * Holds the value of every condition type: string arrays for title, author, publisher, shelf,
     * genre and tag, and numbers or a boolean for the date, count and flag types.
     * applyConditionValue and removeCondition edit it. Only the types listed in typeList are
     * displayed.
     */
    public SmartSearchConditionDetail conditionDetail;
    /**
     * Integer values of the active SmartSearchType entries, in the order they were first added,
     * with no duplicates because applyConditionValue checks contains before adding. It must be
     * non-null before any has* method runs, which setEditTarget or onActivityCreated ensures.
     */
    public ArrayList<Integer> typeList;

    /**
     * True when at least one condition type is active. saveCondition refuses to post with an empty
     * list, and refreshConditionViews publishes this value in HasConditionsEvent.
     */
    public boolean hasConditions() {
        return typeList.size() > 0;
    }

    /**
     * if smart codintion has download condition, return true.
     * 
     * @return if smart codintion has download condition, return true.
     */
    public final boolean hasDownloadCondition() {
        // Tests the whole download family: the plain type plus its A, D, W, M and Y variants.
        // SMART_SEARCH_DOWNLOADED is not included and is checked separately by
        // hasDownloadedCondition. showItemEditor uses this to hide the download entry once any
        // variant exists.
        return typeList.contains(SmartSearchType.SMART_SEARCH_DOWNLOAD.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_DOWNLOADA.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_DOWNLOADD.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_DOWNLOADW.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_DOWNLOADM.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_DOWNLOADY.getValue());
    }

    /**
     * if smart codintion has download completion condition, return true.
     * 
     * @return if smart codintion has download completion condition, return true.
     */
    public final boolean hasDownloadedCondition() {
        // Only the single DOWNLOADED type counts here. It has no dated variants.
        return typeList.contains(SmartSearchType.SMART_SEARCH_DOWNLOADED.getValue());
    }

    /**
     * if smart codintion has preorder condition, return true.
     * 
     * @return if smart codintion has preorder condition, return true.
     */
    public final boolean hasPreorderCondition() {
        // Unlike purchase and download, the preorder family also includes an N variant, the one
        // showDateEditor adds for the undelivered choice.
        return typeList.contains(SmartSearchType.SMART_SEARCH_PREORDER.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_PREORDERA.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_PREORDERD.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_PREORDERW.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_PREORDERM.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_PREORDERY.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_PREORDERN.getValue());
    }

    /**
     * if smart codintion has purchase condition, return true.
     * 
     * @return if smart codintion has purchase condition, return true.
     */
    public final boolean hasPurchaseCondition() {
        // Purchase has no N variant, matching showDateEditor, which offers purchase only the five
        // date-style choices.
        return typeList.contains(SmartSearchType.SMART_SEARCH_PURCHASE.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_PURCHASEA.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_PURCHASED.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_PURCHASEW.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_PURCHASEM.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_PURCHASEY.getValue());
    }

    /**
     * if smart codintion has reading condition, return true.
     * 
     * @return if smart codintion has reading condition, return true.
     */
    public final boolean hasReadingCondition() {
        // Includes READINGN, the variant created by the unread choice in showDateEditor.
        return typeList.contains(SmartSearchType.SMART_SEARCH_READING.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_READINGA.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_READINGD.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_READINGW.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_READINGM.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_READINGY.getValue())
                || typeList.contains(SmartSearchType.SMART_SEARCH_READINGN.getValue());
    }

    /**
     * Returns false after showing a toast when nothing is configured. Otherwise it returns true
     * once one event has been posted: SearchRequestEvent for a new shelf or SaveConditionEvent for
     * the edited one.
     */
    public boolean saveCondition() {
        if (!hasConditions()) {
            Toast.makeText(getActivity(), StringResourceIds.library_error_no_conditions, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Brings smartCondition up to date with typeList, conditionDetail and isOrMode before it
        // is sent. The posted event holds this same shared object.
        SmartSearchCondition condition = syncCondition();

        TextView view = (TextView) getView().findViewById(ViewIds.library_smart_title);
        // The shelf name is whatever the title TextView shows now, which may have been changed
        // through the rename listener set in onActivityCreated.
        String name = view.getText().toString();
        if (editTarget == null) {
            SharedExecutorHolder.getSharedExecutor().post(new SearchRequestEvent(condition, name));
        } else {
            int shelfId = editTarget.getBookShelfId();
            SharedExecutorHolder.getSharedExecutor().post(new SaveConditionEvent(shelfId, condition, name));
        }
        return true;
    }

    /**
     * Returns true unconditionally after posting the event, so callers can pass the result on as a
     * handled flag.
     */
    public boolean postConditionsChanged() {
        SharedExecutorHolder.getSharedExecutor().post(new ConditionsChangedEvent());
        return true;
    }

    // sets up the title and the condition list once the view exists
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title depends on editTarget, so this branch is correct only if setEditTarget already
        // ran before the view was created.
        if (editTarget == null) {
            getArguments().putString("title", getString(StringResourceIds.library_title_smart_add));
        } else {
            getArguments().putString("title", getString(StringResourceIds.library_title_smart_edit));
        }
        // Asks the activity to switch its top bar to the smart-condition layout.
        SharedExecutorHolder.getSharedExecutor().post(
                new LibraryActivity.SwitchTopBarRequest(LibraryBaseActivity.TopBarType.TOPBAR_SMART_CONDITION, true));

        // Each field is created only when still null, so state loaded by setEditTarget is kept and
        // a fresh fragment gets empty containers. The has* checks and buildConditionItems would
        // fail on a null typeList.
        if (smartCondition == null) {
            smartCondition = new SmartSearchCondition();
        }
        if (conditionDetail == null) {
            conditionDetail = new SmartSearchConditionDetail();
        }
        if (typeList == null) {
            typeList = new ArrayList<>();
        }

        // タイトル設定
        TextView title = (TextView) getView().findViewById(ViewIds.library_smart_title);
        title.setBackgroundResource(DrawableIds.button_default_white);
        if (editTarget != null) {
            // When editing, the saved shelf name is shown. A new shelf starts with the default
            // smart bookshelf title resource.
            title.setText(editTarget.getBookShelf().getName());
        } else {
            title.setText(StringResourceIds.library_new_title_smartbookshelf);
        }
        // Tapping the title lets the user rename the shelf. saveCondition later reads the text
        // back from this same view.
        title.setOnClickListener(new BookshelfRenameClickListener(this, title));
        // Draws the initial list from the loaded or empty state. This needs getView, so it cannot
        // run before onCreateView.
        buildConditionItems();
    }

    // creates the fragment's view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout parameters from container are not
        // applied to the root.
        View root = View.inflate(getActivity(), LayoutRes.library_smart_condition, null);

        return root;
    }

    // transition animation of the fragment
    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {

        // Before Lollipop no custom transition is used. Returning null falls back to no animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        } else if (getArguments().getBoolean("toSelector", false)) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), AnimRes.slide_to_bottom);
            animation.setDuration(500);
            return animation;
        } else {
            // Only the two transit codes named in the case labels get a FlipAnimation built with
            // the enter flag. Any other code falls back to the default.
            switch (transit) {
                // fragment open / close transits
                case 4097:
                case 8194: {
                    FlipAnimation flip = new FlipAnimation(enter);
                    return flip;
                }
                default:
                    return super.onCreateAnimation(transit, enter, nextAnim);
            }
        }
    }

    /**
     * Rebuilds the condition list view from conditionItems. It draws an AND/OR header that opens
     * the section dialog, a thick separator, one tappable row per item with a thin separator, and
     * an add row when there is room. It then requests a live book count and posts
     * HasConditionsEvent. buildConditionItems calls it after every rebuild.
     */
    public final void refreshConditionViews() {
        // Both sizes are rounded to whole pixels: the 1 dp border is used for separators and the
        // 16 dp value as the left indent of every row below the header.
        int borderWidth = Math.round(DisplayUtils.dpToPx(1));
        int marginLeft = Math.round(DisplayUtils.dpToPx(16));

        // リストを表示するコンテナを再構成
        ViewGroup view = (ViewGroup) getView().findViewById(ViewIds.library_layout_smart_condition);
        // The container is cleared first, so repeated calls replace the rows instead of stacking
        // duplicates.
        view.removeAllViews();

        // 検索区切り描画
        View root = View.inflate(getActivity(), LayoutRes.simple_list_item_1, null);
        int color = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.simple_list_item_background);
        root.setBackgroundColor(color);
        TextView textView = (TextView) root.findViewById(android.R.id.text1);
        // The header text follows isOrMode. Tapping it opens the AND/OR choice through
        // ShowDialogClickListener.
        textView.setText(isOrMode ? StringResourceIds.library_condition_section_or
                : StringResourceIds.library_condition_section_and);
        textView.setOnClickListener(new ShowDialogClickListener(this));
        view.addView(root);

        // セパレータを追加
        View separateView = new View(getActivity());
        separateView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.main));
        // The separator under the header is twice the row-separator thickness and uses the main
        // color, which sets it apart from the gray lines between items.
        view.addView(separateView, ViewGroup.LayoutParams.MATCH_PARENT, 2 * borderWidth);

        // For each row the separator is added right after it, so the container alternates row,
        // separator, and the final row also gets a line under it.
        for (SearchConditionItem item : conditionItems) {
            // 次の項目とセパレータを追加
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(marginLeft, 0, 0, 0);
            root = View.inflate(getActivity(), LayoutRes.simple_list_item_1, null);
            root.setBackgroundResource(DrawableIds.button_default_white);
            textView = (TextView) root.findViewById(android.R.id.text1);
            textView.setText(item.getColoredText());
            view.addView(root, params);

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    borderWidth);
            params.setMargins(marginLeft, 0, 0, 0);
            separateView = new View(getActivity());
            separateView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.grayc));
            view.addView(separateView, params);

            // The click listener opens the change/delete flow for this item, and the long-click
            // listener receives the same item.
            root.setOnClickListener(new FolderItemClickListener(this, item));
            root.setOnLongClickListener(new ItemLongClickListener(this, item));
        }
        // 追加ボタン追加
        if (conditionItems.size() < 3) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(marginLeft, 0, 0, 0);
            root = View.inflate(getActivity(), LayoutRes.simple_list_item_1, null);
            root.setBackgroundResource(DrawableIds.button_default_white);
            textView = (TextView) root.findViewById(android.R.id.text1);
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.grayc));
            textView.setText(StringResourceIds.library_condition_add);
            view.addView(root, params);
            root.setOnClickListener(new MenuClickListener(this));
        }

        // 条件からブックの数を取得する
        if (conditionItems.size() > 0) {
            NativeMethod4Library.instance.getSmartBookShelfPreviewCount(syncCondition(),
                    new SmartPreviewCountListener(this, marginLeft, view));
        }
        SharedExecutorHolder.getSharedExecutor().post(new HasConditionsEvent(hasConditions()));
    }

    /**
     * Copies the editable state into smartCondition and returns that same instance, not a copy.
     * The type list goes through setTypeListArray, and its result is what setTypeList stores.
     * Callers include saveCondition and the preview count in refreshConditionViews.
     */
    public final SmartSearchCondition syncCondition() {
        smartCondition.setCondition(conditionDetail);
        smartCondition.setTypeList(smartCondition.setTypeListArray(typeList));
        smartCondition.setIsOrFlag(isOrMode);
        return smartCondition;
    }

    /**
     * Shows a one-choice list for the time-based families. The five base choices are after a date
     * and within days, weeks or months, plus a specific year. valueTypes holds, at the same index,
     * the SmartSearchType value of each choice, and ShelfItemClickListener receives both along
     * with the caller's callback.
     */
    public final void showDateEditor(String title, int type, BaseDialogFragment.Callback callback) {
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add(getString(StringResourceIds.library_condition_message_after_date));
        stringList.add(getString(StringResourceIds.library_condition_message_within_days));
        stringList.add(getString(StringResourceIds.library_condition_message_within_weeks));
        stringList.add(getString(StringResourceIds.library_condition_message_within_months));
        stringList.add(getString(StringResourceIds.library_condition_message_is_year));

        ArrayList<Integer> valueTypes = new ArrayList<>();
        // type must be the base value of a family. READING and PREORDER append a sixth choice
        // (unread, undelivered), paired with their N variant, so strings and values stay
        // index-aligned: 5 and 5 for purchase and download, 6 and 6 for reading and preorder.
        switch (SmartSearchType.fromValue(type)) {
            case SMART_SEARCH_PURCHASE: {
                valueTypes.add(SmartSearchType.SMART_SEARCH_PURCHASEA.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_PURCHASED.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_PURCHASEW.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_PURCHASEM.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_PURCHASEY.getValue());
                break;
            }
            case SMART_SEARCH_READING: {
                stringList.add(getString(StringResourceIds.library_condition_message_unread));
                valueTypes.add(SmartSearchType.SMART_SEARCH_READINGA.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_READINGD.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_READINGW.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_READINGM.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_READINGY.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_READINGN.getValue());
                break;
            }
            case SMART_SEARCH_DOWNLOAD: {
                valueTypes.add(SmartSearchType.SMART_SEARCH_DOWNLOADA.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_DOWNLOADD.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_DOWNLOADW.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_DOWNLOADM.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_DOWNLOADY.getValue());
                break;
            }
            case SMART_SEARCH_PREORDER: {
                stringList.add(getString(StringResourceIds.library_condition_message_undelivery));
                valueTypes.add(SmartSearchType.SMART_SEARCH_PREORDERA.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_PREORDERD.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_PREORDERW.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_PREORDERM.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_PREORDERY.getValue());
                valueTypes.add(SmartSearchType.SMART_SEARCH_PREORDERN.getValue());
                break;
            }
            default:
                break;
        }

        // The list dialog reads its entries from "stringArray". The toArray call turns the list
        // into the String[] that putStringArray needs.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("stringArray", stringList.toArray(new String[stringList.size()]));
        new BaseDialogFragment().showDialog(getFragmentManager(), 1004, args,
                new ShelfItemClickListener(this, valueTypes, callback, title));
    }

    /**
     * Opens the editor for one condition value. type picks both the dialog id and the arguments.
     * initial is the current value as text and is null for a new value. The chosen value reaches
     * the caller through callback.
     */
    public final void showValueEditor(String title, int type, String initial, BaseDialogFragment.Callback callback) {

        // The ALL condition has no value to edit, so only a message dialog is shown and callback
        // is not used.
        if (type == SmartSearchType.SMART_SEARCH_ALL.getValue()) {
            Bundle args = new Bundle();
            args.putInt("messageId", StringResourceIds.library_condition_all_cannot_change);
            (new BaseDialogFragment()).showDialog(getFragmentManager(), 1000, args, new EmptyDialogListener(this));
            return;
        } else if (type == SmartSearchType.SMART_SEARCH_READINGN.getValue()) {
            showDateEditor(title, SmartSearchType.SMART_SEARCH_READING.getValue(), callback);
            return;
        } else if (type == SmartSearchType.SMART_SEARCH_PREORDERN.getValue()) {
            showDateEditor(title, SmartSearchType.SMART_SEARCH_PREORDER.getValue(), callback);
            return;
        }

        // title, detailType and the optional starting text are shared by every branch below. Each
        // case adds its own keys and dialog id.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("detailType", type);
        if (initial != null) {
            args.putString("text", initial);
        }
        // kind of dialog to show for this condition type
        int dialogId = 1003;
        switch (SmartSearchType.fromValue(type)) {
            // For author, shelf, publisher and genre, dialog 7 gets a "stringList" of every
            // existing name from the native library. If the library returns null, the key is left
            // out and the dialog gets no list.
            case SMART_SEARCH_AUTHOR: {
                args.putInt("messageId", StringResourceIds.library_condition_message_include);
                Author[] authorArray = (Author[]) NativeMethod4Library.instance.getAuthorArray(null);
                if (authorArray != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (Author author : authorArray) {
                        list.add(author.getName());
                    }
                    args.putStringArrayList("stringList", list);
                }
                dialogId = 7;
                break;
            }
            case SMART_SEARCH_SHELF: {
                args.putInt("messageId", StringResourceIds.library_condition_message_include);
                BookShelf[] shelfArray = (BookShelf[]) NativeMethod4Library.instance.getBookShelfArray(null);
                if (shelfArray != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (BookShelf shelf : shelfArray) {
                        list.add(shelf.getName());
                    }
                    args.putStringArrayList("stringList", list);
                }
                dialogId = 7;
                break;
            }
            case SMART_SEARCH_PUBLISHER: {
                args.putInt("messageId", StringResourceIds.library_condition_message_include);
                Publisher[] publisherArray = (Publisher[]) NativeMethod4Library.instance.getPublisherArray(null);
                if (publisherArray != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (Publisher publisher : publisherArray) {
                        list.add(publisher.getName());
                    }
                    args.putStringArrayList("stringList", list);
                }
                dialogId = 7;
                break;
            }
            case SMART_SEARCH_GENRE: {
                args.putInt("messageId", StringResourceIds.library_condition_message_include);
                Genre[] genreArray = (Genre[]) NativeMethod4Library.instance.getGenreArray(null);
                if (genreArray != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (Genre genre : genreArray) {
                        list.add(genre.getName());
                    }
                    args.putStringArrayList("stringList", list);
                }
                dialogId = 7;
                break;
            }
            case SMART_SEARCH_DOWNLOADY:
            case SMART_SEARCH_PURCHASEY:
            case SMART_SEARCH_READINGY:
            case SMART_SEARCH_PREORDERY: {
                // The allowed range runs from the resource minimum to the current calendar year,
                // and the starting value is that current year unless initial holds one. The
                // initial text must be a base-10 integer, or parseInt throws.
                int max = Calendar.getInstance().get(Calendar.YEAR);
                args.putInt("maxValue", max);
                args.putInt("minValue", getResources().getInteger(IntegerRes.library_condition_year_min));
                if (initial != null) {
                    args.putInt("value", Integer.parseInt(initial));
                } else {
                    args.putInt("value", max);
                }
                // The suffix resource is formatted with an empty string, which removes its
                // placeholder so the picker shows only the unit text.
                args.putString("suffix", getString(StringResourceIds.library_condition_suffix_year, new Object[]{""}));
                args.putInt("messageId", StringResourceIds.library_condition_message_is_year);
                dialogId = 5;
                break;
            }
            // Date types keep their value as seconds since the epoch, so the text is multiplied by
            // 1000 for Calendar. Without initial, no year, month or day keys are put.
            case SMART_SEARCH_DOWNLOADA:
            case SMART_SEARCH_PURCHASEA:
            case SMART_SEARCH_READINGA:
            case SMART_SEARCH_PREORDERA: {
                args.putInt("messageId", StringResourceIds.library_condition_message_after_date);
                if (initial != null) {
                    long value = Long.parseLong(initial);
                    Calendar date = Calendar.getInstance();
                    date.setTimeInMillis(value * 1000);
                    args.putInt("year", date.get(Calendar.YEAR));
                    // Calendar.MONTH is zero-based (January is 0), and the month is passed on in
                    // that form.
                    args.putInt("month", date.get(Calendar.MONTH));
                    args.putInt("day", date.get(Calendar.DATE));
                }
                dialogId = 3;
                break;
            }
            // Days, weeks and months share one pattern: a number picker (dialog 5) from 1 to a
            // resource maximum, starting at initial when given, with a unit suffix and matching
            // message.
            case SMART_SEARCH_DOWNLOADD:
            case SMART_SEARCH_PURCHASED:
            case SMART_SEARCH_READINGD:
            case SMART_SEARCH_PREORDERD: {
                args.putInt("maxValue", getResources().getInteger(IntegerRes.library_condition_days_max));
                args.putInt("minValue", 1);
                if (initial != null) {
                    args.putInt("value", Integer.parseInt(initial));
                }
                args.putString("suffix", getString(StringResourceIds.library_condition_suffix_day, new Object[]{""}));
                args.putInt("messageId", StringResourceIds.library_condition_message_within_days);
                dialogId = 5;
                break;
            }
            case SMART_SEARCH_DOWNLOADW:
            case SMART_SEARCH_PURCHASEW:
            case SMART_SEARCH_READINGW:
            case SMART_SEARCH_PREORDERW: {
                args.putInt("maxValue", getResources().getInteger(IntegerRes.library_condition_weeks_max));
                args.putInt("minValue", 1);
                if (initial != null) {
                    args.putInt("value", Integer.parseInt(initial));
                }
                args.putString("suffix", getString(StringResourceIds.library_condition_suffix_week, new Object[]{""}));
                args.putInt("messageId", StringResourceIds.library_condition_message_within_weeks);
                dialogId = 5;
                break;
            }
            case SMART_SEARCH_DOWNLOADM:
            case SMART_SEARCH_PURCHASEM:
            case SMART_SEARCH_READINGM:
            case SMART_SEARCH_PREORDERM: {
                args.putInt("maxValue", getResources().getInteger(IntegerRes.library_condition_months_max));
                args.putInt("minValue", 1);
                if (initial != null) {
                    args.putInt("value", Integer.parseInt(initial));
                }
                args.putString("suffix", getString(StringResourceIds.library_condition_suffix_month, new Object[]{""}));
                args.putInt("messageId", StringResourceIds.library_condition_message_within_months);
                dialogId = 5;
                break;
            }
            // Downloaded is a yes/no choice, shown as a two-entry list dialog (1004): completed
            // first, uncompleted second.
            case SMART_SEARCH_DOWNLOADED: {
                dialogId = 1004;
                ArrayList<String> stringList = new ArrayList<>();
                stringList.add(getString(StringResourceIds.library_condition_message_donwloaded_completed));
                stringList.add(getString(StringResourceIds.library_condition_message_donwloaded_uncompleted));
                args.putString("title", title);
                args.putStringArray("stringArray", stringList.toArray(new String[stringList.size()]));
                break;
            }
            // Any type without its own case, such as title, tag, type or evaluation, keeps dialog
            // 1003 with only the include message.
            default:
                args.putInt("messageId", StringResourceIds.library_condition_message_include);
                break;
        }
        // MessageDialogFragment is used for every value dialog, while the list pickers elsewhere
        // in this fragment use BaseDialogFragment.
        new MessageDialogFragment().showDialog(getFragmentManager(), dialogId, args, callback);
    }

    /**
     * Builds the menu of condition kinds that can be added, or chosen when item is being changed.
     * It walks the library_conditions resource array and offers each family only when allowed.
     * stringList and valueTypes stay index-aligned for ConditionItemClickResultListener.
     */
    public final void showItemEditor(SearchConditionItem item, BaseDialogFragment.Callback callback) {
        // Once an ALL condition exists, adding more conditions is refused with a message. Changing
        // an existing item (item non-null) is still allowed.
        if (typeList.contains(SmartSearchType.SMART_SEARCH_ALL.getValue()) && item == null) {
            Bundle args = new Bundle();
            args.putInt("messageId", StringResourceIds.library_condition_all_exsist);
            (new BaseDialogFragment()).showDialog(getFragmentManager(), 1000, args, new EmptyDialogResultListener(this));
            return;
        }
        // The TypedArray must be recycled after use, which happens once the loop ends.
        TypedArray idArray = getResources().obtainTypedArray(ArrayRes.library_conditions);

        ArrayList<String> stringList = new ArrayList<>();
        ArrayList<Integer> valueTypes = new ArrayList<>();
        for (int i = 0; i < idArray.length(); i++) {
            int resId = idArray.getResourceId(i, 0);
            ConditionField field = ConditionField.fromResId(resId);
            // If an entry of the resource array matched no ConditionField, fromResId returns null
            // and the switch would throw NullPointerException. Every entry must therefore be one
            // of the enum's label resources.
            switch (field) {
                case TITLE:
                case AUTHOR:
                case PUBLISHER:
                case BOOKSHELF:
                case GENRE:
                case TAG:
                // These kinds are always offered, since they may appear alongside others, and
                // string-valued ones may hold several values. RATING and TYPE fall to default and
                // are never listed.
                case ALL:
                    stringList.add(getString(resId));
                    valueTypes.add(field.toSearchType().getValue());
                    break;
                case PURCHASED:
                    // Since && binds tighter than ||, this reads (editing a purchase item) OR (no
                    // purchase condition yet). A second purchase-family condition cannot be added,
                    // but the existing one can be changed into another purchase variant. The same
                    // rule applies to the four families below.
                    if (item != null && item.isPurchaseCondition() || !hasPurchaseCondition()) {
                        stringList.add(getString(resId));
                        valueTypes.add(SmartSearchType.SMART_SEARCH_PURCHASE.getValue());
                    }
                    break;
                case READING:
                    if (item != null && item.isReadingCondition() || !hasReadingCondition()) {
                        stringList.add(getString(resId));
                        valueTypes.add(SmartSearchType.SMART_SEARCH_READING.getValue());
                    }
                    break;
                case DOWNLOAD:
                    if (item != null && item.isDownloadCondition() || !hasDownloadCondition()) {
                        stringList.add(getString(resId));
                        valueTypes.add(SmartSearchType.SMART_SEARCH_DOWNLOAD.getValue());
                    }
                    break;
                case DOWNLOADED:
                    if (item != null && item.isDownloadedCondition() || !hasDownloadedCondition()) {
                        stringList.add(getString(resId));
                        valueTypes.add(SmartSearchType.SMART_SEARCH_DOWNLOADED.getValue());
                    }
                    break;
                case PREORDER:
                    if (item != null && item.isPreorderCondition() || !hasPreorderCondition()) {
                        stringList.add(getString(resId));
                        valueTypes.add(SmartSearchType.SMART_SEARCH_PREORDER.getValue());
                    }
                    break;
                default:
                    break;
            }
        }
        idArray.recycle();

        Bundle args = new Bundle();
        // The dialog title says add when item is null and change otherwise.
        if (item == null) {
            args.putInt("titleId", StringResourceIds.library_condition_add);
        } else {
            args.putInt("titleId", StringResourceIds.library_condition_change);
        }
        args.putStringArray("stringArray", stringList.toArray(new String[stringList.size()]));
        // The callback is wrapped together with both aligned lists, so the listener can turn the
        // chosen index into a label and a SmartSearchType value.
        new BaseDialogFragment().showDialog(getFragmentManager(), 1004, args, new ConditionItemClickResultListener(this,
                stringList,
                valueTypes,
                callback));
    }

    /**
     * Adding is showItemEditor with no current item, which also turns on the ALL check at its
     * start.
     */
    public final void showAddItemEditor(BaseDialogFragment.Callback callback) {
        showItemEditor(null, callback);
    }

    /**
     * Two-entry list: change at index 0 and delete at index 1. The callback interprets the chosen
     * index.
     */
    public final void showChangeDeleteDialog(String title, BaseDialogFragment.Callback callback) {
        String[] stringArray = new String[]{getString(StringResourceIds.library_condition_change),
                getString(StringResourceIds.library_condition_delete)};
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("stringArray", stringArray);
        new BaseDialogFragment().showDialog(getFragmentManager(), 1004, args, callback);
    }

    /**
     * The AND/OR choices come from a resource array. The header row's click listener handles the
     * chosen index and sets isOrMode through accessSetOrMode.
     */
    public final void showSectionDialog(final BaseDialogFragment.Callback callback) {
        Bundle args = new Bundle();
        args.putInt("stringArrayId", ArrayRes.library_condition_sections);
        new BaseDialogFragment().showDialog(this.getFragmentManager(), 1004, args, callback);
    }

    /**
     * Removes one displayed value. For the six string-array types, text is removed from that
     * type's array, and the type leaves typeList only when the array becomes empty. For example,
     * removing "A" from authors ["A","B"] leaves ["B"] and the type stays active. Every other type
     * is dropped from typeList at once.
     */
    public final void removeCondition(String text, int type) {
        // list-valued conditions are dropped only when their last value is removed
        boolean remove = false;
        switch (SmartSearchType.fromValue(type)) {
            case SMART_SEARCH_TAG:
                conditionDetail.setTag(removeStringValue(conditionDetail.getTag(), text));
                if (conditionDetail.getTag().length == 0)
                    remove = true;
                break;
            case SMART_SEARCH_TITLE:
                conditionDetail.setTitle(removeStringValue(conditionDetail.getTitle(), text));
                if (conditionDetail.getTitle().length == 0)
                    remove = true;
                break;
            case SMART_SEARCH_AUTHOR:
                conditionDetail.setAuthor(removeStringValue(conditionDetail.getAuthor(), text));
                if (conditionDetail.getAuthor().length == 0)
                    remove = true;
                break;
            case SMART_SEARCH_GENRE:
                conditionDetail.setGenre(removeStringValue(conditionDetail.getGenre(), text));
                if (conditionDetail.getGenre().length == 0)
                    remove = true;
                break;
            case SMART_SEARCH_SHELF:
                conditionDetail.setShelf(removeStringValue(conditionDetail.getShelf(), text));
                if (conditionDetail.getShelf().length == 0)
                    remove = true;
                break;
            case SMART_SEARCH_PUBLISHER:
                conditionDetail.setPublisher(removeStringValue(conditionDetail.getPublisher(), text));
                if (conditionDetail.getPublisher().length == 0)
                    remove = true;
                break;
            // Single-value types keep their stored value in conditionDetail. Dropping the type
            // from typeList is enough, because buildConditionItems shows only listed types.
            default:
                remove = true;
                break;
        }
        if (remove) {
            // Integer.valueOf makes this remove the element equal to type. A plain int would be
            // taken as a list index.
            typeList.remove(Integer.valueOf(type));
        }
    }

    /**
     * Applies a null value for type and rebuilds the rows. applyConditionValue adds type to
     * typeList if it is missing, so the type becomes or stays active.
     */
    public final void resetCondition(int type) {
        applyConditionValue(null, type);
        buildConditionItems();
    }

    /**
     * Stores text as the value of type in conditionDetail and marks the type active. Callers must
     * send text in the form each type expects: seconds since the epoch for plain and A types, an
     * integer count or year for D, W, M, Y and N, and "true" or "false" for downloaded. Bad
     * numbers throw NumberFormatException. It does not redraw, so callers follow with
     * buildConditionItems.
     */
    public final void applyConditionValue(String text, int type) {
        switch (SmartSearchType.fromValue(type)) {
            // Plain and A date types are parsed as long seconds, the form buildConditionItems
            // passes to formatDate and showValueEditor multiplies by 1000.
            case SMART_SEARCH_DOWNLOAD:
                conditionDetail.setDownload(Long.parseLong(text));
                break;
            case SMART_SEARCH_DOWNLOADA:
                conditionDetail.setDownloadA(Long.parseLong(text));
                break;
            case SMART_SEARCH_DOWNLOADD:
                conditionDetail.setDownloadD(Integer.parseInt(text));
                break;
            case SMART_SEARCH_DOWNLOADED:
                // Boolean.parseBoolean gives true only for "true" ignoring case. Any other text,
                // null included, stores false.
                conditionDetail.setDownloaded(Boolean.parseBoolean(text));
                break;
            case SMART_SEARCH_DOWNLOADM:
                conditionDetail.setDownloadM(Integer.parseInt(text));
                break;
            case SMART_SEARCH_DOWNLOADW:
                conditionDetail.setDownloadW(Integer.parseInt(text));
                break;
            case SMART_SEARCH_DOWNLOADY:
                conditionDetail.setDownloadY(Integer.parseInt(text));
                break;
            case SMART_SEARCH_TAG:
                // String-valued types accumulate: addStringValue appends text unless it is already
                // there, so one type can carry several values, each shown as its own row.
                conditionDetail.setTag(addStringValue(conditionDetail.getTag(), text));
                break;
            case SMART_SEARCH_TYPE:
                conditionDetail.setType(Integer.parseInt(text));
                break;
            case SMART_SEARCH_TITLE:
                conditionDetail.setTitle(addStringValue(conditionDetail.getTitle(), text));
                break;
            case SMART_SEARCH_EVALUATION:
                conditionDetail.setEvaluation(Integer.parseInt(text));
                break;
            case SMART_SEARCH_EVAL_GT:
                conditionDetail.setEvalGT(Integer.parseInt(text));
                break;
            case SMART_SEARCH_EVAL_LT:
                conditionDetail.setEvalLT(Integer.parseInt(text));
                break;
            case SMART_SEARCH_AUTHOR:
                conditionDetail.setAuthor(addStringValue(conditionDetail.getAuthor(), text));
                break;
            case SMART_SEARCH_PURCHASE:
                conditionDetail.setPurchase(Long.parseLong(text));
                break;
            case SMART_SEARCH_PURCHASEA:
                conditionDetail.setPurchaseA(Long.parseLong(text));
                break;
            case SMART_SEARCH_PURCHASED:
                conditionDetail.setPurchaseD(Integer.parseInt(text));
                break;
            case SMART_SEARCH_PURCHASEW:
                conditionDetail.setPurchaseW(Integer.parseInt(text));
                break;
            case SMART_SEARCH_PURCHASEM:
                conditionDetail.setPurchaseM(Integer.parseInt(text));
                break;
            case SMART_SEARCH_PURCHASEY:
                conditionDetail.setPurchaseY(Integer.parseInt(text));
                break;
            case SMART_SEARCH_READING:
                conditionDetail.setReading(Long.parseLong(text));
                break;
            case SMART_SEARCH_READINGA:
                conditionDetail.setReadingA(Long.parseLong(text));
                break;
            case SMART_SEARCH_READINGD:
                conditionDetail.setReadingD(Integer.parseInt(text));
                break;
            case SMART_SEARCH_READINGW:
                conditionDetail.setReadingW(Integer.parseInt(text));
                break;
            case SMART_SEARCH_READINGM:
                conditionDetail.setReadingM(Integer.parseInt(text));
                break;
            case SMART_SEARCH_READINGY:
                conditionDetail.setReadingY(Integer.parseInt(text));
                break;
            case SMART_SEARCH_READINGN:
                conditionDetail.setReadingN(Integer.parseInt(text));
                break;
            case SMART_SEARCH_PREORDER:
                conditionDetail.setPreorder(Long.parseLong(text));
                break;
            case SMART_SEARCH_PREORDERA:
                conditionDetail.setPreorderA(Long.parseLong(text));
                break;
            case SMART_SEARCH_PREORDERD:
                conditionDetail.setPreorderD(Integer.parseInt(text));
                break;
            case SMART_SEARCH_PREORDERW:
                conditionDetail.setPreorderW(Integer.parseInt(text));
                break;
            case SMART_SEARCH_PREORDERM:
                conditionDetail.setPreorderM(Integer.parseInt(text));
                break;
            case SMART_SEARCH_PREORDERY:
                conditionDetail.setPreorderY(Integer.parseInt(text));
                break;
            case SMART_SEARCH_PREORDERN:
                conditionDetail.setPreorderN(Integer.parseInt(text));
                break;
            case SMART_SEARCH_SHELF:
                conditionDetail.setShelf(addStringValue(conditionDetail.getShelf(), text));
                break;
            case SMART_SEARCH_PUBLISHER:
                conditionDetail.setPublisher(addStringValue(conditionDetail.getPublisher(), text));
                break;
            case SMART_SEARCH_GENRE:
                conditionDetail.setGenre(addStringValue(conditionDetail.getGenre(), text));
                break;
            // ALL discards every stored value by starting a new detail object. typeList is not
            // cleared here.
            case SMART_SEARCH_ALL:
                conditionDetail = null;
                conditionDetail = new SmartSearchConditionDetail();
                break;
            default:
                break;
        }
        // contains with an int argument autoboxes and compares by value. This keeps typeList free
        // of duplicates, so repeated edits of the same type do not add extra rows.
        if (!typeList.contains(type)) {
            typeList.add(type);
        }
    }

    /**
     * Returns a new array with text appended unless it is already present, keeping the original
     * order. For example, ["a"] plus "b" gives ["a","b"], and ["a"] plus "a" gives ["a"]. A null
     * array yields a one-element array.
     */
    public static String[] addStringValue(String[] array, String text) {
        if (array == null) {
            return new String[]{text};
        }
        List<String> stringList = new ArrayList<>(Arrays.asList(array));
        if (!stringList.contains(text)) {
            stringList.add(text);
        }
        return stringList.toArray(new String[stringList.size()]);
    }

    /**
     * Returns a new array without the first element equal to text, or an array of the same values
     * when text is absent. A null array yields an empty array, so callers can read length right
     * away. Because addStringValue never stores duplicates, one removal clears the value.
     */
    public static String[] removeStringValue(String[] array, String text) {
        if (array == null) {
            return new String[0];
        }

        List<String> stringList = new ArrayList<>(Arrays.asList(array));
        // もともと存在しないものを削除しようとしても大丈夫
        stringList.remove(text);
        return stringList.toArray(new String[stringList.size()]);
    }

    /**
     * Rebuilds conditionItems from typeList and conditionDetail, then redraws through
     * refreshConditionViews. Every path that changes conditions ends up here, so the list on
     * screen always reflects the state. It needs getView and a context, so it only works once the
     * view exists.
     */
    public final void buildConditionItems() {
        conditionItems.clear();
        // Rows follow typeList order, which is the order types were first added. Types without a
        // case, for example any value not handled below, produce no row.
        for (int searchType : typeList) {
            switch (SmartSearchType.fromValue(searchType)) {
                case SMART_SEARCH_TITLE:
                    // String-array types give one row per stored value with the include suffix.
                    // The for-each would throw NullPointerException if the type were listed while
                    // its array was null.
                    for (String type : conditionDetail.getTitle()) {
                        String value = getString(StringResourceIds.library_condition_title);
                        String suffix = getString(StringResourceIds.library_condition_suffix_include);
                        conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    }
                    break;
                case SMART_SEARCH_AUTHOR:
                    for (String type : conditionDetail.getAuthor()) {
                        String value = getString(StringResourceIds.library_condition_author);
                        String suffix = getString(StringResourceIds.library_condition_suffix_include);
                        conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    }
                    break;
                // For the plain and A date types, text keeps the raw seconds while the display
                // value is formatDate's text. getColoredText shows the formatted value, and the
                // raw seconds serve as initial when the value is edited.
                case SMART_SEARCH_DOWNLOAD:
                    String type = String.valueOf(conditionDetail.getDownload());
                    String value = getString(StringResourceIds.library_condition_download);
                    String suffix = getString(StringResourceIds.library_condition_suffix_is);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix, LibraryBaseFragment
                            .formatDate(conditionDetail.getDownload())));
                    break;
                case SMART_SEARCH_DOWNLOADA:
                    type = String.valueOf(conditionDetail.getDownloadA());
                    value = getString(StringResourceIds.library_condition_download);
                    suffix = getString(StringResourceIds.library_condition_suffix_after);
                    conditionItems.add(new SearchConditionItem(searchType,
                            type, value, suffix, LibraryBaseFragment.formatDate(conditionDetail.getDownloadA())));
                    break;
                case SMART_SEARCH_DOWNLOADM:
                    type = String.valueOf(conditionDetail.getDownloadM());
                    value = getString(StringResourceIds.library_condition_downloaded);
                    suffix = getString(StringResourceIds.library_condition_suffix_within_months);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_DOWNLOADD:
                    type = String.valueOf(conditionDetail.getDownloadD());
                    value = getString(StringResourceIds.library_condition_download);
                    suffix = getString(StringResourceIds.library_condition_suffix_within_days);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_DOWNLOADW:
                    type = String.valueOf(conditionDetail.getDownloadW());
                    value = getString(StringResourceIds.library_condition_downloaded);
                    suffix = getString(StringResourceIds.library_condition_suffix_within_weeks);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_DOWNLOADY:
                    type = String.valueOf(conditionDetail.getDownloadY());
                    value = getString(StringResourceIds.library_condition_downloaded);
                    suffix = getString(StringResourceIds.library_condition_suffix_is_year);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_DOWNLOADED:
                    // text is "true" or "false", and the displayed value is the completed or
                    // uncompleted message chosen by the same flag.
                    type = String.valueOf(conditionDetail.isDownloaded());
                    String message;
                    if (conditionDetail.isDownloaded()) {
                        message = getString(StringResourceIds.library_condition_message_donwloaded_completed);
                    } else {
                        message = getString(StringResourceIds.library_condition_message_donwloaded_uncompleted);
                    }
                    value = getString(StringResourceIds.library_condition_downloaded);
                    suffix = getString(StringResourceIds.library_condition_format_text);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix, message));
                    break;
                case SMART_SEARCH_TAG:
                    for (String tag : conditionDetail.getTag()) {
                        value = getString(StringResourceIds.library_condition_tag);
                        suffix = getString(StringResourceIds.library_condition_suffix_include);
                        conditionItems.add(new SearchConditionItem(searchType, tag, value, suffix));
                    }
                    break;
                case SMART_SEARCH_TYPE:
                    // Type and the evaluation types get empty prefix and suffix strings, so
                    // nothing is formatted around their value.
                    type = String.valueOf(conditionDetail.getType());
                    conditionItems.add(new SearchConditionItem(searchType, type, "", ""));
                    break;
                case SMART_SEARCH_EVALUATION:
                    type = String.valueOf(conditionDetail.getEvaluation());
                    conditionItems.add(new SearchConditionItem(searchType, type, "", ""));
                    break;
                case SMART_SEARCH_EVAL_LT:
                    type = String.valueOf(conditionDetail.getEvalLT());
                    conditionItems.add(new SearchConditionItem(searchType, type, "", ""));
                    break;
                case SMART_SEARCH_EVAL_GT:
                    type = String.valueOf(conditionDetail.getEvalGT());
                    conditionItems.add(new SearchConditionItem(searchType, type, "", ""));
                    break;
                case SMART_SEARCH_ALL:
                    // ALL is shown by its label alone, with empty text and suffix.
                    value = getString(StringResourceIds.library_condition_all);
                    conditionItems.add(new SearchConditionItem(searchType, "", value, ""));
                    break;
                case SMART_SEARCH_GENRE:
                    for (String genre : conditionDetail.getGenre()) {
                        value = getString(StringResourceIds.library_condition_genre);
                        suffix = getString(StringResourceIds.library_condition_suffix_include);
                        conditionItems.add(new SearchConditionItem(searchType, genre, value, suffix));
                    }
                    break;
                case SMART_SEARCH_PUBLISHER:
                    for (String publisher : conditionDetail.getPublisher()) {
                        value = getString(StringResourceIds.library_condition_publisher);
                        suffix = getString(StringResourceIds.library_condition_suffix_include);
                        conditionItems.add(new SearchConditionItem(searchType, publisher, value, suffix));
                    }
                    break;
                case SMART_SEARCH_SHELF:
                    for (String shelf : conditionDetail.getShelf()) {
                        value = getString(StringResourceIds.library_condition_bookshelf);
                        suffix = getString(StringResourceIds.library_condition_suffix_include);
                        conditionItems.add(new SearchConditionItem(searchType, shelf, value, suffix));
                    }
                    break;
                case SMART_SEARCH_PURCHASE:
                    type = String.valueOf(conditionDetail.getPurchase());
                    value = getString(StringResourceIds.library_condition_purchased);
                    suffix = getString(StringResourceIds.library_condition_suffix_is);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix, LibraryBaseFragment
                            .formatDate(conditionDetail.getPurchase())));
                    break;
                case SMART_SEARCH_PURCHASEA:
                    type = String.valueOf(conditionDetail.getPurchaseA());
                    value = getString(StringResourceIds.library_condition_purchased);
                    suffix = getString(StringResourceIds.library_condition_suffix_after);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix, LibraryBaseFragment
                            .formatDate(conditionDetail.getPurchaseA())));
                    break;
                case SMART_SEARCH_PURCHASEM:
                    type = String.valueOf(conditionDetail.getPurchaseM());
                    value = getString(StringResourceIds.library_condition_purchased);
                    suffix = getString(StringResourceIds.library_condition_suffix_within_months);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_PURCHASED:
                    type = String.valueOf(conditionDetail.getPurchaseD());
                    value = getString(StringResourceIds.library_condition_purchased);
                    suffix = getString(StringResourceIds.library_condition_suffix_within_days);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_PURCHASEW:
                    type = String.valueOf(conditionDetail.getPurchaseW());
                    value = getString(StringResourceIds.library_condition_purchased);
                    suffix = getString(StringResourceIds.library_condition_suffix_within_weeks);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_PURCHASEY:
                    type = String.valueOf(conditionDetail.getPurchaseY());
                    value = getString(StringResourceIds.library_condition_purchased);
                    suffix = getString(StringResourceIds.library_condition_suffix_is_year);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_READING:
                    type = String.valueOf(conditionDetail.getReading());
                    value = getString(StringResourceIds.library_condition_reading);
                    suffix = getString(StringResourceIds.library_condition_suffix_is);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix, LibraryBaseFragment
                            .formatDate(conditionDetail.getReading())));
                    break;
                case SMART_SEARCH_READINGA:
                    type = String.valueOf(conditionDetail.getReadingA());
                    value = getString(StringResourceIds.library_condition_reading);
                    suffix = getString(StringResourceIds.library_condition_suffix_after);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix, LibraryBaseFragment
                            .formatDate(conditionDetail.getReadingA())));
                    break;
                case SMART_SEARCH_READINGM:
                    type = String.valueOf(conditionDetail.getReadingM());
                    value = getString(StringResourceIds.library_condition_reading);
                    suffix = getString(StringResourceIds.library_condition_suffix_within_months);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_READINGD:
                    type = String.valueOf(conditionDetail.getReadingD());
                    value = getString(StringResourceIds.library_condition_reading);
                    suffix = getString(StringResourceIds.library_condition_suffix_within_days);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_READINGW:
                    type = String.valueOf(conditionDetail.getReadingW());
                    value = getString(StringResourceIds.library_condition_reading);
                    suffix = getString(StringResourceIds.library_condition_suffix_within_weeks);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_READINGY:
                    type = String.valueOf(conditionDetail.getReadingY());
                    value = getString(StringResourceIds.library_condition_reading);
                    suffix = getString(StringResourceIds.library_condition_suffix_is_year);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                // The N variants store a number, but the row shows the fixed unread or undelivered
                // label as its value.
                case SMART_SEARCH_READINGN:
                    type = String.valueOf(conditionDetail.getReadingN());
                    value = getString(StringResourceIds.library_condition_reading);
                    suffix = getString(StringResourceIds.library_condition_suffix_is);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix, getString(StringResourceIds.library_condition_unread)));
                    break;
                case SMART_SEARCH_PREORDER:
                    type = String.valueOf(conditionDetail.getPreorder());
                    value = getString(StringResourceIds.library_condition_preorder);
                    suffix = getString(StringResourceIds.library_condition_suffix_is);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix, LibraryBaseFragment
                            .formatDate(conditionDetail.getPreorder())));
                    break;
                case SMART_SEARCH_PREORDERA:
                    type = String.valueOf(conditionDetail.getPreorderA());
                    value = getString(StringResourceIds.library_condition_preorder);
                    suffix = getString(StringResourceIds.library_condition_suffix_after);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix, LibraryBaseFragment
                            .formatDate(conditionDetail.getPreorderA())));
                    break;
                case SMART_SEARCH_PREORDERM:
                    type = String.valueOf(conditionDetail.getPreorderM());
                    value = getString(StringResourceIds.library_condition_preorder);
                    suffix = getString(StringResourceIds.library_condition_suffix_within_months);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_PREORDERD:
                    type = String.valueOf(conditionDetail.getPreorderD());
                    value = getString(StringResourceIds.library_condition_preorder);
                    suffix = getString(StringResourceIds.library_condition_suffix_within_days);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_PREORDERW:
                    type = String.valueOf(conditionDetail.getPreorderW());
                    value = getString(StringResourceIds.library_condition_preorder);
                    suffix = getString(StringResourceIds.library_condition_suffix_within_weeks);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_PREORDERY:
                    type = String.valueOf(conditionDetail.getPreorderY());
                    value = getString(StringResourceIds.library_condition_preorder);
                    suffix = getString(StringResourceIds.library_condition_suffix_is_year);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix));
                    break;
                case SMART_SEARCH_PREORDERN:
                    type = String.valueOf(conditionDetail.getPreorderN());
                    value = getString(StringResourceIds.library_condition_preorder);
                    suffix = getString(StringResourceIds.library_condition_suffix_is);
                    conditionItems.add(new SearchConditionItem(searchType, type, value, suffix,
                            getString(StringResourceIds.library_condition_undelivery)));
                    break;
                default:
                    break;
            }
        }
        // Redrawing here means callers only need to call this method after changing state.
        refreshConditionViews();
    }

    /**
     * conditoin item that contains search conditions. <br>
     * use {@link #getColoredText()} and {@link #getPlainText()} for creating text expression.
     */
    class SearchConditionItem {
        /**
         * SmartSearchType value of the row. The row listeners use it to decide which editor to
         * open and which value to remove.
         */
        final public int type;

        /**
         * The stored value in text form: a string for list types, or the raw number or flag for
         * the others. removeCondition matches list entries against it.
         */
        final public String text;

        /**
         * Label placed before the value, taken from a string resource.
         */
        final public String prefix;

        /**
         * Format pattern that receives the value through String.format, so it must contain a
         * placeholder for the value to appear.
         */
        final public String suffix;

        /**
         * Optional display form of the value. When set, it is shown instead of text, as for
         * formatted dates.
         */
        final public String value;

        /**
         * create 'is'，'include' type condition.
         * 
         * @param type 検索条件のタイプ種別
         * @param text 条件値
         * @param prefix 前に置く文言
         * @param suffix 後ろに置く書式
         */
        public SearchConditionItem(int type, String text, String prefix, String suffix) {
            this.type = type;
            this.text = text;
            this.prefix = prefix;
            this.suffix = suffix;
            // Without a separate display value, getColoredText and getPlainText fall back to text.
            this.value = null;
        }

        /**
         * create condition with a separate display value.
         */
        public SearchConditionItem(int type, String text, String prefix, String suffix, String value) {
            this.type = type;
            this.text = text;
            this.prefix = prefix;
            this.suffix = suffix;
            this.value = value;
        }

        /**
         * return condition title with the value shown in the main color.
         * 
         * @return Displaying text.
         */
        public Spanned getColoredText() {
            // Renders prefix followed by the suffix pattern filled with the value wrapped in a
            // font tag of the main color. For example, prefix "Title", suffix "%s" and text "cat"
            // give Title, a space, then cat in color. value takes priority over text. When both
            // are null the result is empty.
            StringBuilder text = new StringBuilder();
            int color = androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.main);
            if (value != null) {
                // 動的な値をセットするパターン
                if (prefix != null) {
                    text.append(prefix);
                }
                // The value is HTML-escaped before it is wrapped in the tag, so characters such as
                // < or & in titles are shown literally. prefix and suffix are inserted unescaped.
                String formatted = " <font color=\"#" + toHexSuffix(color) + "\">" + Html.escapeHtml(value) + "</font>";
                if (suffix != null) {
                    // A null suffix drops the value completely, leaving only the prefix.
                    text.append(String.format(suffix, formatted));
                }
            } else if (this.text != null) {
                // 条件を「値」としてセットするパターン。
                if (prefix != null) {
                    text.append(prefix);
                }
                String formatted = " <font color=\"#" + toHexSuffix(color) + "\">" + Html.escapeHtml(this.text) + "</font>";
                if (suffix != null) {
                    text.append(String.format(suffix, formatted));
                }
            }
            HyBookLogger.logDebug(SearchConditionItem.class, "getColoredExpression:" + text.toString());
            // From Android N on, the flags form of fromHtml is used. Older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(text.toString(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
            } else {
                return Html.fromHtml(text.toString());
            }
        }

        /**
         * converts a color int to a 6-digit hex string, dropping the alpha part.
         * 
         * @param intValue int value for converting hex string.
         * @return hex string.
         */
        @SuppressLint("DefaultLocale")
        public final String toHexSuffix(int intValue) {
            // For an opaque color such as 0xFF3366CC, toHexString gives "ff3366cc" and
            // upper-casing gives "FF3366CC". Keeping the last six characters yields "3366CC" for
            // the font tag. Shorter strings are returned whole.
            String value = Integer.toHexString(intValue).toUpperCase();
            return value.substring(Math.max(value.length() - 6, 0));
        }

        /**
         * Same choice of value over text as getColoredText, but with no markup. The space is
         * placed between prefix and suffix rather than inside the formatted value.
         */
        public String getPlainText() {
            StringBuilder text = new StringBuilder();
            if (value != null) {
                if (prefix != null) {
                    text.append(prefix);
                }
                text.append(" ");
                if (suffix != null) {
                    text.append(String.format(suffix, value));
                }
            } else if (this.text != null) {
                if (prefix != null) {
                    text.append(prefix);
                }
                text.append(" ");
                if (suffix != null) {
                    text.append(String.format(suffix, this.text));
                }
            }
            return text.toString();
        }

        /**
         * Covers the same six types as hasDownloadCondition. Comparing this with that method lets
         * showItemEditor offer the download entry when the item being changed belongs to the
         * family.
         */
        public boolean isDownloadCondition() {
            switch (SmartSearchType.fromValue(type)) {
                case SMART_SEARCH_DOWNLOAD:
                case SMART_SEARCH_DOWNLOADA:
                case SMART_SEARCH_DOWNLOADD:
                case SMART_SEARCH_DOWNLOADM:
                case SMART_SEARCH_DOWNLOADW:
                case SMART_SEARCH_DOWNLOADY:
                    return true;
                // Listed explicitly to show that downloaded is a separate family and does not
                // count as a download condition.
                case SMART_SEARCH_DOWNLOADED:
                default:
                    return false;
            }
        }

        /**
         * returns true,
         * when searching condition is searching downloaded book or not.
         * 
         * @return if download cmplete condition, returns true.
         */
        public boolean isDownloadedCondition() {
            // True only for the single downloaded type, matching hasDownloadedCondition.
            return SmartSearchType.fromValue(type) == SmartSearchType.SMART_SEARCH_DOWNLOADED;
        }

        /**
         * returns true,
         * when searching condition contains preorder condition.
         * 
         * @return if preorder condition, returns true.
         */
        public boolean isPreorderCondition() {
            // Same seven types as hasPreorderCondition, including the N variant.
            switch (SmartSearchType.fromValue(type)) {
                case SMART_SEARCH_PREORDER:
                case SMART_SEARCH_PREORDERA:
                case SMART_SEARCH_PREORDERD:
                case SMART_SEARCH_PREORDERM:
                case SMART_SEARCH_PREORDERW:
                case SMART_SEARCH_PREORDERY:
                case SMART_SEARCH_PREORDERN:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * returns true,
         * when searching condition contains purchase condition.
         * 
         * @return if purchase condition, returns true.
         */
        public boolean isPurchaseCondition() {
            // Same six types as hasPurchaseCondition.
            switch (SmartSearchType.fromValue(type)) {
                case SMART_SEARCH_PURCHASE:
                case SMART_SEARCH_PURCHASEA:
                case SMART_SEARCH_PURCHASED:
                case SMART_SEARCH_PURCHASEM:
                case SMART_SEARCH_PURCHASEW:
                case SMART_SEARCH_PURCHASEY:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * returns true,
         * when searching condition contains read condition.
         * 
         * @return if reading condition, returns true.
         */
        public boolean isReadingCondition() {
            // Same seven types as hasReadingCondition, including the N variant.
            switch (SmartSearchType.fromValue(type)) {
                case SMART_SEARCH_READING:
                case SMART_SEARCH_READINGA:
                case SMART_SEARCH_READINGD:
                case SMART_SEARCH_READINGM:
                case SMART_SEARCH_READINGW:
                case SMART_SEARCH_READINGY:
                case SMART_SEARCH_READINGN:
                    return true;
                default:
                    return false;

            }
        }
    }

    // static accessors used by the listener classes

    public static boolean accessSetOrMode(SmartSearchFragment fragment, boolean orMode) {
        // Sets isOrMode and returns the value passed in. It does not redraw, so the caller must
        // rebuild the rows to update the header text.
        fragment.isOrMode = orMode;
        return orMode;
    }

    public static ArrayList<Integer> accessTypeList(SmartSearchFragment fragment) {
        // Returns the live list, not a copy. Changes through it affect the fragment's state
        // directly.
        return fragment.typeList;
    }

    public static ArrayList<SearchConditionItem> accessConditionItems(SmartSearchFragment fragment) {
        // Also the live list, replaced in place on each buildConditionItems, so references stay
        // valid but their contents change.
        return fragment.conditionItems;
    }

    public static void accessBuildConditionItems(SmartSearchFragment fragment) {
        // Forwards to buildConditionItems, which also redraws the list.
        fragment.buildConditionItems();
    }

    public static void accessApplyConditionValue(SmartSearchFragment fragment, String text, int type) {
        // Forwards to applyConditionValue, which changes state only. The caller must rebuild
        // afterwards.
        fragment.applyConditionValue(text, type);
    }

    public static void accessResetCondition(SmartSearchFragment fragment, int type) {
        // Forwards to resetCondition, which rebuilds the list itself.
        fragment.resetCondition(type);
    }

    public static void accessShowAddItemEditor(SmartSearchFragment fragment, BaseDialogFragment.Callback callback) {
        fragment.showAddItemEditor(callback);
    }

    public static void accessShowSectionDialog(SmartSearchFragment fragment, BaseDialogFragment.Callback callback) {
        fragment.showSectionDialog(callback);
    }

    public static void accessRemoveCondition(SmartSearchFragment fragment, String text, int type) {
        // Forwards to removeCondition, which does not redraw.
        fragment.removeCondition(text, type);
    }

    public static void accessShowItemEditor(SmartSearchFragment fragment, SearchConditionItem item,
            BaseDialogFragment.Callback callback) {
        fragment.showItemEditor(item, callback);
    }

    public static void accessShowChangeDeleteDialog(SmartSearchFragment fragment, String title,
            BaseDialogFragment.Callback callback) {
        fragment.showChangeDeleteDialog(title, callback);
    }

    public static void accessShowValueEditor(SmartSearchFragment fragment, String title, int type, String initial,
            BaseDialogFragment.Callback callback) {
        fragment.showValueEditor(title, type, initial, callback);
    }

    public static void accessShowDateEditor(SmartSearchFragment fragment, String title, int type,
            BaseDialogFragment.Callback callback) {
        fragment.showDateEditor(title, type, callback);
    }

    /**
     * loads the saved condition of a smart bookshelf for editing.
     */
    public void setEditTarget(BookShelfModel editing) {
        // Only smart shelves carry a search condition. For any other shelf the fragment stays in
        // new-shelf mode.
        if (!editing.isSmart()) {
            return;
        }
        NativeMethod4Library library = NativeMethod4Library.instance;
        // The saved condition is read from the native library as JSON and then parsed into an
        // object. A null JSON leaves every field unchanged.
        String json = library.getSearchConditionJson(editing.getBookShelfId(), null);
        if (json != null) {
            Object loaded = library.getSearchConditionClass(json, null);
            // State is replaced only when the parsed object is a SmartSearchCondition, and
            // editTarget is set in the same step. A failed parse therefore never leaves the
            // fragment in edit mode with partial data.
            if (loaded instanceof SmartSearchCondition) {
                editTarget = editing;
                smartCondition = (SmartSearchCondition) loaded;
                // typeList is rebuilt from the saved int array by autoboxing. A null array leaves
                // an empty list, which hasConditions reports as no conditions.
                typeList = new ArrayList<>();
                isOrMode = smartCondition.getIsOrFlag();
                // The saved detail object becomes the working copy that later edits change. If it
                // is null, onActivityCreated creates an empty one.
                conditionDetail = smartCondition.getCondition();
                if (smartCondition.getTypeList() != null) {
                    for (int type : smartCondition.getTypeList()) {
                        typeList.add(Integer.valueOf(type));
                    }
                }
            }
        }
    }

    /**
     * Null unless setEditTarget loaded a smart shelf condition successfully.
     */
    public BookShelfModel getEditTarget() {
        return editTarget;
    }

}
