/*
 * Runs the main flashlight screen: a toggle drives the camera LED in torch mode, battery level and
 * temperature are shown, and buttons open the flash and screen light modes. onCreate wires the
 * views, reads the "Settings" preferences and asks for the camera permission. Once the permission
 * is held (at once, after the permission dialog, or after returning from the app settings screen),
 * StartupTask.start attaches the toggle listener and may switch the light on after a delay.
 * onResume registers the battery receiver and the sensor listener, and onPause unregisters them;
 * shake and proximity events act only by changing the toggle. The shared Camera is opened lazily
 * by turnOnTorch and freed startDelayMillis later by releaseCameraDelayed.
 */
package com.fenletia.obmetia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenletia.obmetia.Subfile.BatteryImage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import obmetia.control.FlashOnRunnable;
import obmetia.control.FlashlightAdController;
import obmetia.control.FlashlightToggleListener;
import obmetia.control.device.BatteryStatus;
import obmetia.control.device.ShakeDetector;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

public class Flashlight extends AppCompatActivity implements View.OnClickListener, Observer, SurfaceHolder.Callback {
	
	/**
	 * Filled in onCreate and read by the permission callbacks: the requested permission, the
	 * request code 122, and the two dialog texts shown after a denial.
	 */
	public String cameraPermission;
	public int permissionRequestCode;
	public String rationaleMessage;
	public String saveSettingsMessage;
	
	/**
	 * Set in onCreate before the permission check, so it is non-null on every grant and denial
	 * path; callers cast it to StartupTask to reach start.
	 */
	public StartupCallback startupCallback;
	
	/**
	 * Set by checkFeatures; turnOnTorch asks the package manager again rather than reading this
	 * field.
	 */
	public Boolean hasFlash;
	
	public SensorManager sensorManager;
	public ShakeDetector shakeListener;
	/**
	 * Remembers what the last accepted shake did, so successive shakes alternate on and off
	 * whatever happened to the toggle in between.
	 */
	public Boolean shaking;
	/**
	 * Used both as the wait before a deferred switch-on and as the wait before a deferred camera
	 * release; onCreate replaces this default with the DelayValue preference, which is 2000 when
	 * unset.
	 */
	public int startDelayMillis = 500;
	/**
	 * Minimum gap between two accepted shakes, from the ShakePausaValue string preference (2000
	 * when unset), reread on every resume.
	 */
	public int shakePauseMillis;
	
	public Button flashlightButton;
	public Button sosButton;
	public Button strobButton;
	public Button cameraViewButton;
	public Button screenFlashButton;
	public Button settingsButton;
	public Button screenSosButton;
	public Button screenPoliceButton;
	public Button screenColorButton;
	public Button screenStrobButton;
	
	/**
	 * Opening either list closes the other, so at most one list is visible at a time; paused stays
	 * true outside onResume..onPause, which makes proximity events do nothing while the screen is
	 * not in front.
	 */
	public boolean flashlistHidden = true;
	public boolean paused = true;
	public boolean screenlistHidden = true;
	
	public LinearLayout screenList;
	public LinearLayout flashlistLayout;
	
	public Camera.Parameters cameraParameters;
	public Camera camera;
	public SharedPreferences preferences;
	public ToggleButton flashToggle;
	public TextView batteryTempText;
	public TextView batteryLevelText;
	public BatteryImage batteryImage;
	public BatteryStatus batteryStatus;
	public InterstitialAd interstitialAd;

	/**
	 * Receives the detector's events; it only changes flashToggle's checked state, so the effect
	 * comes from the listener StartupTask installs on the toggle.
	 */
	public ShakeDetector.CameraShakeCallback shakeCallback = new ShakeDetector.CameraShakeCallback() {
		
		@Override
		public void onProximityNearTheFace() {
			// Both proximity cases uncheck the toggle, and only while resumed with the Proximity
			// preference on (default true).
			if(!paused && preferences.getBoolean("Proximity", true)) {
				flashToggle.setChecked(false);
			}
		}
		
		@Override
		public void onProximityFarFromFace() {
			if(!paused && preferences.getBoolean("Proximity", true)) {
				flashToggle.setChecked(false);
			}
		}
		
		@Override
		public void onCameraShake() {
			// Debounce: with the default 2000 ms pause, a shake at t=10500 after one accepted at
			// t=9000 is dropped (1500 < 2000), while one at t=11000 is accepted and becomes the
			// new reference. The timestamp moves before the Shake preference check, so a shake
			// with the preference off still restarts the window.
			long currentTime = SystemClock.elapsedRealtime();
			
			if((currentTime - lastShakeTime >= shakePauseMillis)) {
				lastShakeTime = SystemClock.elapsedRealtime();
			} else {
				return;
			}
			
			if(!preferences.getBoolean("Shake", true)) return;
			
			// Decides on or off from shaking, not from the toggle's current state.
			if(shaking) {
				shaking = false;
				flashToggle.setChecked(false);
			} else {
				shaking = true;
				flashToggle.setChecked(true);
			}
		}
	};
	
