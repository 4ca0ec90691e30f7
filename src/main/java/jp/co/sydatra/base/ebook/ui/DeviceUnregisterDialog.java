/*
 * Runs a two-step flow for removing a registered device. loadMachines fetches the registered
 * machines on a background task behind a non-cancelable progress dialog. handleMachineList then
 * fills machines and shows a radio-button chooser, and the chooser's positive button runs a second
 * task that unregisters the chosen machine by its id. Results reach the SelectionListener:
 * onSuccess; onFailure(-1) when no machines came back; onFailure(-2) when unregistering reports
 * failure; and onCancel from the negative button. selectedIndex, which starts at 0 and can be set
 * through applySelectedIndex, chooses the machine that unregisterSelected removes.
 */
package jp.co.sydatra.base.ebook.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.sydatra.base.ebook.AppThemes;
import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetRegisteredMachineList;
import jp.co.sydatra.base.ebook.net.meta.NetResult;

public class DeviceUnregisterDialog {
    public Context context;
    public List<RegisteredMachine> machines;
    /**
     * Index into machines, matching the chooser's radio-button ids. 0 picks the first machine.
     */
    public int selectedIndex = 0;
    public SelectionListener listener;

    public DeviceUnregisterDialog(Context context) {
        // Every dialog built from this context uses the app's dialog theme: both progress dialogs
        // and the chooser.
        this.context = new ContextThemeWrapper(context, AppThemes.AppTheme_Dialog);
        this.machines = new ArrayList<>();
    }

    private class LoadMachinesTask extends AsyncTask<Void, Void, NetRegisteredMachineList> {
        public Context context;
        public Dialog progressDialog;

        public LoadMachinesTask(Context context) {
            this.context = context;
        }

        @Override
        public NetRegisteredMachineList doInBackground(Void... voidArr) {
            LoginService machineService = new LoginService();
            List<RegisteredMachine> registeredMachines = machineService.getRegisteredMachines(null);
            NetRegisteredMachineList machineList = new NetRegisteredMachineList();
            machineList.setMachineArray(registeredMachines.toArray(new RegisteredMachine[registeredMachines.size()]));
            machineList.setMessage(machineService.getMessage());
            machineList.setStatus(machineService.getStatusCode());
            return machineList;
        }

        @Override
        public void onPreExecute() {
            AlertDialog.Builder progressBuilder = new AlertDialog.Builder(this.context);
            View dialog = View.inflate(this.context, LayoutRes.dialog_progress, null);
            progressBuilder.setView(dialog);
            ((TextView) dialog.findViewById(ViewIds.dialog_text_massage)).setText(this.context.getString(StringResourceIds.process_get_registered_machines_info));
            this.progressDialog = progressBuilder.create();
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public void onPostExecute(NetRegisteredMachineList list) {
            this.progressDialog.dismiss();
            DeviceUnregisterDialog.onMachinesLoaded(DeviceUnregisterDialog.this, list);
        }
    }

    private class UnregisterTask extends AsyncTask<String, Void, NetResult> {
        public Context context;
        public Dialog progressDialog;

        public UnregisterTask(Context context) {
            this.context = context;
        }

        @Override
        public NetResult doInBackground(String... strArr) {
            LoginService machineService = new LoginService();
            boolean unregistMachine = machineService.unregistMachine(strArr[0], null);
            NetResult result = new NetResult();
            result.setbResult(unregistMachine);
            result.setMessage(machineService.getMessage());
            result.setStatus(machineService.getStatusCode());
            return result;
        }

        @Override
        public void onPreExecute() {
            AlertDialog.Builder progressBuilder = new AlertDialog.Builder(this.context);
            View dialog = View.inflate(this.context, LayoutRes.dialog_progress, null);
            progressBuilder.setView(dialog);
            ((TextView) dialog.findViewById(ViewIds.dialog_text_massage)).setText(this.context.getString(StringResourceIds.process_unregist_device));
            this.progressDialog = progressBuilder.create();
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public void onPostExecute(NetResult netResult) {
            this.progressDialog.dismiss();
            DeviceUnregisterDialog.onUnregisterResult(DeviceUnregisterDialog.this, netResult);
        }
    }

