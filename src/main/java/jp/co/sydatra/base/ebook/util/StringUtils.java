/*
 * String checks, and a trim that also strips the full-width space U+3000; hasText and
 * isTextPresent delegate to isNotBlank, and isAlwaysValid accepts any input.
 */
package jp.co.sydatra.base.ebook.util;

public class StringUtils {
	public static boolean isNotBlank(String text){
		if(text==null)return false;
		if(text.length()<=0)return false;
		// Blank means only characters up to U+0020, as String.trim removes them, so a string made
		// of full-width spaces counts as text here, unlike in trim below.
		return text.trim().length()>0;
	}

	/** (全角文字列の)前後から半角スペース,全角スペース,その他の空白文字を取り除く 
	 * @see {@link String#trim()}
	 * */
	public static String trim(String text){
		final char[] val=text.toCharArray();
		int len = val.length;
		int st = 0;
		int off=0;
		char ch;

		while ((st < len) && (((ch=val[off + st])<=' ')||(ch=='　'))) {
			st++;
		}
		while ((st < len) && ((((ch=val[off + len - 1])<=' ')||(ch=='　')))) {
			len--;
		}
		// Returns the same instance when nothing was removed.
		return ((st > 0) || (len < val.length)) ? text.substring(st, len) : text;
	}



	public static boolean hasText(String text){
		return isNotBlank(text);
	}

	public static boolean isTextPresent(String text){
		return hasText(text);
	}

	public static boolean isAlwaysValid(String text){
		return true;
	}
}
