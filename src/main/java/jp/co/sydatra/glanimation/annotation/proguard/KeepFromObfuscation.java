package jp.co.sydatra.glanimation.annotation.proguard;

/** ProGuard keep marker: the annotated item keeps its name. */
public @interface KeepFromObfuscation {
}
