package jp.co.sydatra.base.ebook.util;

/**
 * 空クラス
 *
 */
public final class EmptyHolder {
}
