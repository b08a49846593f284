/*
 * Keeps the two screen halves and the flashOn and step fields, next to a PoliceToggleRunnable that
 * receives this activity. onResume posts the runnable to the main-thread handler and onPause
 * removes it, so blinking is driven only while the screen is in front.
 */
package com.fenletia.obmetia;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import obmetia.control.PoliceToggleRunnable;

/**
 * Police lights on the screen: two halves in blue and red, with black blinks, every 125 ms while
 * the screen is shown.
 */
public class PoliceScreenlight extends AppCompatActivity {
	public boolean flashOn;
	public int step;
	public View firstLayout;
	public View secondLayout;
	public Handler handler = new Handler();
	public Runnable blinkRunnable = new PoliceToggleRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_police_screenlight);
		firstLayout = findViewById(R.id.first_layout);
		secondLayout = findViewById(R.id.second_layout);
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.post(blinkRunnable);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops any pending tick so the halves stop changing once the screen is left.
		handler.removeCallbacks(blinkRunnable);
	}
}
