package jp.co.sydatra.base.ebook.util2;

/**
 * ThumbnailUtil.ViewMode の switch 用
 */
public class ThumbnailModeSwitchMap {

}
