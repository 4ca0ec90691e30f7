/*
 * Keeps one process-wide CharProvider, starting as a DefaultCharProvider, that hands out char
 * arrays; setProvider swaps it and getProvider returns the current one.
 */
package jp.co.sydatra.base.ebook.certificate;

public class CharProviders {

	public static interface CharProvider {
		char[] createBuffer(final int length);
		char[] createDefaultBuffer();
	}
	
	public static void setProvider(final CharProvider p) {
		// A null argument is ignored and the current provider is kept.
		if (p != null) provider = p;
	}
	
	public static CharProvider getProvider() {
		return provider;
	}
	
	//---------------------------------------------------------------
	
	// provider
	public static CharProvider provider = new DefaultCharProvider();
}
