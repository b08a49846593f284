/*
 * Shows a live camera preview. onCreate reads the delay and finds the SurfaceView. onResume posts
 * openCamera on the main-thread handler after that delay. onPause cancels any pending open, then
 * stops and releases the camera it holds. The camera field is shared by the runnable and onPause,
 * both on the main thread, and is null whenever no camera is held.
 */
package com.fenletia.obmetia;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * The camera's preview on a SurfaceView while the screen is shown; the camera is released when it
 * goes.
 */
public class CameraView extends AppCompatActivity {
	public Camera camera;
	public SurfaceView surfaceView;
	public int startDelayMillis;
	public Handler handler = new Handler();

	public Runnable openCamera = new Runnable() {
		@Override
		public void run() {
			camera = Camera.open();
			try {
				camera.setPreviewDisplay(surfaceView.getHolder());
			} catch(IOException e) {
				Log.i("CameraView", e.toString());
			}
			// Runs even when setting the display failed; that failure is only logged.
			camera.startPreview();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_view);
		// The main screen's delay setting, so the camera is opened after its delayed release.
		startDelayMillis = Integer.parseInt(getSharedPreferences("Settings", MODE_PRIVATE).getString("DelayValue", "2000"));
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
	}

	// Opens the camera after startDelayMillis, once the main screen's delayed release has run.
	@Override
	public void onResume() {
		super.onResume();
		handler.postDelayed(openCamera, startDelayMillis);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(openCamera);
		if(camera != null) {
			camera.stopPreview();
			camera.release();
			// Cleared so that a later pause finds no camera to stop or release.
			camera = null;
		}
	}
}
