/*
 * Robolectric test of the Home character list, plus two static helpers that the favourites and
 * saved-drawings tests reuse. container builds a FragmentContainer whose fragment extra names the
 * fragment to show, then lets posted work run. list returns that fragment's root view as a
 * GridView. The test checks the listed characters and that tapping one starts Detail on it,
 * showing its first step image.
 */
package com.seldavex.drawcuteprincesses;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.seldavex.drawcuteprincesses.activity.Detail;
import com.seldavex.drawcuteprincesses.activity.FragmentContainer;
import com.seldavex.drawcuteprincesses.fragment.Home;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /** The list that a FragmentContainer opened on that fragment shows. */
    static GridView list(FragmentContainer container) {
        // The fragment's root view is cast directly, so a fragment whose root is not a GridView
        // fails with ClassCastException.
        return (GridView) container.getSupportFragmentManager()
                .findFragmentById(R.id.fl_fragment_container).getView();
    }

    static FragmentContainer container(String fragment) {
        Intent intent = new Intent().putExtra("fragment", fragment);
        FragmentContainer container = Robolectric.buildActivity(FragmentContainer.class, intent).setup().get();
        idle();
        return container;
    }

    @Test
    public void listsEveryCharacterAndOpensTheTappedOne() throws Exception {
        tutorialSeen();
        Home.inform = null;
        FragmentContainer container = container("start");
        GridView grid = list(container);
        // Five characters are listed, each item a Map with title and image keys.
        assertEquals(5, grid.getAdapter().getCount());
        Map<?, ?> luna = (Map<?, ?>) grid.getAdapter().getItem(2);
        assertEquals("Princess Luna", luna.get("title"));
        assertEquals(R.drawable.luna, luna.get("image"));

        grid.performItemClick(null, 2, 2);
        Intent intent = shadowOf(container).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("EXTRA_position", -1));
        Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
        assertEquals("0/4", ((TextView) detail.findViewById(R.id.txt_step_count)).getText().toString());
        ImageView step = detail.findViewById(R.id.touchimage);
        waitFor(() -> step.getDrawable() != null);
        // The step arrives through Glide, so the test waits for a drawable and then compares one
        // pixel at (80,80) with the decoded luna_step1 resource.
        Bitmap shown = ((GlideBitmapDrawable) step.getDrawable()).getBitmap();
        Bitmap lunaFirstStep = BitmapFactory.decodeResource(app.getResources(), R.drawable.luna_step1);
        assertEquals(lunaFirstStep.getPixel(80, 80), shown.getPixel(80, 80));
    }
}
