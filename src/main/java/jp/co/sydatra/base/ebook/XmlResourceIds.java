/*
 * Integer ids for XML resources. Inline-initialized fields are compile-time constants copied into
 * calling code, while agreement and preferences are assigned in the static block and read from
 * this class at run time.
 */
package jp.co.sydatra.base.ebook;

public final class XmlResourceIds {
    public static final int agreement;
    public static final int filepaths = 2131951617;
    public static final int preferences;
    public static final int remote_config_defaults = 2131951620;
    public static final int standalone_badge = 2131951621;
    public static final int standalone_badge_gravity_bottom_end = 2131951622;
    public static final int standalone_badge_gravity_bottom_start = 2131951623;
    public static final int standalone_badge_gravity_top_start = 2131951624;

    static {
        agreement = 2131951616;
        preferences = 2131951619;
    }
}
