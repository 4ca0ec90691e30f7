package jp.co.sydatra.ebook.io.nkr.annotation.proguard;

/** ProGuard keep marker: the annotated item is not removed. */
public @interface KeepFromShrinking {
}
