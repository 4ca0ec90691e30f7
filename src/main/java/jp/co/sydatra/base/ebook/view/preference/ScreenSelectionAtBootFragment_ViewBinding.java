package jp.co.sydatra.base.ebook.view.preference;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import c.a.c_2;

import jp.co.sydatra.base.ebook.ViewIds;

public class ScreenSelectionAtBootFragment_ViewBinding implements Unbinder {
    public ScreenSelectionAtBootFragment target;

    public ScreenSelectionAtBootFragment_ViewBinding(ScreenSelectionAtBootFragment target, View source) {
        this.target = target;

        // Binds listView from the view with this id under source; the string names the field being
        // bound.
        target.listView = c_2.c(source, ViewIds.preference_other_select_screen_list, "field 'listView'", ListView.class);
    }


}
