/*
 * Drives a first launch from screen to screen. It builds the splash, advances the main looper so
 * the splash's delayed navigation runs, and reads the intent it started. It then builds the
 * walkthrough from that intent and closes it, which must open the PECS board and turn off App's
 * walkthrough flag. A second splash in the same test then has to skip straight to the board. Each
 * step depends on what the one before it left behind, so the steps cannot be reordered.
 */
package br.com.melmera.rotinadivertida.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.view.SplashActivity;
import br.com.melmera.rotinadivertida.view.home.PECSViewActivity;
import br.com.melmera.rotinadivertida.view.walkthrough.WalkthroughActivity;

/** A fresh install goes splash → walkthrough → PECS board, and the walkthrough shows once. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * Runs before each test, so every test begins from whatever state AppHost.start sets up.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void freshInstallShowsWalkthroughOnceThenThePecsBoard() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by five seconds so that work the splash posted with a delay
        // runs before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WalkthroughActivity.class.getName(), next.getComponent().getClassName());

        // The walkthrough is built from the splash's own intent, so it receives any extras the
        // splash put there.
        WalkthroughActivity walkthrough = Robolectric.buildActivity(WalkthroughActivity.class, next).setup().get();
        walkthrough.findViewById(R.id.imageViewClose).performClick();
        // Runs the work the close click posted before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PECSViewActivity.class.getName(),
                shadowOf(walkthrough).getNextStartedActivity().getComponent().getClassName());
        // The flag is read directly from App right after the close, which shows that it was stored
        // before the second launch.
        assertFalse(App.isShowWalkthrough(RuntimeEnvironment.getApplication()));

        // A second splash in the same process; only the walkthrough flag differs from the first
        // launch, so this one must go to the board.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(PECSViewActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
