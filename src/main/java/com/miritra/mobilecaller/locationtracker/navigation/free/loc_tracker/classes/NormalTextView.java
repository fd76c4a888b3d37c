/*
 * Text view whose three constructors each apply the class-wide typeface right after the superclass
 * sets up the view, so views built in code or from layout XML get the same font.
 */
package com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker.classes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class NormalTextView extends TextView
{

    /**
     * Shared by every instance; assign it before views are created, because each constructor reads
     * it only once.
     */
    public static Typeface typeface;

    public NormalTextView(Context context)
    {
        super(context, null, 0);
        setTypeface(typeface);
    }

    public NormalTextView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset, 0);
        setTypeface(typeface);
    }

    public NormalTextView(Context context, AttributeSet attributeset, int defStyleAttr)
    {
        super(context, attributeset, defStyleAttr);
        setTypeface(typeface);
    }
}
