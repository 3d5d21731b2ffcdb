/*
 * Checks the ad screen a free parent meets on returning to the main menu. RoutineParent registers
 * a parent, the menu is built, and an entry is clicked. Pausing and then resuming the same
 * controller stands for the return, and the resume must start CustomAdNativeActivity. That screen
 * is built from the same intent and idled with no ad arriving. It must then show its close button,
 * and its remove-ads button must open the pricing plans while the screen finishes.
 */
package br.com.melmera.rotinadivertida.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.view.MainActivity;
import br.com.melmera.rotinadivertida.view.ads.CustomAdNativeActivity;
import br.com.melmera.rotinadivertida.view.billing.PricingPlansActivity;

/** A free parent back in the menu from one of its entries sees the custom ad screen, which offers its buttons when no ad loads. */
@RunWith(RobolectricTestRunner.class)
public class MenuAdTest {

    @Test
    public void freeParentBackInTheMenuGetsTheAdScreenThatClosesWithoutAnAd() throws Exception {
        RoutineParent.register();
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        // Called after setup and again after the click, so the activity read after the resume is
        // expected to be the one the resume started.
        RoutineParent.forgetStartedActivities();
        menu.get().findViewById(R.id.linearLayoutDependents).performClick();
        RoutineParent.forgetStartedActivities();
        // Pausing then resuming the same controller simulates coming back to the menu; the ad
        // intent is expected from that resume.
        menu.pause().resume();
        Intent ad = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(CustomAdNativeActivity.class.getName(), ad.getComponent().getClassName());

        CustomAdNativeActivity screen = Robolectric.buildActivity(CustomAdNativeActivity.class, ad).setup().get();
        // Five seconds of looper time pass without an ad being delivered, which leaves the screen
        // in its no-ad state where the close button must show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageButtonClose).getVisibility());
        screen.findViewById(R.id.buttonRemoveAds).performClick();
        assertEquals(PricingPlansActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The ad screen must finish itself as it opens the plans, rather than stay underneath
        // them.
        assertTrue(screen.isFinishing());
    }
}
