package jp.co.sydatra.base.ebook.util2;

/**
 * 空クラス
 *
 */
public final class EmptyHolder {
}
