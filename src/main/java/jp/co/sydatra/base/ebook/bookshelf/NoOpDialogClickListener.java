package jp.co.sydatra.base.ebook.bookshelf;

import android.content.DialogInterface;

/**
 * 何もしないダイアログのクリックリスナ。
 */
public class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener {

    /** The owner. */
    public final PreorderTouchListener owner;

    /**
     * Instantiates a new no op dialog click listener.
     *
     * @param owner the owner
     */
    public NoOpDialogClickListener(PreorderTouchListener owner)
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
