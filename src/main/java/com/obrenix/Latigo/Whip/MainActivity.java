package com.obrenix.Latigo.Whip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MainActivity extends Activity implements SensorEventListener{
	// Admob fields
	AdView adView;
	
	// current "scene"
	int opcSelect = 0;
	PowerManager.WakeLock wakeLock;
	// Sensor fields
	private SensorManager sensorManager; // Sensor manager
	private long lastupdate; // track time of last event
	// Sound fields
	SoundPool pool; // Sound pool for the sounds 
	int whipID;
	int whoopaID;
	int indiana1ID;
	int indiana2ID;
	// Characters
	Bitmap bitSheldon;
	Bitmap bitChandler;
	Bitmap bitShake;
	
	Bitmap bitIndiana;
	
	InputStream bitmap = null;
	boolean firstEvent = true;

	@Override
	public void onCreate(Bundle savedinstanceState){
		PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created before super.onCreate, so it exists before onResume first acquires it.
		wakeLock = manager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		super.onCreate(savedinstanceState);
		setContentView(R.layout.activity_main);
		initConfig(); // Init fields
	}

	public void initConfig(){
		// Admob Ad
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		// Full Screen app, hides the status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Sets the sensor manager, with getSystemService
		sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		// Registers the sensor
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		// Starting the window here means the first shake is accepted only 600 ms after setup.
		lastupdate = System.currentTimeMillis();

		// Volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Sound, based on the soundpool
		pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		// Character images from assets
		try{
			InputStream stream = getAssets().open("sheldon3.png");
			bitSheldon = BitmapFactory.decodeStream(stream);
			stream.close();

			stream = getAssets().open("chandler3.png");
			bitChandler = BitmapFactory.decodeStream(stream);
			stream.close();

			stream = getAssets().open("shake1.png");
			bitShake = BitmapFactory.decodeStream(stream);
			stream.close();

			stream = getAssets().open("ijones.png");
			bitIndiana = BitmapFactory.decodeStream(stream);
			stream.close();
		}catch (IOException ioException){
			// A failed image load is only logged, so the bitmaps after it stay null and the
			// ImageView shows nothing for them.
			ioException.printStackTrace();
		}

		// Sounds from assets
		try
		{
			AssetManager manager = getAssets();
			AssetFileDescriptor descriptor = manager.openFd("whip.ogg");
			// SoundPool loads asynchronously. Playing an ID before its load completes produces no
			// sound. The pool keeps its own copy of each descriptor, so each one is closed here.
			whipID = pool.load(descriptor, 1);
			descriptor.close();

			AssetFileDescriptor des = manager.openFd("whoopa.ogg");
			whoopaID = pool.load(des,1);
			des.close();

			AssetFileDescriptor indianades1 = manager.openFd("indiana1.ogg");
			indiana1ID=pool.load(indianades1, 1);
			indianades1.close();

			AssetFileDescriptor indianades2 = manager.openFd("indiana2.ogg");
			indiana2ID=pool.load(indianades2, 1);
			indianades2.close();
		}
		catch (IOException ioException)
		{
			ioException.printStackTrace();
		}

	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// 'activity_main' menu resource defines the menu items
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case R.id.cbSheldon:
			opcSelect=1;
			// Each option records its scene number and shows itself as checked, which
			// onSensorChanged reads on the next shake.
			item.setChecked(true);
			break;
		case R.id.cbChandler:
			opcSelect=2;
			item.setChecked(true);
			break;
		case R.id.cbRandom:
			opcSelect=3;
			item.setChecked(true);
			break;
		case R.id.cbIndiana1:
			opcSelect=4;
			item.setChecked(true);
			break;
		case R.id.cbIndiana2:
			opcSelect=5;
			item.setChecked(true);
			break;
		case R.id.about:
			Dialog d = crearDialogoAlerta();
			d.show();
			break;
		// This item does nothing, but it is still reported as handled.
		case R.id.cambiarSonido:

			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	// Dialog
	private Dialog crearDialogoAlerta(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getText(R.string.aboutTitle).toString());
		builder.setMessage(getText(R.string.about1).toString() + "\n"+ getText(R.string.about2).toString() + "\n"+ getText(R.string.about3).toString());
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}      
		});
		return builder.create();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Don't need to do anything
	}

	// Hooks for Lifecycle of the app
	@Override
	protected void onResume(){
		// Acquired here and released in onPause, so each acquire is paired with one release. This
		// keeps the screen on only while the activity is in the foreground.
		wakeLock.acquire();
		super.onResume();
		// Registers the sensor
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}
	@Override
	protected void onPause(){
		wakeLock.release();
		// Stops sensor callbacks while paused. onResume registers the listener again.
		sensorManager.unregisterListener(this);
		super.onPause();
	}
	@Override
	protected void onDestroy(){
		if(adView != null){
			adView.destroy();
		}
		if(pool != null){
			pool.release();
		}
		super.onDestroy();
	}

	/** Main handling code **/
	public void onSensorChanged(SensorEvent event) {
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
			float[] values = event.values;
			// Movement
			float x = values[0];
			float y = values[1];
			float z = values[2];
			// Squared acceleration magnitude divided by standard gravity squared. A device at rest
			// reads about 1.0, and 3 corresponds to roughly 1.73 g.
			float gForceSquared = (x * x + y * y + z * z) / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
			long actualTime = System.currentTimeMillis();
			ImageView img = findViewById(R.id.imgPersonaje);
			img.setVisibility(View.VISIBLE);
			// The first accelerometer event after start swaps in the shake image once. The field
			// then stays false, so later events leave the image alone until a shake fires.
			if(firstEvent){
				img.setImageBitmap(bitShake);
				firstEvent = !firstEvent;
			}

			// A shake counts only when it is strong enough and at least 600 ms have passed since
			// the last counted shake. lastupdate advances only here, so weaker events never push
			// the window back.
			if(gForceSquared >= 3 && actualTime - lastupdate >= 600){
				lastupdate = actualTime;
				if(opcSelect == 3){
					Random rand = new Random();
					// nextInt(100) gives 0..99, split into four bands of 25, so each sound and image
					// pair has equal odds.
					int roll = rand.nextInt(100);
					if(roll >=0 && roll<25){
						pool.play(whipID, 1, 1, 0, 0, 1);
						img.setImageBitmap(bitSheldon);
					}else if(roll>=25 && roll < 50){
						pool.play(whoopaID, 1, 1, 0, 0, 1);
						img.setImageBitmap(bitChandler);
					}else if(roll >= 50 && roll < 75){
						pool.play(indiana1ID, 1, 1, 0, 0, 1);
						img.setImageBitmap(bitIndiana);
					}else if(roll >=75 ){
						pool.play(indiana2ID, 1, 1, 0, 0, 1);
						img.setImageBitmap(bitIndiana);
					}
				}else if(opcSelect == 2){
					pool.play(whoopaID, 1, 1, 0, 0, 1);
					img.setImageBitmap(bitChandler);
				}else if(opcSelect == 1 || opcSelect == 0){
					pool.play(whipID, 1, 1, 0, 0, 1);
					img.setImageBitmap(bitSheldon);
				}else if(opcSelect == 4){
					pool.play(indiana1ID, 1, 1, 0, 0, 1);
					img.setImageBitmap(bitIndiana);
				}else if(opcSelect == 5){
					pool.play(indiana2ID, 1, 1, 0, 0, 1);
					img.setImageBitmap(bitIndiana);
				}
			}
		}
	}
}
