package jp.co.sydatra.ebook.core;

/**
 * Integer resource IDs for two raw font resources.
 */
public final class R$raw {
	public static final int hbcore_hanazono_external=0x7f0f0004;
	public static final int hbcore_yumincho_external=0x7f0f0005;
}
