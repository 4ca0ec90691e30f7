/*
 * Contract for views that take a float progress value, set each animation frame by
 * ArcProgressListener.
 */
package jp.co.sydatra.base.ebook.arcstack;

public interface ProgressTarget {
    void setProgress(float progress);
    float getProgress();
}
