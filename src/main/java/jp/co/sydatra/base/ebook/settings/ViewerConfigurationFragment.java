/*
 * Settings screen with four checkboxes for per-book line spacing, font size, theme and binding.
 * The boxes are looked up in onActivityCreated, which runs before onResume, and every onResume
 * fills them from AppSettings. After that, each box writes its own flag when changed. Unticking
 * binding first asks for confirmation, and that dialog's Cancel button re-ticks the box through
 * getBindingBox.
 */
package jp.co.sydatra.base.ebook.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.AppSettings;

public class ViewerConfigurationFragment extends Fragment {

  /**
   * Null until onActivityCreated; bindCheckBoxes relies on all four being set.
   */
  public CheckBox lineSpaceBox;
  public CheckBox fontSizeBox;
  public CheckBox themeBox;
  public CheckBox bindingBox;

    public ViewerConfigurationFragment() {
    }

    /**
     * Static access used by BindingCancelListener to re-tick the box.
     */
    public static CheckBox getBindingBox(ViewerConfigurationFragment fragment) {
        return fragment.bindingBox;
    }

    @Override
    public void onResume() {
        super.onResume();
        bindCheckBoxes();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

      lineSpaceBox = (CheckBox) getView().findViewById( ViewIds.preference_viewer_line_space );
      fontSizeBox = (CheckBox) getView().findViewById( ViewIds.preference_viewer_font_size);
      themeBox = (CheckBox) getView().findViewById( ViewIds.preference_viewer_theme);
      bindingBox = (CheckBox) getView().findViewById( ViewIds.preference_viewer_binding);
    }

    public final void bindCheckBoxes() {
      // The listener is removed before setChecked, so loading the stored value neither writes it
      // back nor, for binding, opens the caution dialog.
      lineSpaceBox.setOnCheckedChangeListener(null);
      boolean lineSpaceValue = AppSettings.isPageEachBookLineSpace();
      lineSpaceBox.setChecked(lineSpaceValue);
      lineSpaceBox.setOnCheckedChangeListener( new LineSpaceCheckListener(this) );

      fontSizeBox.setOnCheckedChangeListener(null);
      boolean fontSizeValue = AppSettings.isPageEachBookFontSize();
      fontSizeBox.setChecked( fontSizeValue );
      fontSizeBox.setOnCheckedChangeListener(new FontSizeCheckListener(this) );

      themeBox.setOnCheckedChangeListener( null );
      boolean themeValue = AppSettings.isPageEachBookTheme();
      themeBox.setChecked( themeValue );
      themeBox.setOnCheckedChangeListener(new ThemeCheckListener( this ) );

      bindingBox.setOnCheckedChangeListener( null );
        boolean bindValue = AppSettings.isPageEachBookBinding();
        bindingBox.setChecked( bindValue );
      bindingBox.setOnCheckedChangeListener(new BindingCheckListener( this ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null parent, so the container's layout parameters are not applied to the root.
        return inflater.inflate(LayoutRes.preference_viewer_configuration, null);
    }
}
