/*
 * OK handler of the unregister confirmation. It ignores the button value and sends the stored
 * machine to startUnregisterTask, which checks the network and then runs the unregister task.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;

/**
 * 解除ボタンを押した場合の動作
 */
public class UnregisterClickListener implements android.content.DialogInterface.OnClickListener {
  public final RegisteredMachineFragment owner;
    public final RegisteredMachine machine;

    public UnregisterClickListener(RegisteredMachineFragment fragment, RegisteredMachine m) {
      owner = fragment;
      machine = m;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      RegisteredMachineFragment.startUnregisterStatic(owner, machine);
    }
  }
