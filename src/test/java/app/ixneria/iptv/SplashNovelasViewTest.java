/*
 * Checks the splash screen's hand-off. Whether online, where the stub ads SDK fails the
 * interstitial, or offline, it opens PresentationNovelaView only after its delay and then
 * finishes. Back during the delay opens nothing, and banners are visible only online. Each test
 * builds a new splash through Host.launch.
 */
package app.ixneria.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.ixneria.iptv.vision.view.PresentationNovelaView;
import app.ixneria.iptv.vision.view.SplashNovelasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1, the start, and job 8, the banners. */
@RunWith(RobolectricTestRunner.class)
public class SplashNovelasViewTest {

    private static void assertHandsOnAfterDelay(SplashNovelasView splash) {
        long start = System.currentTimeMillis();
        // idle runs everything already due, including the stub ad's posted failure, without moving
        // the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
        // No intent yet means the ad's failure alone does not hand off; only the delay does.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        Host.presentation(splash);
        // runUntil advances looper time and real time together, so a hand-off sooner than 2.9 s of
        // real time fails here.
        assertTrue(System.currentTimeMillis() - start >= 2900);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedInterstitialHandsOnToPresentationAfterTheDelay() {
        assertHandsOnAfterDelay(Host.launch().get());
    }

    @Test
    public void offlineHandsOnToPresentationAfterTheDelay() {
        Host.goOffline();
        assertHandsOnAfterDelay(Host.launch().get());
    }

    @Test
    public void backDuringTheDelayOpensNothing() {
        Host.goOffline();
        ActivityController<SplashNovelasView> controller = Host.launch();
        controller.get().onBackPressed();
        // This takes the splash through the teardown that finishing after Back leads to.
        controller.pause().stop().destroy();
        // Waiting 3.5 s goes past the delay the other tests measure, so a pending hand-off would
        // have fired by now.
        long end = System.currentTimeMillis() + 3500;
        Host.runUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    @Test
    public void bannersShowOnlineAndHideOffline() {
        Activity online = Host.launch().get();
        // The stub AdView never loads anything, so this visibility is set by the app alone.
        assertEquals(View.VISIBLE, online.findViewById(R.id.adView).getVisibility());
        Host.goOffline();
        Activity splash = Host.launch().get();
        assertEquals(View.GONE, splash.findViewById(R.id.adView).getVisibility());
        PresentationNovelaView presentation = Host.presentation((SplashNovelasView) splash);
        // The main screen hides its banner offline too.
        assertEquals(View.GONE, presentation.findViewById(R.id.adView).getVisibility());
    }
}
