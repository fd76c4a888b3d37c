package app.data.city;

import b.f.d.a.c_2;

import java.util.List;

public class CityListResponse {

    /**
     * Bound to the "citylist" key; it stays null when the key is absent.
     */
    @c_2("citylist")
    @b.f.d.a.a_2
    public List<City> cities = null;

}
