package app.data.city;

import b.f.d.a.c_2;

public class City {
    /**
     * Both fields are read as strings from the cityName and code keys.
     */
    @c_2("cityName")
    @b.f.d.a.a_2
    public String cityName;
    @c_2("code")
    @b.f.d.a.a_2
    public String code;
}
