/*
 * Drives the main Flashlight screen under Robolectric on a simulated phone and checks how it
 * handles the torch, the camera permission, the sensors, the battery broadcast, the settings and
 * the menus. setUpPhone declares the flash, proximity and accelerometer features, installs both
 * sensors and grants the camera, and single tests undo parts of that before start() builds the
 * activity. Time moves by idling the main looper or advancing the system clock, and sensor events
 * go straight to registered listeners. The activity's public fields, such as flashToggle, camera
 * and startDelayMillis, are read directly.
 */
package com.fenletia.obmetia;

import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;
import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import java.time.Duration;

import obmetia.control.FlashlightAdController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {
	private Application app;
	private Sensor accelerometer;
	private Sensor proximity;

	/** A phone with a camera flash, accelerometer and proximity sensor; the camera granted. */
	@Before
	public void setUpPhone() {
		app = RuntimeEnvironment.getApplication();
		for(String feature : new String[] { PackageManager.FEATURE_CAMERA_FLASH, PackageManager.FEATURE_SENSOR_PROXIMITY,
				PackageManager.FEATURE_SENSOR_ACCELEROMETER }) {
			shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
		}
		SensorManager sensorManager = app.getSystemService(SensorManager.class);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		// Readings below 5 then count as near and a reading of 5 as far, since ShakeDetector
		// compares against this range.
		shadowOf(proximity).setMaximumRange(5f);
		shadowOf(sensorManager).addSensor(accelerometer);
		shadowOf(sensorManager).addSensor(proximity);
		// Granted by default; the permission tests deny it again before starting.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
	}

	private static void idleFor(long millis) {
		// Runs every main-looper task due within millis, including delayed posts such as the
		// camera's open or release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static Flashlight start() {
		// setup takes the activity through create, start and resume to a visible screen.
		return Robolectric.buildActivity(Flashlight.class).setup().get();
	}

	private static String started(Flashlight activity) {
		// Takes the next started intent off the queue, so each call sees one launch, in order;
		// with nothing started, it fails with a NullPointerException.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String flashMode(Flashlight activity) {
		// Reads the live parameters, so the activity must hold a camera at that moment.
		return activity.camera.getParameters().getFlashMode();
	}

	private void sense(Sensor sensor, float... values) {
		// Values are x, y and z for the accelerometer and the distance for the proximity sensor;
		// the timestamp is fixed.
		shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1).build());
	}

	private Flashlight refusedCamera(boolean rationale) {
		// The permission is denied and the rationale flag set before start, so the activity asks
		// at creation and the answer then takes the chosen path.
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, rationale);
		Flashlight activity = start();
		assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// Drops whatever the start launched, so later checks see only what the refusal leads to.
		shadowOf(activity).getNextStartedActivity();
		// Replies under request code 122, the code these tests use throughout.
		activity.onRequestPermissionsResult(122, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		return activity;
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Lets any work that the click posted to the main looper run before the test checks its
		// effect.
		idleFor(0);
	}

	@Test
	public void toggleTurnsTheTorchOnAndOff() {
		Flashlight activity = start();
		activity.flashToggle.setChecked(true);
		assertEquals(FLASH_MODE_TORCH, flashMode(activity));
		activity.flashToggle.setChecked(false);
		assertEquals(FLASH_MODE_OFF, flashMode(activity));
	}

	@Test
	public void grantingTheAskedPermissionStartsTheScreen() {
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		Flashlight activity = start();
		// Without the permission, checking the toggle opens no camera.
		activity.flashToggle.setChecked(true);
		assertNull(activity.camera);

		// Unchecked first, because setChecked fires the listener only on a change; the later check
		// then reaches it.
		activity.flashToggle.setChecked(false);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		activity.onRequestPermissionsResult(122, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_GRANTED });
		activity.flashToggle.setChecked(true);
		assertEquals(FLASH_MODE_TORCH, flashMode(activity));
	}

	@Test
	public void refusedWithRationaleAsksAgainOnYesAndClosesOnNo() {
		Flashlight activity = refusedCamera(true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.permission_camera_rationale), shadowOf(dialog).getMessage());
		// Kept to show that the positive button makes a fresh request.
		Object firstRequest = shadowOf(activity).getLastRequestedPermission();
		click(DialogInterface.BUTTON_POSITIVE);
		assertNotSame(firstRequest, shadowOf(activity).getLastRequestedPermission());
		assertFalse(activity.isFinishing());

		// After a second refusal, the negative button of the latest dialog must finish the screen.
		activity.onRequestPermissionsResult(122, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedWithoutRationaleClosesOnCancelOrStartsOnReturnFromAppSettings() {
		Flashlight activity = refusedCamera(false);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());

		activity = refusedCamera(false);
		// The positive button opens this app's details page in the system settings.
		click(DialogInterface.BUTTON_POSITIVE);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.fenletia.obmetia", settings.getDataString());

		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// Result code 0 is sent back, so the test expects the screen to check the granted
		// permission itself rather than rely on the result.
		shadowOf(activity).receiveResult(settings, 0, null);
		activity.flashToggle.setChecked(true);
		assertEquals(FLASH_MODE_TORCH, flashMode(activity));
	}

	@Test
	public void missingFeaturesAreToldAndTheScreenGoesOn() {
		// Both the features and the sensors are removed, so the activity finds neither.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY, false);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, false);
		shadowOf(app.getSystemService(SensorManager.class)).removeSensor(proximity);
		shadowOf(app.getSystemService(SensorManager.class)).removeSensor(accelerometer);
		Flashlight activity = start();
		// Expects one toast, proximity first, with the two messages joined by a newline.
		assertEquals(app.getString(R.string.no_proximity) + "\n" + app.getString(R.string.no_accelerometer),
				ShadowToast.getTextOfLatestToast());
		activity.flashToggle.setChecked(true);
		// The torch still works without the sensors.
		assertEquals(FLASH_MODE_TORCH, flashMode(activity));
	}

	@Test
	public void isFlashOnExtraLightsTheTorchAfterTheDelay() {
		Intent intent = new Intent(app, Flashlight.class).putExtra("isFlashOn", true);
		Flashlight activity = Robolectric.buildActivity(Flashlight.class, intent).setup().get();
		// The extra does not check the toggle at once; the torch comes on only after
		// startDelayMillis.
		assertFalse(activity.flashToggle.isChecked());
		idleFor(activity.startDelayMillis);
		assertEquals(FLASH_MODE_TORCH, flashMode(activity));
	}

	@Test
	public void batteryBroadcastIsShownAndSettingsHideIt() {
		Flashlight activity = start();
		// Temperature 273 is in tenths of a degree and is shown as 27,3 with a comma; level 57
		// picks the battery_50 icon.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 273));
		idleFor(0);
		assertEquals("57%", activity.batteryLevelText.getText().toString());
		assertEquals("27,3\u00B0C", activity.batteryTempText.getText().toString());
		assertEquals(R.drawable.battery_50, shadowOf(activity.batteryImage.getDrawable()).getCreatedFromResId());

		// Written before building a second activity, which must read them when it starts.
		app.getSharedPreferences("Settings", 0).edit().putBoolean("BatteryLevel", false)
				.putBoolean("BatteryTemperature", false).apply();
		activity = start();
		// INVISIBLE rather than GONE, and the level switch hides the icon along with the text.
		assertEquals(View.INVISIBLE, activity.batteryLevelText.getVisibility());
		assertEquals(View.INVISIBLE, activity.batteryImage.getVisibility());
		assertEquals(View.INVISIBLE, activity.batteryTempText.getVisibility());
	}

	@Test
	public void shakesFlipTheTorchOutsideThePause() {
		Flashlight activity = start();
		// Two seconds, the default ShakePausaValue, pass first, so the first shake does not fall
		// within a pause.
		ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
		// At rest this is about 0 above gravity, and 30 on z is about 20.2, both below the default
		// ShakeSpeed of 30.
		sense(accelerometer, 0, 0, 9.8f);
		sense(accelerometer, 0, 0, 30f);
		assertFalse("weaker than ShakeSpeed", activity.flashToggle.isChecked());
		// 45 on x is about 35.2 above gravity, strong enough to light the torch.
		sense(accelerometer, 45f, 0, 0);
		assertEquals(FLASH_MODE_TORCH, flashMode(activity));
		// A shake 1999 ms later is still ignored; at 2000 ms it counts and turns the torch off.
		ShadowSystemClock.advanceBy(Duration.ofMillis(1999));
		sense(accelerometer, 45f, 0, 0);
		assertTrue("within ShakePausaValue", activity.flashToggle.isChecked());
		ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		sense(accelerometer, 45f, 0, 0);
		assertFalse(activity.flashToggle.isChecked());
		assertEquals(FLASH_MODE_OFF, flashMode(activity));
	}

	@Test
	public void proximityNearTurnsTheTorchOff() {
		Flashlight activity = start();
		activity.flashToggle.setChecked(true);
		// 5 equals the maximum range, which is a far reading, and the test expects that to turn
		// the torch off as well.
		sense(proximity, 5f);
		assertFalse("far also turns it off", activity.flashToggle.isChecked());
		activity.flashToggle.setChecked(true);
		// 0 is below the range, which is a near reading.
		sense(proximity, 0f);
		assertFalse(activity.flashToggle.isChecked());
		assertEquals(FLASH_MODE_OFF, flashMode(activity));
	}

	@Test
	public void shakeAndProximitySettingsSwitchThemOff() {
		// With both switches off, neither a strong shake nor a near reading changes the toggle.
		app.getSharedPreferences("Settings", 0).edit().putBoolean("Shake", false).putBoolean("Proximity", false).apply();
		Flashlight activity = start();
		ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
		sense(accelerometer, 45f, 0, 0);
		assertFalse(activity.flashToggle.isChecked());
		activity.flashToggle.setChecked(true);
		sense(proximity, 0f);
		assertTrue(activity.flashToggle.isChecked());
	}

	@Test
	public void flashMenuOpensTheTorchModesAndStrobeShowsTheAd() {
		Flashlight activity = start();
		// The test's listener replaces the activity's own. It records that the ad opened and
		// passes the close on to a real controller, which should then load the next ad.
		final FlashlightAdController controller = new FlashlightAdController(activity);
		final boolean[] opened = { false };
		activity.interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				opened[0] = true;
			}

			@Override
			public void onAdClosed() {
				controller.onAdClosed();
			}
		});
		// Tapping the flash button shows the list of torch modes; choosing a mode starts its
		// screen and hides the list.
		activity.flashlightButton.performClick();
		assertEquals(View.VISIBLE, activity.flashlistLayout.getVisibility());
		activity.sosButton.performClick();
		assertEquals(SOSFlashlight.class.getName(), started(activity));
		assertEquals(View.GONE, activity.flashlistLayout.getVisibility());
		// The ad must have opened by the time the strobe screen starts.
		activity.strobButton.performClick();
		assertEquals(StrobFlashlight.class.getName(), started(activity));
		assertTrue(opened[0]);
		assertTrue("a closed ad is followed by a new load", activity.interstitialAd.isLoaded());
	}

	@Test
	public void screenMenuOpensTheScreenModes() {
		Flashlight activity = start();
		activity.screenFlashButton.performClick();
		// Tapping the flash button after the screen button leaves the screen list closed, so the
		// next tap on the screen button is what opens it.
		activity.flashlightButton.performClick();
		assertEquals(View.GONE, activity.screenList.getVisibility());
		activity.screenFlashButton.performClick();
		assertEquals("opens at the first tap after the flash list", View.VISIBLE, activity.screenList.getVisibility());
		// Parallel to buttons: button i must start screen i.
		Class<?>[] screens = { StrobScreenlight.class, SOSScreenlight.class, PoliceScreenlight.class, Screenlight.class };
		View[] buttons = { activity.screenStrobButton, activity.screenSosButton, activity.screenPoliceButton, activity.screenColorButton };
		for(int i = 0; i < screens.length; i++) {
			buttons[i].performClick();
			assertEquals(screens[i].getName(), started(activity));
		}
		// A further tap closes the list again.
		activity.screenFlashButton.performClick();
		assertEquals(View.GONE, activity.screenList.getVisibility());
	}

	@Test
	public void settingsAndCameraViewButtonsOpenTheirScreens() {
		Flashlight activity = start();
		activity.settingsButton.performClick();
		assertEquals(Settings.class.getName(), started(activity));
		activity.cameraViewButton.performClick();
		assertEquals(CameraView.class.getName(), started(activity));
	}

	@Test
	public void pauseReleasesResumeRelightsAndBackEndsTheApp() {
		ActivityController<Flashlight> controller = Robolectric.buildActivity(Flashlight.class).setup();
		Flashlight activity = controller.get();
		activity.flashToggle.setChecked(true);
		Camera first = activity.camera;
		// Pausing with the torch lit must release the camera after startDelayMillis and clear the
		// field.
		controller.pause();
		idleFor(activity.startDelayMillis);
		assertNull(activity.camera);
		assertTrue(shadowOf(first).isReleased());

		// Resuming must reopen the camera, and the test expects the torch lit again after the same
		// delay.
		controller.resume();
		idleFor(activity.startDelayMillis);
		assertEquals(FLASH_MODE_TORCH, flashMode(activity));

		// Back turns the torch off at once; after the delay the camera is gone and the process has
		// been killed.
		activity.onBackPressed();
		assertEquals(FLASH_MODE_OFF, flashMode(activity));
		idleFor(activity.startDelayMillis);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(activity.camera);
	}
}
