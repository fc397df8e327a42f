/*
 * Robolectric tests of the Detail drawing screen, which walks one character's steps under a
 * current/last counter, draws on a TouchImageViewNew layer over the step image, and reaches the
 * next character by starting a new Detail. Most tests call tutorialSeen before openDetail so the
 * tutorial dialog does not appear. Dialogs are answered through answer with a DialogInterface
 * button, toasts are read from ShadowToast, and started intents from the activity shadow. Static
 * state such as Constant.addcount, PrefManager and the recorded dialogs carries between calls
 * inside a test.
 */
package com.seldavex.drawcuteprincesses;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.seldavex.drawcuteprincesses.activity.Constant;
import com.seldavex.drawcuteprincesses.activity.Detail;
import com.seldavex.utils.Ads;
import com.seldavex.utils.PrefManager;
import com.seldavex.utils.TouchImageViewNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends AppTestBase {

    private static View view(Detail detail, int id) {
        return detail.findViewById(id);
    }

    @Test
    public void stepsForwardAndBackWithTheFinishedPreviewOnTheLastStep() throws Exception {
        tutorialSeen();
        Detail detail = openDetail(0);
        ImageView image = detail.findViewById(R.id.touchimage);
        // The step image arrives asynchronously, so the counter is checked only once the image is
        // drawn; previous on the first step changes nothing.
        waitFor(() -> image.getDrawable() != null);
        assertEquals("0/3", count(detail));
        click(detail, R.id.btn_previous);
        assertEquals("0/3", count(detail));

        // Character 0 counts from 0 to 3. On the last step the preview shows the rose drawing and
        // the next button shows the next character, bella; tapping the preview opens rl_viewPager
        // until btn_close hides it.
        toLastStep(detail);
        assertEquals("3/3", count(detail));
        ImageView drawed = detail.findViewById(R.id.img_drawed);
        assertEquals(View.VISIBLE, drawed.getVisibility());
        assertEquals(R.drawable.rose, shadowOf(drawed.getDrawable()).getCreatedFromResId());
        ImageView next = detail.findViewById(R.id.btn_next);
        assertEquals(R.drawable.bella, shadowOf(next.getDrawable()).getCreatedFromResId());
        click(detail, R.id.img_drawed);
        assertEquals(View.VISIBLE, view(detail, R.id.rl_viewPager).getVisibility());
        click(detail, R.id.btn_close);
        assertEquals(View.GONE, view(detail, R.id.rl_viewPager).getVisibility());

        // Stepping back hides the preview and gives the next button its arrow drawable again.
        click(detail, R.id.btn_previous);
        assertEquals("2/3", count(detail));
        assertEquals(View.GONE, drawed.getVisibility());
        assertEquals(R.drawable.next, shadowOf(next.getDrawable()).getCreatedFromResId());
    }

    /**
     * Robolectric only records started intents. This helper checks that another Detail was
     * requested, then runs one second of looper time, within which the old screen is expected to
     * finish. It then builds the new activity from the same intent.
     */
    private Detail nextCharacter(Detail detail) {
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(Detail.class.getName(), started.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(detail.isFinishing());
        Detail opened = Robolectric.buildActivity(Detail.class, started).setup().get();
        idle();
        return opened;
    }

    @Test
    public void nextOnTheLastStepOpensTheNextCharacterUntilTheEndOfTheList() throws Exception {
        tutorialSeen();
        Detail detail = openDetail(2);
        toLastStep(detail);
        click(detail, R.id.btn_next);
        detail = nextCharacter(detail);
        // Position 2 leads to position 3, where the counter restarts at 0/3. From position 3 no
        // activity is started, and only the no_more_characters toast appears.
        assertEquals(3, detail.getIntent().getIntExtra("EXTRA_position", -1));
        assertEquals("0/3", count(detail));

        toLastStep(detail);
        click(detail, R.id.btn_next);
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_more_characters), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextAfterDrawingAsksToSaveFirst() throws Exception {
        tutorialSeen();
        Detail detail = openDetail(0);
        stroke(view(detail, R.id.drawing), 20, 200, 100);
        toLastStep(detail);
        // With strokes on the canvas, next waits on a save dialog instead of starting a Detail.
        // Refusing shows not_saved and then still moves on to character 1, which has two steps.
        click(detail, R.id.btn_next);
        assertNull(shadowOf(detail).getNextStartedActivity());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
        Detail opened = nextCharacter(detail);
        assertEquals("0/2", count(opened));
    }

    @Test
    public void ratePromptShowsOnEverySecondNewCharacterUntilRated() throws Exception {
        tutorialSeen();
        Detail detail = openDetail(0);
        toLastStep(detail);
        click(detail, R.id.btn_next);
        // Clearing the recorded dialogs lets getLatestDialog see only what the first new character
        // opens, which is nothing.
        ShadowDialog.reset();
        detail = nextCharacter(detail);
        assertNull(ShadowDialog.getLatestDialog());
        toLastStep(detail);
        click(detail, R.id.btn_next);
        detail = nextCharacter(detail);
        // The second new character brings the rate dialog. Its positive button opens a VIEW intent
        // whose data ends with the package name, and afterwards rateus shows no dialog.
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith(app.getPackageName()));
        ShadowDialog.reset();
        detail.rateus();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tutorialShowsUntilUnderstood() throws Exception {
        // Without tutorialSeen the tutorial appears. Its positive button keeps isFirstTimeTuto
        // true, so the tutorial comes back; the negative one clears the flag, and the third
        // opening shows no dialog.
        openDetail(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(PrefManager.getInstance(app).isFirstTimeTuto());
        ShadowDialog.reset();
        openDetail(0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(PrefManager.getInstance(app).isFirstTimeTuto());
        ShadowDialog.reset();
        openDetail(0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void brushSizeColourEraserUndoRedoAndNewDrawingChangeTheCanvas() throws Exception {
        tutorialSeen();
        Detail detail = openDetail(0);
        TouchImageViewNew canvas = detail.findViewById(R.id.drawing);
        // The default brush covers (100,100) but not (100,112), 12 px away.
        stroke(canvas, 20, 200, 100);
        assertTrue(canvas.ifDraw);
        assertEquals(255, alpha(canvas, 100, 100));
        assertEquals(0, alpha(canvas, 100, 112));

        // After largestBrush the icons panel is open with a 50 px point. Colour index 2 is red,
        // and the larger stroke reaches (100,165), 15 px below (100,150), which the same stroke
        // covers.
        largestBrush(detail);
        assertEquals(View.VISIBLE, view(detail, R.id.icons).getVisibility());
        assertEquals(50, view(detail, R.id.img_point).getLayoutParams().width);
        click(detail, R.id.close);
        assertEquals(View.GONE, view(detail, R.id.icons).getVisibility());
        pickColour(detail, 2);
        stroke(canvas, 20, 200, 150);
        assertEquals(Color.RED, render(canvas).getPixel(100, 165));

        // The eraser clears the red line. The first undo brings it back, the second removes the
        // red stroke itself, and redo restores it.
        click(detail, R.id.rubber);
        stroke(canvas, 20, 200, 150);
        assertEquals(0, alpha(canvas, 100, 150));
        click(detail, R.id.btn_undo);
        assertEquals(Color.RED, render(canvas).getPixel(100, 150));
        click(detail, R.id.btn_undo);
        assertEquals(0, alpha(canvas, 100, 150));
        click(detail, R.id.btn_redo);
        assertEquals(Color.RED, render(canvas).getPixel(100, 150));

        // Refusing the new-drawing dialog keeps the first stroke; accepting wipes both strokes.
        click(detail, R.id.btn_delete);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(255, alpha(canvas, 100, 100));
        click(detail, R.id.btn_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, alpha(canvas, 100, 100));
        assertEquals(0, alpha(canvas, 100, 150));
    }

    @Test
    public void pinchZoomsBothLayersAndSaveCapturesThemUnzoomed() throws Exception {
        tutorialSeen();
        Detail detail = openDetail(0);
        TouchImageViewNew canvas = detail.findViewById(R.id.drawing);
        TouchImageViewNew image = detail.findViewById(R.id.touchimage);
        // The second step: the first one can arrive before the layout that zoomOut fits it to.
        click(detail, R.id.btn_next);
        // A non-zero mapped radius shows the image matrix has been given a real scale.
        waitFor(() -> image.getImageMatrix().mapRadius(1) > 0);
        stroke(canvas, 40, 200, 120);
        Bitmap picture = render(image);
        // Two pointers 40 px apart at y=100 spread to 80 px, a twofold zoom. The assertions fit
        // scaling about their midpoint (120,100), which moves the stroke at y=120 to 100 + 2 × 20
        // = 140; the step image changes too.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // The first finger goes down alone. The second, given id 1 so the two ids differ, joins as
        // pointer index 1 through the index bits of ACTION_POINTER_DOWN.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        canvas.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, 100, 140));
        canvas.dispatchTouchEvent(pinch(t, MotionEvent.ACTION_MOVE, ids, 80, 160));
        assertEquals(0, alpha(canvas, 120, 120));
        assertEquals(255, alpha(canvas, 120, 140));
        assertFalse(picture.sameAs(render(image)));

        // Pressing save puts both layers back to their unzoomed state before the dialog is
        // answered.
        click(detail, R.id.btn_save);
        assertEquals(255, alpha(canvas, 120, 120));
        assertTrue(picture.sameAs(render(image)));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        // The PNG goes into the app-named folder in external storage. Its name is Editor plus 36
        // hex digits and dashes, the length of a UUID string. It keeps the black stroke at
        // (120,120) and has a white, not transparent, corner at (5,5).
        File[] saved = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Editor[-0-9a-f]{36}\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(Color.BLACK, png.getPixel(120, 120));
        assertEquals(Color.WHITE, png.getPixel(5, 5));
    }

    /**
     * Both fingers sit at y=100 at the given x positions. The trailing arguments leave meta,
     * button, device, edge, source and flag values at 0 and both precisions at 1.
     */
    private static MotionEvent pinch(long t, int action, MotionEvent.PointerProperties[] ids, float left, float right) {
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = left;
        at[0].y = 100;
        at[1].x = right;
        at[1].y = 100;
        return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void saveWithoutStoragePermissionOnlyAsksForIt() throws Exception {
        tutorialSeen();
        // With storage denied, save only asks for the permission: no dialog appears and no save
        // folder is created.
        denyStorage();
        Detail detail = openDetail(0);
        click(detail, R.id.btn_save);
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(shadowOf(detail).getLastRequestedPermission());
        assertFalse(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)).exists());
    }

    @Test
    public void aSaveThatCannotWriteTheFileSaysNotSaved() throws Exception {
        tutorialSeen();
        blockTheSaveFolder();
        Detail detail = openDetail(0);
        click(detail, R.id.btn_save);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.not_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheImageThroughTheFileProviderAndTheAppLink() throws Exception {
        tutorialSeen();
        Detail detail = openDetail(0);
        click(detail, R.id.btn_share);
        // Half a second of looper time runs before the started intent is read. That intent wraps
        // the ACTION_SEND in EXTRA_INTENT. Its stream Uri uses R.string.authority, and the file
        // behind it is images/image.png in the cache folder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getString(R.string.authority), image.getAuthority());
        assertTrue(new File(app.getCacheDir(), "images/image.png").length() > 0);

        // rl_share sends a text link ending in id= and the package name.
        click(detail, R.id.rl_share);
        Intent link = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
    }

    @Test
    public void interstitialShowsEveryAddcountSteps() throws Exception {
        tutorialSeen();
        // Constant.addcount is static. With a value of 2, no interstitial shows on the first next,
        // one shows on the second, and a second one on the fourth.
        Constant.addcount = 2;
        Detail detail = openDetail(2);
        Ads ads = Ads.getInstance(detail);
        click(detail, R.id.btn_next);
        assertEquals(0, ads.mmInterstitialAd.timesShown);
        click(detail, R.id.btn_next);
        assertEquals(1, ads.mmInterstitialAd.timesShown);
        click(detail, R.id.btn_next);
        click(detail, R.id.btn_next);
        assertEquals(2, ads.mmInterstitialAd.timesShown);
    }

    @Test
    public void aShortDrawingForcesTheInterstitialOnItsLastStep() throws Exception {
        tutorialSeen();
        // Character 1 has only steps 0 to 2, so its second next reaches the last step, where one
        // show is expected without addcount being set here.
        Detail detail = openDetail(1);
        Ads ads = Ads.getInstance(detail);
        click(detail, R.id.btn_next);
        assertEquals(0, ads.mmInterstitialAd.timesShown);
        click(detail, R.id.btn_next);
        assertEquals(1, ads.mmInterstitialAd.timesShown);
    }
}
