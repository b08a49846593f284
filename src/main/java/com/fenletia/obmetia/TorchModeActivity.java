/*
 * onCreate reads the delay, finds the preview surface and the toggle, and installs the subclass's
 * listener. From then on the listener drives the torch through the shared camera fields,
 * turnOffFlash and releaseCameraDelayed. onStop unchecks the toggle, so the listener's off path
 * runs whenever the screen is left.
 */
package com.fenletia.obmetia;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What the SOS and strobe torch screens share: a toggle whose listener drives the torch through
 * the old Camera API, and the camera's switch-off and delayed release, as on the main screen.
 */
public abstract class TorchModeActivity extends AppCompatActivity {
	public Camera camera;
	public Camera.Parameters cameraParams;
	public SurfaceHolder surfaceHolder;
	public Handler handler;
	public int startDelayMillis;
	public ToggleButton modeToggle;

	/**
	 * Called once, from onCreate; subclass field initializers have already run by then, so their
	 * state is ready.
	 */
	public abstract CompoundButton.OnCheckedChangeListener createToggleListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_torch_mode);
		// The main screen's delay setting, so SOS opens the camera after that screen's delayed release.
		startDelayMillis = Integer.parseInt(getSharedPreferences("Settings", MODE_PRIVATE).getString("DelayValue", "2000"));
		surfaceHolder = ((SurfaceView) findViewById(R.id.surface_view)).getHolder();
		modeToggle = (ToggleButton) findViewById(R.id.mode_toggle);
		modeToggle.setOnCheckedChangeListener(createToggleListener());
	}

	// Leaving the screen unchecks the toggle, whose listener stops the torch and frees the camera.
	@Override
	public void onStop() {
		super.onStop();
		modeToggle.setChecked(false);
	}

	public void turnOffFlash() {
		try {
			if(camera != null) {
				// Parameters are fetched fresh and written back only when the torch is on, which
				// leaves every other mode untouched.
				cameraParams = camera.getParameters();
				if(cameraParams.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(cameraParams);
				}
			}
		} catch(Exception e) {
			
		}
	}

	// Releases the camera after startDelayMillis
	public void releaseCameraDelayed() {
		// The Handler uses the calling thread's looper, so this must be called from a looper
		// thread such as the main one; the null check runs when the release fires, not when it is
		// posted.
		new Handler().postDelayed(new Runnable() {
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
