/*
 * Robolectric tests that drive each light mode, the camera preview, the settings screen, the flash
 * check and the ad screen, then read the activities' fields to check the result. Main-looper work,
 * such as the delayed start of a flash mode or a screen's colour change, only runs when a test
 * advances the paused looper with idleFor. Work a screen does on its own thread runs in real time,
 * so the tests poll it with await. Mixing the two is why several tests idle the looper and then
 * await.
 */
package com.fenletia.obmetia;

import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;
import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModeScreensTest {
	private Application app;

	@Before
	public void setUpPhone() {
		app = RuntimeEnvironment.getApplication();
		// Every test starts on a phone that reports a camera flash and has granted the camera
		// permission; the flash-check test turns the flash feature back off for itself.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
	}

	/**
	 * Runs only main-looper tasks that fall due within the given time on Robolectric's fake clock;
	 * no real time passes, so a screen's own thread does not advance here.
	 */
	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int color(View view) {
		// Assumes the background is a ColorDrawable; any other background makes the cast throw and
		// fails the test.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static String flashMode(TorchModeActivity activity) {
		// Throws if the activity has no camera, which is why the waits below test camera != null
		// before reading the mode.
		return activity.camera.getParameters().getFlashMode();
	}

	// Waits for a screen's own thread, up to two seconds.
	private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// 200 sleeps of 10 ms each give the two seconds. The final assert fails the test instead
		// of hanging if the condition never holds.
		for(int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void sosLightsAfterTheDelayPlaysOnceAndStops() throws InterruptedException {
		final SOSFlashlight activity = Robolectric.buildActivity(SOSFlashlight.class).setup().get();
		// A three-step pattern of 300 + 100 + 100 ms keeps one pass to about half a second of real
		// time.
		activity.pattern = new int[] { 300, 100, 100 };
		activity.modeToggle.setChecked(true);
		// Checking the toggle opens no camera at once; the camera appears only after
		// startDelayMillis of looper time.
		assertNull(activity.camera);
		idleFor(activity.startDelayMillis);
		await(() -> activity.camera != null && FLASH_MODE_TORCH.equals(flashMode(activity)));
		// One pass ends by itself, leaving the torch off and the pattern index back at 0.
		await(() -> !activity.running);
		assertEquals(FLASH_MODE_OFF, flashMode(activity));
		assertEquals(0, activity.patternIndex);

		// Kept because unchecking clears the activity's field, and the release is checked on this
		// reference.
		Camera camera = activity.camera;
		activity.modeToggle.setChecked(false);
		idleFor(activity.startDelayMillis);
		assertNull(activity.camera);
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void sosUncheckedWithinTheDelayStaysDarkAndAStopMidPatternRestartsFromTheStart() throws InterruptedException {
		final SOSFlashlight activity = Robolectric.buildActivity(SOSFlashlight.class).setup().get();
		activity.pattern = new int[] { 300, 100, 100 };
		activity.modeToggle.setChecked(true);
		// Unchecking inside the delay must cancel the pending start, so the torch never lights.
		activity.modeToggle.setChecked(false);
		idleFor(activity.startDelayMillis);
		assertFalse(activity.running);
		assertNull(activity.camera);

		activity.modeToggle.setChecked(true);
		idleFor(activity.startDelayMillis);
		await(() -> activity.camera != null && FLASH_MODE_TORCH.equals(flashMode(activity)));
		activity.modeToggle.setChecked(false);
		// Waits until the pass has left the first step, so the restart below begins from a
		// non-zero index.
		await(() -> activity.patternIndex == 1);
		activity.modeToggle.setChecked(true);
		idleFor(activity.startDelayMillis);
		// Re-checking after a stop mid-pattern plays again from the first step.
		assertEquals(0, activity.patternIndex);
		await(() -> !activity.running);
	}

	@Test
	public void strobeAlternatesTheTorchUntilUnchecked() {
		StrobFlashlight activity = Robolectric.buildActivity(StrobFlashlight.class).setup().get();
		activity.modeToggle.setChecked(true);
		// Runs the start task that is already due before the first timed step.
		idleFor(0);
		// Each phase lasts offTime × 100 ms of looper time, so three steps see torch, off, torch.
		idleFor(activity.offTime * 100);
		assertEquals(FLASH_MODE_TORCH, flashMode(activity));
		idleFor(activity.offTime * 100);
		assertEquals(FLASH_MODE_OFF, flashMode(activity));
		idleFor(activity.offTime * 100);
		assertEquals(FLASH_MODE_TORCH, flashMode(activity));

		activity.modeToggle.setChecked(false);
		// The torch goes off as soon as the toggle is unchecked, but the camera is released only
		// after the start delay.
		assertEquals(FLASH_MODE_OFF, flashMode(activity));
		idleFor(activity.startDelayMillis);
		assertNull(activity.camera);
	}

	@Test
	public void strobeScreenAlternatesWhileShown() {
		ActivityController<StrobScreenlight> controller = Robolectric.buildActivity(StrobScreenlight.class).setup();
		StrobScreenlight activity = controller.get();
		idleFor(0);
		assertEquals(Color.WHITE, color(activity.screenLayout));
		idleFor(activity.delay * 100);
		assertEquals(Color.BLACK, color(activity.screenLayout));
		idleFor(activity.delay * 100);
		assertEquals(Color.WHITE, color(activity.screenLayout));
		controller.pause();
		idleFor(activity.delay * 100);
		// After pause, the colour stays where it was for a whole phase.
		assertEquals(Color.WHITE, color(activity.screenLayout));
	}

	@Test
	public void sosScreenPlaysOnePassStartingWhite() throws InterruptedException {
		// The activity is created and started but not resumed, so its phases and colour can be
		// replaced before the pass begins.
		ActivityController<SOSScreenlight> controller = Robolectric.buildActivity(SOSScreenlight.class).create().start();
		final SOSScreenlight activity = controller.get();
		activity.phaseDurations = new int[] { 300, 100 };
		// Starts from black, so a white reading can only come from the pass.
		activity.screenLayout.setBackgroundColor(Color.BLACK);
		controller.resume();
		// Waits until the screen's thread has posted work to the main looper, then idleFor(0) runs
		// it.
		await(() -> !shadowOf(Looper.getMainLooper()).isIdle());
		idleFor(0);
		assertEquals(Color.WHITE, color(activity.screenLayout));
		await(() -> !activity.running);
		assertEquals(0, activity.phaseIndex);

		controller.pause();
		controller.resume();
		// Each resume starts a new pass, and the pause that follows stops it.
		assertTrue("shown again, a new pass", activity.running);
		controller.pause();
		assertFalse(activity.running);
	}

	@Test
	public void policeHalvesChangeColourByStep() {
		ActivityController<PoliceScreenlight> controller = Robolectric.buildActivity(PoliceScreenlight.class).setup();
		PoliceScreenlight activity = controller.get();
		idleFor(0);
		assertEquals(Color.BLACK, color(activity.firstLayout));
		idleFor(125);
		assertEquals(Color.BLUE, color(activity.firstLayout));
		assertEquals(Color.RED, color(activity.secondLayout));
		// Sets the step by hand and idles 250 ms; with that step, the two halves swap colours.
		activity.step = 16;
		idleFor(250);
		assertEquals(Color.RED, color(activity.firstLayout));
		assertEquals(Color.BLUE, color(activity.secondLayout));
		controller.pause();
		// After pause, the step must stay fixed however long the looper runs.
		int step = activity.step;
		idleFor(1000);
		assertEquals(step, activity.step);
	}

	@Test
	public void screenlightIsLitWhite() {
		Screenlight activity = Robolectric.buildActivity(Screenlight.class).setup().get();
		assertEquals(Color.WHITE, color(activity.findViewById(R.id.screen_layout)));
	}

	@Test
	public void cameraViewPreviewsAndReleasesWhenLeft() {
		ActivityController<CameraView> controller = Robolectric.buildActivity(CameraView.class).setup();
		idleFor(controller.get().startDelayMillis);
		Camera camera = controller.get().camera;
		assertTrue(shadowOf(camera).isPreviewing());
		assertSame(controller.get().surfaceView.getHolder(), shadowOf(camera).getPreviewDisplay());
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void settingsAreReadByTheMainScreenAndOnlyWholeNumbersStored() {
		// The main screen is paused before the settings change, so resuming it later reads the new
		// preferences.
		ActivityController<Flashlight> main = Robolectric.buildActivity(Flashlight.class).setup().pause();
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
		Settings activity = controller.get();
		((CheckBox) activity.findViewById(R.id.settings_battery_level)).setChecked(false);
		((EditText) activity.findViewById(R.id.settings_shake_pause)).setText("1500");
		((EditText) activity.findViewById(R.id.settings_delay)).setText("");
		// Pausing the settings screen stores the entries; the empty delay field leaves no
		// DelayValue key behind.
		controller.pause();
		SharedPreferences preferences = app.getSharedPreferences("Settings", 0);
		assertEquals("1500", preferences.getString("ShakePausaValue", null));
		assertFalse(preferences.contains("DelayValue"));

		Flashlight flashlight = main.resume().get();
		assertEquals(View.INVISIBLE, flashlight.batteryLevelText.getVisibility());
		assertEquals(1500, flashlight.shakePauseMillis);
	}

	@Test
	public void flashtestTellsWhenThereIsNoFlash() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		Robolectric.buildActivity(Flashtest_Check.class).setup();
		assertEquals(app.getString(R.string.no_LED_flash), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void flashOptionsLoadsTheNextAdWhenOneCloses() {
		flash_options activity = Robolectric.buildActivity(flash_options.class).setup().get();
		// The ad is loaded during setup, and after show() it is loaded again: the stub closes the
		// ad inside show(), and the activity's close callback loads the next one.
		assertTrue(activity.interstitialAd.isLoaded());
		activity.interstitialAd.show();
		assertTrue(activity.interstitialAd.isLoaded());
	}
}
