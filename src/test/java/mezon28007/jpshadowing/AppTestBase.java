/*
 * Base for Robolectric tests of the main activity. start() runs MainActivity through its lifecycle
 * and waits for extraction to report its end. waitUntil() pumps the main looper alongside real
 * time. An @After hook clears the statics that the next App.onCreate would otherwise trip over or
 * reuse.
 */
package mezon28007.jpshadowing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.player.tracking.PlaybackTracker;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a first start and waits on it; resets the statics that outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    public MainActivity start() {
        this.controller = Robolectric.buildActivity(MainActivity.class).setup();
        this.activity = this.controller.get();
        // Only the extractState observer hides the bar, so returning means the task has reported
        // an end state.
        waitUntil(() -> this.activity.extractProgressBar.getVisibility() == View.GONE);
        return this.activity;
    }

    /** Lets the main looper and real time run until the condition holds (at most 20 s). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the fake clock to run posted main-thread work, while the sleep gives other
            // threads real time. The loop fails with "timed out" after 20000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @After
    public void resetStatics() throws Exception {
        PlaybackTracker.instance = null;
        // Picasso keeps its singleton in a private static field; clearing it lets the next
        // App.onCreate call setSingletonInstance again.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }
}
