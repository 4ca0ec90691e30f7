/*
 * Builds two lookup tables at class initialization, each mapping a runtime enum ordinal to a fixed
 * case number. One covers SmartSearchType with 38 listed constants, the other
 * SmartSearchFragment.ConditionField with 14. Code switching over either enum reads
 * table[constant.ordinal()] and branches on that number, so its case labels do not depend on
 * declaration order. Each table is sized from values() at runtime, so every ordinal has a slot
 * even if the enum gains constants. Slots for unlisted constants keep 0.
 */
package jp.co.sydatra.base.ebook.bookshelf;

import jp.co.sydatra.base.ebook.task.SmartSearchType;

// Ordinal lookup tables used by switch statements over the search enums.
public class SearchSwitchMaps {
    /**
     * Indexed by SmartSearchType ordinal, with case numbers 1 to 38 given in the order the
     * assignments below appear, not in the enum's declaration order. It is allocated here at
     * declaration, so it exists before the static block fills it.
     */
    public static final int[] $SwitchMap$jp$co$infocity$base$ebook$d$k_2 = new int[SmartSearchType.values().length];
    /**
     * Same scheme for SmartSearchFragment.ConditionField, with case numbers 1 to 14. It is final
     * but filled in the static block, so it holds no entries until this class has finished
     * initializing.
     */
    public static final int[] $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2;

    static {
        // Every assignment is guarded on its own because NoSuchFieldError is thrown when the named
        // constant is missing from the enum loaded at runtime. Catching it leaves that slot at 0
        // and lets the rest of the table be filled.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_AUTHOR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // The download constants take consecutive numbers 2 to 8, from SMART_SEARCH_DOWNLOAD to
        // SMART_SEARCH_DOWNLOADED. Each suffixed variant is a distinct constant and needs its own
        // case.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_DOWNLOAD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_DOWNLOADA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_DOWNLOADD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_DOWNLOADM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_DOWNLOADW.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_DOWNLOADY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_DOWNLOADED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // SMART_SEARCH_GENRE and SMART_SEARCH_PUBLISHER take 9 and 10, between the download and
        // purchase groups.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_GENRE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PUBLISHER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        // The purchase constants take 11 to 16: the base constant first, then its suffixed
        // variants in the order A, D, M, W, Y.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PURCHASE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PURCHASEA.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PURCHASED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PURCHASEM.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PURCHASEW.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PURCHASEY.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        // SMART_SEARCH_EVALUATION, SMART_SEARCH_EVAL_GT and SMART_SEARCH_EVAL_LT take 17 to 19.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_EVALUATION.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_EVAL_GT.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_EVAL_LT.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        // The reading group spans 20 to 26 and, unlike purchase, ends with an N variant at 26. For
        // example, a switch given SMART_SEARCH_READINGW reads 24 from its ordinal's slot.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_READING.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_READINGA.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_READINGD.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_READINGM.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_READINGW.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_READINGY.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_READINGN.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        // The preorder group repeats the reading layout at 27 to 33, so matching READING and
        // PREORDER variants differ by exactly 7; for example, READINGM is 23 and PREORDERM is 30.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PREORDER.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PREORDERA.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PREORDERD.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PREORDERM.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PREORDERW.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PREORDERY.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_PREORDERN.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        // The remaining single constants take 34 to 38, ending with SMART_SEARCH_ALL at 38, the
        // highest case number in this table.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_SHELF.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_TAG.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_TITLE.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_TYPE.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$d$k_2[SmartSearchType.SMART_SEARCH_ALL.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        // Allocated inside the block, before any of its entries are written. Its numbers are
        // independent of the first table: 1 means SMART_SEARCH_AUTHOR there but TITLE here, so
        // each switch must read the table for its own enum.
        $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2 = new int[SmartSearchFragment.ConditionField.values().length];
        // Same guarded pattern: a ConditionField constant missing at runtime leaves its slot at 0
        // while the other entries are still filled.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.TITLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.AUTHOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.PUBLISHER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.BOOKSHELF.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.GENRE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.PURCHASED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.READING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.DOWNLOAD.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.DOWNLOADED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.PREORDER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.RATING.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.TAG.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        // TYPE and ALL close the list at 13 and 14, the same order in which SmartSearchType ends
        // with TYPE then ALL.
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.TYPE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$base$ebook$j$c$fe$c_2[SmartSearchFragment.ConditionField.ALL.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
    }
}
