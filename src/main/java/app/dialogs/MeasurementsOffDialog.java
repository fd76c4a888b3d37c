/*
 * Shows a fixed notice, the all_measurement_methods_off string, in the shared dialog_error layout
 * with a single OK button. The button only calls dismiss(). There is no listener and no arguments,
 * so callers just create and show it.
 */
package app.dialogs;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.miritra.mobilecaller.locationtracker.navigation.free.R;

public class MeasurementsOffDialog extends DialogFragment
{

	public MeasurementsOffDialog()
	{
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_error, null);
        TextView messageView = (TextView)dialoglayout.findViewById(R.id.dialog_error_tv);
        // The text comes from resources, so unlike MessageDialog it does not depend on
        // setArguments.
        messageView.setText(getString(R.string.all_measurement_methods_off));
        
        alertDialogBuilder.setView(dialoglayout);
        
		alertDialogBuilder.setPositiveButton(R.string.ok,
			new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dismiss();
				}
			});

		return alertDialogBuilder.create();
	}
	
}
