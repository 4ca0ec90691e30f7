/*
 * Shows the registered machines that LoginService returns and lets the user unregister any of them
 * except the current device. Each onResume fetches the list behind a non-cancelable progress
 * dialog and hands the reply to MachineListCallback. A row tap opens a confirmation, and its OK
 * button runs UnregisterTask off the main thread, fetching the list again on success. The static
 * helpers only forward to instance methods so the listener classes of this package can reach them.
 * progD is the one progress dialog shared by these steps.
 */
package jp.co.sydatra.base.ebook.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.List;

import jp.co.sydatra.base.ebook.LayoutRes;
import jp.co.sydatra.base.ebook.StringResourceIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.ui.IndeterminateProgressDialogFragment;
import jp.co.sydatra.base.ebook.util.NetworkUtils;
import jp.co.sydatra.base.ebook.util.SecureXmlStore;

public class RegisteredMachineFragment extends Fragment {

    /**
     * Hashed id of this device, read once at construction. Rows whose machine id equals it are
     * disabled and lose the unregister mark.
     */
    public final String deviceId;

    /**
     * Only the latest progress dialog is tracked, because showProgress dismisses the old one first
     * so two never stack. dismissProgress leaves the reference set.
     */
    public IndeterminateProgressDialogFragment progD;

    public RegisteredMachineFragment() {
        deviceId = SecureXmlStore.getHashedMachineId();
    }

    public static String getDeviceId(RegisteredMachineFragment fragment) {
        return fragment.deviceId;
    }

    public static void hideProgress(RegisteredMachineFragment fragment) {
        fragment.dismissProgress();
    }

    public static void reload(RegisteredMachineFragment fragment) {
        fragment.fetchRegisteredMachines();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume reloads the list every time the screen comes back to the front, not
        // just once.
        fetchRegisteredMachines();
    }

    public final void showProgress(String s) {
        if( progD != null) {
            progD.dismiss();
        }
        progD = IndeterminateProgressDialogFragment.newInstance( null, s );
        // Not cancelable, so the user cannot close it; only dismissProgress or a newer
        // showProgress removes it.
        progD.setCancelable(false);
        progD.show(getActivity().getSupportFragmentManager(), "showProgress");
    }

    public final void dismissProgress() {
        if( progD != null) {
            progD.dismiss();
        }
    }

    public final void fetchRegisteredMachines() {
        showProgress(getString(StringResourceIds.process_get_registered_machines_info));

        // The progress dialog is already up, so the no-network path has to dismiss it before
        // showing the error.
        if (!NetworkUtils.hasNetworkCapability()) {
            // ネットワークが無い場合はエラーを表示して終了
            dismissProgress();
            showErrorMessage( getString(StringResourceIds.error_network) );
            return;
        }

        // The answer is handled by MachineListCallback, which is given this fragment.
        new LoginService().getRegisteredMachines(new MachineListCallback(this));
    }

  public static void showProgressMessage(RegisteredMachineFragment fragment, String text) {
    fragment.showProgress(text);
  }

  public static void showError(RegisteredMachineFragment fragment, String message) {
    fragment.showErrorMessage(message);
  }

  public final void showErrorMessage(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(message);
    builder.setPositiveButton(StringResourceIds.ok, null);
    builder.create().show();
  }

  public static void displayMachines(RegisteredMachineFragment fragment, List<RegisteredMachine> machines) {
    fragment.showMachineList(machines);
  }

  public static void startUnregisterStatic(RegisteredMachineFragment fragment, RegisteredMachine machine) {
    fragment.startUnregisterTask(machine);
  }

  public static void startUnregister(RegisteredMachineFragment fragment, RegisteredMachine machine) {
    fragment.confirmUnregister(machine);
  }

  public final void confirmUnregister(RegisteredMachine machine) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // The confirmation names the machine by filling it into the message resource's format
    // argument.
    builder.setMessage(
      getString(StringResourceIds.preference_device_clear_message,
                machine.getMachineName())
    );
    builder.setPositiveButton(StringResourceIds.ok,
                              new UnregisterClickListener(this, machine)
    );
    // Cancel has no listener, so declining only closes the dialog.
    builder.setNegativeButton(StringResourceIds.cancel, null);
    builder.create().show();
  }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not taken from the
        // container.
        return inflater.inflate(LayoutRes.preference_device_management, null);
    }

  public final void showMachineList(List<RegisteredMachine> machines) {
        // getView is set only after onCreateView, so this must run while the view exists. Each
        // call replaces the adapter with a new one built from machines.
        ListView lv = (ListView) getView().findViewById(ViewIds.preference_device_management_list);
        lv.setAdapter(new MachineListAdapter(getActivity(), machines));
        lv.setOnItemClickListener(new MachineItemClickListener(this));
    }

    public final void startUnregisterTask(RegisteredMachine machine) {
        // The network is checked here and again in doInBackground, because it can drop before the
        // task runs.
        if (NetworkUtils.hasNetworkCapability()) {
            // The machine id is the task's only parameter and is read back as machine[0].
            new UnregisterTask().execute(machine.getMachineId());
        } else {
          showErrorMessage(getString(StringResourceIds.error_network));
        }
    }

    /**
     * ログイン状態解除
     */
    private class UnregisterTask extends AsyncTask<String, Void, NetResult> {
        @Override
        public void onPreExecute() {
          showProgressMessage(RegisteredMachineFragment.this, getString(StringResourceIds.process_user_logout));
        }

        @Override
        public NetResult doInBackground(String... machine) {
            // Without a network, the failed result carries only the error message and no status
            // code.
            if (!NetworkUtils.hasNetworkCapability()) {
                // ネットワークが無い場合はこの時点でエラー終了
                NetResult ret = new NetResult();
                ret.setbResult(false);
              ret.setMessage(getString(StringResourceIds.error_network));
                return ret;
            } else {
                LoginService service = new LoginService();
                // The outcome of unregistMachine, the service's message and its status code are
                // copied into one NetResult for the main thread.
                boolean logoutResult = service.unregistMachine(machine[0], null);
                NetResult ret = new NetResult();
                ret.setbResult(logoutResult);
                ret.setMessage(service.getMessage());
                ret.setStatus(service.getStatusCode());
                return ret;
            }
        }

        @Override
        public void onPostExecute(NetResult ret) {
          // Runs on the main thread. The progress dialog is dismissed first; success then fetches
          // again, which opens a new progress dialog, and failure shows the service message.
          dismissProgress();
            if (ret.isbResult()) {
                // 再読込
              fetchRegisteredMachines();
            } else {
              showErrorMessage( ret.getMessage() );
            }
        }
    };

    private class MachineListAdapter extends ArrayAdapter<RegisteredMachine> {
        public MachineListAdapter(Context context, List<RegisteredMachine> items) {
            // Resource id 0 is never inflated, because getView builds each row from its own
            // layout.
            super(context, 0, items);
        }

        @Override
        public boolean isEnabled(int pos) {
            RegisteredMachine machine = getItem(pos);
            // ListView ignores clicks on a disabled row, so the current device cannot be picked
            // for unregistering.
            return !machine.getMachineId().equals(deviceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), LayoutRes.preference_device_management_item, null);
            }

            TextView name = (TextView) convertView.findViewById(ViewIds.device_name);
            RegisteredMachine machine = getItem(position);
            name.setText(machine.getMachineName());

            // The unregister mark follows isEnabled, so it is hidden on the current device's row.
            convertView.findViewById(ViewIds.device_unregister).setVisibility(isEnabled(position) ? View.VISIBLE : View.GONE);

            return convertView;
        }
    };
}
