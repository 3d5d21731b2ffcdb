/*
 * Starts the replacement API server and the manifest's content providers through AppHost, then
 * resolves the app's launcher Activity and builds it as a device would. It follows each Activity
 * that the current one starts, for at most ten hops. Once the last screen settles, it prints that
 * screen's visible texts and saves a PNG of its drawn window to target/screenshot.png. The finally
 * block stops the server even when the run throws.
 */
package br.com.melmera.rotinadivertida;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;

/**
 * The start command (README): runs the app as a device would, under Robolectric, against the
 * replacement API server. Not a test: `mvn test` skips it; `mvn test -Dtest=LaunchApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void start() throws Exception {
        ApiServer server = AppHost.start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0);
            // Takes the first launcher match, so an empty list throws IndexOutOfBoundsException
            // here. setClassName makes the intent explicit, so its component names the class to
            // build.
            Intent intent = launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
            Activity top = null;
            // Follows each Activity the app starts until none starts another.
            for (int i = 0; i < 10 && intent != null; i++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() runs create, start, postCreate, resume and visible, so the window is
                // attached and laid out before it is drawn below.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                top = controller.get();
                // Advances the paused main looper's clock by ten seconds, so work posted with a
                // delay of up to that long runs and may start the next Activity.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                // This is null when nothing was started, which ends the loop; top stays the last
                // Activity built.
                intent = shadowOf(top.getApplication()).getNextStartedActivity();
            }
            System.out.println("Screen: " + top.getClass().getName());
            View root = top.getWindow().getDecorView();
            printTexts(root);
            // Uses the decor view's laid-out size, and native graphics mode makes draw write real
            // pixels into the bitmap.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshot.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE returns before its children are
     * visited, so its whole subtree is skipped. Only non-empty TextView texts are printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
