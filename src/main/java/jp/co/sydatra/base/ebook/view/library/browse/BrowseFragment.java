/*
 * Shows the browse screen as a list of BrowseItem rows and reacts when the user picks a book from
 * one. The fragment is registered on the shared bus from SharedExecutorHolder between onCreateView
 * and onDestroyView, and its @Subscribe handlers receive events posted there. When the activity is
 * created it starts LoginTask, whose result goes to a BrowseLoadCallback built on this fragment. A
 * BrowseItemSelectEvent stores the picked book and content, logs it, records it in
 * BrowseHistoryManager and opens the pre-sample dialog. It then posts a RefreshAdapterEvent, which
 * makes the history row at the top of browseItems match the stored history.
 */
package jp.co.sydatra.base.ebook.view.library.browse;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.ui.FlipAnimation;
import jp.co.sydatra.base.ebook.bookshelf.LibraryBaseActivity;
import jp.co.sydatra.base.ebook.browse.BookSummary;
import jp.co.sydatra.base.ebook.browse.BrowseHistoryStore;
import jp.co.sydatra.base.ebook.startscreen.ScreenTypePrefs;
import jp.co.sydatra.base.ebook.util.LoginInfo;
import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.util.StoreAnalytics;
import jp.co.sydatra.base.ebook.remoteconfig.RecommendCategories;
import jp.co.sydatra.base.ebook.remoteconfig.RemoteConfigUtil;
import jp.co.sydatra.base.ebook.view.SampleActivity;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.account.AccountListener;
import jp.co.sydatra.base.ebook.browse.BrowseLoadCallback;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager;

public class BrowseFragment extends Fragment {
  public RecyclerView recyclerView;
  public CardView errorView;
  /**
   * Content the selected book is recorded under: for a pick from the history row it is the content
   * carried by the event, otherwise the row's own content.
   */
  private BrowseItem.BrowseContent selectedContent = null;
  /**
   * Set by onBrowseItemSelectEvent; showDialog does nothing while it is null.
   */
  private BookSummary selectedBook = null;
  public String selectedTitle;

  /**
   * Dialog most recently opened by showDialog, kept so dismissDialog can close it; the reference
   * is not cleared after dismissal.
   */
  private BrowseDialogFragment dialog;
  /**
   * Rows handed to the adapter; updateHistoryItem edits this list in place and expects a HISTORY
   * row, when there is one, at index 0, where buildBrowseItems puts it.
   */
  public ArrayList<BrowseItem> browseItems;
  public LoginTask loginTask;

  /**
   * Always gives the fragment a non-null arguments bundle, which onActivityCreated and
   * onCreateAnimation read and write without null checks.
   */
  public static BrowseFragment newInstance(Bundle args) {
    BrowseFragment browseFragment = new BrowseFragment();
    if (args == null) {
      args = new Bundle();
    }
    browseFragment.setArguments(args);
    return browseFragment;
  }

