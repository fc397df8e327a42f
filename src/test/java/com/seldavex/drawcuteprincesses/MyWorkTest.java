/*
 * Robolectric tests of the mywork list of saved drawings. Two drawings are saved from Detail into
 * the app-named folder in external storage, and the list is expected to hold their absolute paths
 * under the image key, newest last-modified first, with the first cell's picture loaded. Without
 * saved files the list is empty.
 */
package com.seldavex.drawcuteprincesses;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.seldavex.drawcuteprincesses.activity.Detail;

import org.junit.Test;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MyWorkTest extends AppTestBase {

    @Test
    public void showsTheSavedDrawingsNewestFirst() throws Exception {
        tutorialSeen();
        Detail detail = openDetail(0);
        for (int i = 0; i < 2; i++) {
            stroke(detail.findViewById(R.id.drawing), 20, 200, 100 + 50 * i);
            click(detail, R.id.btn_save);
            answer(DialogInterface.BUTTON_POSITIVE);
        }
        File[] saved = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)).listFiles();
        assertEquals(2, saved.length);
        // Fixed modified times, with the second one later, make the expected order independent of
        // save timing and of listFiles order.
        assertTrue(saved[0].setLastModified(1_000_000L));
        assertTrue(saved[1].setLastModified(2_000_000L));

        GridView grid = HomeTest.list(HomeTest.container("mywork"));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(saved[1].getAbsolutePath(), ((Map<?, ?>) grid.getAdapter().getItem(0)).get("image"));
        assertEquals(saved[0].getAbsolutePath(), ((Map<?, ?>) grid.getAdapter().getItem(1)).get("image"));
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.img_item)).getDrawable());
    }

    @Test
    public void showsAnEmptyListWithoutSavedDrawings() {
        assertEquals(0, HomeTest.list(HomeTest.container("mywork")).getAdapter().getCount());
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        // mkdirs returning true shows the folder was missing at the first check, so both a missing
        // folder and an empty one give no items.
        assertTrue(folder.mkdirs());
        assertEquals(0, HomeTest.list(HomeTest.container("mywork")).getAdapter().getCount());
    }
}
