/*
 * Maps ViewerOverlay.Section ordinals to case numbers for switch statements. AUDIO maps to 1,
 * GRAFFITI maps to 2, and every other section reads 0. A constant that is missing at run time
 * leaves its slot at 0.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.base.ebook.view.page.ViewerOverlay;

public class ViewerOverlaySwitchMap {
    public static final int[] $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerOverlay$Section = new int[ViewerOverlay.Section.values().length];

    static {
        try {
            $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerOverlay$Section[ViewerOverlay.Section.AUDIO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$view$page$ViewerOverlay$Section[ViewerOverlay.Section.GRAFFITI.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
