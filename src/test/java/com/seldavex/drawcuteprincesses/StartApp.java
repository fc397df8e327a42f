/*
 * Runs Splash, takes the MainActivity intent it starts and builds that activity visible, then
 * draws the whole window into an ARGB_8888 bitmap saved as PNG. It uses the Robolectric runner
 * directly rather than AppTestBase.
 */
package com.seldavex.drawcuteprincesses;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.seldavex.drawcuteprincesses.activity.MainActivity;
import com.seldavex.drawcuteprincesses.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * Starts the app as its launcher does and writes the main menu to target/main-menu.png.
 * Run it with the README's start command; surefire does not run it by default.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches and lays out the window; a zero width or height would make
        // Bitmap.createBitmap throw.
        Activity menu = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        View screen = menu.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist;
        // the quality of 100 is ignored by the lossless PNG format.
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main menu written to target/main-menu.png");
    }
}
