package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.Context;

import b.l.a.i_2;

import jp.co.sydatra.base.ebook.util2.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.viewer.ViewerEvents.DummyEvent;

public class ViewerBaseFragment extends i_2 {

    @Override
    public void W() {
        super.W();
        // This is the counterpart of the b(this) call in a(Context). Changing one without the
        // other leaves the two calls unbalanced.
        SharedExecutorHolder.getSharedExecutor().c(this);

    }

    @Override
    public void a(Context context) {
        super.a(context);
        SharedExecutorHolder.getSharedExecutor().b(this);

    }


    /**
     * ホストの Activity を {@link ViewerActivity} として返します。
     *
     * @return ViewerActivity
     */
    public ViewerActivity getViewerActivity() {
        // The cast throws ClassCastException if g() returns anything other than a ViewerActivity.
        // A null result passes through unchanged.
        return (ViewerActivity) g();
    }

    @j.a.a.l
    public void onEventDummy(DummyEvent event) {
        // 画面が開かれている状態でイベントバスに登録させておく為のダミー Event
    }

}
