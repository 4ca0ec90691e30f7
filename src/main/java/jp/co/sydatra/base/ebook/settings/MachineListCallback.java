/*
 * Receives the registered-machine result for a RegisteredMachineFragment. Progress is hidden first
 * in every case. A non-null list, even an empty one, is then displayed, and null shows
 * resultMessage as the error; result and errorNotification are not read.
 */
package jp.co.sydatra.base.ebook.settings;

import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;
import jp.co.sydatra.base.ebook.listeners.EmptyRegisteredMachineListener;

public class MachineListCallback extends EmptyRegisteredMachineListener {
	public final RegisteredMachineFragment owner;
	
	public MachineListCallback(RegisteredMachineFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onMachinesLoaded(List<RegisteredMachine> machines, int result, String resultMessage, EventObject errorNotification) {
		RegisteredMachineFragment.hideProgress(owner);
		if (machines != null) {
			RegisteredMachineFragment.displayMachines(owner, machines);
		} else {
			RegisteredMachineFragment.showError(owner, resultMessage);
		}
	}
}
