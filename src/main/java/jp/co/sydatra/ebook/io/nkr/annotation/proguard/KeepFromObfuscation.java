package jp.co.sydatra.ebook.io.nkr.annotation.proguard;

/** ProGuard keep marker: the annotated item keeps its name. */
public @interface KeepFromObfuscation {
}
