package jp.co.sydatra.base.ebook.settings;

public class SecretAuthCallback extends b.d.n.a_2 {
	public final SecretLibraryFragment host;
	
	public SecretAuthCallback(SecretLibraryFragment host) {
		this.host = host;
	}
	
	/**
	 * Only calls super; errors get no extra handling here.
	 */
	@Override
	public void a(int errorCode, CharSequence errString) {
		super.a(errorCode, errString);
	}
}
