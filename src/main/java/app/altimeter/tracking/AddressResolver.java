/*
 * Reverse-geocodes a LatLng on an AsyncTask background thread and hands a short place label to the
 * AddressListener on the main thread. The busy flag is raised before the lookup and cleared when
 * it finishes, and GpsTracker checks it so it never starts a second task while one is running.
 */
package app.altimeter.tracking;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import app.location.listener.AddressListener;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AddressResolver {

	public Context context;
	public AddressListener listener;
	public boolean busy;

	public AddressResolver(Context context, AddressListener listener) {
		this.context = context;
		this.listener = listener;
	}

	class ReverseGeocodeTask extends AsyncTask<LatLng, Void, String> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			busy = true;
		}

		@Override
		public String doInBackground(LatLng... params) {
			// Stays null when the geocoder returns no address or throws, so onPostExecute then
			// skips the listener.
			String result = null;

			try {
				Geocoder geocoder = new Geocoder(context, Locale.getDefault());
				List<Address> addressList = geocoder.getFromLocation(
						params[0].latitude, params[0].longitude, 1);
				if (addressList.size() > 0) {
					Address address = addressList.get(0);
					// Locality is preferred, then thoroughfare, and each is rejected if it is
					// null, empty or the literal text "null". For example, locality "Lyon" with
					// country code "FR" gives "Lyon, FR", and neither field usable gives "-".
					if (address.getLocality() != null
							&& !address.getLocality().isEmpty()
							&& !address.getLocality().equalsIgnoreCase("null")) {
						result = address.getLocality() + ", " + address.getCountryCode();
					} else if (address.getThoroughfare() != null
							&& !address.getThoroughfare().isEmpty()
							&& !address.getThoroughfare().equalsIgnoreCase("null")) {
						result = address.getThoroughfare() + ", " + address.getCountryCode();
					} else {
						result = "-";
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e2) {
				e2.printStackTrace();
			} catch(Exception ex) {
				ex.printStackTrace();
			}

			return result;
		}

		@Override
		public void onPostExecute(String address) {
			super.onPostExecute(address);
			busy = false;

			if (address != null && listener != null) {
				listener.onAddressFound(address);
			}

		}
	}
}
