package obmetia.control;

import android.graphics.Color;

import com.fenletia.obmetia.SOSScreenlight;

public class SosScreenColorRunnable implements Runnable {
    public final SOSScreenlight screenlight;

    public SosScreenColorRunnable(SOSScreenlight sosScreenlight) {
        this.screenlight = sosScreenlight;
    }

    @Override
    public void run() {
        // Only reads blackPhase, which the blink thread flips. Black is used when it is set, white
        // otherwise.
        if (this.screenlight.blackPhase.booleanValue()) {
            this.screenlight.screenLayout.setBackgroundColor(Color.BLACK);
        } else {
            this.screenlight.screenLayout.setBackgroundColor(Color.WHITE);
        }
    }
}
