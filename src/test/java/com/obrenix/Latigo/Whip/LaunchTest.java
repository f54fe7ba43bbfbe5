/*
 * Checks that MainActivity starts with the character view visible, an ad loaded, all four bitmaps
 * decoded, a held wake lock and a registered sensor listener. It also checks that pause releases
 * the lock and the listener and resume restores both. addAccelerometer is shared with JobsTest,
 * and each test must call it before building the activity.
 */
package com.obrenix.Latigo.Whip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	// A device has an accelerometer; Robolectric's SensorManager starts with none.
	static ShadowSensorManager addAccelerometer(){
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		// The returned shadow lets callers push sensor events and query the registered listeners.
		shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return shadow;
	}

	@Test
	public void launchesAndFollowsPauseAndResume(){
		ShadowSensorManager sensors = addAccelerometer();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgPersonaje).getVisibility());
		// "Ad" is the text AdView.loadAd sets, so this proves the activity requested an ad during
		// setup.
		assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
		assertNotNull(activity.bitSheldon);
		assertNotNull(activity.bitChandler);
		assertNotNull(activity.bitShake);
		assertNotNull(activity.bitIndiana);
		assertTrue(activity.wakeLock.isHeld());
		assertTrue(sensors.hasListener(activity));

		// Pausing must release both resources, so the screen can sleep and no sensor events
		// arrive.
		controller.pause();
		assertFalse(activity.wakeLock.isHeld());
		assertFalse(sensors.hasListener(activity));

		// Resuming the same instance must take both again.
		controller.resume();
		assertTrue(activity.wakeLock.isHeld());
		assertTrue(sensors.hasListener(activity));
	}
}
