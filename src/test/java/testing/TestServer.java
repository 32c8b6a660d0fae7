package testing;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once per test run on the port the base-URL settings name, and waits for answers. */
public final class TestServer {
    private static Server server;

    public static synchronized Server start() {
        // Once a start succeeds, every later call returns the same server until stop(). The limit
        // is 120 sleeps of 500 ms.
        for (int attempt = 0; server == null; attempt++) {
            try {
                server = Server.start(8089);
            } catch (Exception busy) {
                // another run on this machine holds the port: wait for it, for a minute at most
                if (attempt == 120) {
                    throw new IllegalStateException(busy);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return server;
    }

    /** Stops the server, as when it can't be reached; the next start() brings up a fresh one. */
    public static synchronized void stop() {
        try {
            if (server != null) {
                server.stop();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Reached only if stopping succeeded. If stop throws, the old server stays set and start()
        // keeps returning it.
        server = null;
    }

    /** Runs the main looper until the condition holds (background requests post their answers to it). */
    public static void await(BooleanSupplier condition) {
        // 200 rounds of 25 ms wait about 5 s. Idling before the first check lets answers that were
        // already posted satisfy the condition at once.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out waiting");
    }
}
