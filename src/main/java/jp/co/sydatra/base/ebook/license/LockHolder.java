/*
 * Declares an empty class with no state or methods; LicenseConnection holds one in its lock field.
 */
package jp.co.sydatra.base.ebook.license;

public class LockHolder {
}
