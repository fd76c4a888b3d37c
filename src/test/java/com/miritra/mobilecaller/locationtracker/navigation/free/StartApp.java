package com.miritra.mobilecaller.locationtracker.navigation.free;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import altimeter.server.AltimeterServices;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does: the manifest's launcher activity, found through the package manager.
 * Prints the texts on its screen and writes a picture of it to target/start.png. Not part of the normal
 * test run: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * The altimeter's web services are pointed at their stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void startTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The altimeter's web services are the stand-in on this machine.
        AltimeterServices web = new AltimeterServices(new File("stubs/altimeter/server/places.csv"));
        // commit() writes before launch, so the first screen already reads these URLs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("elevation_service_url", web.elevationUrl()).putString("weather_service_url", web.weatherUrl()).commit();
        // The launcher activity as the manifest declares it, not a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
        // Lets posted startup work finish before the texts are read and the screen drawn.
        ShadowLooper.idleMainLooper();

        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        printTexts(screen);
        // The qualifiers fix the screen at 360×640 dp, and xhdpi doubles that to 720×1280 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File out = new File("target/start.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Picture: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden views and everything under them are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
