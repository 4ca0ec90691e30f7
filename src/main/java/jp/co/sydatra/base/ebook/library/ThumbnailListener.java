/*
 * Receives thumbnail URLs: ThumbnailUrlTask calls onThumbnailCreated and ThumbnailPathTask calls
 * onThumbnailUpdated, both with a null source.
 */
package jp.co.sydatra.base.ebook.library;

import java.util.EventListener;
import java.util.EventObject;

/**
 * サムネイルリスナ
 */
public interface ThumbnailListener extends EventListener {
    void onThumbnailCreated(String path, EventObject source);
    void onThumbnailUpdated(String path, EventObject source);
}
