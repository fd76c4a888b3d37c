package app.menu;

/**
 * Takes config values but stores none of them; the constructor body is empty.
 */
@SuppressWarnings("unused")
public class ConfigHolder {
    public ConfigHolder(String type, int isValid, String version, String locationkey, String show_rate_app_dialog) {
    }
}
