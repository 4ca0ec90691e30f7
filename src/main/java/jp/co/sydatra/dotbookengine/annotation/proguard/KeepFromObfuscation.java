package jp.co.sydatra.dotbookengine.annotation.proguard;

/** ProGuard keep marker: the annotated item keeps its name. */
public @interface KeepFromObfuscation {
}
