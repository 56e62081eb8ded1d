/*
 * Runs the nested Launch class through JUnitCore from a plain main method, prints each failure's
 * trace and a result line, and exits 0 or 1. Launch finds the activity the manifest marks as
 * launcher, starts it, and advances the looper clock so that it opens Main. It then waits in real
 * time for replies from other threads, prints Main's title, subtitle and visible button labels,
 * and saves a PNG of the window drawn at a fixed size.
 */
package prog412.quraan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app's launcher under Robolectric outside a test run and prints the screen it ends on;
 * with the stand-in for the app's outside hosts started first: mvn -q test-compile exec:exec@stub exec:exec@run-app
 */
public class RunApp {
    public static void main(String[] args) {
        // Same as the surefire argLine; must be set before the runner is created.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Launch runs as an ordinary JUnit class so that RobolectricTestRunner sets up the Android
        // environment.
        Result r = JUnitCore.runClasses(Launch.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("RunApp: " + (r.wasSuccessful() ? "OK" : "FAILED") + " in " + r.getRunTime() + " ms");
        // The exit code carries the result to the calling build.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing, so a screenshot can be taken
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Context ctx = RuntimeEnvironment.getApplication();
            Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(ctx.getPackageName());
            // Resolves the activity that this package marks MAIN and LAUNCHER.
            ResolveInfo ri = ctx.getPackageManager().resolveActivity(i, 0);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(ri.activityInfo.name);
            // Naming the class makes the intent explicit, so the built Activity receives the same
            // intent the launcher would get.
            i.setClassName(ctx, ri.activityInfo.name);
            Activity start = Robolectric.buildActivity(cls, i).setup().get();
            System.out.println("launched " + start.getClass().getSimpleName());
            // The launcher opens the home screen after one second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(start).getNextStartedActivity();
            // Main is built from the intent the launcher started, so it receives the same extras.
            Activity a = Robolectric.buildActivity(Main.class, next).setup().get();
            // Give the stand-in's answers (country, date correction) time to arrive and be applied.
            for (int t = 0; t < 30; t++) {
                // The sleeps let other threads deliver their results, and idleFor runs what they
                // posted to the main looper; 30 rounds give about three seconds of each.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("screen: " + a.getClass().getSimpleName());
            System.out.println("title: " + a.getActionBar().getTitle());
            System.out.println("subtitle: " + a.getActionBar().getSubtitle());
            printButtons(a.getWindow().getDecorView());
            View root = a.getWindow().getDecorView();
            // There is no real display, so EXACTLY specs force a 480 by 1400 layout before
            // drawing.
            int w = 480, h = 1400;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // The output path comes from the screenshot system property, or screen.png in the
            // working directory.
            String out = System.getProperty("screenshot", "screen.png");
            try (FileOutputStream fo = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
            }
            System.out.println("screenshot -> " + new java.io.File(out).getAbsolutePath());
        }

        static void printButtons(View v) {
            // A view that is not VISIBLE is skipped together with all of its children, so only
            // buttons a user could see are printed.
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof Button) System.out.println("button: " + ((Button) v).getText());
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) printButtons(((ViewGroup) v).getChildAt(c));
            }
        }
    }
}
