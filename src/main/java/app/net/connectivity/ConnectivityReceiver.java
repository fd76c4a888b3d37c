/*
 * Broadcast receiver that reads the state of each Wi-Fi and mobile network from the system on
 * every intent that carries extras. It stores the results in four flags and then hands them to
 * each registered listener. dispatch copies the Wi-Fi flags into the barometer settings of the
 * app-wide mode and the mobile flags into its status flags. It then calls exactly one of the three
 * listener callbacks, chosen from those flags.
 */
package app.net.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import app.altimeter.tracking.AltimeterMode;
import app.altimeter.tracking.AppState;
import app.altimeter.tracking.BarometerSettings;
import app.altimeter.tracking.StatusFlags;

import java.util.ArrayList;
import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver {

    public boolean mobileConnected;
    public boolean wifiConnected;
    public boolean mobileAvailable;
    public boolean wifiEnabled;
    public List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onDisconnected();
        void onMobileOnly();
        void onConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent that is null or has no extras returns at once, so the flags keep their
        // previous values and no listener is called.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only entries whose type name is WIFI or MOBILE, ignoring case, update the flags. A later
        // entry of the same type overwrites an earlier one.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {

            if (info.getTypeName().equalsIgnoreCase("WIFI"))  {
                // wifiEnabled reflects whether the radio is switched on, while wifiConnected
                // reflects an actual connection.
                wifiEnabled = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
                wifiConnected = info.isConnected();
            }

            if (info.getTypeName().equalsIgnoreCase("MOBILE")) {
                info.getReason();
                // True for any state other than DISCONNECTED. When the state is DISCONNECTED, it
                // is true only if the reason is non-null and is not dataDisabled, so a null reason
                // gives false.
                mobileAvailable = info.getState() != NetworkInfo.State.DISCONNECTED || (info.getReason() != null && !info.getReason().equals("dataDisabled"));
                mobileConnected = info.isConnected();
            }
        }

        // Listeners run in list order, and a null entry is skipped inside dispatch.
        for (Listener listener : listeners)
                dispatch(listener);
    }

    public final void dispatch(Listener listener) {
        if (listener == null)
            return;

        // The shared mode is written before the callback runs, so a listener that reads AppState
        // sees the new values.
        AltimeterMode mode = AppState.getInstance().mode;
        BarometerSettings settings = mode.settings;
        settings.forced = wifiEnabled;
        settings.enabled = wifiConnected;

        StatusFlags flags = mode.flags;
        flags.ready = mobileAvailable;
        flags.online = mobileConnected;
        // With Wi-Fi off and mobile not available, onDisconnected is called. With Wi-Fi on or
        // mobile available but nothing connected, onMobileOnly is called. Any connection leads to
        // onConnected.
        if (!mobileAvailable && !wifiEnabled)
            listener.onDisconnected();
        else if (!mobileConnected && !wifiConnected)
            listener.onMobileOnly();
        else {
            listener.onConnected();
        }
    }
}
