package obmetia.control;

import android.graphics.Color;

import com.fenletia.obmetia.StrobScreenlight;

public class StrobScreenColorRunnable implements Runnable {
    public final StrobScreenlight screenlight;

    public StrobScreenColorRunnable(StrobScreenlight strobScreenlight) {
        this.screenlight = strobScreenlight;
    }

    @Override
    public void run() {
        // Each call paints the current phase and then flips it, so successive calls alternate
        // black and white.
        if (this.screenlight.blackPhase.booleanValue()) {
            this.screenlight.screenLayout.setBackgroundColor(Color.BLACK);
            this.screenlight.blackPhase = Boolean.valueOf(false);
            return;
        }
        this.screenlight.screenLayout.setBackgroundColor(Color.WHITE);
        this.screenlight.blackPhase = Boolean.valueOf(true);
    }
}
