package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

/**
 * 何もしないダイアログのクリックリスナ。
 */
public class PreorderCancelledOkClickListener implements android.content.DialogInterface.OnClickListener {

    /** The owner. */
    public final PreorderCancelCallback owner;

    /**
     * Instantiates a new dismiss click listener.
     *
     * @param owner the owner
     */
    public PreorderCancelledOkClickListener(PreorderCancelCallback owner)
    {
        this.owner = owner;
    }

    /**
     * Does nothing with the click. Any dismissal is left to the dialog itself.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
