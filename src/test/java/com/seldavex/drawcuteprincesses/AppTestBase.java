/*
 * Runs before each test: resets static fields of PrefManager, Ads, FileProvider and Detail by
 * reflection, sets Constant.addcount and the brush defaults, grants storage and makes AsyncTask
 * run inline. The helpers open Detail on a character after loading Home.inform, click views,
 * synthesise strokes and dial touches, answer dialogs and render views to bitmaps for pixel
 * checks.
 */
package com.seldavex.drawcuteprincesses;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.seldavex.drawcuteprincesses.activity.Constant;
import com.seldavex.drawcuteprincesses.activity.Detail;
import com.seldavex.drawcuteprincesses.fragment.Home;
import com.seldavex.utils.Ads;
import com.seldavex.utils.PrefManager;
import com.seldavex.utils.TouchImageViewNew;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: the app's static state put back between tests, the looper, touches
 * and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void resetStaticState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Statics outlive each test's application, so the singleton fields are nulled and the
        // counters zeroed to keep one test's state from leaking into the next.
        setStatic(PrefManager.class, "sharedPrefinstance", null);
        setStatic(Ads.class, "adsinstance", null);
        setStatic(Ads.class, "countClickIntertitial", 0);
        setStatic(Ads.class, "AdUnit", null);
        // Each test has its own data folder: FileProvider must not keep an earlier test's one.
        setStatic(FileProvider.class, "sCache", new HashMap<>());
        setStatic(Detail.class, "position", 0);
        setStatic(Detail.class, "addcount", 0);
        setStatic(Detail.class, "numberCharaRate", 0);
        // Set after the resets. A test needing another interval must change it after this method
        // has run.
        Constant.addcount = 8;
        // Colour and brush size are statics shared by every TouchImageViewNew, so they go back to
        // black and 5 dp.
        TouchImageViewNew.setPaintColor(Color.BLACK);
        TouchImageViewNew.setBrushSize(5);
        // Granted by default. denyStorage takes it back for tests of a refusal.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Background tasks run in place, so that their results are there after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Works only on static fields, because of the null receiver. getDeclaredField sees only fields
     * declared on that class and throws NoSuchFieldException if the name changes.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    protected static void idle() {
        // Runs every task already due on the paused main looper. Tasks delayed into the future
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that other threads hand back. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds with a 10 ms sleep each, about three seconds, before the final assert
        // fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected void denyStorage() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Puts a plain file where the saves' folder goes, so that no drawing can be written. */
    protected void blockTheSaveFolder() throws Exception {
        // The same path MyWork lists: external storage plus the app_name string. The assert also
        // fails if something already exists there, because createNewFile then returns false.
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        // Creates the parent directories so that createNewFile has a directory to write into.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
    }

    /** Marks the tutorial as seen, so that it does not cover the screen. */
    protected void tutorialSeen() {
        PrefManager.getInstance(app).setFirstTimeTuto(false);
    }

    protected Detail openDetail(int position) throws InterruptedException {
        // Loads the character list first, as Home.openDetail does before starting Detail.
        Home.loadInform(app);
        Intent intent = new Intent(app, Detail.class).putExtra("EXTRA_position", position);
        // setup() takes the activity through create, start, resume and visible, and idle() then
        // runs the tasks those steps posted.
        Detail detail = Robolectric.buildActivity(Detail.class, intent).setup().get();
        idle();
        return detail;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String count(Activity detail) {
        return ((TextView) detail.findViewById(R.id.txt_step_count)).getText().toString();
    }

    protected static void toLastStep(Activity detail) {
        // Takes the part after the slash as the step total, for example 6 from "1/6", and clicks
        // next that many times.
        int steps = Integer.parseInt(count(detail).split("/")[1]);
        for (int i = 0; i < steps; i++) {
            click(detail, R.id.btn_next);
        }
    }

    /** Opens the brush-size panel and drags its dial to the largest size. */
    protected static void largestBrush(Activity detail) {
        click(detail, R.id.brushSize);
        View dial = detail.findViewById(R.id.number_picker);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN one pixel inside the dial's right edge and 10 px from the top. No
        // move or up event follows it.
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, dial.getWidth() - 1, 10, 0));
    }

    /** Picks the colour at that place of the colour picker's palette. */
    protected static void pickColour(Activity detail, int index) {
        click(detail, R.id.chooseColor);
        // Clicks the list item at that index in the most recent alert dialog, the one the
        // chooseColor button opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    protected static int alpha(View view, int x, int y) {
        // An ARGB_8888 bitmap starts transparent, so the alpha is 0 where nothing was drawn and
        // 255 under opaque paint or picture.
        return Color.alpha(render(view).getPixel(x, y));
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void answer(int which) {
        // which is a DialogInterface button constant such as BUTTON_POSITIVE.
        latestDialog().getButton(which).performClick();
        idle();
    }

    /** A one-finger stroke from (x1, y) to (x2, y). */
    protected static void stroke(View view, float x1, float x2, float y) {
        long t = SystemClock.uptimeMillis();
        // One down at x1, then ten moves in equal steps (x1 = 0 and x2 = 100 give 10, 20, … 100),
        // then an up at x2. Times rise by 1 ms per event. TouchImageViewNew adds a stroke only on
        // a move, so a down and up alone would draw nothing.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x2, y, 0));
    }

    protected static Bitmap render(View view) {
        // Uses the view's current size, and Bitmap.createBitmap throws IllegalArgumentException if
        // the width or height is 0, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

}
