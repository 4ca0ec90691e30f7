package jp.co.sydatra.ebook.core.common;

import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

/**
 * Bibliography and cover thumbnail of a book opened without a viewer; release frees the renderer.
 */
public interface HBBookInformation {
    HBBibliography getBibliography();

    HBPageThumbnail createCoverThumbnail(int width);

    void release();
}
