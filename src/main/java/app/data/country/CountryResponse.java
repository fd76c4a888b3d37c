/*
 * Gson wrapper that reads a JSON array stored under the key name into the countries list.
 */
package app.data.country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryResponse {
    @SerializedName("name")
    @Expose
    public List<Country> countries = null;

}
