/*
 * Base fragment for the viewer that ties registration with the shared executor to its lifecycle:
 * it registers in onAttach and unregisters in onDetach. It also offers the host cast to
 * ViewerActivity.
 */
package jp.co.sydatra.base.ebook.viewer.listener;

import android.content.Context;

import androidx.fragment.app.Fragment;

import jp.co.sydatra.base.ebook.util.SharedExecutorHolder;
import jp.co.sydatra.base.ebook.view.page.ViewerActivity;
import jp.co.sydatra.base.ebook.ui.BaseFabFragment.DummyEvent;

public class ViewerBaseFragment extends Fragment {

    @Override
    public void onDetach() {
        super.onDetach();
        SharedExecutorHolder.getSharedExecutor().unregister(this);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens after super.onAttach, and the matching unregister runs in onDetach.
        SharedExecutorHolder.getSharedExecutor().register(this);

    }


    /**
     * ホストの Activity を {@link ViewerActivity} として返します。
     *
     * @return ViewerActivity
     */
    public ViewerActivity getViewerActivity() {
        // Returns null while detached, as getActivity does. A host that is not a ViewerActivity
        // makes the cast throw ClassCastException.
        return (ViewerActivity) getActivity();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventDummy(DummyEvent event) {
        // 画面が開かれている状態でイベントバスに登録させておく為のダミー Event
    }

}
