/*
 * Integer ids for raw resources. Fields given their value inline are compile-time constants that
 * Java copies into calling code; fields set in the static block are read from this class at run
 * time.
 */
package jp.co.sydatra.base.ebook;

public final class RawResourceIds {
    public static final int cacert;
    public static final int ebook_app_clt;
    public static final int ebook_clt_0;
    public static final int ebook_clt_1;
    public static final int hbcore_hanazono_external = 2131689476;
    public static final int hbcore_yumincho_external = 2131689477;
    public static final int prein;

    static {
        cacert = 2131689472;
        ebook_app_clt = 2131689473;
        ebook_clt_0 = 2131689474;
        ebook_clt_1 = 2131689475;
        prein = 2131689484;
    }
}
