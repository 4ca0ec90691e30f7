package jp.co.sydatra.dotbookengine.annotation.proguard;

/** ProGuard keep marker: the annotated item is not removed. */
public @interface KeepFromShrinking {
}
