/*
 * Runs the single launch test from an ordinary main method, so the app can be started and
 * inspected without a test runner; the process exit code is 0 only when the test passed.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start of the program on this machine: starts the stand-in sync server, points the app at it,
 * launches the launcher activity under Robolectric, prints what the screen in front shows and
 * saves a screenshot to target/screenshots/start.png.
 */
public class LaunchApp {

    /**
     * Native graphics mode makes draw() produce real pixels. The fixed qualifiers give a 360 × 640
     * dp screen at xhdpi, which is 720 × 1280 pixels at the 2× density.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launcher extends AppTestBase {
        @Test
        public void launch() throws Exception {
            Activity home = start(PrincipleHomeScreenActivity.class);
            Activity front = home;
            // A launcher that at once starts another screen, such as the login, is followed one
            // step, so the printout and screenshot show the screen the user would see.
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null)
                front = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            System.out.println("STARTED " + home.getClass().getSimpleName() + ", showing " + front.getClass().getSimpleName() + ":");
            View root = front.getWindow().getDecorView();
            print(root);
            // The bitmap takes the decor view's laid-out size, and drawing the root paints the
            // whole window into it as 32-bit ARGB.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("SCREENSHOT " + out.getAbsolutePath());
        }

        /**
         * Walks the view tree depth-first and prints each non-empty text. A view that is not
         * VISIBLE is skipped with its whole subtree, so hidden screens add nothing.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE)
                return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    print(((ViewGroup) view).getChildAt(i));
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        // Prints the stack trace of every failure before exiting with status 1.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
