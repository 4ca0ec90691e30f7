/*
 * A WebView for store pages that reports a scroll change at the start of every touch and can be
 * set to allow mixed content.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * ブラウザ（ストアURLを表示する）用のWebViewクラス
 */
public class PageWebView extends WebView {

    /**
     * タッチ開始時にonScrollChanged()を呼び出す。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Passes the current position as both the new and the old one, so whatever reacts to
            // scroll changes is notified with a zero delta as each touch begins.
            onScrollChanged(getScrollX(), getScrollY(),
                    getScrollX(), getScrollY());
        }
        return super.onTouchEvent(event);
    }

    /**
     * HTTPSなサイトでHTTPスキームのURLを表示するための設定。
     * @param settings 対象のWebSettings
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setMixedContentEnabled(WebSettings settings) {
        // On API 21 and later, compatibility mode lets an HTTPS page load some HTTP content; older
        // versions keep their default behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /** コンストラクタ */
    public PageWebView(Context context) {
        super(context);
    }
    public PageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PageWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
