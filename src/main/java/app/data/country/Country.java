/*
 * Gson model for one country, mapping the JSON keys name and dial_code to name and dialCode.
 */
package app.data.country;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country  {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("dial_code")
    @Expose
    public String dialCode;

}
