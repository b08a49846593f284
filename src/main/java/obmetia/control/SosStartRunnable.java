package obmetia.control;

import com.fenletia.obmetia.SOSFlashlight;

public class SosStartRunnable implements Runnable {
    public final SOSFlashlight flashlight;

    public SosStartRunnable(SOSFlashlight sosFlashlight) {
        this.flashlight = sosFlashlight;
    }

    @Override
    public void run() {
        // Both flags are true before the thread starts, so the first pattern entry lights the
        // torch.
        this.flashlight.flashOn = this.flashlight.running = Boolean.TRUE;
        new Thread(new SosBlinkRunnable(this.flashlight)).start();
    }
}
