/*
 * Shows saved favorite places from three parallel lists of address, date and time strings, indexed
 * by row position. Each bound row shows its three strings and gets a View/Share option spinner and
 * a click listener. Both listeners hold the adapter and the row position and call back into its
 * activity, lists and geocodeAddress.
 */
package app.favorites;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.miritra.mobilecaller.locationtracker.navigation.free.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder>{
    /**
     * The entry at index i in each list belongs to row i, so the three lists must stay in the same
     * order.
     */
    public ArrayList<String> favoriteValues, dateValues, timeValues;
    public Activity activity;

    public FavoritesAdapter(Activity activity, ArrayList<String> favoriteValues, ArrayList<String> dateValues, ArrayList<String> timeValues) {
        this.favoriteValues = favoriteValues;
        this.dateValues = dateValues;
        this.timeValues = timeValues;
        this.activity = activity;
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.customfavorites, parent, false);
        return new FavoriteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, final int position) {
        // An exception here, such as an index past the end of the address or time list, is printed
        // and the row is left partly bound.
        try {
            String favoriteAddress = favoriteValues.get(position);
            String date = dateValues.get(position);
            String time = timeValues.get(position);
            holder.favoriteText.setText(favoriteAddress);
            holder.dateText.setText(date);
            holder.timeText.setText(time);
            holder.spinner.setAdapter(holder.optionAdapter);
            // Index 2 is the blank option, so when the listener fires for the initial selection
            // neither View nor Share matches and nothing happens.
            holder.spinner.setSelection(2);
            holder.spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, position));
            holder.item.setOnClickListener(new FavoriteClickListener(this, position));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from dateValues, so the other two lists need at least this many
        // entries or binding throws into the catch above.
        return dateValues.size();
    }

    /**
     * This is an inner class so that the constructor can use the enclosing adapter's activity as
     * the context for the option adapter.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        public TextView favoriteText, dateText, timeText;
        public FrameLayout item;

        public Spinner spinner;
        public List<String> options;
        public ArrayAdapter<String> optionAdapter;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            favoriteText = (TextView)itemView.findViewById(R.id.favoriteValue);
            dateText = (TextView)itemView.findViewById(R.id.dateValue);
            timeText = (TextView)itemView.findViewById(R.id.time);
            item = (FrameLayout) itemView.findViewById(R.id.item);
            spinner = (Spinner)itemView.findViewById(R.id.mySpinner);

            options = new ArrayList<>();
            options.add("View");
            options.add("Share");
            options.add("");

            optionAdapter = new ArrayAdapter<String>(activity,
                    android.R.layout.simple_spinner_item, options);
            optionAdapter.setDropDownViewResource(android.R.layout.simple_selectable_list_item);
        }
    }

    /**
     * Returns the coordinates of the first of up to five geocoder matches. It returns null when
     * there is no match or the lookup throws IOException; getFromLocationName is a blocking call.
     */
    public LatLng geocodeAddress(Context context, String address) {
        Geocoder geocoder = new Geocoder(context);
        LatLng point = null;
        try {
            List<Address> addresses = geocoder.getFromLocationName(address, 5);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }

            Address location = addresses.get(0);
            point = new LatLng(location.getLatitude(), location.getLongitude());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return point;
    }
}
