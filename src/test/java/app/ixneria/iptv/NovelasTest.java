/*
 * Drives PresentationNovelaView against the fake server loaded with the sample data and checks
 * what each screen shows. Each test gets a fresh server in @Before, which is stopped in @After.
 * open builds the activity and waits out its loading dialog, while tap and openEarlierChapters
 * move through the fragments as a user does. holdLoads and rotateWhileLoading hold back AsyncTask
 * work so the activity can be recreated mid-load. Expected texts come from the sample data and
 * from the SharedPreference stores that the screens fill.
 */
package app.ixneria.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ixneria.iptv.data.model.Novela;
import app.ixneria.iptv.data.model.SharedPreference;
import app.ixneria.iptv.vision.fragment.PreviousChapterFragment;
import app.ixneria.iptv.vision.fragment.ResumeChapterFragment;
import app.ixneria.iptv.vision.fragment.ResumeNovelaFragment;
import app.ixneria.iptv.vision.fragment.ResumePreviousFragment;
import app.ixneria.iptv.vision.view.PresentationNovelaView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 7: today's summaries, a summary's detail, earlier chapters, a chapter, Back. */
@RunWith(RobolectricTestRunner.class)
public class NovelasTest {

    private HttpServer server;
    private ActivityController<PresentationNovelaView> controller;
    private PresentationNovelaView activity;
    /**
     * Gets the tasks the overridden executor receives, which rotateWhileLoading then runs by hand.
     */
    private final List<Runnable> heldLoads = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = Host.startServer(Host.SAMPLE_DATA);
        // This is repeated in every test because open builds PresentationNovelaView directly,
        // without Host.launch.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void open() {
        controller = Robolectric.buildActivity(PresentationNovelaView.class).setup();
        activity = controller.get();
        Host.awaitLoaded();
    }

    /** Holds the screens' loads until rotateWhileLoading lets them run. */
    private void holdLoads() {
        // From here on, every AsyncTask that is executed is added to the list instead of running,
        // so its load stays pending.
        ShadowPausedAsyncTask.overrideExecutor(heldLoads::add);
    }

    /** Turns the phone while the screen's load waits, and returns the dialog that it showed. */
    private Dialog rotateWhileLoading() {
        // The dialog is taken before recreate, so the check is on the one the old activity showed,
        // not on any the new activity shows.
        Dialog loading = ShadowDialog.getLatestDialog();
        // recreate destroys the activity and builds a new one, as a rotation does.
        controller.recreate();
        activity = controller.get();
        // The held loads run only after the old activity is gone, so their results arrive the way
        // a slow load's would after a rotation.
        heldLoads.forEach(Runnable::run);
        Host.awaitLoaded();
        return loading;
    }

    private Fragment shown() {
        // This is the fragment now in R.id.frame, the top of the replace transactions.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private List<String> shownTexts() {
        return Host.texts(shown().getView());
    }

    /** Taps the list row that shows text, as a user does. */
    private void tap(String text) {
        // Only rows laid out as children are searched. A row scrolled out of view is not a child,
        // so tapping it throws the AssertionError below.
        RecyclerView list = shown().getView().findViewById(R.id.rclView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                Host.awaitLoaded();
                return;
            }
        }
        throw new AssertionError(text + " is not in the list");
    }

    private void openEarlierChapters(String novela) {
        open();
        tap(novela);
        // On the detail screen, R.id.btn is the button labeled "Capítulos anteriores".
        shown().getView().findViewById(R.id.btn).performClick();
        Host.awaitLoaded();
    }

    /**
     * Only id, name and horario are set; every other field of the Novela stays at its default.
     */
    private static Novela novela(String id, String name, String horario) {
        Novela novela = new Novela();
        novela.setID(id);
        novela.setNOVELA(name);
        novela.setHORARIO(horario);
        return novela;
    }

    private int iconColor() {
        Bitmap icon = ((BitmapDrawable) ((ImageView) shown().getView().findViewById(R.id.imgIcon))
                .getDrawable()).getBitmap();
        // Only the center pixel is sampled, so the comparison is with the color the icon has in
        // its middle.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void todaysSummariesAreStoredAndListedByHorario() {
        open();
        List<Novela> stored = new SharedPreference("novela").loadNovelas(activity);
        // The sample data holds three summaries. The stored order is the server's, which is why
        // index 2 is checked by its emissora rather than by its place on screen.
        assertEquals(3, stored.size());
        assertEquals("RECORD", stored.get(2).getEMISSORA());
        assertTrue(shown() instanceof ResumeNovelaFragment);
        // There are two texts per row, name then horario, with the rows ordered 18:45, 20:30,
        // 21:00.
        assertEquals(Arrays.asList("Coração de Areia", "18:45", "Estrada Velha", "20:30",
                "Maré Alta", "21:00"), shownTexts());
    }

    @Test
    public void offlineTheStoredSummariesAreListed() {
        // They are stored with 21:00 before 20:30, so the screen's reversed order shows that it
        // sorts the stored list itself.
        new SharedPreference("novela").storeNovelas(RuntimeEnvironment.getApplication(),
                Arrays.asList(novela("7", "Maré Alta", "21:00"), novela("8", "Estrada Velha", "20:30")));
        // Going offline before open makes the very first load take the offline path.
        Host.goOffline();
        open();
        assertEquals(Arrays.asList("Estrada Velha", "20:30", "Maré Alta", "21:00"), shownTexts());
    }

    @Test
    public void eachStoreKeepsItsOwnList() {
        SharedPreference today = new SharedPreference("novela");
        // A second store under another name is made before the write. The test then checks that
        // the "novela" store still reads exactly the one item added.
        new SharedPreference("Estrada Velha");
        today.addList(RuntimeEnvironment.getApplication(), novela("7", "Maré Alta", "21:00"));
        assertEquals(1,
                new SharedPreference("novela").loadNovelas(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void whenTheServerFailsTheStoredSummariesAreListed() {
        open();
        // The proxy properties still point at the stopped server, so the second open's request
        // fails. The screen falls back on what the first open stored.
        server.stop(0);
        open();
        // Six texts means three rows of name and horario.
        assertEquals(6, shownTexts().size());
    }

    @Test
    public void turningThePhoneWhileTheListLoadsShowsOneList() {
        // Loads are held before the activity is built, so even the first list load waits.
        holdLoads();
        controller = Robolectric.buildActivity(PresentationNovelaView.class).setup();
        activity = controller.get();
        // The dialog from before the rotation must end up closed, not left showing for a destroyed
        // activity.
        assertFalse(rotateWhileLoading().isShowing());
        // Exactly one fragment means the recreated activity did not add a second list on top of
        // the restored one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(6, shownTexts().size());
    }

    @Test
    public void tappingASummaryOpensItsDetail() {
        open();
        tap("Estrada Velha");
        assertTrue(shown() instanceof ResumeChapterFragment);
        assertEquals(Arrays.asList("Estrada Velha", "20:30", "15/12/2026",
                "A caravana chega a Jericó e Miguel reencontra a irmã que julgava perdida.",
                "Capítulos anteriores"), shownTexts());
        assertEquals(Color.parseColor("#C62828"), iconColor());
        // The single entry comes from the adapter's addToBackStack on tap.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theDetailsButtonListsTheNovelasEarlierChapters() {
        openEarlierChapters("Estrada Velha");
        assertTrue(shown() instanceof ResumePreviousFragment);
        // The header gives the novela's name and horario, then each chapter's title and date
        // follow in order.
        assertEquals(Arrays.asList("Estrada Velha", "20:30", "Capítulo 118", "11/12/2026",
                "Capítulo 119", "14/12/2026"), shownTexts());
        // The chapters fetched are stored under the novela's name, two for Estrada Velha.
        assertEquals(2, new SharedPreference("Estrada Velha").loadNovelas(activity).size());
    }

    @Test
    public void offlineANovelaNeverOpenedShowsNoChapters() {
        open();
        Host.goOffline();
        // Both the network and the server are gone, so neither the fetch nor the connectivity
        // check can get chapters.
        server.stop(0);
        tap("Estrada Velha");
        shown().getView().findViewById(R.id.btn).performClick();
        Host.awaitLoaded();
        // Only the header remains, because nothing was stored under "Estrada Velha" in this test.
        assertEquals(Arrays.asList("Estrada Velha", "20:30"), shownTexts());
    }

    @Test
    public void turningThePhoneWhileTheChaptersLoadListsThemOnce() {
        open();
        tap("Estrada Velha");
        holdLoads();
        shown().getView().findViewById(R.id.btn).performClick();
        // idle runs the click's fragment transaction, so the chapters screen submits its load to
        // the held executor before the rotation.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rotateWhileLoading().isShowing());
        assertTrue(shown() instanceof ResumePreviousFragment);
        // Six texts means the two header texts plus two chapters with a title and a date each.
        assertEquals(6, shownTexts().size());
    }

    @Test
    public void tappingAChapterOpensItOnlineAndToastsOffline() {
        openEarlierChapters("Estrada Velha");
        tap("Capítulo 119");
        assertTrue(shown() instanceof PreviousChapterFragment);
        assertEquals(Arrays.asList("Estrada Velha", "20:30", "14/12/2026",
                "Miguel ouve falar de uma mulher que cura com ervas em Jericó."), shownTexts());
        assertEquals(Color.parseColor("#C62828"), iconColor());

        activity.onBackPressed();
        Host.awaitLoaded();
        Host.goOffline();
        // With no network, tapping a chapter keeps the chapter list on screen and shows the toast
        // instead.
        tap("Capítulo 118");
        assertTrue(shown() instanceof ResumePreviousFragment);
        assertEquals("Sem conexão com internet\ntente novamente", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToTheListUnderneath() {
        openEarlierChapters("Maré Alta");
        tap("Capítulo 87");
        // The back stack holds the detail, the chapter list and the chapter, so this first Back
        // returns to the chapter list.
        activity.onBackPressed();
        Host.awaitLoaded();
        assertTrue(shown() instanceof ResumePreviousFragment);
        activity.onBackPressed();
        // One Back returns to the detail, and the next returns to the summary list.
        activity.onBackPressed();
        Host.awaitLoaded();
        assertTrue(shown() instanceof ResumeNovelaFragment);
    }
}
