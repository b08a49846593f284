/*
 * Drives the strobe on the camera torch through the Handler the StrobFlashlight holds. Each run
 * lights the torch when blinkActive is set, opening the camera and starting a preview on first
 * use, or turns it off otherwise, then flips blinkActive and posts itself again, so on and off
 * phases last the same time.
 */
package obmetia.control;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;

import com.fenletia.obmetia.StrobFlashlight;

import java.io.IOException;

/**
 * Handler() binds to the calling thread's Looper, so the delayed start runs on the thread
 * delivering toggle events.
 */
public class StrobBlinkRunnable implements Runnable {
    public final StrobFlashlight flashlight;

    public StrobBlinkRunnable(StrobFlashlight strobFlashlight) {
        this.flashlight = strobFlashlight;
    }

    // Toggles the torch and reschedules itself every offTime * 100 ms.
    @Override
    public void run() {
        if (this.flashlight.blinkActive) {
            try {
                // Any failure while opening the camera or setting torch mode is swallowed, and the
                // cycle carries on.
                if (this.flashlight.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    if (this.flashlight.camera == null) {
                        this.flashlight.camera = Camera.open();
                        try {
                            this.flashlight.camera.setPreviewDisplay(this.flashlight.surfaceHolder);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.i("FlashlightActivity", e.toString());
                            Log.i("FlashlightActivity", e.getMessage());
                        }
                        this.flashlight.camera.startPreview();
                    }
                    this.flashlight.cameraParams = this.flashlight.camera.getParameters();
                    this.flashlight.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    this.flashlight.camera.setParameters(this.flashlight.cameraParams);
                }
            } catch (Exception unused) {
            }
        } else {
            this.flashlight.turnOffFlash();
        }
        this.flashlight.blinkActive = !this.flashlight.blinkActive;
        // offTime counts tenths of a second: offTime 5 gives 500 ms phases, a 1 s on-off cycle.
        // Reposting goes on until the callbacks are removed from the handler.
        this.flashlight.handler.postDelayed(this, this.flashlight.offTime * 100);
    }
}
