/*
 * Starts the fake server and launches the splash screen. It then follows the splash to
 * PresentationNovelaView, waits until that screen's loading dialog is gone, and prints the
 * screen's class name and every visible text. The server is stopped in finally even when a step
 * throws.
 */
package app.ixneria.iptv;

import app.ixneria.iptv.vision.view.PresentationNovelaView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: the novelas server stand-in on the data file given as
 * -Dnovelas.data, the launcher, and the texts of the screen it leads to. Not a test: the default
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Without -Dnovelas.data, the sample data file is served.
        HttpServer server = Host.startServer(System.getProperty("novelas.data", Host.SAMPLE_DATA));
        try {
            PresentationNovelaView screen = Host.presentation(Host.launch().get());
            Host.awaitLoaded();
            System.out.println("== " + screen.getClass().getSimpleName() + " ==");
            Host.texts(screen.getWindow().getDecorView()).forEach(System.out::println);
        } finally {
            // A delay of 0 closes the listener and open exchanges at once, so the JVM can exit
            // without waiting.
            server.stop(0);
        }
    }
}
