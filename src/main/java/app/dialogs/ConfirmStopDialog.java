package app.dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.altitude.callback.ConfirmationListener;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

/**
 * Yes/no confirmation. InfoDialog sets itself as listener and treats onStopConfirmed as "stop measuring"
 * and onDeclined as "keep measuring", so swapping the callbacks inverts the user's answer.
 */
public class ConfirmStopDialog extends DialogFragment
{
    public ConfirmationListener listener;

	public ConfirmStopDialog()
	{
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String message = getArguments().getString("message");
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		
		// set dialog message
		LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_error, null);
        TextView messageView = (TextView)dialoglayout.findViewById(R.id.dialog_error_tv);
        messageView.setText(message);
        
        alertDialogBuilder.setView(dialoglayout);
        
		// Yes reports onStopConfirmed before dismiss(), so the listener has acted even if dismiss()
		// throws. That exception is caught and only printed.
		alertDialogBuilder.setPositiveButton(R.string.yes,	// yes - stop
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						if (listener != null) listener.onStopConfirmed();
						try
						{
							dismiss();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});

		alertDialogBuilder.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// No reports onDeclined, which in InfoDialog clears stopDialogShown so the
						// confirmation can be asked again.
						if (listener != null) listener.onDeclined();
						dismiss();
					}
				});

		// create alert dialog
		Dialog alertDialog = alertDialogBuilder.create();

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
			public void onShow(DialogInterface dialog)
			{
			}
        });		
		
		return alertDialog;
	}
	
}
