package app.data.country;

import b.f.d.a.c_2;

public class Country  {
    @c_2("name")
    @b.f.d.a.a_2
    public String name;
    /**
     * The dial code is kept as text, as it appears under the dial_code key.
     */
    @c_2("dial_code")
    @b.f.d.a.a_2
    public String dialCode;

}
