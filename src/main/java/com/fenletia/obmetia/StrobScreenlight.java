/*
 * Screenlight variant that posts a StrobScreenRunnable on resume. On pause it clears every
 * callback and message on its handler, which stops the blinking.
 */
package com.fenletia.obmetia;

import android.os.Handler;

import obmetia.control.StrobScreenRunnable;

/**
 * Blinks the whole screen black and white every delay * 100 ms while it is shown.
 */
public class StrobScreenlight extends Screenlight {
	/**
	 * Static, so every instance shares one count for the life of the process.
	 */
	public static int blinkCount;
	public Boolean blackPhase = false;
	public Handler handler = new Handler();
	public int delay = 1;

	@Override
	public void onResume() {
		super.onResume();
		handler.post(new StrobScreenRunnable(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
	}
}
