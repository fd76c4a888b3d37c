package app.config.display.style.prefs.util;

import android.content.Context;
import android.preference.PreferenceManager;

import app.ui.Theme;

/**
 * The colour theme kept in the "theme" preference: 1 is light, 0 (the default) and 2 are dark.
 */
public class ThemePreferences {

    public static Theme getTheme(Context context) {
        // Only 1 gives LIGHT; 0, 2 and any other stored value give BLACK.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme", 0) == 1 ? Theme.LIGHT : Theme.BLACK;
    }

    public static void setTheme(Context context, Theme theme) {
        // Every theme other than LIGHT is written as 0; apply saves in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("theme", theme == Theme.LIGHT ? 1 : 0).apply();
    }
}
