package jp.co.sydatra.nativeaesengine.annotation.proguard;

/** ProGuard keep marker: the annotated item is not removed. */
public @interface KeepFromShrinking {
}
