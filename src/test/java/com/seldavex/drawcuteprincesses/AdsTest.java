/*
 * Robolectric tests of banners, the remote config fetch and interstitials, starting from the
 * static state that AppTestBase resets. Each test broadcasts CONNECTIVITY_ACTION and idles the
 * looper, then checks the R.id.adView layout and PrefManager's first-time fetch flag. The tests
 * expect that only the most recently created screen loads a banner, that nothing loads offline,
 * that a later resume loads it, and that interstitials come on every third container opening.
 */
package com.seldavex.drawcuteprincesses;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.seldavex.drawcuteprincesses.activity.FragmentContainer;
import com.seldavex.drawcuteprincesses.activity.MainActivity;
import com.seldavex.utils.Ads;
import com.seldavex.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTestBase {

    /**
     * Idling after the broadcast runs the receivers and whatever they post to the main looper
     * before the asserts read the views.
     */
    private void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static LinearLayout banner(android.app.Activity activity) {
        return activity.findViewById(R.id.adView);
    }

    @Test
    public void onlineTheNewestScreenShowsItsBannerAndFetchesTheConfig() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(PrefManager.getInstance(app).isFirstTimeRemoteConfigFetch());
        connectivityChanged();
        assertEquals(View.VISIBLE, banner(menu).getVisibility());
        assertTrue(banner(menu).getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.textads).getVisibility());
        assertFalse(PrefManager.getInstance(app).isFirstTimeRemoteConfigFetch());

        FragmentContainer container = HomeTest.container("start");
        // The menu's banner is emptied so that a reload into it would show up as a child. A count
        // of 0 then proves the broadcast filled only the container's banner.
        banner(menu).removeAllViews();
        connectivityChanged();
        assertEquals(0, banner(menu).getChildCount());
        assertEquals(View.VISIBLE, banner(container).getVisibility());
        assertTrue(banner(container).getChildAt(0) instanceof AdView);
    }

    @Test
    public void offlineNothingLoads() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the offline case, no banner or config fetch is expected.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        connectivityChanged();
        assertEquals(View.GONE, banner(menu).getVisibility());
        assertEquals(0, banner(menu).getChildCount());
        assertTrue(PrefManager.getInstance(app).isFirstTimeRemoteConfigFetch());
    }

    @Test
    public void aLaterResumeLoadsTheBannerWhenOnline() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Right after setup the banner is still empty. The pause and resume below are what fill
        // it.
        assertEquals(0, banner(controller.get()).getChildCount());
        controller.pause().resume();
        idle();
        assertEquals(View.VISIBLE, banner(controller.get()).getVisibility());
    }

    @Test
    public void interstitialShowsOnEveryThirdContainerOpening() {
        // timesShown is read after each of six openings. The expected array counts one
        // interstitial at the third and one at the sixth.
        int[] shownAfter = new int[6];
        for (int i = 0; i < 6; i++) {
            HomeTest.container("start");
            shownAfter[i] = Ads.getInstance(app).mmInterstitialAd.timesShown;
        }
        assertEquals("[0, 0, 1, 1, 1, 2]", java.util.Arrays.toString(shownAfter));
    }
}
