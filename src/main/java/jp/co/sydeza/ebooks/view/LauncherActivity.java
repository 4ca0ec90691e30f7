/*
 * Reads the launching intent, forwards the user to another screen and then finishes. A hybooknw
 * link is routed by its host to sign-in, download, sample or a plain start. Other VIEW data is
 * taken as a local file to import when open-in is enabled. Any other launch opens the root screen,
 * or the new-release list when asked. startScreenWithExtras chooses the target according to
 * whether login is required and copies values from the link into extras. Imports run on an
 * AsyncTask that updates the database first and then calls back onImportDone.
 */
package jp.co.sydeza.ebooks.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dbupdate.DatabaseUpdater;
import app.listeners.LauncherCallback;
import app.listeners.LauncherCancelListener;
import app.listeners.LauncherFinishListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethodBase;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.ContentImporter;
import jp.co.sydatra.base.ebook.util.AccountScreen;
import jp.co.sydatra.base.ebook.view.SampleActivity;
import jp.co.sydeza.ebooks.HyBookApplication;
import jp.co.sydeza.ebooks.R;

public class LauncherActivity extends AppCompatActivity {
    public String filePath;
    public AccountScreen loader;
    public LinearLayout progressLayout;
    /**
     * Handed to every AccountScreen that startDownload creates.
     */
    public final AccountScreen.AccountCallback loadListener = new LauncherCallback(this);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent();
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleIntent read the new intent; without it getIntent would still
        // return the one that created the activity.
        setIntent(intent);

