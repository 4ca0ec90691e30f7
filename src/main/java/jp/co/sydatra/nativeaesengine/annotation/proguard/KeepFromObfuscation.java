package jp.co.sydatra.nativeaesengine.annotation.proguard;

/** ProGuard keep marker: the annotated item keeps its name. */
public @interface KeepFromObfuscation {
}
