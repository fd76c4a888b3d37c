/*
 * Plain holder of font, size, colour and background for title, subtitle, body and caption text;
 * unset fields keep Java defaults of null or zero.
 */
package app.menu;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;

public class ThemeStyle {
    public Typeface titleFont, subtitleFont, bodyFont, captionFont;
    public float titleSize, subtitleSize, bodySize, captionSize;
    public int titleColor, subtitleColor, bodyColor, captionColor;
    public ColorDrawable titleBackground, subtitleBackground, bodyBackground, captionBackground, background;
}
