/*
 * Builds the info dialog for one measuring method (GPS, network location or barometer), chosen by
 * the "type" argument, and keeps its checkboxes in step with the shared AppState singleton. Each
 * checkbox click reads AppState to decide whether to switch the method on, or to switch it off
 * now. If switching off would leave nothing measuring, it asks first through ConfirmStopDialog,
 * and this class is that dialog's listener. The answer comes back through onStopConfirmed or
 * onDeclined, with stopDialogShown and networkOn carrying the pending request between the click
 * and the answer. The activity is always cast to Main_alti to report state changes.
 */
package app.dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.altimeter.tracking.AltimeterMode;
import app.altimeter.tracking.AltimeterState;
import app.altimeter.tracking.AltitudeHolder;
import app.altimeter.tracking.AppState;
import app.altitude.callback.ConfirmationListener;
import app.altitude.callback.ResetListener;
import app.track.data.TrackingSample;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;
import com.miritra.mobilecaller.locationtracker.navigation.free.altimeter.activities.Main_alti;

public class InfoDialog extends DialogFragment implements ConfirmationListener
{
    /**
     * Constant order matters: ordinals 0, 1 and 2 match the "type" argument values and the case
     * labels of every switch on source.ordinal(), so reordering the constants would route clicks
     * to the wrong method.
     */
    public static enum LocationSource {
        GPS,
        NETWORK,
        SENSOR;
        
        private LocationSource() {
        }
    }

    /**
     * Receives onReset after the OK button has dismissed the dialog; may stay null.
     */
    public ResetListener listener;
    public String title;
    public String description;
    public TextView descriptionView;
    public LocationSource source;
    /**
     * Set by showStopConfirmation and cleared only by onDeclined or onStopConfirmed; while true,
     * further off-clicks open no second confirmation.
     */
    public boolean stopDialogShown;
    public CheckBox onOffCheckBox;
    public CheckBox secondCheckBox;
    /**
     * False from onCreateDialog until onDismiss runs.
     */
    public boolean dismissed;
    /**
     * In NETWORK mode, true when the pending confirmation came from the second checkbox (set in
     * its click handler), so onStopConfirmed pauses the mode instead of setting pressureOn.
     */
    public boolean networkOn;

    public InfoDialog()
    {
    }

    /**
     * Uses onOffCheckBox, secondCheckBox and source, which are set in onCreateDialog, so call it
     * only after the dialog is created; with checked false it only unchecks the box.
     */
    public void applyPrimaryState(boolean checked)
    {
        onOffCheckBox.setChecked(checked);
        AppState appstate = AppState.getInstance();
        if (checked)
        {
            // SENSOR (ordinal 2) falls to default, so for the barometer only the checkbox changes.
            switch (source.ordinal())
            {
            default:
                break;

            // The GPS box is shown checked while gpsOn is false, so turning it on clears gpsOn and
            // reports true to the activity.
            case 0:
                appstate.altimeter.gpsOn = false;
                ((Main_alti)getActivity()).onGpsStateChanged(true);
                break;

            // Tracking resumes only if the second checkbox is also checked; otherwise only
            // pressureOn changes.
            case 1:
                appstate.altimeter.pressureOn = false;
                if (secondCheckBox.isChecked())
                {
                    ((Main_alti)getActivity()).onTrackingStateChanged(true, "");
                }
                break;
            }
        }
    }

