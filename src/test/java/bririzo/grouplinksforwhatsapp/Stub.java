package bririzo.grouplinksforwhatsapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: starts the backend stand-in (stubs/backend) once for the whole run, on the port the
 * proxy setting names, and lets the app's background loads finish.
 */
class Stub {
    static void backend() throws Exception {
        // A system property lasts for the JVM, so every test class after the first reuses the
        // running server.
        if (System.getProperty("backend.started") != null) {
            return;
        }
        int port = Integer.getInteger("http.proxyPort");
        // The JDK's java launcher runs the source file directly, with no build step.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/backend/Backend.java", "" + port)
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        // Stops the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        // 200 tries 100 ms apart give the port about 20 seconds to accept.
        for (int t = 0; t < 200; t++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                System.setProperty("backend.started", "true");
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the backend stand-in did not start");
    }

    /** Runs the main looper until the condition holds, for 20 seconds at most. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int t = 0; t < 400 && !done.getAsBoolean(); t++) {
            // idleFor advances the looper's clock for posted work; the sleep gives background
            // threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Scrolls the grid to its end until its last page has loaded, and gives the titles it holds. */
    static List<String> titles(SearchResultsActivity a) throws InterruptedException {
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        until(() -> {
            // Selecting the last item each pass makes the grid reach its end; max keeps an empty
            // grid at 0, not -1.
            grid.setSelection(Math.max(0, grid.getCount() - 1));
            return a.e == 2 || a.isFinishing();
        });
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (int k = 0; k < grid.getCount(); k++) {
            titles.add(((GridItem) grid.getItemAtPosition(k)).getTitle());
        }
        return titles;
    }

    static void credit(String value) {
        new SessionManager(RuntimeEnvironment.getApplication()).setValue("credit", value);
    }

    static String credit() {
        return new SessionManager(RuntimeEnvironment.getApplication()).getValue("credit");
    }

    static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(android.app.SearchManager.QUERY, query);
    }
}
