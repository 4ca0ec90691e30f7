package jp.co.sydatra.base.ebook.viewer.listener;

/**
 * Build switches of the viewer.
 */
public final class BuildFlags {
    /** Page margins follow the display cutout on Android 9 and later. */
    public static final boolean displayCutoutSupported = true;

    private BuildFlags() {
    }
}
