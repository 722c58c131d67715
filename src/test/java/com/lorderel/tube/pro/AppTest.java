package com.lorderel.tube.pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorderel.tube.pro.activity.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Shared set-up: starts MainActivity as the launcher would and waits for background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * setup() takes the activity through create, start and resume to visible, as a launch does.
     */
    protected MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s. The sleep lets background threads run, and idle
        // runs what they posted to the main thread.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a timeout fails the test.
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void clearSettings() {
        // System properties are shared across the JVM; clearing them keeps one test's servers out
        // of the next.
        System.clearProperty("youtube.root");
        System.clearProperty("ads.server");
        System.clearProperty("remote.flag");
    }
}
