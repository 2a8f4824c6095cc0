// Stand-in for the oopsnointernet library (not served here): see stubs/README.md. While the activity
// is resumed it follows the connection and airplane mode; with no active connection it shows a
// dialog with the properties' texts and buttons, and it dismisses the dialog when the connection
// returns.
package org.imaginativeworld.oopsnointernet.dialogs.signal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class NoInternetDialogSignal implements LifecycleEventObserver {
    private final Activity activity;
    private final DialogPropertiesSignal properties;
    private AlertDialog dialog;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    private NoInternetDialogSignal(Activity activity, Lifecycle lifecycle, DialogPropertiesSignal properties) {
        this.activity = activity;
        this.properties = properties;
        lifecycle.addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            activity.registerReceiver(receiver, filter);
            update();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            activity.unregisterReceiver(receiver);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
        }
    }

    private void update() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        if (properties.connectionCallback != null) {
            properties.connectionCallback.hasActiveConnection(connected);
        }
        dismiss();
        if (!connected) {
            show(Settings.Global.getInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0);
        }
    }

    private void show(boolean airplaneMode) {
        DialogPropertiesSignal p = properties;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(p.cancelable);
        // With buttons, the message ends with the line that leads into them.
        if (airplaneMode) {
            builder.setTitle(p.onAirplaneModeTitle).setMessage(p.showAirplaneModeOffButtons
                    ? p.onAirplaneModeMessage + "\n\n" + p.pleaseTurnOffText : p.onAirplaneModeMessage);
            if (p.showAirplaneModeOffButtons) {
                builder.setPositiveButton(p.airplaneModeOffButtonText, (d, w) -> open(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
            }
        } else {
            builder.setTitle(p.noInternetConnectionTitle).setMessage(p.showInternetOnButtons
                    ? p.noInternetConnectionMessage + "\n\n" + p.pleaseTurnOnText : p.noInternetConnectionMessage);
            if (p.showInternetOnButtons) {
                builder.setPositiveButton(p.wifiOnButtonText, (d, w) -> open(Settings.ACTION_WIFI_SETTINGS))
                        .setNegativeButton(p.mobileDataOnButtonText, (d, w) -> open(Settings.ACTION_DATA_ROAMING_SETTINGS));
            }
        }
        // The stub builds a plain AlertDialog from the properties' texts and buttons, unlike the
        // library, whose dialog has its own layout with a signal animation.
        dialog = builder.show();
    }

    private void open(String settingsAction) {
        activity.startActivity(new Intent(settingsAction));
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static class Builder {
        private final Activity activity;
        private final Lifecycle lifecycle;
        private final DialogPropertiesSignal dialogProperties = new DialogPropertiesSignal();

        public Builder(Activity activity, Lifecycle lifecycle) {
            this.activity = activity;
            this.lifecycle = lifecycle;
        }

        public DialogPropertiesSignal getDialogProperties() {
            return dialogProperties;
        }

        public NoInternetDialogSignal build() {
            return new NoInternetDialogSignal(activity, lifecycle, dialogProperties);
        }
    }
}
