/*
 * Gives every test class one way in, launch, which follows the real launcher path, and runs the
 * app once for a person to look at. start builds on launch, then waits for the address lookup,
 * lets the panel animation end, and reports through standard output and a PNG. Native graphics
 * mode and the fixed 360 by 640 dp qualifier make the decor view draw real pixels at a known size.
 */
package com.meltavik.gpslocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: the README's start command. Robolectric is the app's host here; this class does the
 * host's part only. It starts the launcher activity found through the PackageManager, follows it to
 * the map screen, lets the first camera rest and address lookup happen, opens the address panel,
 * prints the screen's texts and saves a picture of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    /** Starts the app as a launcher would and returns the activity that the splash opens. */
    static Gps_MapActivity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes from the manifest's launcher entry, so whichever activity is
        // marked as launcher is the one started.
        Class<? extends Activity> splash = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the splash to resume; its onCreate starts the map screen and finishes.
        Robolectric.buildActivity(splash, launcher).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built with the intent the splash actually sent, so any extras it adds arrive too.
        Gps_MapActivity activity = Robolectric.buildActivity(Gps_MapActivity.class, next).setup().get();
        // Idling runs the map screen's posted start-up work before callers look at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        Gps_MapActivity activity = launch();
        TextView address = activity.findViewById(R.id.lblAddress);
        // The AsyncTask executor is not overridden here, so the lookup runs on a background thread
        // in real time. The loop waits at most 100 × 50 ms = 5 s and then goes on, whether the
        // label is filled or still empty.
        for (int i = 0; i < 100 && address.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Slides the address panel open, as a user's tap on the arrow does.
        activity.findViewById(R.id.btnArrow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] ids = {R.id.localTimeTextView, R.id.gmtTimeTextView, R.id.dateTextView, R.id.latDmsTextView,
                R.id.lonDmsTextView, R.id.latDTextView, R.id.lonDTextView, R.id.latDmTextView, R.id.lonDmTextView,
                R.id.txtDistance, R.id.lblAddress};
        for (int id : ids) {
            TextView view = activity.findViewById(id);
            System.out.println(activity.getResources().getResourceEntryName(id) + ": " + view.getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, which the qualifier fixes.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