        handleIntent();
    }
    
    public final void handleIntent(){
        // The layout is reset on each call, so a repeated intent also refreshes progressLayout.
        // The button row stays hidden because this screen only routes.
        setContentView(R.layout.activity_root);
        progressLayout = (LinearLayout) findViewById(R.id.login_progress_layout);
        findViewById(R.id.layout_buttons).setVisibility(View.INVISIBLE);
        
        // The store URL is chosen again on every intent: Japanese picks the Ja URL, and any other
        // language picks the En one.
        if (Locale.getDefault().getLanguage().toString().equals("ja")) {
            NetConfig.externalStoreUrl = NetConfig.extStoreUrlJa;
        } else {
            NetConfig.externalStoreUrl = NetConfig.extStoreUrlEn;
        }

        final Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {// VIEWアクションからの起動
            Uri uri = intent.getData();
            
            // Every hybooknw link stops at the return below, even when its host matches no branch.
            if (uri.getScheme().equals("hybooknw")) {
                if (uri.getHost().equals("login")) {// ブラウザからのログイン
                    // マップに一旦落とす
                    Map<String, String> params = parseParams(uri.toString());
                    
                    // A login link with no query gives a null map, so no screen is started and
                    // this activity stays open.
                    if (params != null) {
                        String assertionCode = params.get("assertionCode");// assertionCode取得
                        
                        // Sign-in links reuse the download flag with no file id and no URL.
                        startScreen("flag_download", null, null, assertionCode);
                    }
                }
                else if (uri.getHost().equals("download")) {// ブラウザからのダウンロード
                    String fileId = null;
                    
                    List<String> segments = uri.getPathSegments();
                    // Only a path of exactly one segment is taken directly, so /ab gives ab.
                    if (segments.size() == 1) {
                        fileId = segments.get(0);
                    }
                    
                    // Stays empty when the link has no query. A query without assertionCode makes
                    // it null.
                    String assertionCode = "";
                    
                    // マップに一旦落とす
                    Map<String, String> params = parseParams(uri.toString());
                    if (params != null) {
                        assertionCode = params.get("assertionCode");
                    }
                    
                    // パス先頭の"/"を除いたものをファイルIDとする (when the path is not a single segment).
                    // A link with no path has no file id and only signs in, as the login link does.
                    if (fileId == null && uri.getPath().length() > 1) {
                        // For example, /ab/cd gives ab/cd.
                        fileId = uri.getPath().substring(1);
                    }
                    String downloadUrl = buildDownloadUrlForId(fileId);
                    startScreen("flag_download", fileId, downloadUrl, assertionCode);
                }
                else if (uri.getHost().equals("sample")) {
                    // Path "/12/34" gives id "12", used for the download URL, and itemId "34"; path
                    // "/12" gives no itemId.
                    String params[] = uri.getPath().substring(1).split("/");
                    String downloadUrl = buildDownloadUrl(params[0]);
                    String itemId = params.length > 1 ? params[1] : null;
                    
                    // The sample id goes in as programId, which startScreenWithExtras also stores
                    // under itemId, and the second path part goes in as extended.
                    startScreenWithExtras("flag_sample", params[0], downloadUrl, "", itemId);
                }
                else if (uri.getHost().equals("blank")) {
                    openRootScreen();
                }
                return;
            }
            // Non-custom VIEW data is treated as a file only when open-in is enabled; otherwise it
            // falls through to the root screen.
            if (AppConfig.openInEnabled) {
                String srcFilePathStr = intent.getDataString();
                if (srcFilePathStr.startsWith("file://") && srcFilePathStr.matches(buildFileFilterRegex())) {
                    try {
                        String srcFilePathStrDecoded = URLDecoder.decode(srcFilePathStr, "utf-8");
                        filePath = srcFilePathStrDecoded.substring(7); // remove "file://"
                        
                        // Files under this app's own data directory are refused before the
                        // duplicate check.
                        if (isInsideAppDataDir(filePath)) {
                            filePath = null;
                            showToastThenFinish(R.string.addcontents_error_notsupported);
                        } else if (NativeMethod4Viewer.instance.isFileExist(filePath, false, null)) {
                            // same file already exists
                            filePath = null;
                            showToastThenFinish(R.string.addcontents_error_alreadyadded);
                        } else {
                            String fileName = srcFilePathStrDecoded.substring(srcFilePathStrDecoded.lastIndexOf("/") + 1);
                            // Returns without finishing. The task's completion calls onImportDone,
                            // which opens the root screen. The last three arguments are empty
                            // strings.
                            new ImportTask().execute(filePath, fileName, "", "", "");
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        showToastThenFinish(R.string.addcontents_error_unknown);
                    } catch (IOException e) {
                        e.printStackTrace();
                        filePath = null;
                        showToastThenFinish(R.string.addcontents_error_unknown);
                    }
                } else {
                    // illegal file type
                    showToastThenFinish(R.string.addcontents_error_notsupported);
                }
                return;
            }
            openRootScreen();
        } else {
            // A non-VIEW launch with the newrelease extra opens the new-release list; any other
            // launch goes to the root screen.
            if (intent.getBooleanExtra("newrelease", false)) {
                startScreen("flag_newrelease", null, null, null);
            } else {
                openRootScreen();
            }
        }
    }
    
    /**
     * Both paths are made canonical before the comparison, so a path using .. or a link is judged
     * by where it really points. The added separator keeps a sibling such as /x/app2 from counting
     * as inside /x/app. A failure here throws IOException, which handleIntent reports as an
     * unknown error.
     */
    private boolean isInsideAppDataDir(final String path) throws IOException {
        String canonical = new File(path).getCanonicalPath();
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
    }
    
    // custom URI
    
    public static Map<String, String> parseParams(final String query) {
        // Splits the whole URI at ? and then the text after the first ? at &. It returns null when
        // there is no ?, or when ? is last, because split drops trailing empty strings. Text after
        // a second ? is dropped, so p?a=1?b=2 keeps only a=1. An empty piece from && is stored as
        // default with an empty value.
        String[] params = query.split("\\?");
        
        Map<String, String> map = null;
        
        if ((params != null) && (params.length > 1)) {
            params = params[1].split("&");
            
            for (int i = 0; i < params.length; i++) {
                String key = null;
                String value = null;
                
                // Worked cases: a=1 maps a to 1, b= maps b to an empty string, c maps default to
                // c, and a=1=2 has three parts and lands on the empty key. A later pair with the
                // same key replaces an earlier one.
                String[] kvparam = params[i].split("=");
                
                if ((kvparam != null) && (kvparam.length == 1) && !params[i].endsWith("=")) {// 単独パラメータはキー'default'とする
                    key = "default";
                    value = kvparam[0];
                } else if ((kvparam != null) && (kvparam.length == 1) && params[i].endsWith("=")) {// 値が無い場合は空文字にしておく
                    key = kvparam[0];
                    value = "";
                } else if ((kvparam != null) && (kvparam.length == 2)) {
                    key = kvparam[0];
                    value = kvparam[1];
                } else {// パラメータ無しは異常
                    key = "";
                    value = "";
                }
                
                if (map == null) {
                    map = new HashMap<>();
                }
                
                map.put(key, value);
            }
        }
        
        return map;
    }

    /**
     * The id is appended as given, with no URL encoding.
     */
    public static String buildDownloadUrl(final String id) {
        return NetConfig.scheme + "://" + NetConfig.downloadHost + "/ebooks/dt/sc/cdl?FILE_ID=" + id;
    }
    
    /**
     * Builds a case-insensitive alternation of the enabled extensions. len marks where the list
     * starts, so | is added only between names. With xmdf and pdf enabled the result is
     * (?i).+\.(ZBF|PDF)$. EPUB is added once if any of its three flags is set. With nothing
     * enabled the group is empty, and only names ending in a dot match.
     */
    public static  String buildFileFilterRegex() {
        StringBuilder filter = new StringBuilder("(?i).+\\.(");
        int len = filter.length();
        
        if (AppConfig.xmdfEnabled) {
            filter.append("ZBF");
        }
        if (AppConfig.renriroEnabled) {
            if (filter.length() > len)
                filter.append("|");
            filter.append("BOOK");
        }
        if (AppConfig.hycEnabled) {
            if (filter.length() > len)
                filter.append("|");
            filter.append("HBC");
        }
        if (AppConfig.imageEnabled) {
            if (filter.length() > len)
                filter.append("|");
            filter.append("ZIP");
        }
        if (AppConfig.pdfEnabled) {
            if (filter.length() > len)
                filter.append("|");
            filter.append("PDF");
        }
        if (AppConfig.epubTextEnabled | AppConfig.epubComicEnabled | AppConfig.omfEnabled) {
            if (filter.length() > len)
                filter.append("|");
            filter.append("EPUB");
        }
        filter.append(")$");
        return filter.toString();
    }

    public final void startDownload(final String assertionCode, final String fileId) {
        // A new AccountScreen is created on each call and replaces any earlier loader.
        loader = new AccountScreen(this, loadListener, progressLayout);

        loader.login(assertionCode, fileId);
    }
    
    /**
     * Produces the same URL as buildDownloadUrl.
     */
    public static String buildDownloadUrlForId(final String id) {
        return NetConfig.scheme + "://" + NetConfig.downloadHost + "/ebooks/dt/sc/cdl?FILE_ID=" + id;
    }

    public final void openRootScreen() {
        // All-null arguments reach the branch that only opens RootActivity, whether or not login
        // is required, and then finish.
        startScreen((String) null, (String) null, (String) null, (String) null);
    }
    
    public final void startScreen(final String flag, final String programId, final String programUrl, final String assertionCode) {
        startScreenWithExtras(flag, programId, programUrl, assertionCode, null);
    }


    public final void startScreenWithExtras(final String flag, final String programId, final String programUrl, final String assertionCode, final String extended) {
        // Without required login, every case opens RootActivity with the flag put as a true extra
        // and each non-null value copied in. For samples, programId is also stored as itemId.
        if (!HyBookApplication.isLoginRequired()) {
            final Intent intent = new Intent(this, RootActivity.class);
            if (flag != null) {
                intent.putExtra(flag, true);
                if (flag.equals("flag_sample")) {
                    intent.putExtra("itemId", programId);
                }
            }

            if (programId != null) {
                intent.putExtra("program_id", programId);
            }
            if (programUrl != null) {
                intent.putExtra("program_url", programUrl);
            }
            if (assertionCode != null) {
                intent.putExtra("assertion_code", assertionCode);
            }
            if (extended != null) {
                intent.putExtra("extended", extended);
            }

            startActivity(intent);
        } else {
            // With login required, samples open SampleActivity directly. Download and login flags
            // start sign-in and return without finishing. Any other flag starts nothing and only
            // finishes, and a null flag opens RootActivity.
            if (flag != null) {
                if (flag.equals("flag_sample")) {
                    final Intent intent = new Intent(this, SampleActivity.class);

                    intent.putExtra("URI", programUrl);
                    intent.putExtra("itemId", programId);
                    intent.putExtra("extended", extended);
                    intent.putExtra("flag_sample", true);
                    
                    startActivity(intent);
                } else {
                    if (flag.equals("flag_download")) {
                        startDownload(assertionCode, programId);
                        return;
                    } else if (flag.equals("flag_login")) {
                        startDownload(assertionCode, null);
                        return;
                    }
                }
            } else {
                final Intent intent = new Intent(this, RootActivity.class);
                startActivity(intent);
            }
        }

        // Reached on every path except the two sign-in branches.
        finish();
    }
    
    /**
     * Static entry that ImportTask uses to call back into the activity.
     */
    public static void notifyImportDone(final LauncherActivity activity, final boolean result) {
        activity.onImportDone(result);
    }
    
    public final void onImportDone(final boolean result) {
        // The result is not used: success and failure both clear filePath and open the root
        // screen.
        filePath = null;

        openRootScreen();
    }
    
    /**
     * Static wrapper around showMessageDialog for code that holds only the activity reference.
     */
    public static void showMessage(final LauncherActivity activity, final String message) {
        activity.showMessageDialog(message);
    }
    
    public final void showMessageDialog(final String message) {
        // OK and cancel are handled by separate launcher listeners.
        new AlertDialog.Builder(this).setTitle(getString(R.string.app_fullname)).setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), new LauncherFinishListener(this)).setOnCancelListener(new LauncherCancelListener(this)) .show();
    }
    
    public final void showToastThenFinish(final int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
        // openRootScreen starts RootActivity and finishes this activity in both login modes, so
        // the toast stays as the only feedback.
        openRootScreen();
    }

    /**
     * Imports one file off the main thread behind a dialog that cannot be cancelled. As an inner
     * class it reports back to the enclosing activity.
     */
    private class ImportTask extends AsyncTask<String, Void, Boolean> {
        public IndeterminateProgressDialogFragment progressDialog;
        
        @Override
        public void onPreExecute() {
            progressDialog = IndeterminateProgressDialogFragment.newInstance((String) null, getString(R.string.import_progress_message));
            progressDialog.setCancelable(false);
            progressDialog.show(getSupportFragmentManager(), "launcher");
        }
        
        @Override
        public Boolean doInBackground(final String... params) {
            // update db if necessary
            DatabaseUpdater updater = new DatabaseUpdater();
            // Runs on the background thread, before the import starts.
            if (updater.isUpdateRequired()) {
                updater.performUpdates();
            }
            
            ContentImporter importer = new ContentImporter(NativeMethodBase.instance);
            // Arguments keep the order handleIntent passes: path, file name, then three empty
            // strings.
            return importer.importFile(params[0],
                                       params[1],
                                       params[2],
                                       params[3],
                                       params[4]);
        }

        @Override
        public void onPostExecute(final Boolean result) {
            progressDialog.dismiss();
            notifyImportDone(LauncherActivity.this, result);
        }
    }
}
