/*
 * Row-click handler of the registered machine list. It takes the RegisteredMachine at the tapped
 * position and has the fragment show the unregister confirmation for it. The current device's row
 * is disabled, so its clicks never arrive.
 */
package jp.co.sydatra.base.ebook.settings;

import android.view.View;
import android.widget.AdapterView;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;

public class MachineItemClickListener implements AdapterView.OnItemClickListener {
  public final RegisteredMachineFragment owner;

  public MachineItemClickListener(RegisteredMachineFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    RegisteredMachine machine = (RegisteredMachine)adapterView.getItemAtPosition(i);
    RegisteredMachineFragment.startUnregister(owner, machine);
  }
}
