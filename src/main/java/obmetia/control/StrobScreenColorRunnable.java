package obmetia.control;

import androidx.core.view.ViewCompat;

import com.fenletia.obmetia.StrobScreenlight;

public class StrobScreenColorRunnable implements Runnable {
    public final StrobScreenlight screenlight;

    public StrobScreenColorRunnable(StrobScreenlight strobScreenlight) {
        this.screenlight = strobScreenlight;
    }

    @Override
    public void run() {
        // Each call paints the current phase and then flips it, so successive calls alternate
        // black and white. -1 is opaque white.
        if (this.screenlight.blackPhase.booleanValue()) {
            this.screenlight.screenLayout.setBackgroundColor(ViewCompat.MEASURED_STATE_MASK);
            this.screenlight.blackPhase = Boolean.valueOf(false);
            return;
        }
        this.screenlight.screenLayout.setBackgroundColor(-1);
        this.screenlight.blackPhase = Boolean.valueOf(true);
    }
}
