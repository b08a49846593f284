package com.fenletia.obmetia;

import android.hardware.Camera;
import android.os.Bundle;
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_view);
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
	}

	@Override
	public void onResume() {
		super.onResume();
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(surfaceView.getHolder());
		} catch(IOException e) {
			Log.i("CameraView", e.toString());
		}
		camera.startPreview();
	}

	@Override
	public void onPause() {
		super.onPause();
		camera.stopPreview();
		camera.release();
		camera = null;
	}
}
