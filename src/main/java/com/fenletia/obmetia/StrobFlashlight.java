/*
 * Holds the strobe state that its listener and runnable share. blinkActive flags a running strobe,
 * offTime sets the step, and blinkRunnable keeps the posted task.
 */
package com.fenletia.obmetia;

import android.widget.CompoundButton;

import obmetia.control.StrobToggleListener;

/**
 * Blinks the torch while the toggle is checked: StrobToggleListener posts StrobBlinkRunnable,
 * which flips the torch every offTime * 100 ms.
 */
public class StrobFlashlight extends TorchModeActivity {
	public boolean blinkActive;
	public int offTime = 1;
	public Runnable blinkRunnable;

	@Override
	public CompoundButton.OnCheckedChangeListener createToggleListener() {
		return new StrobToggleListener(this);
	}
}
