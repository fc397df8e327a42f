/*
 * Robolectric tests of Detailold, whose DrawinggView screen, unlike Detail, moves to the next
 * character inside the same activity, so counters and canvas are read from one instance across
 * characters. open fills Home's character data with loadInform and then builds the activity with
 * the position extra. The tests cover the step counter and banner ad, saving before a change of
 * character, the rate prompt, canvas tools, the favourite heart, sharing, and interstitial pacing
 * taken from the remote addcount.
 */
package com.seldavex.drawcuteprincesses;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.seldavex.drawcuteprincesses.activity.Detailold;
import com.seldavex.drawcuteprincesses.activity.DrawinggView;
import com.seldavex.drawcuteprincesses.fragment.Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailoldTest extends AppTestBase {

    private Detailold open(int position) {
        Home.loadInform(app);
        Intent intent = new Intent(app, Detailold.class).putExtra("EXTRA_position", position);
        Detailold detail = Robolectric.buildActivity(Detailold.class, intent).setup().get();
        idle();
        return detail;
    }

    @Test
    public void stepsThenSavesTheDrawingBeforeTheNextCharacter() {
        Detailold detail = open(0);
        assertEquals("0/3", count(detail));
        // The adView container holds a banner AdView as its first child and is visible.
        assertTrue(((android.view.ViewGroup) detail.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.adView).getVisibility());
        DrawinggView canvas = detail.findViewById(R.id.drawing);
        stroke(canvas, 20, 200, 100);
        toLastStep(detail);
        assertEquals("3/3", count(detail));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_drawed).getVisibility());
        click(detail, R.id.btn_previous);
        assertEquals("2/3", count(detail));
        // Going forward returns to 3/3, so the following next leaves the character, and because
        // there are strokes it asks to save first.
        click(detail, R.id.btn_next);

        click(detail, R.id.btn_next);
        answer(DialogInterface.BUTTON_POSITIVE);
        // After saving, the same instance shows character 1 at 0/2 with an empty canvas, ifDraw
        // cleared and the preview hidden. The PNG keeps the black stroke at (100,100).
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertEquals(Color.BLACK, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(100, 100));
        assertEquals("0/2", count(detail));
        assertFalse(canvas.ifDraw);
        assertEquals(0, alpha(canvas, 100, 100));
        assertEquals(View.GONE, detail.findViewById(R.id.img_drawed).getVisibility());
    }

    @Test
    public void aSaveThatCannotWriteTheFileSaysNotSaved() throws Exception {
        blockTheSaveFolder();
        Detailold detail = open(0);
        click(detail, R.id.btn_save);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratePromptOnTheSecondNextCharacterAndNoMoreAtTheEnd() {
        Detailold detail = open(1);
        toLastStep(detail);
        click(detail, R.id.btn_next);
        // Character 1 leads to character 2 at 0/4 with no dialog. The second change of character
        // brings the rate dialog, and next from the last step of character 3 only shows the
        // no_more_characters toast.
        assertEquals("0/4", count(detail));
        assertNull(ShadowDialog.getLatestDialog());
        toLastStep(detail);
        click(detail, R.id.btn_next);
        answer(DialogInterface.BUTTON_NEGATIVE);
        toLastStep(detail);
        click(detail, R.id.btn_next);
        assertEquals(app.getString(R.string.no_more_characters), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brushSizeColourEraserUndoRedoAndNewDrawing() {
        Detailold detail = open(0);
        DrawinggView canvas = detail.findViewById(R.id.drawing);
        largestBrush(detail);
        // Colour index 6 is blue; with the largest brush the stroke reaches (100,120), 20 px from
        // (100,100).
        pickColour(detail, 6);
        stroke(canvas, 20, 200, 100);
        assertEquals(Color.BLUE, render(canvas).getPixel(100, 120));

        click(detail, R.id.rubber);
        stroke(canvas, 20, 200, 100);
        assertEquals(0, alpha(canvas, 100, 100));
        click(detail, R.id.btn_undo);
        assertEquals(Color.BLUE, render(canvas).getPixel(100, 100));
        // The second undo removes the blue stroke, and redo brings it back.
        click(detail, R.id.btn_undo);
        click(detail, R.id.btn_redo);
        assertEquals(Color.BLUE, render(canvas).getPixel(100, 100));
        click(detail, R.id.btn_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, alpha(canvas, 100, 100));
    }

    @Test
    public void heartAndSharing() {
        Detailold detail = open(3);
        click(detail, R.id.btn_fav);
        assertEquals(R.drawable.like, shadowOf(((ImageView) detail.findViewById(R.id.btn_fav)).getDrawable()).getCreatedFromResId());
        click(detail, R.id.btn_fav);
        assertEquals(R.drawable.unlike, shadowOf(((ImageView) detail.findViewById(R.id.btn_fav)).getDrawable()).getCreatedFromResId());

        click(detail, R.id.btn_share);
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getString(R.string.authority), image.getAuthority());
        // The chooser is read here with no looper time run first, and sharing also leaves
        // gridbackg visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.gridbackg).getVisibility());
        click(detail, R.id.rl_share);
        Intent link = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }

    @Test
    public void interstitialEveryRemoteAddcountSteps() throws Exception {
        Detailold detail = open(2);
        // get reads the activity's mInterstitialAd so timesShown can be checked.
        InterstitialAd interstitial = get(detail, "mInterstitialAd");
        // The remote "addcount" is 8: the opening and seven moves count up to it, the ninth shows.
        for (int i = 0; i < 7; i++) {
            // Moves alternate next and previous, starting with next, so the drawing stays on steps
            // 0 and 1 and ends on step 1. The following previous is therefore a real move.
            click(detail, i % 2 == 0 ? R.id.btn_next : R.id.btn_previous);
        }
        assertEquals(0, interstitial.timesShown);
        click(detail, R.id.btn_previous);
        assertEquals(1, interstitial.timesShown);
    }
}
