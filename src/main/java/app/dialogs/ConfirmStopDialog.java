package app.dialogs;

import a.a.a.l;
import a.a.a.m;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.altitude.callback.LifecycleListener;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

/**
 * Yes/no confirmation. InfoDialog sets itself as listener and treats onResume2 as "stop measuring"
 * and onPause2 as "keep measuring", so swapping the callbacks inverts the user's answer.
 */
public class ConfirmStopDialog extends a.k.a.c_2
{
    public LifecycleListener listener;

	public ConfirmStopDialog()
	{
	}

	@Override
	public Dialog a(Bundle savedInstanceState)
	{
		String message = mArguments.getString("message");
		
		m.a_2 alertDialogBuilder = new m.a_2(getActivity());
		
		// set dialog message
		LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_error, null);
        TextView number = (TextView)dialoglayout.findViewById(R.id.dialog_error_tv);
        number.setText(message);
        
        l.a_2 blah = alertDialogBuilder.a_5;
        blah.z = dialoglayout;
        blah.y = 0;
        blah.E =false;
        
		// Yes reports onResume2 before a(false), so the listener has acted even if a(false)
		// throws. That exception is caught and only printed.
		alertDialogBuilder.b(R.string.yes,	// yes - stop
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						if (listener != null) listener.onResume2();
						try
						{
							a(false);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});

		alertDialogBuilder.a(R.string.no,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// No reports onPause2, which in InfoDialog clears stopDialogShown so the
						// confirmation can be asked again.
						if (listener != null) listener.onPause2();
						a(false);
					}
				});

		// create alert dialog
		Dialog alertDialog = alertDialogBuilder.a();

		alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
			public void onShow(DialogInterface dialog)
			{
			}
        });		
		
		return alertDialog;
	}
	
}
