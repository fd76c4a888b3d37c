package com.miritra.mobilecaller.locationtracker.navigation.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Robolectric tests of the start menu: the target of each card, the drawer items, and the rating
 * dialog offered on back and at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the queued main-looper work after setup, so the list and any dialog posted during start
     * exist before a test reads them.
     */
    private start open() {
        start menu = Robolectric.buildActivity(start.class).setup().get();
        ShadowLooper.idleMainLooper();
        return menu;
    }

    /**
     * Scrolls first because RecyclerView binds holders only near the visible range, and
     * findViewHolderForAdapterPosition gives null for an unbound position. The click goes to the
     * view with id recycler_view inside the item. The result is the next started activity, or null
     * if nothing was started.
     */
    private Intent tapCard(start menu, int position) {
        RecyclerView cards = menu.findViewById(R.id.recycler_view);
        cards.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recycler_view).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Runs the drawer item's action as a tap would, then idles so any dialog or intent it posts is
     * in place.
     */
    private void select(start menu, int id) {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachCardOpensItsScreen() {
        start menu = open();
        // The targets below must keep the adapter's order and its count of eleven.
        assertEquals(11, ((RecyclerView) menu.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        String[] targets = {"Activities.areacal_test", "geo:0,0?q=Local Transport", "Activities.route_finder",
                "stdisd.StdActivity", "stdisd.IsdActivity", "altimeter.activities.Main_alti",
                "https://www.google.com/maps/@33.5005741,73.0995525,15z/data=!3m1!4b1!4m2!7m1!2e1",
                "favoritesPlacesModule.FavoritesMainActivity", "Activities.VoiceNavigationActivity",
                "torchlight.torch", "https://play.google.com/store/apps/details?id=com.example.otherapp"};
        for (int i = 0; i < targets.length; i++) {
            Intent intent = tapCard(menu, i);
            // Explicit intents are compared by class name with the package and its dot cut off, so
            // "<package>.torchlight.torch" becomes "torchlight.torch". Implicit intents are
            // compared by their data URI.
            String target = intent.getComponent() != null
                    ? intent.getComponent().getClassName().substring(app.getPackageName().length() + 1)
                    : intent.getDataString();
            assertEquals(targets[i], target);
        }
    }

    @Test
    public void localTransportFallsBackToTheStoreWithoutMaps() {
        start menu = open();
        // With checkActivities on, startActivity throws for an intent nothing resolves. Only the
        // store intent gets a resolver, so the card's first intent fails and the fallback is what
        // starts.
        shadowOf(app).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, info);
        // Card 1 is Local Transport.
        assertEquals(store.getData(), tapCard(menu, 1).getData());
        assertEquals("Install this First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuControls() {
        start menu = open();
        assertEquals(View.GONE, menu.findViewById(R.id.my_template).getVisibility());
        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        menu.findViewById(R.id.Toolbar1).performClick();
        // A click only starts the drawer's slide, so the frames have to run before its state is
        // read.
        frames(menu.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        menu.findViewById(R.id.Toolbar1).performClick();
        frames(menu.getWindow().getDecorView());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        menu.findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        // shown searches the whole decor view, because the message is not part of the activity's
        // own layout.
        assertTrue(shown(menu.getWindow().getDecorView(), "Replace with your own action"));

        menu.findViewById(R.id.gif).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.gpsroutefinder.navigation.routetracking.satellite.map",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** The screen's frames for a second: the drawer slides as it is drawn. */
    private static void frames(View screen) {
        // The bitmap is sized to the decor view. Sixty steps of 16 ms give the animation about
        // 0.96 s.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            screen.draw(canvas);
        }
    }

    /**
     * Depth-first search for a TextView with exactly this text. contentEquals compares against any
     * CharSequence, including styled text. A leaf view skips the loop.
     */
    private static boolean shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shown(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void drawerSharesAndOpensTheDeveloperPageAndThePrivacyPolicy() throws Exception {
        start menu = open();
        select(menu, R.id.nav_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hey check out my app at: https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        select(menu, R.id.nav_send);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer",
                shadowOf(app).getNextStartedActivity().getDataString());

        select(menu, R.id.nav_tools);
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        TextView policy = dialog.findViewById(R.id.privacyData);
        // The policy text arrives after the dialog opens, so this polls up to 50 times 20 ms,
        // about 1 s, before asserting.
        for (int i = 0; i < 50 && policy.getText().length() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(policy.getText().toString().startsWith("Privacy Policy"));
        dialog.findViewById(R.id.privacyButton).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateFromTheDrawerLabelsTheButtonAndMarksTheAppRated() {
        start menu = open();
        select(menu, R.id.nav_home);
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        MaterialRatingBar stars = dialog.findViewById(R.id.rateStars);
        TextView button = dialog.findViewById(R.id.rateUsAllow);
        // Four stars label the button "Rate Us" and three label it "Feedback".
        stars.setRating(4);
        assertEquals("Rate Us", button.getText().toString());
        stars.setRating(3);
        assertEquals("Feedback", button.getText().toString());
        button.performClick();
        // The feedback path opens a mail URI whose scheme-specific part is the address. The app is
        // still marked as rated in "itissaved".
        assertEquals("feedback@app.example", shadowOf(app).getNextStartedActivity().getData().getSchemeSpecificPart());
        assertTrue(app.getSharedPreferences("itissaved", 0).getBoolean("israted", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackWithoutAMailAppStillClosesTheRating() {
        start menu = open();
        // Nothing resolves the mail intent here, so starting it throws. The dialog must close
        // anyway.
        shadowOf(app).checkActivities(true);
        select(menu, R.id.nav_home);
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        ((MaterialRatingBar) dialog.findViewById(R.id.rateStars)).setRating(2);
        dialog.findViewById(R.id.rateUsAllow).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backOffersTheRatingThenLeaves() {
        start menu = open();
        // The first back only offers the rating. A second back after the rating finishes the
        // activity.
        menu.onBackPressed();
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        ((MaterialRatingBar) dialog.findViewById(R.id.rateStars)).setRating(5);
        dialog.findViewById(R.id.rateUsAllow).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aDeclinedRatingIsOfferedAgainAtTheNextStart() {
        // A declined rating is not remembered, so the next start offers a new dialog.
        open().onBackPressed();
        Dialog declined = ShadowAlertDialog.getLatestDialog();
        declined.findViewById(R.id.noThanks).performClick();
        assertFalse(declined.isShowing());

        start menu = open();
        Dialog offer = ShadowAlertDialog.getLatestDialog();
        // The identity check rules out reading the old, dismissed dialog again.
        assertTrue(offer != declined && offer.isShowing());
        offer.findViewById(R.id.noThanks).performClick();
        assertFalse(offer.isShowing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
