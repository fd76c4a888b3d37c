/*
 * Finishes the splash step: it shows the splash screen's interstitial ad if one has loaded.
 * Otherwise it opens the start activity and finishes the splash screen so that it leaves the back
 * stack.
 */
package app.callbacks2;

import android.content.Intent;

import com.miritra.mobilecaller.locationtracker.navigation.free.Activities.SplashScreen;
import com.miritra.mobilecaller.locationtracker.navigation.free.start;

public class DelayedStartTask implements Runnable {

    public final SplashScreen splashScreen;

    public DelayedStartTask(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    @Override
    public void run() {
        // In the ad branch this method neither starts the start activity nor finishes the splash
        // screen.
        if (splashScreen.interstitialAd.isLoaded()){
            splashScreen.interstitialAd.show();
        } else {
            Intent intent = new Intent(splashScreen, start.class);
            splashScreen.startActivity(intent);
            splashScreen.finish();
        }
    }
}
