/*
 * Drives MainActivity under Robolectric with fake accelerometer readings and menu choices, and
 * checks which bitmap the character view shows. setUp registers an accelerometer before the
 * activity is built, then fills a menu through the activity's own onCreateOptionsMenu. The send
 * and shake helpers return the bitmap that ends up on the view, or null. Because shake clears the
 * view first, a null result shows that the activity ignored the event.
 */
package com.obrenix.Latigo.Whip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.MenuBuilder;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	ShadowSensorManager sensors;
	Sensor accelerometer;
	MainActivity activity;
	ImageView img;
	MenuBuilder menu;

	@Before
	public void setUp(){
		// The sensor must exist before the activity is built, because the activity registers its
		// listener during setup (LaunchTest checks this with hasListener).
		sensors = LaunchTest.addAccelerometer();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		accelerometer = activity.getSystemService(SensorManager.class).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		img = (ImageView) activity.findViewById(R.id.imgPersonaje);
		menu = new MenuBuilder(activity);
		// Items come from the activity's own menu inflation, so findItem in the tests returns the
		// real choices.
		assertTrue(activity.onCreateOptionsMenu(menu));
	}

	// Sends one accelerometer event and returns the image that the view shows after it.
	Bitmap send(float x, float y, float z){
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, z}).build());
		// Tests compare this value with assertSame, so it must be the very bitmap object held in
		// the activity's fields.
		return img.getDrawable() == null ? null : ((BitmapDrawable) img.getDrawable()).getBitmap();
	}

	// A strong shake once the 600 ms since the last one have passed, on a cleared view.
	Bitmap shake() throws InterruptedException{
		Thread.sleep(650);
		img.setImageDrawable(null);
		return send(20, 0, 0);
	}

	/**
	 * Routes the item through the activity's handler and requires that the activity reports it as
	 * handled.
	 */
	MenuItem choose(int id){
		MenuItem item = menu.findItem(id);
		assertTrue(activity.onOptionsItemSelected(item));
		return item;
	}

	@Test
	public void shakeShowsTheShakeImageThenTheCharacter() throws InterruptedException{
		// A resting reading (gravity on z only) still leaves the shake image showing.
		assertSame(activity.bitShake, send(0, 0, 9.8f));
		Thread.sleep(650);
		assertSame(activity.bitShake, send(0, 0, 9.8f));
		// A strong x reading after the wait switches the view to Sheldon, the default choice.
		assertSame(activity.bitSheldon, send(20, 0, 0));
		img.setImageDrawable(null);
		// Repeating the shake at once, inside the gap, leaves the cleared view untouched.
		assertNull(send(20, 0, 0));
	}

	@Test
	public void eachSoundChoiceIsCheckedAndShownOnTheNextShake() throws InterruptedException{
		MenuItem sheldon = menu.findItem(R.id.cbSheldon);
		assertTrue(sheldon.isChecked());
		send(0, 0, 9.8f);
		int[] ids = {R.id.cbChandler, R.id.cbIndiana1, R.id.cbIndiana2, R.id.cbSheldon};
		// Both Indiana choices map to the same bitmap.
		Bitmap[] shown = {activity.bitChandler, activity.bitIndiana, activity.bitIndiana, activity.bitSheldon};
		for(int i = 0; i < ids.length; i++){
			MenuItem item = choose(ids[i]);
			assertTrue(item.isChecked());
			// The choices are exclusive: Sheldon stays checked only when it is the item just
			// chosen.
			assertEquals(item == sheldon, sheldon.isChecked());
			assertSame(shown[i], shake());
		}
		assertTrue(choose(R.id.cbRandom).isChecked());
		// With random chosen, any one of the three character bitmaps is accepted.
		assertTrue(Arrays.asList(activity.bitSheldon, activity.bitChandler, activity.bitIndiana).contains(shake()));
	}

	@Test
	public void aboutOpensTheDialogAndOkClosesIt(){
		choose(R.id.about);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.aboutTitle), shadowOf(dialog).getTitle().toString());
		// The message is the three about strings joined with newlines.
		assertEquals(activity.getString(R.string.about1) + "\n" + activity.getString(R.string.about2) + "\n"
				+ activity.getString(R.string.about3), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued dismissal so the dialog has closed before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
