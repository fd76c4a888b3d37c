package app.data.country;

import b.f.d.a.c_2;

import java.util.List;

public class CountryResponse {
    /**
     * The country list is read from the "name" key of the response.
     */
    @c_2("name")
    @b.f.d.a.a_2
    public List<Country> countries = null;

}
