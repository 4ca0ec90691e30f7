/*
 * Builds share text for a book or a bookshelf image and hands it to a share flow, using values
 * read from the launching intent. When the "imageTweet" extra is set, it locates the saved
 * capture.jpeg, wraps it in a FileProvider URI and passes the URI, text and file to a message
 * dialog whose ShareResultCallback carries on the share. Otherwise it builds the store page URL:
 * first from the URL-decoded extra, then from the database item ID. It checks for a network, joins
 * the title, hashtags and URL into plain text, and opens an ACTION_SEND chooser before finishing.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jp.co.sydatra.base.ebook.BaseActivity;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.ui.ShareDialogFragment;
import jp.co.sydatra.base.ebook.ui.ShareDismissCallback;
import jp.co.sydatra.base.ebook.ui.ShareResultCallback;
import jp.co.sydatra.base.ebook.bookshelf.MessageDialogFragment;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.NetworkUtils;

public class TweetActivity extends BaseActivity {
    public Intent intent;
    /**
     * Only when this is true does onResume finish the activity for an intent with no data URI.
     */
    public Boolean finishIfNoData = false;
    /**
     * Set from the decoded "store_page_url" extra, or else from the store detail URL of the book's
     * item ID; stays null when neither gives a value.
     */
    public String storePageUrl;
    public String bookTitle;
    public int bookId;


    /**
     * Always starts with AppConfig.hashTag, a space and AppConfig.hashTagExtra, so with "#a" and
     * "#b" and hasUrl false the result is "#a #b". When hasUrl is true it also adds the second
     * hashtag string and, if AppConfig.storeLink is on, a newline and the fixed store top page
     * URL. It returns the builder so callers can keep appending.
     */
    public StringBuilder buildShareText(boolean hasUrl){
        StringBuilder text = new StringBuilder(AppConfig.hashTag);

        text.append(" ").append(AppConfig.hashTagExtra);

        if (hasUrl){
            text.append(" ");
            text.append(getString(StringResourceIds.twitter_hashtag_2nd));

            if (AppConfig.storeLink){
                // ツイート時に表示する書店ページのTOPURLを取得
                text.append("\n").append("https://www.bookstore.example/disp/CSfDispListPageTop.jsp?dispNo=104002003001050");
            }
        }
        return text;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        String pageUrlExtra = intent.getStringExtra("store_page_url");
        bookTitle = intent.getStringExtra("book_title");
        // Defaults to 0 when the extra is absent; the value is only used for the item ID lookup
        // below.
        bookId = intent.getIntExtra("bookId",0);
        // 棚の画像ツイートの場合
        Boolean shelfImageShare = intent.getBooleanExtra("imageTweet",false);
        intent.getBooleanExtra("viewerDetail",false);

        if (shelfImageShare) {
            StringBuilder text = buildShareText(true);
            File fName;

            // Android 10以上の場合
            if( Build.VERSION.SDK_INT > Build.VERSION_CODES.P ){
                // On API 29 and above the capture is read from the app's own Pictures directory;
                // older versions read it from the root of external storage.
                fName = new File(EbookApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/capture.jpeg");
            }else{
                fName = new File(Environment.getExternalStorageDirectory() + "/capture.jpeg");

            }

            // The file must lie under a path configured for the AppConfig.fileProvider authority,
            // or getUriForFile throws IllegalArgumentException.
            Uri imageUri = FileProvider.getUriForFile(this, AppConfig.fileProvider, fName);

            Bundle args = new Bundle();
            args.putInt("titleId", StringResourceIds.twitter_title_shelf_image_check);
            args.putInt("messageSelfTweet", StringResourceIds.twitter_massage_shelf_image_check);

            args.putString("filePass",String.valueOf(fName));

            MessageDialogFragment dialogFragment = new MessageDialogFragment();
            // The dialog is shown with id 17, and the share itself is left to ShareResultCallback,
            // which receives the URI, the text with the second hashtag and the file.
            dialogFragment.showDialog(getSupportFragmentManager(), 17, args, new ShareResultCallback(this,imageUri,text,fName));

        } else {
            if (pageUrlExtra != null) {
                try {
                    // The extra arrives URL-encoded; if decoding throws, storePageUrl stays null
                    // and the database lookup below is tried instead.
                    storePageUrl = URLDecoder.decode(pageUrlExtra, "utf-8").toString();

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            BookService bookService = new BookService();
            NativeMethod4Common DBinfo = NativeMethod4Common.instance;
            String itemId2 = DBinfo.getItemId(bookId, null);

            // URLが無い場合はDBの商品IDから書店の詳細URLを取得
            if (storePageUrl == null && !bookService.getStoreItemDetailUrl(itemId2, null).equals("")) {
                storePageUrl = bookService.getStoreItemDetailUrl(itemId2, null);
            }

            // ネットワーク繋がってない場合のガード
            if (!NetworkUtils.hasNetworkCapability()) {
                // Without a network, dialog 4 is shown and the method returns early, leaving
                // ShareDismissCallback to handle the activity.
                ShareDialogFragment dialogFragment = new ShareDialogFragment();
                dialogFragment.showDialog(getSupportFragmentManager(), 4, null, new ShareDismissCallback(this));
                return;
            }

            String shareText;

            // タイトルは40文字で切り詰める
            StringBuilder textLogK = new StringBuilder();
            // There are three layouts: title, hashtags and optional URL; hashtags and URL; or
            // hashtags alone. A 45-character title is cut to its first 40 characters plus "…", 41
            // in all.
            if (bookTitle != null) {
                if (bookTitle.length() > 40) {
                    bookTitle = bookTitle.substring(0, 40) + "…";
                }

                // 作品タイトルのtwitter文章の組み立て
                textLogK.append(getString(StringResourceIds.brackets_string_1, bookTitle));
                textLogK.append("\n");
                textLogK.append(buildShareText(false).toString());

                if (storePageUrl != null) {
                    textLogK.append("\n");
                    textLogK.append(storePageUrl);
                }
                shareText = textLogK.toString();

            } else if (storePageUrl != null) {
                textLogK = buildShareText(false);
                textLogK.append("\n");
                textLogK.append(storePageUrl);
                shareText = textLogK.toString();

            } else {
                shareText = buildShareText(false).toString();
            }

            //シェア時のApp選択ダイアログ

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);

            // The activity finishes right after starting the chooser, so it does not remain behind
            // the share target.
            startActivity(Intent.createChooser(sendIntent, getResources().getString(StringResourceIds.twitter_select_share)));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate.
        if (intent.getData() == null && finishIfNoData) {
            finish();
        }
    }

}
