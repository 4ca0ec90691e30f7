package jp.co.sydatra.ebook.core;

/**
 * Lets code write R.raw.x etc. over the hand-written R$raw, R$string, ... tables (a nested class
 * raw would clash with them): each field only names its table, whose static constants are read.
 */
public final class R {
	public static final R$drawable drawable = null;
	public static final R$raw raw = null;
	public static final R$string string = null;
	public static final R$style style = null;
}
