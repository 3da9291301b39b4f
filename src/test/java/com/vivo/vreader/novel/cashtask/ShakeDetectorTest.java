/*
 * Feeds accelerometer readings straight into ShakeDetector.onSensorChanged, without a real sensor.
 * Readings are spaced 120 ms apart because readings within a tenth of a second are not counted. A
 * small change from the resting reading opens nothing. A large swing creates a FortuneDialog at
 * once, and the dialog then shows once the day's fortune arrives from StubServer. A further swing
 * must keep that same dialog instead of opening another.
 */
package com.vivo.vreader.novel.cashtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Looper;

import com.vivo.vreader.novel.cashtask.view.FortuneDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import stubserver.StubServer;

/** A shake of the phone (not a small movement) opens the daily fortune, once, with the day's book and gold. */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    /**
     * Builds an event for a shadow accelerometer carrying the given x, y and z values.
     */
    private static SensorEvent reading(float x, float y, float z) {
        return SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, y, z}).build();
    }

    @Test
    public void aShakeOpensTheFortuneOnceAndASmallMovementDoesNot() throws Exception {
        StubServer.start();
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        ShakeDetector detector = new ShakeDetector(shelf);
        detector.pageTag = "1";

        // A resting reading, with about 9.8 on z, gives the detector a baseline.
        detector.onSensorChanged(reading(0f, 0f, 9.8f));
        // More than 100 ms apart, so the next reading is counted.
        Thread.sleep(120);
        // A change of 1 on two axes is a small movement, not a shake.
        detector.onSensorChanged(reading(1f, 1f, 9.8f));
        assertNull(detector.shakeDialog);

        Thread.sleep(120);
        // A swing of about 150 on every axis counts as a shake.
        detector.onSensorChanged(reading(151f, -149f, 160f));
        // The dialog object exists as soon as the shake is counted; its content and its showing
        // come later.
        FortuneDialog fortune = detector.shakeDialog;
        assertNotNull(fortune);
        // The day's fortune arrives and shows with the day's book.
        long end = System.currentTimeMillis() + 15000;
        while ((fortune.getDialog() == null || !fortune.getDialog().isShowing()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(fortune.getDialog().isShowing());
        assertFalse(fortune.getBookTitle().getText().toString().isEmpty());
        assertFalse(fortune.getConfig().grade.isEmpty());
        int gold = fortune.getConfig().number;
        // The stub's fortune is expected to give between 5 and 24 gold, inclusive.
        assertTrue(gold >= 5 && gold <= 24);
        // The gold is shown with a leading plus sign.
        assertEquals("+" + gold, fortune.getGoldQuantity().getText().toString());

        Thread.sleep(120);
        detector.onSensorChanged(reading(-150f, 150f, -140f));
        // Another counted shake leaves the first dialog in place, so the fortune opens once.
        assertSame(fortune, detector.shakeDialog);
    }

    @Test
    public void readingsWithinATenthOfASecondAreNotCounted() throws Exception {
        StubServer.start();
        Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
        ShakeDetector detector = new ShakeDetector(shelf);

        detector.onSensorChanged(reading(0f, 0f, 9.8f));
        Thread.sleep(120);
        // This reading comes after the pause and is counted, which resets the tenth-of-a-second
        // window.
        detector.onSensorChanged(reading(0f, 0f, 9.8f));
        // A swing right after the last counted reading is dropped.
        detector.onSensorChanged(reading(80f, 80f, 80f));

        // No dialog, so the large swing that came straight after was not counted.
        assertNull(detector.shakeDialog);
    }
}