    public interface SelectionListener {
        void onSuccess();

        void onFailure(int i);

        void onCancel();
    }

    public void loadMachines() {
        new LoadMachinesTask(this.context).execute(new Void[0]);
    }

    public final void unregisterSelected() {
        // An index at or beyond the list size starts no task and reports nothing to the listener.
        if (this.selectedIndex < this.machines.size()) {
            RegisteredMachine registeredMachine = this.machines.get(this.selectedIndex);
            new UnregisterTask(this.context).execute(new String[]{registeredMachine.getMachineId()});
        }
    }

    /**
     * Static entry points such as this one let the separate listener classes reach the instance
     * methods.
     */
    public static void startUnregister(DeviceUnregisterDialog deviceUnregisterDialog) {
        deviceUnregisterDialog.unregisterSelected();
    }

    public static void applySelectedIndex(DeviceUnregisterDialog deviceUnregisterDialog, int i) {
        deviceUnregisterDialog.setSelectedIndex(i);
    }

    public final void showSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View inflate = LayoutInflater.from(this.context).inflate(LayoutRes.select_unregist_device, null);
        RadioGroup radioGroup = (RadioGroup) inflate.findViewById(ViewIds.radio_group_select_device);
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
        // Each button's id is its index in the machine list
        for (int i = 0; i<machines.size();i++) {
            RadioButton radioButton = new RadioButton(this.context);
            radioButton.setText(machines.get(i).getMachineName());
            radioButton.setId(i);
            radioGroup.addView(radioButton);
        }
        // Selects the first machine's button, which matches the initial selectedIndex of 0. The
        // change listener is attached before this call, so it also fires for this first check. The
        // list is never empty here, because handleMachineList returns early on an empty array.
        radioGroup.check(0);
        builder.setView(inflate);
        builder.setPositiveButton(this.context.getString(StringResourceIds.unregister), new UnregisterClickListener(this));
        builder.setNegativeButton(this.context.getString(StringResourceIds.cancel), new CancelClickListener(this));
        builder.create().show();
    }

    public static void cancelDialog(DeviceUnregisterDialog deviceUnregisterDialog) {
        deviceUnregisterDialog.notifyCancel();
    }

    public static void onMachinesLoaded(DeviceUnregisterDialog deviceUnregisterDialog, NetRegisteredMachineList list) {
        deviceUnregisterDialog.handleMachineList(list);
    }

    public static void onUnregisterResult(DeviceUnregisterDialog deviceUnregisterDialog, NetResult netResult) {
        deviceUnregisterDialog.handleUnregisterResult(netResult);
    }

    public void setListener(SelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    public final void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    public final void handleMachineList(NetRegisteredMachineList netRegisteredMachineList) {
        // A null list, a null array and an empty array are all handled the same way. Each gives
        // onFailure(-1) if a listener is set, and the chooser is not shown.
        if (netRegisteredMachineList == null || netRegisteredMachineList.getMachineArray() == null || netRegisteredMachineList.getMachineArray().length <= 0) {
            if (this.listener != null) {
                this.listener.onFailure(-1);
                return;
            }
            return;
        }
        // Machines are appended to the existing list rather than replacing it. A second load on
        // the same object therefore adds entries after the earlier ones.
        this.machines.addAll(Arrays.asList(netRegisteredMachineList.getMachineArray()));
        showSelectionDialog();
    }

    public final void handleUnregisterResult(NetResult netResult) {
        // Success depends only on bResult. The result's message and status code are not passed on,
        // and the listener gets -2 for any failure.
        if (netResult.isbResult()) {
            if (this.listener != null) {
                this.listener.onSuccess();
            }
        } else if (this.listener != null) {
            this.listener.onFailure(-2);
        }
    }

    public final void notifyCancel() {
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }
}
