/*
 * Boots the app under Robolectric, launches whichever activity the package manager reports as the
 * package's launcher, and records what that first screen shows. The launcher class comes from the
 * launch intent's component by reflection, so the test has no fixed activity class. NATIVE
 * graphics mode makes drawing produce real pixels, and the qualifiers fix a 360x640dp xhdpi
 * window. AppHost.boot must run before the launch intent is looked up.
 */
package com.daldarix.playerapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start on its host (README): Robolectric creates DaldarixApplication, this creates
 * the manifest's providers and launches the manifest's launcher activity, lets the main looper run,
 * saves a screenshot to target/screenshots/start.png and prints the texts on the screen. Not part
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProgramStart {
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.server();
    }


    @Test
    public void start() throws Exception {
        AppHost.boot();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The component's class name is loaded and narrowed with asSubclass, which throws
        // ClassCastException if the class is not an Activity. A null launch intent fails earlier,
        // at getComponent.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs work that setup posted to the main looper, so the view tree is complete
        // before it is measured and drawn.
        shadowOf(getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // The size comes from the configured qualifiers; createBitmap throws if the width or the
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        // The path is relative to the working directory, and the result of mkdirs is ignored, so a
        // failure shows up as FileNotFoundException when the stream opens.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + launcher.getSimpleName() + "; screenshot: " + out.getPath());
        printTexts(root);
    }

    /**
     * A depth-first walk prints each non-empty TextView that is shown and has a visible rectangle.
     * Returning early on a hidden view also skips its whole subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
