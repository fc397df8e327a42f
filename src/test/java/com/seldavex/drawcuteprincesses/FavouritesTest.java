/*
 * Robolectric tests of favourites. The heart on Detail adds or removes a row in the draw table of
 * the DBAdapter database and switches its icon between like and unlike, and the favlove
 * FragmentContainer lists the marked characters. heart reads the resource id the button's drawable
 * came from, and rows counts the table.
 */
package com.seldavex.drawcuteprincesses;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldavex.drawcuteprincesses.activity.Detail;
import com.seldavex.drawcuteprincesses.activity.FragmentContainer;
import com.seldavex.drawcuteprincesses.fragment.Home;
import com.seldavex.utils.DBAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends AppTestBase {

    private int heart(Detail detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.btn_fav)).getDrawable()).getCreatedFromResId();
    }

    private int rows() {
        SQLiteDatabase db = new DBAdapter(app).getReadableDatabase();
        try (Cursor cur = db.rawQuery("select * from draw", null)) {
            return cur.getCount();
        }
    }

    @Test
    public void heartMarksAndUnmarksTheCharacter() throws Exception {
        tutorialSeen();
        Detail detail = openDetail(1);
        assertEquals(R.drawable.unlike, heart(detail));
        click(detail, R.id.btn_fav);
        assertEquals(R.drawable.like, heart(detail));
        assertEquals(1, rows());

        // A second Detail for the same character reads the stored row back as like; unmarking
        // switches the icon and deletes the row.
        Detail again = openDetail(1);
        assertEquals(R.drawable.like, heart(again));
        click(again, R.id.btn_fav);
        assertEquals(R.drawable.unlike, heart(again));
        assertEquals(0, rows());
    }

    @Test
    public void heartWithoutStoragePermissionOnlyAsksForIt() throws Exception {
        tutorialSeen();
        denyStorage();
        // With storage denied, the heart only requests the permission and writes no row.
        Detail detail = openDetail(1);
        click(detail, R.id.btn_fav);
        assertNotNull(shadowOf(detail).getLastRequestedPermission());
        assertEquals(0, rows());
    }

    @Test
    public void listShowsTheFavouritesAndOpensOneWithoutVisitingHome() throws Exception {
        tutorialSeen();
        click(openDetail(2), R.id.btn_fav);
        // Clearing Home.inform means the list has to load the character data without Home having
        // filled it.
        Home.inform = null;
        FragmentContainer container = HomeTest.container("favlove");
        GridView grid = HomeTest.list(container);
        assertEquals(1, grid.getAdapter().getCount());
        Map<?, ?> row = (Map<?, ?>) grid.getAdapter().getItem(0);
        assertEquals("Princess Luna", row.get("title"));
        assertEquals(R.drawable.luna, row.get("image"));

        // The tapped item is at index 0 of the favourites list, but the started Detail gets
        // position 2, the character's place in the full list, whose counter starts at 0/4.
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(container).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("EXTRA_position", -1));
        Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
        assertEquals("0/4", ((TextView) detail.findViewById(R.id.txt_step_count)).getText().toString());
    }

    @Test
    public void listIsEmptyWithoutFavourites() {
        // With no heart set in this test, the favourites list has no items.
        assertEquals(0, HomeTest.list(HomeTest.container("favlove")).getAdapter().getCount());
    }
}
