/*
 * Gson model for one city entry, bound to the JSON keys cityName and code.
 */
package app.data.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City {
    @SerializedName("cityName")
    @Expose
    public String cityName;
    @SerializedName("code")
    @Expose
    public String code;
}
