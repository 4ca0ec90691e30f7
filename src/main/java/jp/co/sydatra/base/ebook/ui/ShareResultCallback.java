/*
 * Dialog callback for sharing an image. Picking any item sends the image URI and the text to a
 * system chooser and finishes the activity; cancelling deletes the image file and then finishes
 * it.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.view.TweetActivity;

public class ShareResultCallback implements BaseDialogFragment.Callback {
    public final TweetActivity activity;
    public final Uri uri;
    /**
     * Read only when an item is picked, so text appended before then is included in the share.
     */
    public final StringBuilder text;
    public final File file;

    public ShareResultCallback(TweetActivity activity, Uri uri, StringBuilder text, File file) {
        this.activity = activity;
        this.uri = uri;
        this.text = text;
        this.file = file;
    }

    @Override
    public void onDialogItemSelected(BaseDialogFragment dialog, int which) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The URI goes into both the data and EXTRA_STREAM. The file is not deleted on this path,
        // only on cancel.
        shareIntent.setDataAndType(uri, "image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(StringResourceIds.twitter_select_share)));
        activity.finish();
    }

    @Override
    public void onDialogCancelled(BaseDialogFragment dialog) {
        file.delete();
        activity.finish();
    }
}
