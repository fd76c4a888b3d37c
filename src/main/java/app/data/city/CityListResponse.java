/*
 * Gson wrapper that reads the citylist JSON array into cities, which stays null if the key is
 * missing.
 */
package app.data.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityListResponse {

    @SerializedName("citylist")
    @Expose
    public List<City> cities = null;

}