  @Override
  public void onActivityCreated(Bundle b) {
    super.onActivityCreated(b);
    getArguments().putString("title", getString(ScreenSelectionManager.ScreenType.BROWSE.titleId()));
    // Asks the activity, through the shared bus, to switch its top bar to the sample-list type.
    SharedExecutorHolder.getSharedExecutor()
                        .post(new LibraryActivity.SwitchTopBarRequest(LibraryBaseActivity.TopBarType.TOPBAR_SAMPLE_LIST, true));

    // The login check runs off the main thread and its outcome goes to a BrowseLoadCallback
    // wrapping this fragment; a new task starts each time the activity is created.
    loginTask = new LoginTask(new BrowseLoadCallback(this));
    loginTask.execute();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // b(this) here is paired with c(this) in onDestroyView; keep the two calls matched.
    SharedExecutorHolder.getSharedExecutor().register(this);
    View view = inflater.inflate(LayoutRes.browse_fragment, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  /**
   * Builds the rows in a fixed order: browse history if any, each non-blank remote-config category
   * visible to the account, the new-volume row for logged-in users, then the contents
   * BrowseHistoryStore lists for the login id. Example: two history entries, one visible category,
   * a logged-in user and three stored contents give six rows, with HISTORY at index 0.
   */
  public ArrayList<BrowseItem> buildBrowseItems() {
    ArrayList<BrowseItem> items = new ArrayList<>();

    // 閲覧履歴
    ArrayList<BookSummary> recommendBooks = BrowseHistoryManager.getBrowseHistory(LoginInfo.getMemberId());
    if (recommendBooks.size() > 0) {
      // Stored history is oldest first because addHistory appends, so reversing puts the latest
      // pick first.
      Collections.reverse(recommendBooks);
      // 最新はリストの最上部に表示
      BrowseItem browseItem = new BrowseItem(BrowseItem.BrowseContent.HISTORY, getActivity(), recommendBooks);
      items.add(browseItem);
    }

    for (RecommendCategories.RecommendCategory category : RemoteConfigUtil.getRecommendCategories().categories) {
      if (!category.isBlank() && category.isVisibleForAccount()) {
        BrowseItem browseItem = new BrowseItem(BrowseItem.BrowseContent.REMOTE_CONFIG, category);
        items.add(browseItem);
      }
    }

    // 新刊のお知らせ
    if (!LoginInfo.isLoginMissing()) {
      BrowseItem newBookItem = new BrowseItem(BrowseItem.BrowseContent.NEW_VOLUME, getActivity());
      items.add(newBookItem);
    }

    // The history above is keyed by member id, while these stored contents are keyed by login id.
    for (BrowseItem.BrowseContent visibleItem : BrowseHistoryStore.getBrowseContents(LoginInfo.getLoginId())) {
      BrowseItem browseItem = new BrowseItem(visibleItem, getActivity());
      items.add(browseItem);
    }

    return items;
  }

  @Override
  public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
    // Below API 21 no custom animation is supplied, and returning null leaves the default
    // transition in place.
    if (Build.VERSION.SDK_INT < 21) {
      return null;
    }

    // A toSelector argument overrides the transit type with a 500 ms slide toward the bottom, for
    // both entering and leaving.
    if (getArguments().getBoolean("toSelector", false)) {
      Animation animation = AnimationUtils.loadAnimation(getActivity(), AnimRes.slide_to_bottom);
      animation.setDuration(500);
      return animation;
    } else {
      // Open and close transits flip; any other transit falls back to the base class.
      switch (transit) {
        case 4097: // FragmentTransaction.TRANSIT_FRAGMENT_OPEN
        case 8194: // FragmentTransaction.TRANSIT_FRAGMENT_CLOSE
          return new FlipAnimation(enter);
        default:
          return super.onCreateAnimation(transit, enter, nextAnim);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Ends the bus registration made in onCreateView, so events are no longer delivered once the
    // views are gone.
    SharedExecutorHolder.getSharedExecutor().unregister(this);
  }

  /**
   * Opens a BrowseDialogFragment for the selected book and content; with no selected book nothing
   * opens and the earlier dialog reference is kept.
   */
  public void showDialog(BrowseDialogFragment.DialogType type, String title) {
    if (selectedBook != null) {
      dialog = BrowseDialogFragment.newInstance(selectedBook, selectedContent, type, getFragmentManager(), title);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Records recommend mode as the current screen type each time the fragment comes to the front.
    ScreenTypePrefs.setScreenType(ScreenTypePrefs.ScreenMode.RECOMMEND);
  }

  @Subscribe
  public void onBrowseItemSelectEvent(final BrowseItemSelectEvent event) {
    selectedBook = event.recommendBook;
    selectedTitle = event.item.title;
    // A HISTORY row reuses the content carried by the event, new-volume and remote-config rows use
    // their own content, and every other row uses its content and also saves it to
    // BrowseHistoryStore for the login id.
    switch (event.item.content) {
      case HISTORY:
        selectedContent = event.content;
        break;
      case NEW_VOLUME:
      case REMOTE_CONFIG:
        selectedContent = event.item.content;
        break;
      default:
      selectedContent = event.item.content;
        BrowseHistoryStore.setBrowseHistory(LoginInfo.getLoginId(), event.item.content);
    }
    // Logging uses the row's content, so a pick from the history row reaches the default branch
    // and sends no event.
    sendRecommendLog(event.item.content, event.item.title);
    // Moves the book to the newest end of this member's history, together with the content chosen
    // above.
    BrowseHistoryManager.setBrowseHistory(LoginInfo.getMemberId(), event.recommendBook, selectedContent);
    showDialog(BrowseDialogFragment.DialogType.BEFORE_SAMPLE, event.item.title);
    // The refresh event makes the history row match the pick just recorded.
    SharedExecutorHolder.getSharedExecutor().post(new RefreshAdapterEvent());
  }

  @Subscribe
  public void onBrowseStartSampleRequest (final SampleStartEvent event) {
      // Both the program id and the content are required; if either is null the request is
      // ignored.
      if (event.programId == null || event.content == null) {
          return;
      }
      Intent intent = new Intent(getActivity(), SampleActivity.class);
      intent.putExtra("programId", event.programId);
      // Started from the activity, so the result for request code 70 reaches the activity's
      // onActivityResult, not this fragment's.
      getActivity().startActivityForResult(intent, 70);
  }

  public void dismissDialog() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /**
   * Posted when a book is picked in a row: item is the row it came from, and content is used only
   * when that row is the history row.
   */
  public static final class BrowseItemSelectEvent {
    public final BookSummary recommendBook;
    public final BrowseItem item;
    public final BrowseItem.BrowseContent content;

    public BrowseItemSelectEvent(BookSummary recommendBook, BrowseItem item, BrowseItem.BrowseContent content) {
      this.recommendBook = recommendBook;
      this.item = item;
      this.content = content;
    }
  }

  /**
   * Request to open the sample viewer for one program, handled by onBrowseStartSampleRequest.
   */
  public static final class SampleStartEvent {
      public final String programId;
      public final BrowseItem.BrowseContent content;

      public SampleStartEvent(String programId, BrowseItem.BrowseContent content) {
          this.programId = programId;
          this.content = content;
      }
  }

  /**
   * Carries no data; its arrival tells the fragment to bring the history row in line with stored
   * history.
   */
  public static final class RefreshAdapterEvent {
  }

  @Subscribe
  public void onBrowseAdapterNotifyDataSetChangedRequest(RefreshAdapterEvent event) {
// 閲覧履歴を更新
    RecyclerView.Adapter adapter = recyclerView.getAdapter();
    // Only a BrowseAdapter is updated, and recyclerView is read without a null check, so it must
    // already be bound.
    if (adapter instanceof BrowseAdapter) {
      updateHistoryItem((BrowseAdapter) adapter);
    }
  }

  /**
   * No row but some history inserts a row at index 0; a row and some history replace it with a
   * freshly built one; a row but no history removes index 0; neither changes nothing. Each change
   * gives the whole list back to the adapter before notifying it.
   */
  private void updateHistoryItem(BrowseAdapter adapter) {
    if (browseItems == null) {
      return;
    }
    boolean hasHistory = false;
    // The scan checks every row, but the edits below assume the HISTORY row sits at index 0.
    for (BrowseItem item: browseItems) {
      if (item.content == BrowseItem.BrowseContent.HISTORY) {
        hasHistory = true;
      }
    }
    ArrayList<BookSummary> recommendBooks = BrowseHistoryManager.getBrowseHistory(LoginInfo.getMemberId());
    if (recommendBooks.size() > 0) {
      Collections.reverse(recommendBooks);
      // 最新はリストの最上部に表示
      if (!hasHistory) {
        BrowseItem browseItem = new BrowseItem(BrowseItem.BrowseContent.HISTORY, getActivity(), recommendBooks);
        browseItems.add(0, browseItem);
        adapter.setItems(browseItems);
        adapter.notifyItemInserted(1);
      } else {
        BrowseItem browseItem = new BrowseItem(BrowseItem.BrowseContent.HISTORY, getActivity(), recommendBooks);
        browseItems.set(0, browseItem);
        adapter.setItems(browseItems);
        adapter.notifyItemChanged(1);
      }
    } else {
      if (hasHistory) {
        browseItems.remove(0);
        adapter.setItems(browseItems);
        adapter.notifyItemRemoved(1);
      }
    }
  }

  /**
   * Maps each content to a fixed analytics event name; only REMOTE_CONFIG passes the row title as
   * the extra value, and contents without a case, such as HISTORY, log nothing.
   */
  private void sendRecommendLog(BrowseItem.BrowseContent content, String content_name) {
    switch (content) {
      case NEW_VOLUME:
        StoreAnalytics.logRecommendEvent("rcmd_up_newVolume", getActivity(), null);
        break;
      case SAMPLE_COMIC_BOY:
        StoreAnalytics.logRecommendEvent("rcmd_up_trialComicBoys", getActivity(), null);
        break;
      case SAMPLE_COMIC_GIRL:
        StoreAnalytics.logRecommendEvent("rcmd_up_trialComicGirls", getActivity(), null);
        break;
      case SAMPLE_LIGHT_NOVEL:
        StoreAnalytics.logRecommendEvent("rcmd_up_trialLightnovel", getActivity(), null);
        break;
      case SAMPLE_LIGHT_NOVEL_GIRL:
        StoreAnalytics.logRecommendEvent("rcmd_up_trialBL", getActivity(), null);
        break;
      case SAMPLE_LITERATURE:
        StoreAnalytics.logRecommendEvent("rcmd_up_trialNovel", getActivity(), null);
        break;
      case SAMPLE_BUSINESS:
        StoreAnalytics.logRecommendEvent("rcmd_up_trialBusiness", getActivity(), null);
        break;
      case SAMPLE_MAGAZINE:
        StoreAnalytics.logRecommendEvent("rcmd_up_trialFashion", getActivity(), null);
        break;
      case SAMPLE_MAGAZINE_BUSINESS:
        StoreAnalytics.logRecommendEvent("rcmd_up_trialMagazine", getActivity(), null);
        break;
      case SAMPLE_TEXT:
        StoreAnalytics.logRecommendEvent("rcmd_up_trialText", getActivity(), null);
        break;
      case LIMITED_SAMPLE_ALL_COMIC_BOY:
        StoreAnalytics.logRecommendEvent("rcmd_up_fullComicBoys", getActivity(), null);
        break;
      case LIMITED_SAMPLE_ALL_COMIC_GIRL:
        StoreAnalytics.logRecommendEvent("rcmd_up_fullComicGirls", getActivity(), null);
        break;
      case LIMITED_FREE_COMIC_BOY:
        StoreAnalytics.logRecommendEvent("rcmd_up_freeComicBoys", getActivity(), null);
        break;
      case LIMITED_FREE_COMIC_GIRL:
        StoreAnalytics.logRecommendEvent("rcmd_up_freeComicGirls", getActivity(), null);
        break;
      case LIMITED_SPECIAL_PRICE_COMIC_BOY:
        StoreAnalytics.logRecommendEvent("rcmd_up_saleComicBoys", getActivity(), null);
        break;
      case LIMITED_SPECIAL_PRICE_COMIC_GIRL:
        StoreAnalytics.logRecommendEvent("rcmd_up_saleComicGirls", getActivity(), null);
        break;
      case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL_GIRL:
        StoreAnalytics.logRecommendEvent("rcmd_up_saleBL", getActivity(), null);
        break;
      case LIMITED_SPECIAL_PRICE_LIGHT_NOVEL:
        StoreAnalytics.logRecommendEvent("rcmd_up_saleLightnovel", getActivity(), null);
        break;
      case LIMITED_SPECIAL_PRICE_LITERATURE:
        StoreAnalytics.logRecommendEvent("rcmd_up_saleNovel", getActivity(), null);
        break;
      case LIMITED_SPECIAL_PRICE_BUSINESS:
        StoreAnalytics.logRecommendEvent("rcmd_up_saleBusiness", getActivity(), null);
        break;
      case FIRST_VOLUMES_COMIC_BOY:
        StoreAnalytics.logRecommendEvent("rcmd_up_firstComicBoys", getActivity(), null);
        break;
      case FIRST_VOLUMES_COMIC_GIRL:
        StoreAnalytics.logRecommendEvent("rcmd_up_firstComicGirls", getActivity(), null);
        break;
      case REMOTE_CONFIG:
        StoreAnalytics.logRecommendEvent("rcmd_up_remoteConfig", getActivity(), content_name);
        break;
      case SAMPLE_HOBBY:
        StoreAnalytics.logRecommendEvent("rcmd_up_trialHobby", getActivity(), null);
        break;
      case SPECIAL_SALE_HOBBY:
        StoreAnalytics.logRecommendEvent("rcmd_up_saleHobby", getActivity(), null);
        break;
      default:
        break;
    }
  }

  /**
   * Runs a login check on a background thread and reports on the main thread: a status code of 900
   * or more calls onLoginRequired, and any lower code calls onSuccess.
   */
  public static class LoginTask extends AsyncTask<Void, Void, Boolean> {
    public interface LoginCallback {
      void onSuccess();

      void onLoginRequired();
    }

    private LoginCallback listener;

    public LoginTask(LoginCallback listener) {
      this.listener = listener;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Boolean doInBackground(Void... params) {
      LoginService service = new LoginService();
      // The check gets no listener; its result is read afterwards from the service's status code.
      service.checkLogin(false, (AccountListener) null);
      return service.getStatusCode() >= 900;
    }

    @Override
    protected void onPostExecute(Boolean result) {
      // With a null listener the result is dropped.
      if (listener != null) {
        if (result) {
          listener.onLoginRequired();
        } else {
          listener.onSuccess();
        }
      }
    }
  }
}
