/*
 * Holds the arguments of a pending storage move so that a confirmation dialog's positive button
 * can start it later. In the shown code it is built only by StorageChanger.showWarningDialog.
 * onClick ignores the dialog and the button value and passes every stored value unchanged to
 * StorageChanger.runMove, which starts the background move.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The type Storage change confirm listener.
 */
public class StorageChangeConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Byte count that changeStorage measured before the dialog; it later becomes the progress bar
     * total.
     */
    public final Long totalSize;
    public final StorageChanger.StorageMoveCallback callback;
    public final String storagePath;
    public final String storageType;
    public final boolean autoSwitch;
    public final Context context;
    public final StorageChanger changer;

    public StorageChangeConfirmListener(StorageChanger changer,
                                 Context context,
                                 final Long totalSize,
                                 final boolean autoSwitch,
                                 final StorageChanger.StorageMoveCallback callback,
                                 final String storagePath,
                                 final String storageType)
    {
        this.changer = changer;
        this.context = context;
        this.totalSize = totalSize;
        this.autoSwitch = autoSwitch;
        this.callback = callback;
        this.storagePath = storagePath;
        this.storageType = storageType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        StorageChanger.runMove(changer, context, totalSize, autoSwitch, callback, storagePath, storageType);
    }
}
