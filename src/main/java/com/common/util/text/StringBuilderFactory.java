package com.common.util.text;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Small static helpers: string builders, and colours or icons taken from resources.
 */
public class StringBuilderFactory {

    public static StringBuilder create(String initial) {
        // A null initial throws NullPointerException.
        return new StringBuilder(initial);
    }

    /**
     * Colours the text with a colour resource read through the fragment's context.
     */
    public static void setTextColor(Fragment owner, int colorRes, TextView textView) {
        // requireContext throws IllegalStateException while the fragment is not attached, so call
        // this only while it is attached.
        textView.setTextColor(ContextCompat.getColor(owner.requireContext(), colorRes));
    }

    public static void setPaintColor(View view, int colorRes, Paint paint) {
        paint.setColor(ContextCompat.getColor(view.getContext(), colorRes));
    }

    public static void setIcon(android.content.Context context, int drawableRes, Button button) {
        // This replaces the button's whole background with the drawable.
        button.setBackground(ContextCompat.getDrawable(context, drawableRes));
    }
}
