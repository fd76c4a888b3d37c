package app.menu.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

/**
 * Location permission helper: asks for a permission, reads the answer, and makes the dialog that says
 * it was denied.
 */
public class DialogFactory extends DialogFragment {
    private static final String ARGUMENT_FINISH_ACTIVITY = "finish";
    private boolean finishActivity = false;

    /** Asks for the permission; finishActivity is kept for the caller's denied dialog. */
    public static void requestPermission(AppCompatActivity activity, int requestId, String permission, boolean finishActivity) {
        // requestId comes back in the activity's permission result, so the caller must match it
        // there.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
    }

    /** Whether the permission is among those granted in a permission result. */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission) {
        // The arrays are parallel, so result i belongs to permission i; an empty result, as after
        // a cancelled request, returns false.
        for (int i = 0; i < permissions.length; i++) {
            if (permission.equals(permissions[i])) {
                // The first matching entry decides, even if the permission appears again.
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /** The dialog that says location permission was denied, finishing the activity on dismiss when asked. */
    public static DialogFactory createDialog(boolean finishActivity) {
        Bundle arguments = new Bundle();
        // Kept in the arguments so the flag survives the fragment being recreated.
        arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
        DialogFactory dialog = new DialogFactory();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the dialog was made without createDialog.
        finishActivity = requireArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY);
        return new AlertDialog.Builder(requireActivity())
                .setMessage("Location permission is needed to show your position on the map.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity is null once the fragment is detached, so finishing is skipped then.
        if (finishActivity && getActivity() != null) {
            getActivity().finish();
        }
    }
}
