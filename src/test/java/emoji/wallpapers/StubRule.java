package emoji.wallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import server.WallpaperServer;

/**
 * Runs the server replacement from stubs/ around each test, and lets the main looper's clock
 * move until the app's background work has come back.
 */
public class StubRule extends ExternalResource {
    WallpaperServer server;

    @Override
    protected void before() throws Throwable {
        server = new WallpaperServer();
    }

    @Override
    protected void after() {
        server.stop();
        try {
            // Picasso keeps one instance per process, bound to the first test's application.
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
