package obmetia.control;

import com.fenletia.obmetia.SOSFlashlight;

public class SosStartRunnable implements Runnable {
    public final SOSFlashlight flashlight;

    public SosStartRunnable(SOSFlashlight sosFlashlight) {
        this.flashlight = sosFlashlight;
    }

    @Override
    public void run() {
        // Both flags are true and the index is back at the first pattern entry before the thread
        // starts, so that entry lights the torch even after a run stopped mid-pattern.
        this.flashlight.patternIndex = 0;
        this.flashlight.flashOn = this.flashlight.running = Boolean.TRUE;
        new Thread(new SosBlinkRunnable(this.flashlight)).start();
    }
}
