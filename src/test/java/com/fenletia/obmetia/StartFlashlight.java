/*
 * Starts the app the way a launcher would and prints what the first screen shows after one torch
 * tap and one battery report. The hardware is faked first: flash, accelerometer and proximity are
 * declared as features and also registered as sensors, and the camera permission is granted. The
 * launcher intent decides which activity runs. Because the looper is drained before the prints,
 * the output reflects the click and the battery broadcast.
 */
package com.fenletia.obmetia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app under Robolectric, its host here (README: mvn -q test -Dtest=StartFlashlight).
 * It plays the phone and the user, and prints what the launcher screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlashlight {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The phone: a camera flash, an accelerometer and a proximity sensor; the camera granted.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY, true);
		// Declaring a feature only answers feature queries; the sensors must also be added to the
		// SensorManager so that looking up a default sensor finds them.
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

		// The launcher starts the app's launcher activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launcher entry, so this follows whichever activity
		// is marked to launch.
		Class<? extends Activity> screenClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(screenClass, launch).setup().get();

		// The user taps the torch toggle; the battery reports 57% at 27.3°C.
		screen.findViewById(R.id.turn_on_off_flashlight_button).performClick();
		// BatteryManager reports temperature in tenths of a degree; no scale extra is sent.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 273));
		// Runs the broadcast receivers and any posted work, so the texts printed below show both
		// updates.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("screen: " + screen.getClass().getSimpleName());
		System.out.println("torch toggle: " + ((TextView) screen.findViewById(R.id.turn_on_off_flashlight_button)).getText());
		// The cast assumes the launcher activity is Flashlight and throws if it is another class.
		System.out.println("camera flash mode: " + ((Flashlight) screen).camera.getParameters().getFlashMode());
		System.out.println("battery level: " + ((TextView) screen.findViewById(R.id.flashlight_battery_level)).getText());
		System.out.println("battery temperature: " + ((TextView) screen.findViewById(R.id.flashlight_battery_temperature)).getText());
	}
}
