package jp.co.sydatra.base.ebook.util;

/**
 * Debug switches of the shelf renderer: enabled turns on its debug drawing, locked freezes its
 * scrolling.
 */
public class Debug {
    public static boolean enabled = false;
    public static boolean locked = false;
}
