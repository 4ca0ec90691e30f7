package jp.co.sydatra.base.ebook.util;

/**
 * ThumbnailUtil.ViewMode の switch 用
 */
public class ThumbnailModeSwitchMap {

}
