/*
 * Robolectric tests that reach the store and the recommendations screen the way a user does,
 * through the start screen and the library. library() marks the network online and binds the
 * host's services. It starts the root activity and then either waits for the root activity to
 * start the next screen (stored credentials) or taps the guest button, and it dismisses a storage
 * prompt if one shows. store() declares a camera and taps the library's main button to open
 * StoreActivity. Tests write tab-separated tables to the content server's root before opening
 * screens, idle the main looper after each step, and poll with sleeps where loading runs off the
 * main thread.
 */
package jp.co.sydatra.base.ebook.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.store.list.StoreListFragment;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydeza.ebooks.R;
import jp.co.sydeza.ebooks.view.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store and browse jobs (T*), each started from the library as its user reaches the store or the recommendations. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    /**
     * Runs only the tasks already queued on the main looper; background threads are not advanced,
     * which is why the waiting loops also sleep.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The library, reached from the start screen (as a guest, or signed in with the stored account). */
    private static LibraryActivity library() throws Exception {
        // the phone is online
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        // Internet plus validated capabilities on the active network make the phone count as
        // online.
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        host.AppLauncher.bindServices(RuntimeEnvironment.getApplication());
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        // Saved credentials decide which condition the loop below waits on: a started activity for
        // a member, a visible guest button for a guest.
        boolean member = jp.co.sydatra.base.ebook.util.AppSettings.hasCredentials();
        // Up to 600 rounds of 50 ms, about 30 s; the code after the loop does not check that the
        // wait succeeded.
        for (int i = 0; i < 600 && (member ? shadowOf(root).peekNextStartedActivity() == null
                : root.findViewById(R.id.button_guest).getVisibility() != android.view.View.VISIBLE); i++) {
            Thread.sleep(50);
            idle();
        }
        if (!member) root.findViewById(R.id.button_guest).performClick();
        Intent next = shadowOf(root).getNextStartedActivity();
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class, next).setup().get();
        idle();
        // the library asks for the storage permission; the user answers "not now"
        if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()) {
            clickDialogButton(android.content.DialogInterface.BUTTON_NEGATIVE);
        }
        return library;
    }

    /** The store as the library's store button opens it. */
    private static StoreActivity store(LibraryActivity library) {
        // the phone has a camera with autofocus (the store menu offers the barcode reader then)
        for (String name : new String[] {PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_AUTOFOCUS}) {
            FeatureInfo feature = new FeatureInfo();
            feature.name = name;
            shadowOf(library.getPackageManager()).addSystemAvailableFeature(feature);
        }
        // The main button must start StoreActivity; the intent is then built into the activity the
        // tests drive.
        library.findViewById(ViewIds.library_fab_main).performClick();
        idle();
        Intent next = shadowOf(library).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(StoreActivity.class.getName(), next.getComponent().getClassName());
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, next).setup().get();
        idle();
        return store;
    }

    @Test
    public void libraryStoreButtonOpensTheStoreTopPage() throws Exception {
        StoreActivity store = store(library());
        // A fresh store holds one page, whose URL is myStoreUrl() passed through storeUrl().
        assertEquals(1, store.pagerAdapter.getCount());
        assertEquals(StoreActivity.storeUrl(jp.co.sydatra.base.ebook.store.list.mode.StoreUrls.myStoreUrl()), StoreActivity.pageUrls.get(0));
    }

    /** Clicks a button of the dialog the user sees. */
    private static void clickDialogButton(int which) {
        // The latest dialog must be an AppCompat AlertDialog, or the cast fails; idling afterwards
        // lets the click's posted work run.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    /** Writes a table of the content server (catalogue.tsv, menu.tsv, ...). */
    private static void serve(String table, String... lines) throws Exception {
        // Each line is written with a line separator, and an existing table of that name is
        // replaced.
        java.nio.file.Files.write(new java.io.File(host.net.ContentServer.get().root, table).toPath(),
                java.util.Arrays.asList(lines));
    }

    /** The item view of the left menu that shows this text. */
    private static android.view.View menuItem(StoreActivity store, String text) {
        androidx.recyclerview.widget.RecyclerView list = store.leftMenuFragment.mListView;
        // A measure spec of 0 is UNSPECIFIED; the layout then makes the list create its rows so
        // they can be searched by title.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            android.widget.TextView title = row.findViewById(ViewIds.base_sidemenu_option_title);
            if (title != null && text.contentEquals(title.getText())) return row;
        }
        throw new AssertionError("no menu item " + text);
    }

    /** The web view of the page the store shows. */
    private static org.robolectric.shadows.ShadowWebView currentWebPage(StoreActivity store) {
        // Fails with a ClassCastException when the current page is not a web page, for example a
        // list page.
        jp.co.sydatra.base.ebook.store.list.WebViewFragment page = (jp.co.sydatra.base.ebook.store.list.WebViewFragment)
                store.pagerAdapter.getFragment(store.pager.getCurrentItem());
        return shadowOf(page.webView);
    }

    @Test
    public void leftMenuListsTheStoreMenuAndOpensItsPages() throws Exception {
        // One menu row, a label and the URL that its page loads.
        serve("menu.tsv", "Ranking\thttp://127.0.0.1:18480/store/ranking.php");
        StoreActivity store = store(library());
        menuItem(store, "Ranking").performClick();
        idle();
        // Tapping the row adds a second page and makes it current.
        assertEquals(2, store.pagerAdapter.getCount());
        assertEquals("http://127.0.0.1:18480/store/ranking.php", currentWebPage(store).getLastLoadedUrl());
    }

    /** Searches the store from its app bar; the list page of the result. */
    private static StoreListFragment search(StoreActivity store, String keyword) {
        // The search box opens from the app bar; the IME search action submits the keyword, and
        // the page then current is returned.
        store.findViewById(ViewIds.store_button_search).performClick();
        idle();
        android.widget.EditText box = store.findViewById(ViewIds.store_edit_search);
        box.setText(keyword);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idle();
        return (StoreListFragment) store.pagerAdapter.getFragment(store.pager.getCurrentItem());
    }

    @Test
    public void keywordSearchListsTheMatchingStoreBooks() throws Exception {
        // Two books; only the second's title holds the keyword, so the result list has one entry.
        serve("catalogue.tsv", "p1\ti1\tCat Tales\tAnna\tbook1.zip\t\tc1.png", "p2\ti2\tDog Days\tBen\tbook2.zip\t\tc2.png");
        StoreActivity store = store(library());
        StoreListFragment list = search(store, "Dog");
        assertEquals(1, list.programs.size());
        assertEquals("Dog Days", list.programs.get(0).title);
    }

    @Test
    public void aListShownAgainAfterBackKeepsItsOwnListType() throws Exception {
        // a series of 31 volumes: a list page holds 30
        String[] volumes = new String[31];
        // Row i is titled Vol (30 − i) and carries i in its last column: p0 is Vol 30 and p30 is
        // Vol 0.
        for (int i = 0; i < volumes.length; i++) volumes[i] = "p" + i + "\ti" + i + "\tVol " + (30 - i) + "\tAnna\tbook.zip\t\tc.png\tT1\t" + i;
        serve("catalogue.tsv", volumes);
        // One sort choice, so the sort dialog later has a single item at position 0.
        serve("sort.tsv", "By title\torder\ttitle");
        StoreActivity store = store(library());
        // the series' list, as the browse dialog's series button reaches the store; it is bookmarked
        store.openIntentPage(new Intent().putExtra("titleId_series", "T1"));
        idle();
        StoreListFragment series = (StoreListFragment) store.pagerAdapter.getFragment(store.pager.getCurrentItem());
        assertEquals(30, series.programs.size());
        store.findViewById(ViewIds.appbar_taggle_bookmark).performClick();
        idle();
        // a keyword search on top of it, then back to the series: still shown as bookmarked
        search(store, "Vol");
        // Back from the search page returns to the series; the delete button showing means the
        // series is still marked as bookmarked.
        store.onBackPressed();
        idle();
        assertEquals(android.view.View.VISIBLE, store.findViewById(ViewIds.appbar_delete_bookmark).getVisibility());
        // its last book comes into view: the next page is the series' own
        series.recyclerView.scrollToPosition(29);
        series.recyclerView.measure(0, 0);
        series.recyclerView.layout(0, 0, 1000, 2000);
        waitFor(() -> series.programs.size() > 30);
        assertEquals("Vol 30", series.programs.get(30).title);
        // the app bar's sort, by title: the series again, in that order
        series.refreshFromServer();
        idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals(30, series.programs.size());
        assertEquals("Vol 0", series.programs.get(0).title);
    }

    @Test
    public void bookmarkedListShowsInTheLeftMenuAndOpensAgain() throws Exception {
        serve("catalogue.tsv", "p2\ti2\tDog Days\tBen\tbook2.zip\t\tc2.png");
        StoreActivity store = store(library());
        search(store, "Dog");
        store.findViewById(ViewIds.appbar_taggle_bookmark).performClick();
        idle();
        // After bookmarking the search, the shelf list holds one id that records the keyword.
        assertEquals(java.util.Arrays.asList("32bookmark=Dog"), StoreActivity.shelfIds);
        // Back to the top page; the bookmark's menu row is labelled with the first entry of
        // shelfOrders.
        store.pager.setCurrentItem(0);
        menuItem(store, StoreActivity.shelfOrders.get(0)).performClick();
        idle();
        StoreListFragment list = (StoreListFragment) store.pagerAdapter.getFragment(store.pager.getCurrentItem());
        // The reopened list carries the bookmarked keyword as its query.
        assertEquals("Dog", list.query);
    }

    /**
     * A guest's cart tap shows a dialog; its positive button starts RootActivity with flag_login
     * set.
     */
    @Test
    public void cartAsksAGuestToSignIn() throws Exception {
        StoreActivity store = store(library());
        store.findViewById(ViewIds.store_button_cart).performClick();
        idle();
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("flag_login", false));
    }

    /**
     * Safe search starts selected in the overflow popup; switching it off needs confirmation,
     * after which the setting and the button are both off and the store still has one page.
     */
    @Test
    public void safeSearchIsSwitchedOffAfterConfirmingAndTheStoreReloads() throws Exception {
        StoreActivity store = store(library());
        store.findViewById(ViewIds.store_button_overflow).performClick();
        idle();
        android.view.View safeSearch = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(ViewIds.store_button_control_safe_serch);
        assertEquals(true, safeSearch.isSelected());
        safeSearch.performClick();
        idle();
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(false, jp.co.sydatra.base.ebook.util.AppSettings.isStoreSafeSearch());
        assertEquals(false, safeSearch.isSelected());
        assertEquals(1, store.pagerAdapter.getCount());
    }

    /** The recommendations (browse) screen, as the library's browse button opens it. */
    private static jp.co.sydatra.base.ebook.view.library.browse.BrowseFragment browse(LibraryActivity library) throws Exception {
        // The sub button puts BrowseFragment in the main frame; its list shows once the catalogue
        // has loaded, polled for up to 30 s.
        library.findViewById(ViewIds.library_fab_sub).performClick();
        idle();
        jp.co.sydatra.base.ebook.view.library.browse.BrowseFragment browse = (jp.co.sydatra.base.ebook.view.library.browse.BrowseFragment)
                library.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
        for (int i = 0; i < 600 && browse.recyclerView.getVisibility() != android.view.View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        return browse;
    }

    /** The first book of the first recommendation row, once the row has loaded. */
    private static android.view.View firstBrowseBook(jp.co.sydatra.base.ebook.view.library.browse.BrowseFragment browse) throws Exception {
        // Up to 100 tries, 50 ms apart. The row at child index 1 is the first recommendation row,
        // and a book counts as loaded once its view has a tag.
        for (int i = 0; i < 100; i++) {
            browse.recyclerView.measure(0, 0);
            browse.recyclerView.layout(0, 0, 1000, 4000);
            android.view.View row = browse.recyclerView.getChildAt(1);
            androidx.recyclerview.widget.RecyclerView books = row == null ? null : row.findViewById(ViewIds.browse_item_recycler);
            if (books != null) {
                books.measure(0, 0);
                books.layout(0, 0, 1000, 400);
                if (books.getChildCount() > 0 && books.getChildAt(0).getTag() != null) return books.getChildAt(0);
            }
            Thread.sleep(50);
            idle();
        }
        throw new AssertionError("no book in the first row");
    }

    /** The dialog of the book chosen on the browse screen. */
    private static androidx.fragment.app.DialogFragment bookDialog(LibraryActivity library) {
        // Searches the library's fragments for the browse dialog; the error lists what was there
        // instead.
        for (androidx.fragment.app.Fragment f : library.getSupportFragmentManager().getFragments()) {
            if (f instanceof jp.co.sydatra.base.ebook.view.library.browse.BrowseDialogFragment) return (androidx.fragment.app.DialogFragment) f;
        }
        throw new AssertionError("no book dialog " + library.getSupportFragmentManager().getFragments());
    }

    @Test
    public void browseScreenShowsTheCatalogueAndABooksDialog() throws Exception {
        serve("catalogue.tsv", "p1\ti1\tCat Tales\tAnna\tbook1.zip\tsample1.zip\tc1.png");
        LibraryActivity library = library();
        firstBrowseBook(browse(library)).performClick();
        idle();
        android.widget.TextView title = bookDialog(library).getDialog().findViewById(ViewIds.browse_book_item_title);
        assertEquals("Cat Tales", title.getText().toString());
    }

    /** Waits until the view shows (work in the background ends first). */
    private static void waitFor(java.util.function.BooleanSupplier shown) throws Exception {
        // Up to 600 rounds of 50 ms, about 30 s; the final assertion fails the test if the
        // condition is still false.
        for (int i = 0; i < 600 && !shown.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        org.junit.Assert.assertTrue(shown.getAsBoolean());
    }

    @Test
    public void aSampleFromTheBrowseDialogIsRefusedByTheLicenceCheck() throws Exception {
        // The row has a sample file, so the dialog's sample card shows.
        serve("catalogue.tsv", "p1\ti1\tCat Tales\tAnna\tbook1.zip\tsample1.zip\tc1.png");
        LibraryActivity library = library();
        firstBrowseBook(browse(library)).performClick();
        idle();
        android.app.Dialog dialog = bookDialog(library).getDialog();
        waitFor(() -> dialog.findViewById(ViewIds.browse_book_card_go_sample).getVisibility() == android.view.View.VISIBLE);
        dialog.findViewById(ViewIds.browse_book_btn_go_sample).performClick();
        idle();
        // The sample button starts SampleActivity, whose progress dialog ends up showing the
        // not-downloadable message.
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals(jp.co.sydatra.base.ebook.view.SampleActivity.class.getName(), next.getComponent().getClassName());
        jp.co.sydatra.base.ebook.view.SampleActivity sample = Robolectric.buildActivity(jp.co.sydatra.base.ebook.view.SampleActivity.class, next).setup().get();
        String refused = sample.getString(jp.co.sydatra.base.ebook.StringResourceIds.message_not_downloadable);
        waitFor(() -> {
            android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.widget.TextView message = progress == null ? null : progress.findViewById(ViewIds.dialog_text_massage);
            return message != null && refused.contentEquals(message.getText());
        });
    }

    @Test
    public void theWishListOfTheBrowseDialogAsksAGuestToSignIn() throws Exception {
        // No sample this time. For a guest the dialog shows the sign-in card and hides the
        // wish-list card.
        serve("catalogue.tsv", "p1\ti1\tCat Tales\tAnna\tbook1.zip\t\tc1.png");
        LibraryActivity library = library();
        firstBrowseBook(browse(library)).performClick();
        idle();
        android.app.Dialog dialog = bookDialog(library).getDialog();
        waitFor(() -> dialog.findViewById(ViewIds.browse_book_card_login).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, dialog.findViewById(ViewIds.browse_book_card_add_wishlist).getVisibility());
        dialog.findViewById(ViewIds.browse_book_btn_login).performClick();
        idle();
        // The sign-in intent is read from the application's shadow, not the library's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theStoreDrawersNotificationRowListsTheNewReleases() throws Exception {
        // One new-release row. The drawer's notification row opens NotificationListFragment in the
        // bottom-sheet frame, where the book appears once loaded.
        serve("notifications.tsv", "b1\tp1\tCat Tales 2\t2026-12-01");
        StoreActivity store = store(library());
        menuItem(store, store.getString(jp.co.sydatra.base.ebook.StringResourceIds.store_leftmenu_notification)).performClick();
        idle();
        jp.co.sydatra.base.ebook.store.list.NotificationListFragment list = (jp.co.sydatra.base.ebook.store.list.NotificationListFragment)
                store.getSupportFragmentManager().findFragmentById(ViewIds.store_bottomsheet_frame);
        waitFor(() -> list.books.size() == 1);
        assertEquals("Cat Tales 2", list.books.get(0).getTitle());
    }

    @Test
    public void theBarcodeReaderHasItsHelpAndAScannedIsbnOpensItsBooksStorePage() throws Exception {
        // the store's book whose item is that ISBN
        serve("catalogue.tsv", "p1\ti1\tCat Tales\tAnna\tbook1.zip\t\tc1.png", "p2\t9784101001012\tDog Days\tBen\tbook2.zip\t\tc2.png");
        // The camera permission and one camera entry let CaptureActivity start its camera setup
        // under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        StoreActivity store = store(library());
        menuItem(store, store.getString(jp.co.sydatra.base.ebook.StringResourceIds.store_menu_bcreader)).performClick();
        idle();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(jp.co.sydatra.base.ebook.view.barcode.CaptureActivity.class.getName(), next.getComponent().getClassName());
        jp.co.sydatra.base.ebook.view.barcode.CaptureActivity capture = Robolectric.buildActivity(jp.co.sydatra.base.ebook.view.barcode.CaptureActivity.class, next).setup().get();
        // The help button must start BarcodeHelp.
        capture.findViewById(ViewIds.barcode_button_help).performClick();
        assertEquals(jp.co.sydatra.base.ebook.view.barcode.BarcodeHelp.class.getName(), shadowOf(capture).getNextStartedActivity().getComponent().getClassName());
        // the camera is a device: what its decoder hands over once it reads the book's barcode
        capture.onBarcodeDecoded(new com.google.zxing.Result("9784101001012", null, null, com.google.zxing.BarcodeFormat.EAN_13),
                android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888));
        // The decoded ISBN is looked up in the background, then a store page is started. Its URL
        // is the detail URL plus p2, the product whose item column is that ISBN.
        waitFor(() -> shadowOf(capture).peekNextStartedActivity() != null);
        StoreActivity page = Robolectric.buildActivity(StoreActivity.class, shadowOf(capture).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(StoreActivity.storeUrl(jp.co.sydatra.base.ebook.store.list.mode.StoreUrls.programDetailUrl() + "p2"), currentWebPage(page).getLastLoadedUrl());
    }

    @Test
    public void storeWebPagesLoadWithTheStoreHeadersAndTheirScriptHidesTheButtons() throws Exception {
        StoreActivity store = store(library());
        org.robolectric.shadows.ShadowWebView page = currentWebPage(store);
        // Every store page is loaded with the device header set to "android".
        assertEquals("android", page.getLastAdditionalHttpHeaders().get("X-Ebook-Device"));
        // The page script's call is made by reflection on the object registered as "store_js";
        // passing false hides the store's main button.
        java.lang.reflect.Method script = page.getJavascriptInterface("store_js").getClass().getMethod("storeMainFabVisibility", boolean.class);
        script.invoke(page.getJavascriptInterface("store_js"), false);
        idle();
        assertEquals(android.view.View.GONE, store.findViewById(ViewIds.store_fab_main).getVisibility());
        // a link to another site opens in the browser
        android.webkit.WebView view = store.findViewById(ViewIds.store_webView);
        // A link to another site is handed to an ACTION_VIEW intent.
        page.getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.org/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(store).getNextStartedActivity().getAction());
    }

    @Test
    public void aStorePagesLinkToTheStoreOpensInTheStore() throws Exception {
        StoreActivity store = store(library());
        android.webkit.WebView view = store.findViewById(ViewIds.store_webView);
        // A link under the content server returns false, so the WebView loads it itself and no
        // activity is started.
        org.junit.Assert.assertFalse(currentWebPage(store).getWebViewClient().shouldOverrideUrlLoading(view, host.net.ContentServer.get().fileUrl("cart.html")));
        assertEquals(null, shadowOf(store).getNextStartedActivity());
    }

    /** A store page's request for a password, as the WebView hands it over; it keeps what the app answers. */
    private static class PasswordRequest extends android.webkit.HttpAuthHandler {
        /**
         * Returned from useHttpAuthUsernamePassword: true says the WebView's stored credentials
         * may be used; false stands for the server having refused them.
         */
        final boolean firstTry;
        /**
         * Records what proceed was given, as "id/password"; it stays null if the app never answers
         * with credentials.
         */
        String sent;

        PasswordRequest(boolean firstTry) { this.firstTry = firstTry; }
        @Override public boolean useHttpAuthUsernamePassword() { return firstTry; }
        @Override public void proceed(String id, String password) { sent = id + "/" + password; }
    }

    @Test
    public void aPasswordTheStorePageRefusesIsAskedForAgain() throws Exception {
        StoreActivity store = store(library());
        android.webkit.WebView view = store.findViewById(ViewIds.store_webView);
        android.webkit.WebViewClient client = currentWebPage(store).getWebViewClient();
        // the page asks for a password: the user types an ID and password in the dialog
        client.onReceivedHttpAuthRequest(view, new PasswordRequest(true), "127.0.0.1", "store");
        idle();
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) asked.findViewById(ViewIds.dialog_edittext_id)).setText("reader");
        ((android.widget.EditText) asked.findViewById(ViewIds.dialog_edittext_pass)).setText("wrong");
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        // the page asks again: they are sent
        PasswordRequest again = new PasswordRequest(true);
        // A second request that allows reuse is answered at once with the kept pair.
        client.onReceivedHttpAuthRequest(view, again, "127.0.0.1", "store");
        assertEquals("reader/wrong", again.sent);
        // the server refuses them: the app asks the user again instead of sending them once more
        PasswordRequest refused = new PasswordRequest(false);
        // When reuse is not allowed, nothing is sent and a new dialog is shown instead.
        client.onReceivedHttpAuthRequest(view, refused, "127.0.0.1", "store");
        idle();
        assertEquals(null, refused.sent);
        android.app.Dialog askedAgain = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        org.junit.Assert.assertTrue(askedAgain != asked && askedAgain.isShowing());
    }

    @Test
    public void aCoverOfAStorePageOpensEnlarged() throws Exception {
        // the cover on the content server: a PNG of 40 x 60
        android.graphics.Bitmap cover = android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888);
        // Written where the content server serves files, so the link below finds the cover.
        try (java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(host.net.ContentServer.get().root, "files/c1.png"))) {
            cover.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        StoreActivity store = store(library());
        android.webkit.WebView view = store.findViewById(ViewIds.store_webView);
        // Tapping a link to the cover opens an enlargement dialog fragment tagged "dialog", whose
        // image loads in the background.
        currentWebPage(store).getWebViewClient().shouldOverrideUrlLoading(view, host.net.ContentServer.get().fileUrl("c1.png"));
        idle();
        androidx.fragment.app.Fragment dialog = store.getSupportFragmentManager().findFragmentByTag("dialog");
        android.widget.ImageView image = ((androidx.fragment.app.DialogFragment) dialog).getDialog().findViewById(ViewIds.enlargeCoverImageViewTouch);
        waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        // the served cover, fitted to the dialog: its shape (this graphics mode draws no pixels)
        assertEquals(40f / 60f, (float) shown.getWidth() / shown.getHeight(), 0.01f);
    }

    @Test
    public void afterReadingTheLibraryAsksToRateTheAppInGooglePlay() throws Exception {
        LibraryActivity library = library();
        // Clears the intents started while the library opened, so the next one read is the rating
        // link.
        shadowOf(library).clearNextStartedActivities();
        // a second book besides the first start's sample book
        jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail book = new jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail();
        book.programId = "p1";
        book.title = "Cat Tales";
        jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common.instance.registProgramAndGetBookId(book, null);
        // the reader comes back to the library (request 10)
        shadowOf(library).callOnActivityResult(10, android.app.Activity.RESULT_OK, null);
        idle();
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(library).getNextStartedActivity();
        assertEquals("market://details?id=" + library.getPackageName(), next.getDataString());
        assertEquals(false, jp.co.sydatra.base.ebook.util.AppSettings.isAppReviewDialogShown());
    }

    /** The catalogue: three books of Anna's and one of Ben's, in two genres, each with its rating and release date. */
    private static void serveCatalogue() throws Exception {
        // Columns after the cover: genre, rating and release date. Anna has p1, p3 and p4; g2
        // holds p2 and p3.
        serve("catalogue.tsv", "p1\ti1\tCat Tales\tAnna\tbook1.zip\t\tc1.png\t\t\t\tg1\t3.5\t2026-01-10",
                "p2\ti2\tDog Days\tBen\tbook2.zip\t\tc2.png\t\t\t\tg2\t4.5\t2026-03-01",
                "p3\ti3\tBird Songs\tAnna\tbook3.zip\t\tc3.png\t\t\t\tg2\t4.0\t2026-02-01",
                "p4\ti4\tAnt Hill\tAnna\tbook4.zip\t\tc4.png\t\t\t\tg1\t2.0\t2026-04-01");
    }

    /** The titles that the store's list page shows, top to bottom. */
    private static java.util.List<String> shownTitles(StoreActivity store) {
        // Lays out the current page's list, then reads each row's title in child order.
        androidx.recyclerview.widget.RecyclerView rows = store.pagerAdapter.getFragment(store.pager.getCurrentItem()).recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((android.widget.TextView) rows.getChildAt(i).findViewById(ViewIds.store_list_item_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void aGenresListShowsTheBooksOfThatGenre() throws Exception {
        serveCatalogue();
        // The row opens the genre g2 list: Dog Days and Bird Songs, in catalogue order.
        serve("menu.tsv", "Essays\t0bookmark=category=g2");
        StoreActivity store = store(library());
        menuItem(store, "Essays").performClick();
        idle();
        assertEquals(java.util.Arrays.asList("Dog Days", "Bird Songs"), shownTitles(store));
    }

    @Test
    public void aStoreListIsSortedByTheOrderChosen() throws Exception {
        serveCatalogue();
        serve("menu.tsv", "Anna\t0bookmark=author=Anna");
        // Two orders. Item 1, "Best rated", sorts Anna's books by rating: Bird Songs 4.0, Cat
        // Tales 3.5, Ant Hill 2.0.
        serve("sort.tsv", "Newest\torder\tnew", "Best rated\torder\trating");
        StoreActivity store = store(library());
        menuItem(store, "Anna").performClick();
        idle();
        // Before any sort, Anna's books come in catalogue order.
        assertEquals(java.util.Arrays.asList("Cat Tales", "Bird Songs", "Ant Hill"), shownTitles(store));
        com.leinardi.android.speeddial.SpeedDialView dial = store.findViewById(ViewIds.store_speed_dial_menu);
        dial.open();
        idle();
        ((com.leinardi.android.speeddial.FabWithLabelView) dial.findViewById(1)).getFab().performClick();
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(1);
        idle();
        assertEquals(java.util.Arrays.asList("Bird Songs", "Cat Tales", "Ant Hill"), shownTitles(store));
    }

    @Test
    public void aListsGenrePageListsTheGenresAndOpensOne() throws Exception {
        serveCatalogue();
        serve("menu.tsv", "Anna\t0bookmark=author=Anna");
        // Three genres are served, but the list shows only two, Fiction and Essays.
        serve("genres.tsv", "Fiction\tgenreId\tg1", "Essays\tgenreId\tg2", "Poems\tgenreId\tg3\tg2");
        StoreActivity store = store(library());
        menuItem(store, "Anna").performClick();
        idle();
        com.leinardi.android.speeddial.SpeedDialView dial = store.findViewById(ViewIds.store_speed_dial_menu);
        dial.open();
        idle();
        ((com.leinardi.android.speeddial.FabWithLabelView) dial.findViewById(2)).getFab().performClick();
        idle();
        android.widget.ListView genres = ((jp.co.sydatra.base.ebook.store.list.SortFragment) store.pagerAdapter.getFragment(store.pager.getCurrentItem())).sortListView;
        assertEquals(2, genres.getAdapter().getCount());
        assertEquals("Fiction", genres.getAdapter().getItem(0));
        assertEquals("Essays", genres.getAdapter().getItem(1));
        // Picking Fiction (g1) leaves Anna's g1 books, Cat Tales and Ant Hill.
        shadowOf(genres).performItemClick(0);
        idle();
        assertEquals(java.util.Arrays.asList("Cat Tales", "Ant Hill"), shownTitles(store));
    }

    @Test
    public void aMembersCartOpensTheStoresCartPage() throws Exception {
        // a member who signed in on an earlier run
        serve("accounts.tsv", "reader@example.com\tsecret\tm0001");
        // Saved credentials make library() take the member path instead of the guest button.
        jp.co.sydatra.base.ebook.util.AppSettings.saveCredentials("reader@example.com", "m0001", "secret");
        StoreActivity store = store(library());
        // The cart URL arrives in the background; the cart button is tapped only once it is set.
        waitFor(() -> store.ecartUrl != null);
        store.findViewById(ViewIds.store_button_cart).performClick();
        idle();
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content view is either the list itself or a group whose first child is the
        // list.
        android.widget.ListView items = menu instanceof android.widget.ListView ? (android.widget.ListView) menu : (android.widget.ListView) ((android.view.ViewGroup) menu).getChildAt(0);
        shadowOf(items).performItemClick(0);
        idle();
        // The first cart item loads the server's cart page.
        assertEquals(host.net.ContentServer.get().fileUrl("ecart.html"), currentWebPage(store).getLastLoadedUrl());
    }

    @Test
    public void aMemberAddsABookOfTheBrowseDialogToTheWishList() throws Exception {
        serve("accounts.tsv", "reader@example.com\tsecret\tm0001");
        jp.co.sydatra.base.ebook.util.AppSettings.saveCredentials("reader@example.com", "m0001", "secret");
        serve("catalogue.tsv", "p1\ti1\tCat Tales\tAnna\tbook1.zip\t\tc1.png");
        LibraryActivity library = library();
        firstBrowseBook(browse(library)).performClick();
        idle();
        android.app.Dialog dialog = bookDialog(library).getDialog();
        // For a member the dialog shows the add-to-wish-list card; after the tap the added card
        // shows once the request is done.
        waitFor(() -> dialog.findViewById(ViewIds.browse_book_card_add_wishlist).getVisibility() == android.view.View.VISIBLE);
        dialog.findViewById(ViewIds.browse_book_btn_add_wishlist).performClick();
        waitFor(() -> dialog.findViewById(ViewIds.browse_book_card_added_wishlist).getVisibility() == android.view.View.VISIBLE);
    }
}