	/**
	 * Listens for the sticky battery-changed broadcast; missing extras read as 0. The temperature
	 * comes in tenths of a degree Celsius, which update turns into a decimal.
	 */
	public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			batteryStatus.setLevel(level);
			batteryStatus.setTemperature(temperature);
		}
	};
	
	/**
	 * elapsedRealtime of the last accepted shake; starting at 0 lets the first shake through once
	 * the device has been up longer than shakePauseMillis.
	 */
	public long lastShakeTime = 0;
	
	/**
	 * The layout must be set before the findViewById calls and the preferences loaded before the
	 * delay and visibility settings are read; the permission check comes last because
	 * StartupTask.start needs flashToggle and startDelayMillis.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flashlight);
		// The interstitial is requested at once so it may already be loaded when the flash strobe
		// mode is opened; FlashlightAdController receives its events.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
		interstitialAd.setAdListener(new FlashlightAdController(this));
		requestNewInterstitial();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		checkFeatures();
		
		// Begins at level 0 and temperature 0; with this activity as its observer, update redraws
		// the battery views from it.
		batteryStatus = new BatteryStatus(0, 0);
		batteryStatus.addObserver(this);
		
		preferences = getSharedPreferences("Settings", MODE_PRIVATE);
		
		boolean keep = preferences.getBoolean("KeepScreenOn", true);
		if(keep) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		shaking = false;
		startDelayMillis = 500;
		// Both values are kept as strings, so a stored value that is not a whole number makes
		// parseInt throw here.
		shakePauseMillis = Integer.parseInt(preferences.getString("ShakePausaValue", "2000"));
		startDelayMillis = Integer.parseInt(preferences.getString("DelayValue", "2000"));
		
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		
		SurfaceView camView = (SurfaceView) findViewById(R.id.surface_view);
		
		batteryTempText = (TextView) findViewById(R.id.flashlight_battery_temperature);
		batteryLevelText = (TextView) findViewById(R.id.flashlight_battery_level);
		batteryImage = (BatteryImage) findViewById(R.id.flashlight_battery_level_image);
		flashToggle = (ToggleButton) findViewById(R.id.turn_on_off_flashlight_button);
		
		screenFlashButton = (Button) findViewById(R.id.flashlight_screen_button);
		screenFlashButton.setOnClickListener(this);
		
		settingsButton = (Button) findViewById(R.id.flashlight_settings_button);
		settingsButton.setOnClickListener(this);
		
		// INVISIBLE keeps the hidden views' space in the layout; onResume repeats these checks so
		// changes made in Settings show on return.
		boolean temperature = preferences.getBoolean("BatteryTemperature", true);
		if(temperature) {
			batteryTempText.setVisibility(View.VISIBLE);
		} else {
			batteryTempText.setVisibility(View.INVISIBLE);
		}
		
		boolean level = preferences.getBoolean("BatteryLevel", true);
		if(level) {
			batteryLevelText.setVisibility(View.VISIBLE);
			batteryImage.setVisibility(View.VISIBLE);
		} else {
			batteryLevelText.setVisibility(View.INVISIBLE);
			batteryImage.setVisibility(View.INVISIBLE);
		}
		
		flashlightButton = (Button) findViewById(R.id.flashlight);
		flashlightButton.setOnClickListener(this);
		flashlistLayout = (LinearLayout) findViewById(R.id.flashlist);
		
		sosButton = (Button) findViewById(R.id.flashlight_sos_button);
		sosButton.setOnClickListener(this);
		
		strobButton = (Button) findViewById(R.id.flashlight_strob_button);
		strobButton.setOnClickListener(this);
		
		screenList = (LinearLayout) findViewById(R.id.screenlist);
		
		screenStrobButton = (Button) findViewById(R.id.screenlight_strob_button);
		screenStrobButton.setOnClickListener(this);
		
		screenSosButton = (Button) findViewById(R.id.screenlight_sos_button);
		screenSosButton.setOnClickListener(this);
		
		screenPoliceButton = (Button) findViewById(R.id.screenlight_police_button);
		screenPoliceButton.setOnClickListener(this);
		
		screenColorButton = (Button) findViewById(R.id.screenlight_color_button);
		screenColorButton.setOnClickListener(this);
		
		cameraViewButton = (Button) findViewById(R.id.cameraview);
		cameraViewButton.setOnClickListener(this);
		
		String rationale = getString(R.string.permission_camera_rationale);
		String saveSettings = getString(R.string.permission_camera_save_settings);
		
		StartupTask startupCallback = new StartupTask();
		this.startupCallback = startupCallback;
		// The same request code is used when opening the app settings screen after a denial, so
		// onActivityResult can recognise that return and recheck the permission.
		this.cameraPermission = Manifest.permission.CAMERA;
		this.permissionRequestCode = 122;
		this.rationaleMessage = rationale;
		this.saveSettingsMessage = saveSettings;
		
		if(rationaleMessage.equals("")) rationaleMessage = getString(R.string.permission_camera_rationale);
		if(saveSettingsMessage.equals("")) saveSettingsMessage = getString(R.string.permission_camera_save_settings);
		
		// Without the permission, startup waits for onRequestPermissionsResult; with it, the grant
		// hook and StartupTask.start run right away.
		if(ContextCompat.checkSelfPermission(this, cameraPermission) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { cameraPermission }, permissionRequestCode);
		} else {
			onPermissionGranted();
			if(startupCallback != null) {
				startupCallback.start();
			}
		}
	}
	/**
	 * Dispatches by view id. Launching flash strobe or SOS first closes the flash list and
	 * restores the toggle so the screen is in its plain state on return. Only the flash strobe
	 * path shows the interstitial, and only when it has already loaded.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
		case R.id.flashlight:
			screenList.setVisibility(View.GONE);
			screenlistHidden = true;
			// Each click flips the flash list and hides the screen list.
			if(flashlistHidden) {
				flashToggle.setVisibility(View.INVISIBLE);
				flashlistLayout.setVisibility(View.VISIBLE);
				flashlistHidden = false;
			} else {
				flashToggle.setVisibility(View.VISIBLE);
				flashlistLayout.setVisibility(View.GONE);
				flashlistHidden = true;
			}
			
			break;
		case R.id.flashlight_strob_button:
			flashToggle.setVisibility(View.VISIBLE);
			flashlistLayout.setVisibility(View.GONE);
			flashlistHidden = true;
			
			intent = new Intent(this, StrobFlashlight.class);
			startActivity(intent);
			if(interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			break;
		case R.id.flashlight_sos_button:
			flashToggle.setVisibility(View.VISIBLE);
			flashlistLayout.setVisibility(View.GONE);
			flashlistHidden = true;
			
			intent = new Intent(this, SOSFlashlight.class);
			startActivity(intent);
			break;
		case R.id.flashlight_screen_button:
			flashlistLayout.setVisibility(View.GONE);
			flashlistHidden = true;
			
			if(screenlistHidden) {
				flashToggle.setVisibility(View.INVISIBLE);
				screenList.setVisibility(View.VISIBLE);
				screenlistHidden = false;
			} else {
				flashToggle.setVisibility(View.VISIBLE);
				screenList.setVisibility(View.GONE);
				screenlistHidden = true;
			}
			break;
		case R.id.screenlight_strob_button:
			intent = new Intent(this, StrobScreenlight.class);
			startActivity(intent);
			break;
		case R.id.screenlight_sos_button:
			intent = new Intent(this, SOSScreenlight.class);
			startActivity(intent);
			break;
		case R.id.screenlight_police_button:
			intent = new Intent(this, PoliceScreenlight.class);
			startActivity(intent);
			break;
		case R.id.screenlight_color_button:
			intent = new Intent(this, Screenlight.class);
			startActivity(intent);
			break;
		case R.id.flashlight_settings_button:
			intent = new Intent(this, Settings.class);
			startActivity(intent);
			break;
		case R.id.cameraview:
			intent = new Intent(this, CameraView.class);
			startActivity(intent);
			break;
		}
	}
	public void turnOnTorch() {
		try {
			Boolean hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
			// The camera is opened once and kept; later calls only reapply torch mode. Any
			// failure, including Camera.open returning null when there is no back-facing camera,
			// leaves the torch off, and the toggle is unchecked and the user told.
			if(hasFlash) {
				if(camera == null) {
					camera = Camera.open();
					try {
						camera.setPreviewDisplay(null);
					} catch(IOException e) {
						e.printStackTrace();
						Log.i("FlashlightActivity", e.toString());
						Log.i("FlashlightActivity", e.getMessage());
					}
					camera.startPreview();
				}
				// Parameters are read fresh on every call, so torch mode is applied on top of the
				// camera's current settings, whether it was just opened or kept from before.
				cameraParameters = camera.getParameters();
				cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParameters);
			}
		} catch(Exception e) {
			flashToggle.setChecked(false);
			Toast.makeText(this, R.string.torch_failed, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The app settings screen reports no permission result, so on return from it the permission is
	 * checked again instead of relying on resultCode.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == permissionRequestCode) {
			if(ContextCompat.checkSelfPermission(this, cameraPermission) == PackageManager.PERMISSION_GRANTED) {
				onPermissionGranted();
				if(startupCallback != null) {
					((StartupTask) startupCallback).start();
				}
			}
		}
	}
	
	/**
	 * Only switches the LED off and keeps the camera; releaseCameraDelayed frees it. Nothing
	 * happens when no camera is held or the mode is not torch, and any exception, including a null
	 * flash mode, is swallowed.
	 */
	public void turnOffTorch() {
		try {
			if(camera != null) {
				cameraParameters = camera.getParameters();
				String mode = cameraParameters.getFlashMode();
				if(mode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
					cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(cameraParameters);
				}
			}
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * Schedules a second release after the one from onPause; the null check in the runnable makes
	 * whichever fires later do nothing.
	 */
	@Override
	public void onStop() {
		super.onStop();
		releaseCameraDelayed();
	}
	
	/**
	 * Only the first result is read, as one permission is requested. If the system will still show
	 * a rationale, the dialog offers to ask again; otherwise it can only send the user to the app
	 * settings screen, whose return lands in onActivityResult. Declining either dialog finishes
	 * the activity because startupCallback is set by then.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(grantResults.length > 0) {
			if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if(requestCode == permissionRequestCode) {
					onPermissionGranted();
					if(startupCallback != null) {
						((StartupTask) startupCallback).start();
					}
				}
			} else if(grantResults[0] == PackageManager.PERMISSION_DENIED){
				if(requestCode == permissionRequestCode) {
					if(ActivityCompat.shouldShowRequestPermissionRationale(this, cameraPermission)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(getString(R.string.permission_denied));
						builder.setMessage(rationaleMessage);
						builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActivityCompat.requestPermissions(Flashlight.this, new String[] {cameraPermission}, permissionRequestCode);
							}
						});
						builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onPermissionDenied();
								if(startupCallback != null) {
									finish();
								}
							}
						});
						builder.show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(getString(R.string.permission_denied));
						builder.setMessage(saveSettingsMessage);
						builder.setPositiveButton(getString(R.string.goToSettings), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.fromParts("package", getPackageName(), null));
								startActivityForResult(intent, permissionRequestCode);
							}
						});

						builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onPermissionDenied();
								if(startupCallback != null) {
									finish();
								}
							}
						});
						builder.show();
					}
				}
			}
		}
	}
	
	/**
	 * Called just before finishing after a declined dialog; it does nothing here.
	 */
	public void onPermissionDenied() {
		
	}
	
	/**
	 * Called before StartupTask.start on each grant path; it does nothing here.
	 */
	public void onPermissionGranted() {
		
	}
	
	/**
	 * Declares no methods, so code holding a StartupCallback casts to StartupTask to call start.
	 */
	public interface StartupCallback {
	}
	
	/**
	 * Undoes what onResume registered. The torch is not switched off here; the light is left to
	 * the camera release that runs startDelayMillis later.
	 */
	@Override
	public void onPause() {
		super.onPause();
		this.paused = true;
		releaseCameraDelayed();
		unregisterReceiver(batteryReceiver);
		sensorManager.unregisterListener(shakeListener);
	}
	
	/**
	 * Rereads the display settings so changes made in the Settings screen apply when returning to
	 * this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		this.paused = false;
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		boolean level = preferences.getBoolean("BatteryLevel", true);
		if(level) {
			batteryLevelText.setVisibility(View.VISIBLE);
			batteryImage.setVisibility(View.VISIBLE);
		} else {
			batteryImage.setVisibility(View.INVISIBLE);
			batteryLevelText.setVisibility(View.INVISIBLE);
		}
		
		boolean temperature = preferences.getBoolean("BatteryTemperature", true);
		if(temperature) {
			batteryTempText.setVisibility(View.VISIBLE);
		} else {
			batteryTempText.setVisibility(View.INVISIBLE);
		}
		
		// If the toggle is still on, any camera still held is released at once and turnOnTorch
		// opens a fresh one after startDelayMillis.
		if(flashToggle.isChecked()) {
			if(camera != null) {
				camera.release();
				camera = null;
			}
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					turnOnTorch();
				}
			}, startDelayMillis);
		}
		
		// A new detector is built on each resume so the ShakeSpeed sensitivity (default 30) is
		// picked up; one listener receives both accelerometer and proximity events.
		shakeListener = new ShakeDetector();
		int shakeSpeed = preferences.getInt("ShakeSpeed", 30);
		shakeListener.sensitivity = shakeSpeed;
		shakeListener.callback = shakeCallback;
		boolean shake = preferences.getBoolean("Shake", true);
		if(shake) sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
		else sensorManager.unregisterListener(shakeListener);
		
		boolean proximity = preferences.getBoolean("Proximity", true);
		if(proximity) sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_NORMAL);
		
		// Reread so a pause changed in Settings applies to the next shake.
		shakePauseMillis = Integer.parseInt(preferences.getString("ShakePausaValue", "2000"));
		
	}
	
	/**
	 * super is not called; Exit.exit runs first, then the LED is switched off and the camera
	 * release scheduled.
	 */
	@Override
	public void onBackPressed() {
	    Exit.exit();
		turnOffTorch();
	    releaseCameraDelayed();
	}
	
	/**
	 * Runs once the camera permission is held. The toggle listener is attached only here, so
	 * toggling has no effect before that. An isFlashOn extra of true in the launching intent turns
	 * the light on through FlashOnRunnable after startDelayMillis.
	 */
	class StartupTask implements StartupCallback {

		public void start() {
			flashToggle.setOnCheckedChangeListener(new FlashlightToggleListener(Flashlight.this));
			checkFeatures();
			Boolean isFlashOn = getIntent().getBooleanExtra("isFlashOn", false);
			if(isFlashOn) {
				Handler handler = new Handler();
				handler.postDelayed(new FlashOnRunnable(Flashlight.this), startDelayMillis);
			}
			registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
		
	}

	/**
	 * Example: temperature 287 and level 57 give "28,7°C", "57%" and the battery_50 icon, because
	 * 57 / 10 = 5. A level of 110 or more falls to default and leaves iconRes as it was.
	 */
	@Override
	public void update(Observable observable, Object data) {
		batteryLevelText.setText(String.valueOf(batteryStatus.level) + "%");
		batteryTempText.setText(String.valueOf(batteryStatus.temperature / 10) + "," + 
		String.valueOf(batteryStatus.temperature % 10) + "\u00B0" + "C");
		switch(batteryStatus.level / 10) {
		case 0:
			batteryStatus.iconRes = R.drawable.battery_0;
			break;
		case 1:
			batteryStatus.iconRes = R.drawable.battery_10;
			break;
		case 2:
			batteryStatus.iconRes = R.drawable.battery_20;
			break;
		case 3:
			batteryStatus.iconRes = R.drawable.battery_30;
			break;
		case 4:
			batteryStatus.iconRes = R.drawable.battery_40;
			break;
		case 5:
			batteryStatus.iconRes = R.drawable.battery_50;
			break;
		case 6:
			batteryStatus.iconRes = R.drawable.battery_60;
			break;
		case 7:
			batteryStatus.iconRes = R.drawable.battery_70;
			break;
		case 8:
			batteryStatus.iconRes = R.drawable.battery_80;
			break;
		case 9:
			batteryStatus.iconRes = R.drawable.battery_90;
			break;
		case 10:
			batteryStatus.iconRes = R.drawable.battery_100;
			break;
		default:
			break;
		}
		batteryImage.setImageResource(batteryStatus.iconRes);
	}
	
	/**
	 * Shows one toast listing every missing feature among the LED flash, the proximity sensor and
	 * the accelerometer, one per line, and no toast when all three are present; it also stores
	 * hasFlash.
	 */
	public void checkFeatures() {
		String text = "";
		hasFlash = getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
		Boolean hasProximitySensor = getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_SENSOR_PROXIMITY);
		Boolean hasAccelerometer = getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_SENSOR_ACCELEROMETER);
		if(!hasAccelerometer || !hasProximitySensor || !hasFlash) {
			if(!hasFlash) {
				text += getString(R.string.no_LED_flash) + "\n";
			}
			if(!hasProximitySensor) {
				text += getString(R.string.no_proximity) + "\n";
			}
			if(!hasAccelerometer) {
				text += getString(R.string.no_accelerometer);
			}
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Private, and called only from onCreate here, so one ad is requested per activity instance.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	/**
	 * The created and changed surface callbacks do nothing.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		throw null;
	}
	
	// Releases the camera after startDelayMillis
	public final void releaseCameraDelayed() {
		// Each call posts its own runnable and none is ever cancelled, so several may be pending;
		// the null check makes each one after the first do nothing.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(camera != null) {
						camera.release();
						camera = null;
					}					
				}
		}, startDelayMillis);
	}
}
