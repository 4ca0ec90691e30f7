/*
 * Builds a static table from each DownloadStatus constant's ordinal to a fixed case number from 1
 * to 7, so switches on these numbers stay the same even if the enum's declaration order changes.
 * The array is sized from the enum's current length. Any constant not listed keeps 0.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.task.DownloadStatus;

public class DownloadPackageStatusSwitchMap {
    // DownloadStatus の ordinal から switch 用の番号への対応表
    public static final int[] $SwitchMap$jp$co$infocity$base$ebook$download$DownloadStatus = new int[DownloadStatus.values().length];

    static {
        // Each assignment sits in its own try. A constant missing from the DownloadStatus loaded
        // at runtime then raises NoSuchFieldError only for that entry, and the other entries are
        // still filled.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$download$DownloadStatus[DownloadStatus.DL_STATUS_COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$download$DownloadStatus[DownloadStatus.DL_STATUS_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$download$DownloadStatus[DownloadStatus.DL_STATUS_CANCEL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$download$DownloadStatus[DownloadStatus.DL_STATUS_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$download$DownloadStatus[DownloadStatus.DL_STATUS_PAUSE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$download$DownloadStatus[DownloadStatus.DL_STATUS_RUNNING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$download$DownloadStatus[DownloadStatus.DL_STATUS_WAIT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
