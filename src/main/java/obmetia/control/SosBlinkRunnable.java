/*
 * Plays the SOS pattern on the camera torch from a background thread. Each pass lights the torch
 * when flashOn is set, opening the camera and starting a preview on first use, or turns it off
 * otherwise, then sleeps for the current pattern entry and flips flashOn. Started at index 0 with
 * flashOn set, even entries are lit and odd ones dark.
 */
package obmetia.control;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;

import com.fenletia.obmetia.SOSFlashlight;

import java.io.IOException;

public class SosBlinkRunnable implements Runnable {
    public final SOSFlashlight flashlight;

    public SosBlinkRunnable(SOSFlashlight sosFlashlight) {
        this.flashlight = sosFlashlight;
    }

    // Walks the pattern once, switching the torch on and off for each duration.
    @Override
    public void run() {
        while (this.flashlight.running.booleanValue()) {
            if (this.flashlight.flashOn.booleanValue()) {
                // Without a camera flash the on phase does nothing, but timing still follows the
                // pattern.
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
                    // Errors while setting torch mode are swallowed, so that entry simply stays
                    // dark.
                    try {
                        this.flashlight.cameraParams = this.flashlight.camera.getParameters();
                        this.flashlight.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        this.flashlight.camera.setParameters(this.flashlight.cameraParams);
                    } catch (Exception unused) {
                    }
                }
            } else {
                this.flashlight.turnOffFlash();
            }
            try {
                Thread.sleep(this.flashlight.pattern[this.flashlight.patternIndex]);
                this.flashlight.patternIndex++;
                // After the last entry running is cleared and the index reset, so a three-entry
                // pattern ends after indices 0, 1 and 2.
                if (this.flashlight.patternIndex == this.flashlight.pattern.length) {
                    this.flashlight.running = Boolean.valueOf(false);
                    this.flashlight.patternIndex = 0;
                }
            } catch (Exception e) {
                Log.e("TAG", "exception: " + e.getMessage());
                Log.e("TAG", "exception: " + e.toString());
            }
            this.flashlight.flashOn = !this.flashlight.flashOn;
        }
        // Reached only once running is false, so the torch ends off whether the pattern finished
        // or running was cleared from outside.
        if (!this.flashlight.running.booleanValue()) {
            this.flashlight.turnOffFlash();
        }
    }
}
