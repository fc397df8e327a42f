/*
 * Robolectric tests of the launch path and the main menu. Splash fetches remote config and starts
 * MainActivity. Each menu button starts a FragmentContainer that shows its fragment as a GridView
 * with matching bar colours, and a container started with no fragment extra finishes. Each started
 * activity is built by hand from the intent Robolectric recorded.
 */
package com.seldavex.drawcuteprincesses;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.seldavex.drawcuteprincesses.activity.Constant;
import com.seldavex.drawcuteprincesses.activity.FragmentContainer;
import com.seldavex.drawcuteprincesses.activity.MainActivity;
import com.seldavex.drawcuteprincesses.activity.Splash;
import com.seldavex.drawcuteprincesses.fragment.FavoritesActivity;
import com.seldavex.drawcuteprincesses.fragment.Home;
import com.seldavex.drawcuteprincesses.fragment.MyWork;
import com.seldavex.utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launcherFetchesTheRemoteConfigAndOpensTheMainMenu() {
        // Starting from 3 shows that the 8 read afterwards comes from the fetch; the fetch also
        // clears the first-fetch flag, and Splash finishes.
        Constant.addcount = 3;
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle();
        assertEquals(8, Constant.addcount);
        assertFalse(PrefManager.getInstance(app).isFirstTimeRemoteConfigFetch());
        assertTrue(splash.isFinishing());
        Intent menu = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
    }

    @Test
    public void menuButtonsOpenTheirFragmentsWithTheirBarColours() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btn_start, R.id.btn_favlove, R.id.btn_mywork};
        Class<?>[] fragments = {Home.class, FavoritesActivity.class, MyWork.class};
        int[] colours = {R.color.start, R.color.favlove, R.color.mywork};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent of the button just clicked.
            click(menu, buttons[i]);
            Intent intent = shadowOf(menu).getNextStartedActivity();
            FragmentContainer container = Robolectric.buildActivity(FragmentContainer.class, intent).setup().get();
            idle();
            Fragment shown = container.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
            assertEquals(fragments[i], shown.getClass());
            assertTrue(shown.getView() instanceof GridView);
            // Status and navigation bars both take the colour resource that matches the button.
            assertEquals(app.getColor(colours[i]), container.getWindow().getStatusBarColor());
            assertEquals(app.getColor(colours[i]), container.getWindow().getNavigationBarColor());
        }
    }

    @Test
    public void containerWithoutAFragmentBacksOut() {
        FragmentContainer container = Robolectric.buildActivity(FragmentContainer.class).setup().get();
        assertTrue(container.isFinishing());
        // With no fragment extra, the container finishes and fl_fragment_container stays empty.
        assertEquals(null, container.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container));
    }
}
