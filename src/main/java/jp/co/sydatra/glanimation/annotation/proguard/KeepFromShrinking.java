package jp.co.sydatra.glanimation.annotation.proguard;

/** ProGuard keep marker: the annotated item is not removed. */
public @interface KeepFromShrinking {
}
