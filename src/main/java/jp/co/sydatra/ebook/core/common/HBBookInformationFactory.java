/*
 * Static factory only: wraps an opened reader and a thumbnail listener in a BookInformation and
 * returns it through the HBBookInformation interface.
 */
package jp.co.sydatra.ebook.core.common;

import android.content.Context;

import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.util.BookInformation;

/**
 * Creates the book information of an opened reader.
 */
public final class HBBookInformationFactory {
    /**
     * Not instantiable.
     */
    private HBBookInformationFactory() {
    }

    public static HBBookInformation createBookInformation(Context context, HBReader reader,
            HBPageThumbnail.HBPageThumbnailListener listener) {
        return new BookInformation(context, reader, listener);
    }
}
