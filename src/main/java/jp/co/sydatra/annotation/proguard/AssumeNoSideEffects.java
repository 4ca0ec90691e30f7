package jp.co.sydatra.annotation.proguard;

/** ProGuard marker: calls to the annotated method may be removed when their result is unused. */
public @interface AssumeNoSideEffects {
}
