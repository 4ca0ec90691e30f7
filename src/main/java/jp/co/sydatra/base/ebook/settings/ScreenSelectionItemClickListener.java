/*
 * Row-click handler of the boot screen choice. The tapped item's screen type is set on the
 * fragment and saved for the current login id, and the list is redrawn so the new choice shows.
 */
package jp.co.sydatra.base.ebook.settings;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.util.AppSettings;
import jp.co.sydatra.base.ebook.view.preference.ScreenSelectionAtBootFragment;
import jp.co.sydatra.base.ebook.view.screenselection.ScreenSelectionManager;

public class ScreenSelectionItemClickListener implements AdapterView.OnItemClickListener {
  public final ScreenSelectionAtBootFragment fragment;

  public ScreenSelectionItemClickListener(ScreenSelectionAtBootFragment result) {
    this.fragment = result;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // 選択
    ScreenSelectionAtBootFragment.ScreenItem item =
      (ScreenSelectionAtBootFragment.ScreenItem)parent.getItemAtPosition(position);
    ScreenSelectionAtBootFragment.setScreenType(fragment, item.screenType);

    // 選択結果を保存
    String loginId = AppSettings.loadCredentials().get("loginId");
    // The saved value is read back from the fragment after being set, and the login id comes from
    // AppSettings.loadCredentials under the key loginId.
    ScreenSelectionManager.setScreenType(loginId, ScreenSelectionAtBootFragment.getScreenType(fragment));

    // 一覧を更新
    if (ScreenSelectionAtBootFragment.getAdapter(fragment) != null) {
      ScreenSelectionAtBootFragment.getAdapter(fragment).notifyDataSetChanged();
    }
  }
}
