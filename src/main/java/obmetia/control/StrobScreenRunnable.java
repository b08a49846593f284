/*
 * Each run posts one black/white flip to the UI thread and reposts itself every delay * 100 ms, so
 * delay 3 gives 300 ms, until removed from the handler.
 */
package obmetia.control;

import com.fenletia.obmetia.StrobScreenlight;

public class StrobScreenRunnable implements Runnable {
    public final StrobScreenlight screenlight;

    public StrobScreenRunnable(StrobScreenlight strobScreenlight) {
        this.screenlight = strobScreenlight;
    }

    @Override
    public void run() {
        this.screenlight.runOnUiThread(new StrobScreenColorRunnable(this.screenlight));
        this.screenlight.handler.postDelayed(this, this.screenlight.delay * 100);
    }
}
