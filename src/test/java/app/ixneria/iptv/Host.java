/*
 * Holds the steps the tests share. startServer routes the app's HTTP to the fake server, and
 * goOffline removes the active network. launch and presentation walk from the splash screen to the
 * main one. runUntil and awaitLoaded advance Robolectric's paused main looper while background
 * work runs in real time, and texts reads what a view tree shows. startServer must come before
 * launch so the app's first requests already reach the fake server.
 */
package app.ixneria.iptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ixneria.iptv.vision.view.PresentationNovelaView;
import app.ixneria.iptv.vision.view.SplashNovelasView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import novelas.NovelasServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the part of the phone for the app under Robolectric: the declared provider, the launcher,
 * the activities it asks for, and time passing on the main looper.
 */
public final class Host {

    /**
     * This path is relative, so it resolves against the working directory of the test run.
     */
    public static final String SAMPLE_DATA = "stubs/server/novelas.json";

    private Host() {
    }

    /** Starts the novelas server stand-in on dataFile and points the JVM's HTTP proxy at it. */
    public static HttpServer startServer(String dataFile) throws Exception {
        HttpServer server = NovelasServer.start(Paths.get(dataFile));
        // These system properties apply to every later HttpURLConnection with an http URL in this
        // JVM. They stay set after the server stops, so requests then fail with an IOException
        // instead of reaching the real host.
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Takes the phone off the network. */
    public static void goOffline() {
        // After this, ConnectivityManager.getActiveNetworkInfo returns null for the rest of the
        // test.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
    }

    /** Launches SplashNovelasView as the launcher does, after the manifest's provider. */
    public static ActivityController<SplashNovelasView> launch() {
        // The provider is set up before the activity is built, so it is ready when the splash
        // screen's lifecycle runs.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup drives the activity through create, start, postCreate, resume and visible, as a
        // real launch would.
        return Robolectric.buildActivity(SplashNovelasView.class).setup();
    }

    /** Starts the activity that SplashNovelasView asked for, once it has asked. */
    public static PresentationNovelaView presentation(SplashNovelasView splash) {
        // The splash screen asks for the next activity only after its delay, so the looper must
        // keep running until an intent appears.
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, whereas peekNextStartedActivity only looks.
        // A second call to presentation for the same splash would therefore wait out the 10 s and
        // fail.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Building with the splash's intent passes along any extras it put there.
        return Robolectric.buildActivity(PresentationNovelaView.class, intent).setup().get();
    }

    /** Lets the main looper and real time run until done, for 10 s at most. */
    public static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each round moves the looper's clock 50 ms, running whatever was posted for that
            // span, and then sleeps 50 ms of real time so network threads can progress. Ten
            // seconds thus allows roughly 100 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // done is checked before the deadline, so a condition met on the very last round still
            // passes.
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 10 s");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen's loading dialog is gone, then lets what it started finish. */
    public static void awaitLoaded() {
        runUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // With no dialog shown yet, this passes at once.
            return dialog == null || !dialog.isShowing();
        });
        // The extra 500 ms of looper time lets work posted while the dialog closed, such as list
        // updates, run before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The texts that the screen shows, top to bottom. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        // Both GONE and INVISIBLE skip the view and its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels are collected too; empty texts are skipped. A
        // parent's text comes before its children's, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
