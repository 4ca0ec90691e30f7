/*
 * Holds two lookup tables that turn enum constants into small case numbers for switch statements.
 * One covers HBPageViewException.ErrorCode with numbers 1 to 10, and the other covers
 * HBReader.HBReaderException.ErrorCode with numbers 1 to 8. Each table is indexed by ordinal and
 * sized to its enum's value count, so any constant not listed reads 0. Both tables are filled once
 * during class initialisation. Each entry sits in its own try block, so a constant that is missing
 * from the enum at run time only leaves its slot at 0 instead of failing the whole class.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import jp.co.sydatra.ebook.core.common.HBPageViewException;
import jp.co.sydatra.ebook.core.common.reader.HBReader;

public class ErrorCodeSwitchMap {
    /**
     * This table is created in its field initialiser, which runs before the static block fills it.
     */
    public static final int[] $SwitchMap$jp$co$infocity$ebook$core$common$HBPageViewException$ErrorCode = new int[HBPageViewException.ErrorCode.values().length];
    /**
     * This field is final but is assigned only inside the static block, after the first table has
     * been filled.
     */
    public static final int[] $SwitchMap$jp$co$infocity$ebook$core$common$reader$HBReader$HBReaderException$ErrorCode;

    static {
        // NoSuchFieldError is caught for each entry separately, so the remaining entries are still
        // set.
        try {
            // For example, the slot at CONTENT_NOT_FOUND.ordinal() reads 1, so a switch over this
            // table reaches its case 1 for that code.
            $SwitchMap$jp$co$infocity$ebook$core$common$HBPageViewException$ErrorCode[HBPageViewException.ErrorCode.CONTENT_NOT_FOUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$HBPageViewException$ErrorCode[HBPageViewException.ErrorCode.CONTENT_BROKEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$HBPageViewException$ErrorCode[HBPageViewException.ErrorCode.CONTENT_NOT_SUPPORTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$HBPageViewException$ErrorCode[HBPageViewException.ErrorCode.CONTENT_NOT_SUPPORTED_XMDF_COMICFLOW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$HBPageViewException$ErrorCode[HBPageViewException.ErrorCode.LICENSE_NEED_LOGIN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$HBPageViewException$ErrorCode[HBPageViewException.ErrorCode.LICENSE_CANT_GET_LICENSE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$HBPageViewException$ErrorCode[HBPageViewException.ErrorCode.LICENSE_NETWORK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$HBPageViewException$ErrorCode[HBPageViewException.ErrorCode.LICENSE_OVER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$HBPageViewException$ErrorCode[HBPageViewException.ErrorCode.NEED_UPDATE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            // LOAD_TIMEOUT gets 10, the highest number in this table; unlisted codes read 0 and
            // match no numbered case.
            $SwitchMap$jp$co$infocity$ebook$core$common$HBPageViewException$ErrorCode[HBPageViewException.ErrorCode.LOAD_TIMEOUT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        // This table is sized by its own enum, independent of the first table's length.
        $SwitchMap$jp$co$infocity$ebook$core$common$reader$HBReader$HBReaderException$ErrorCode = new int[HBReader.HBReaderException.ErrorCode.values().length];
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$reader$HBReader$HBReaderException$ErrorCode[HBReader.HBReaderException.ErrorCode.FILE_BROKEN_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$reader$HBReader$HBReaderException$ErrorCode[HBReader.HBReaderException.ErrorCode.LOAD_CONTENT_FILE_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$reader$HBReader$HBReaderException$ErrorCode[HBReader.HBReaderException.ErrorCode.FILE_NOT_FOUND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$reader$HBReader$HBReaderException$ErrorCode[HBReader.HBReaderException.ErrorCode.LICENSE_GET_LICENSE_FAILED_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$reader$HBReader$HBReaderException$ErrorCode[HBReader.HBReaderException.ErrorCode.LICENSE_NEED_LOGIN_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$reader$HBReader$HBReaderException$ErrorCode[HBReader.HBReaderException.ErrorCode.LICENSE_NETWORK_ERROR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jp$co$infocity$ebook$core$common$reader$HBReader$HBReaderException$ErrorCode[HBReader.HBReaderException.ErrorCode.LICENSE_GET_LICENSE_OVER_ERROR.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            // UNKNOWN is mapped explicitly to 8, so it is kept apart from the 0 that unlisted
            // codes read.
            $SwitchMap$jp$co$infocity$ebook$core$common$reader$HBReader$HBReaderException$ErrorCode[HBReader.HBReaderException.ErrorCode.UNKNOWN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
