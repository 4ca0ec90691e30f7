/*
 * Supplies fixed-size char arrays: createBuffer returns a new 15-char array whatever storeSize is,
 * and createDefaultBuffer a new 19-char array.
 */
package jp.co.sydatra.base.ebook.certificate;

/**
 * 既定のバッファーを作成する
 */
public final class DefaultCharProvider
	implements CharProviders.CharProvider {

	@Override
	public char[] createBuffer(int storeSize) {
		return new char[15];
	}

	@Override
	public char[] createDefaultBuffer() {
		return new char[19];
	}
}
