/*
 * Builds two lookup tables that turn enum constants into small case numbers, one for NextBookState
 * and one for ViewerLeftMenuFragment.MenuSection. Each table is indexed by ordinal and sized to
 * the enum's current number of constants.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.task.NextBookState;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;

public class EnumSwitchMaps {
    /**
     * NEXT_DLCOMP through NEXT_UNRELEASED map to 1 through 5, and any other constant keeps the
     * default 0.
     */
    public static final int[] $SwitchMap$jp$co$infocity$base$ebook$book$NextVolumeState = new int[NextBookState.values().length];
    public static final int[] $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType;

    static {
        // Each assignment sits in its own try block. If a constant no longer exists, the
        // NoSuchFieldError is swallowed, that slot stays 0 and the remaining entries are still
        // filled.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$book$NextVolumeState[NextBookState.NEXT_DLCOMP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$book$NextVolumeState[NextBookState.NEXT_NOTDL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$book$NextVolumeState[NextBookState.NEXT_INCLOUD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$book$NextVolumeState[NextBookState.NEXT_NOTPURCHASED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$book$NextVolumeState[NextBookState.NEXT_UNRELEASED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Assigned here instead of at its declaration because the final field is set only in this
        // block; Index through BeforeAndNext map to 1 through 5.
        $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType = new int[ViewerLeftMenuFragment.MenuSection.values().length];
        try {
            $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType[ViewerLeftMenuFragment.MenuSection.Index.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType[ViewerLeftMenuFragment.MenuSection.Bookmark.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType[ViewerLeftMenuFragment.MenuSection.Annotation.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType[ViewerLeftMenuFragment.MenuSection.Blank.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType[ViewerLeftMenuFragment.MenuSection.BeforeAndNext.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
