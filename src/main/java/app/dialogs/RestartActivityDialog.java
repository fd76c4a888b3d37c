package app.dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.altitude.callback.RestartActivityListener;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

/**
 * Two-button dialog showing the "message" argument. Each button reports to listener, if one is
 * set, and then calls dismiss().
 */
public class RestartActivityDialog extends DialogFragment
{
    public RestartActivityListener listener;

    public RestartActivityDialog()
    {
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
        // The caller must supply "message" through setArguments before showing, because getArguments()
        // is read without a check.
        String s = getArguments().getString("message");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_error, null);
        ((TextView)view.findViewById(R.id.dialog_error_tv)).setText(s);
        builder.setView(view);
        // Start new maps to onNewActivityConfirmed and continue maps to onContinueConfirmed. Keep
        // this pairing in step with whatever implements RestartActivityListener.
        builder.setPositiveButton(R.string.start_new_actvity, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialoginterface, int i)
            {
                // listener is a public field assigned after construction and may still be null, so
                // both callbacks guard it.
                if (listener != null)
                {
                    listener.onNewActivityConfirmed();
                }
                dismiss();
            }
        });
        builder.setNegativeButton(R.string.continue_activity, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialoginterface, int i)
            {
                if (listener != null)
                {
                    listener.onContinueConfirmed();
                }
                dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            public void onShow(DialogInterface dialoginterface)
            {
            }
        });
        return dialog;
    }
}
