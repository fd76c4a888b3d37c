package com.miritra.mobilecaller.locationtracker.navigation.free;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.menu.ThemeStyle;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Space for a native ad. It stays hidden until an ad is handed to it.
 */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden from construction, so the layout keeps no space for it until an ad arrives.
        setVisibility(GONE);
    }

    public void setStyles(ThemeStyle styles) {
        // A null background clears the view's background.
        setBackground(styles.background);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        setVisibility(VISIBLE);
    }
}
