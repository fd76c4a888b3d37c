/*
 * Empty fragment with Fragment's default lifecycle and a click handler that ignores every click.
 */
package altimeter.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

public class PlaceholderFragment extends Fragment implements View.OnClickListener {


    @Override
    public void onClick(View v) {

    }
}