    /**
     * Changes state only when checking the box in NETWORK mode; unchecking, or any other source,
     * only updates the checkbox.
     */
    public void applySecondaryState(boolean checked)
    {
        secondCheckBox.setChecked(checked);
        AppState appstate = AppState.getInstance();
        if (checked && source == LocationSource.NETWORK)
        {
            appstate.mode.paused = false;
            if (onOffCheckBox.isChecked())
            {
                ((Main_alti)getActivity()).onTrackingStateChanged(true, "");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Reset on every creation, including re-creation after a configuration change.
        dismissed = false;
        title = getArguments().getString("title");
        description = getArguments().getString("message");
        // A "units" preference of 0 appends the metre unit line; any other value appends the foot
        // unit line.
        if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("units", 0)==0)
        {
        	description += "\n(" + getString(R.string.m) + " " + getString(R.string.npm) + ").";
        }
        else
        {
        	description += "\n(" + getString(R.string.ft) + " " + getString(R.string.npm) + ").";
        }
        Log.d("AltimeterV5", "SHOW INFO DIALOG: " + description);
        // Callers must pass type 0, 1 or 2, because any other value leaves source unset and it is
        // read by ordinal() below.
        switch (getArguments().getInt("type"))
        {
        case 0:
            source = LocationSource.GPS;
            break;

        case 1:
            source = LocationSource.NETWORK;
            break;

        case 2:
            source = LocationSource.SENSOR;
            break;
        }
        // The theme wrapper applies MyAlertDialogStyle to this dialog only, unlike the other
        // dialogs, which build on the bare activity.
        AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MyAlertDialogStyle));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_info, null);
        alertdialogbuilder.setView(view);
        alertdialogbuilder.setTitle(title);

        alertdialogbuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses first and then calls onReset, so the listener runs with the dialog
                // already closing.
                dismiss();
                if (listener != null) listener.onReset();
            }
        });
        
        descriptionView = (TextView) view.findViewById(R.id.dialog_info_description_tv);
        descriptionView.setText(description);
        onOffCheckBox = (CheckBox) view.findViewById(R.id.dialog_info_on_off_cbx);
        secondCheckBox = (CheckBox) view.findViewById(R.id.dialog_info_on_off_second_cbx);
        final AppState appState = AppState.getInstance();
        switch (source.ordinal())
        {
        // The GPS box starts checked only when gpsOn is false and position.active is true; for
        // example gpsOn false with position inactive shows it unchecked.
        case 0:
            onOffCheckBox.setText(getString(R.string.turn_on_off_gps_data));
            if (appState.altimeter.gpsOn)
            {
                onOffCheckBox.setChecked(false);
            } else
            {
                onOffCheckBox.setChecked(appState.altimeter.position.active);
            }
            break;

        case 1:
            onOffCheckBox.setText(getString(R.string.turn_on_off_location_data));
            secondCheckBox.setText(getString(R.string.require_internet_connection));
            secondCheckBox.setVisibility(View.VISIBLE);
            // The second checkbox is shown only for the network source; its initial check is true
            // only when the mode is not paused and isReady() holds.
            if (appState.altimeter.pressureOn)
            {
                onOffCheckBox.setChecked(false);
            } else
            {
                onOffCheckBox.setChecked(appState.altimeter.isActive());
            }
            if (appState.mode.paused)
            {
                secondCheckBox.setChecked(false);
            } else
            {
                secondCheckBox.setChecked(appState.mode.isReady());
            }
            break;

        case 2:
            onOffCheckBox.setText(getString(R.string.turn_on_off_barometer));
            // The barometer box starts checked only when the holder is not dirty and is valid.
            if (appState.altitudeHolder.dirty)
            {
                onOffCheckBox.setChecked(false);
            } else
            {
                onOffCheckBox.setChecked(appState.altitudeHolder.valid);
            }
            break;
        }
        
        // Switching off the last method that still measures asks for confirmation first.
        onOffCheckBox.setOnClickListener(new View.OnClickListener() {

        public void onClick(View view1)
        {
            // Switches on the raw "type" argument, which maps to the same ordinals as source.
            int i = getArguments().getInt("type");
            switch (i)
            {
            case 0:
                AltimeterState altimeterstate = appState.altimeter;
                boolean flag = altimeterstate.gpsOn;
                boolean flag1 = altimeterstate.position.active;
                // This branch turns GPS on. If position is not active, it leaves the box unchecked
                // and opens the location settings screen with request code 8, so the result
                // reaches the activity. If position is active, it clears gpsOn and checks the box.
                if (flag || !flag1)
                {
                    onOffCheckBox.setChecked(false);
                    if (!flag1)
                    {
                        getActivity().startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 8);
                    } else
                    {
                        appState.altimeter.gpsOn = false;
                        ((Main_alti)getActivity()).onGpsStateChanged(true);
                        onOffCheckBox.setChecked(true);
                    }
                } else
                {
                    boolean flag2 = appState.altitudeHolder.dirty;
                    boolean flag3 = appState.altitudeHolder.valid;
                    boolean flag4 = altimeterstate.pressureOn;
                    boolean flag5 = appState.mode.paused;
                    boolean flag6 = appState.mode.isReady();
                    // GPS goes off at once if the barometer still measures (not dirty and valid)
                    // or network location still measures (pressureOn false, not paused, ready).
                    // For example, with dirty true and pressureOn true neither holds, so the
                    // confirmation path runs.
                    if (!flag2 && flag3 || !flag4 && !flag5 && flag6)
                    {
                        appState.altimeter.gpsOn = true;
                        ((Main_alti)getActivity()).onGpsStateChanged(false);
                        onOffCheckBox.setChecked(false);
                    } else
                    {
                        // The box is re-checked before asking, so a No answer leaves the display
                        // matching the unchanged state; the same pattern is used for each source.
                        onOffCheckBox.setChecked(true);
                        showStopConfirmation();
                    }
                }
                break;

            case 1:
                AltimeterState altimeterstate1 = appState.altimeter;
                boolean flag7 = altimeterstate1.pressureOn;
                boolean flag8 = altimeterstate1.isActive();
                AltimeterMode altimetermode = appState.mode;
                boolean flag9 = altimetermode.paused;
                boolean flag10 = altimetermode.isReady();
                // Turning network location on works like GPS: inactive location opens settings,
                // otherwise pressureOn is cleared and tracking resumes only if the mode is
                // unpaused and ready.
                if (flag7 || !flag8)
                {
                    onOffCheckBox.setChecked(false);
                    if (!flag8)
                    {
                        getActivity().startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 8);
                    } else
                    {
                        appState.altimeter.pressureOn = false;
                        if (!flag9 && flag10)
                        {
                            ((Main_alti)getActivity()).onTrackingStateChanged(true, "");
                        }
                        onOffCheckBox.setChecked(true);
                    }
                } else
                {
                    boolean flag11 = appState.altitudeHolder.dirty;
                    boolean flag12 = appState.altitudeHolder.valid;
                    boolean flag13 = appState.altimeter.gpsOn;
                    // Location goes off without asking if the barometer measures, or gpsOn is
                    // false, or the mode is paused or not ready. For example, with dirty true,
                    // gpsOn true, paused false and ready true, all four fail and confirmation is
                    // shown.
                    if (!flag11 && flag12 || !flag13 || flag9 || !flag10)
                    {
                        appState.altimeter.pressureOn = true;
                        ((Main_alti)getActivity()).onTrackingStateChanged(false, getString(R.string.pause));
                        onOffCheckBox.setChecked(false);
                    } else
                    {
                        onOffCheckBox.setChecked(true);
                        // false means the pending confirmation concerns the primary checkbox, and
                        // onStopConfirmed reads this to decide what to stop.
                        networkOn = false;
                        showStopConfirmation();
                    }
                }
                break;

            case 2:
                AltitudeHolder altitudeholder = appState.altitudeHolder;
                boolean flag14 = altitudeholder.dirty;
                boolean flag15 = altitudeholder.valid;
                // A measuring barometer is being switched off; otherwise the else branch clears
                // dirty and switches it on without any check.
                if (!flag14 && flag15)
                {
                    AltimeterState altimeterstate2 = appState.altimeter;
                    boolean flag16 = altimeterstate2.gpsOn;
                    boolean flag17 = altimeterstate2.isActive();
                    boolean flag18 = appState.altimeter.pressureOn;
                    AltimeterMode altimetermode1 = appState.mode;
                    boolean flag19 = altimetermode1.paused;
                    boolean flag20 = altimetermode1.isReady();
                    // The barometer goes off at once if location is active and either gpsOn is
                    // false, or pressureOn is false and the mode is unpaused and ready.
                    if (!flag16 && flag17 || !flag18 && flag17 && !flag19 && flag20)
                    {
                        appState.altitudeHolder.dirty = true;
                        ((Main_alti)getActivity()).updateBarometerState(false);
                        onOffCheckBox.setChecked(false);
                    } else
                    {
                        onOffCheckBox.setChecked(true);
                        showStopConfirmation();
                    }
                } else
                {
                    appState.altitudeHolder.dirty = false;
                    ((Main_alti)getActivity()).updateBarometerState(true);
                    onOffCheckBox.setChecked(true);
                }
                break;

            default:
                return;
            }
        }
    });
        secondCheckBox.setOnClickListener(new View.OnClickListener() {

        public void onClick(View view1)
        {
            if (source == LocationSource.NETWORK)
            {
                AltimeterMode altimetermode = appState.mode;
                boolean flag = altimetermode.paused;
                boolean flag1 = altimetermode.isReady();
                // Three cases: an active mode (unpaused and ready) is being turned off; a ready
                // but paused mode is resumed; a mode that is not ready leaves the box unchecked
                // and opens the Wi-Fi settings screen with request code 10.
                if (!flag && flag1)
                {
                    boolean flag2 = appState.altimeter.isActive();
                    boolean flag3 = appState.altitudeHolder.dirty;
                    boolean flag4 = appState.altitudeHolder.valid;
                    boolean flag5 = appState.altimeter.gpsOn;
                    // Confirmation is needed only when the barometer is not measuring, GPS is not
                    // measuring by either test, and the primary box is checked; then pausing would
                    // stop everything.
                    if ((flag3 || !flag4) && (flag5 || !flag2) && onOffCheckBox.isChecked())
                    {
                        secondCheckBox.setChecked(true);
                        networkOn = true;
                        showStopConfirmation();
                        return;
                    }
                    // Pausing always applies, but the activity is told to stop tracking only when
                    // the primary box is checked.
                    appState.mode.paused = true;
                    secondCheckBox.setChecked(false);
                    if (onOffCheckBox.isChecked())
                    {
                        ((Main_alti)getActivity()).onTrackingStateChanged(false, getString(R.string.pause));
                    }
                } else if (flag1)
                {
                    appState.mode.paused = false;
                    secondCheckBox.setChecked(true);
                    if (onOffCheckBox.isChecked())
                    {
                        ((Main_alti)getActivity()).onTrackingStateChanged(true, "");
                    }
                } else
                {
                    secondCheckBox.setChecked(false);
                    getActivity().startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 10);
                }
            }
        }
    });
        // When the description carries the not-present text, the sensor explanation replaces it
        // and the on/off checkbox is hidden.
        if (description.contains(getString(R.string.info_sensor_description_not_present)))
        {
            // The layout's not-present text view, hidden by default, is made visible here.
            descriptionView.setText(getString(R.string.info_sensor_description));
            view.findViewById(R.id.dialog_info_description_not_present_tv).setVisibility(View.VISIBLE);
            onOffCheckBox.setVisibility(View.GONE);
        }
        
        // The checkbox and text view fields assigned above stay referenced after this returns and
        // are used by the apply methods and onStopConfirmed.
        return alertdialogbuilder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        // The dialog fragment is dismissed unless its view is already destroyed; dismissed is set in
        // either case.
        super.onDismiss(dialoginterface);
        dismissed = true;
    }

    /**
     * Only the guard is cleared; the checkbox was already re-checked before the question was
     * asked.
     */
    @Override
    public void onDeclined()
    {
        stopDialogShown = false;
    }

    @Override
    public void onStopConfirmed()
    {
        // The guard is cleared first, so another confirmation can be asked even if the branch
        // below fails.
        stopDialogShown = false;
        AppState apstate = AppState.getInstance();
        switch (source.ordinal())
        {
        default:
            break;

        case 0:
            apstate.altimeter.gpsOn = true;
            ((Main_alti)getActivity()).onGpsStateChanged(false);
            onOffCheckBox.setChecked(false);
            break;

        case 1:
            // In the networkOn branch, the second box is unchecked at once, so the later check of
            // secondCheckBox can only fire for the primary-box branch. There, a still-checked
            // second box makes the activity stop tracking with the pause text.
            if (networkOn)
            {
                apstate.mode.paused = true;
                secondCheckBox.setChecked(false);
                if (onOffCheckBox.isChecked())
                {
                    ((Main_alti)getActivity()).onTrackingStateChanged(false, getString(R.string.pause));
                }
            } else
            {
                apstate.altimeter.pressureOn = true;
                onOffCheckBox.setChecked(false);
            }
            if (secondCheckBox.isChecked())
            {
                ((Main_alti)getActivity()).onTrackingStateChanged(false, getString(R.string.pause));
            }
            break;

        case 2:
            // dirty is set before the try block, so it stays true even if the activity call or the
            // preference write below throws; the exception is swallowed.
            apstate.altitudeHolder.dirty = true;
            try
            {
                ((Main_alti)getActivity()).updateBarometerState(false);
                onOffCheckBox.setChecked(false);
                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                // commit() writes synchronously, so the value is stored before this method
                // returns.
                editor.putBoolean("sensor_enabled", true);
                editor.commit();
            }
            catch (Exception exception) { }
            break;
        }
    }

    public void onStatusChanged(TrackingSample trackingsample)
    {
    }

    public void showStopConfirmation()
    {
        // This guard prevents stacking confirmations. Only onDeclined or onStopConfirmed resets it.
        if (!stopDialogShown)
        {
            // ConfirmStopDialog reads its text from this "message" key without a null check, so
            // the bundle must be set before showing.
            Bundle bundle = new Bundle();
            bundle.putString("message", getString(R.string.measurements_will_be_stopped));
            ConfirmStopDialog confirmDialog = new ConfirmStopDialog();
            confirmDialog.setArguments(bundle);
            confirmDialog.show(getParentFragmentManager(), "ErrorDialog");
            // This dialog receives the yes/no answer through onStopConfirmed and onDeclined.
            confirmDialog.listener = this;

            stopDialogShown = true;
        }
    }
}
