package com.common.util.text;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Small text helpers shared by the screens.
 */
public class StringBuilderFactory {

    public static StringBuilder create(String initial) {
        return new StringBuilder(initial);
    }

    /**
     * Colours the text with a colour resource read through the fragment's context.
     */
    public static void setTextColor(Fragment owner, int color, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(owner.requireContext(), color));
    }
}
