/*
 * Builds three int tables once, at class initialization, for BookItem.ReadingState, DownloadStatus
 * and BookshelfBackground. Each table turns an enum constant's runtime ordinal into a fixed case
 * number. A switch reads table[constant.ordinal()] and branches on the result, so its cases stay
 * correct even if the enum's constants are reordered. Each table is sized from values(), so every
 * ordinal has a slot.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.task.BookshelfBackground;
import jp.co.sydatra.base.ebook.task.DownloadStatus;

// Ordinal lookup tables used by switch statements over the download and shelf enums.
public class DownloadSwitchMaps {
    /**
     * Indexed by BookItem.ReadingState ordinal, with case numbers 1 to 4 in the order EXISTS, NOTIFY,
     * OVER, NONE. An unlisted constant keeps 0 and matches no case.
     */
    public static final int[] $SwitchMap$jp$co$infocity$base$ebook$j$c$d$i_2$b_2 = new int[BookItem.ReadingState.values().length];
    /**
     * Indexed by DownloadStatus ordinal, with case numbers 1 to 7 from DL_STATUS_COMPLETED through
     * DL_STATUS_STOP. For example, a switch over DL_STATUS_PAUSE reads 3 here wherever PAUSE sits
     * in the enum.
     */
    public static final int[] $SwitchMap$jp$co$infocity$base$ebook$d$g_2;
    /**
     * Indexed by BookshelfBackground ordinal, with case numbers 1 to 5 for PATTERN, WALLPAPER,
     * SERVER, DROPBOX and COLOR.
     */
    public static final int[] $SwitchMap$jp$co$infocity$base$ebook$d$d_2;

    static {
        // Each assignment sits in its own try because NoSuchFieldError is thrown when the named
        // constant is absent from the enum loaded at runtime. That slot then stays 0, and the
        // remaining entries are still filled.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$d$i_2$b_2[BookItem.ReadingState.EXISTS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$d$i_2$b_2[BookItem.ReadingState.NOTIFY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$d$i_2$b_2[BookItem.ReadingState.OVER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$d$i_2$b_2[BookItem.ReadingState.NONE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // The two later tables are allocated here, just before they are filled, because final
        // static fields must be assigned exactly once during initialization.
        $SwitchMap$jp$co$infocity$base$ebook$d$g_2 = new int[DownloadStatus.values().length];
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$g_2[DownloadStatus.DL_STATUS_COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$g_2[DownloadStatus.DL_STATUS_RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$g_2[DownloadStatus.DL_STATUS_PAUSE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$g_2[DownloadStatus.DL_STATUS_CANCEL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$g_2[DownloadStatus.DL_STATUS_WAIT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$g_2[DownloadStatus.DL_STATUS_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$g_2[DownloadStatus.DL_STATUS_STOP.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$jp$co$infocity$base$ebook$d$d_2 = new int[BookshelfBackground.values().length];
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$d_2[BookshelfBackground.BOOKSHELF_BACKGROUND_PATTERN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$d_2[BookshelfBackground.BOOKSHELF_BACKGROUND_WALLPAPER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$d_2[BookshelfBackground.BOOKSHELF_BACKGROUND_SERVER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$d_2[BookshelfBackground.BOOKSHELF_BACKGROUND_DROPBOX.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$d_2[BookshelfBackground.BOOKSHELF_BACKGROUND_COLOR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
