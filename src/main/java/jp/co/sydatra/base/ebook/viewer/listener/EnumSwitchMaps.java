package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.book.NextVolumeState;
import jp.co.sydatra.base.ebook.view.page.ViewerLeftMenuFragment;

/**
 * Maps enum ordinals to fixed case numbers starting at 1. A slot left at 0 means the constant is
 * not handled.
 */
public class EnumSwitchMaps {
    /**
     * Sized from values() so every ordinal has a slot, even for constants not listed below.
     */
    public static final int[] $SwitchMap$jp$co$infocity$base$ebook$book$NextVolumeState = new int[NextVolumeState.values().length];
    public static final int[] $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType;

    static {
        // Each entry sits in its own try so a constant missing at runtime only leaves its slot at
        // 0. The rest of the table still builds.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$book$NextVolumeState[NextVolumeState.NEXT_DLCOMP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$book$NextVolumeState[NextVolumeState.NEXT_NOTDL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$book$NextVolumeState[NextVolumeState.NEXT_INCLOUD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$book$NextVolumeState[NextVolumeState.NEXT_NOTPURCHASED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$book$NextVolumeState[NextVolumeState.NEXT_UNRELEASED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Built the same way as the table above. Ordinals index the array, so the enum's
        // declaration order does not matter here.
        $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType = new int[ViewerLeftMenuFragment.MenuType.values().length];
        try {
            $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType[ViewerLeftMenuFragment.MenuType.Index.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType[ViewerLeftMenuFragment.MenuType.Bookmark.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType[ViewerLeftMenuFragment.MenuType.Annotation.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType[ViewerLeftMenuFragment.MenuType.Blank.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerLeftMenuFragment$MenuType[ViewerLeftMenuFragment.MenuType.BeforeAndNext.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
