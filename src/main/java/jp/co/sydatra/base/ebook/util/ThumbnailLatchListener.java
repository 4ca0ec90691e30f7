/*
 * Counts down a shared CountDownLatch once per thumbnail callback, whether it completes or fails,
 * so a thread waiting on it resumes either way.
 */
package jp.co.sydatra.base.ebook.util;

import java.util.concurrent.CountDownLatch;

import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;

/**
 * HBPageThumbnailListenerの簡易実装
 */
public final class ThumbnailLatchListener implements HBPageThumbnail.HBPageThumbnailListener {
    public final CountDownLatch latch;

    public ThumbnailLatchListener(final CountDownLatch l) {
        latch = l;
    }

    @Override
    public void onPageThumbnailComplete(final HBPageThumbnail thumbnail) {
        latch.countDown();
    }

    @Override
    public void onPageThumbnailFailed() {
        // Counts down on failure too, so await returns even when no thumbnail is produced.
        latch.countDown();
    }
}
