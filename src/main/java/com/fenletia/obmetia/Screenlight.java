/*
 * Sets up the full-screen layout and keeps its root view in screenLayout, set in onCreate, for the
 * subclasses to color and blink.
 */
package com.fenletia.obmetia;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The whole screen lit in plain white. The blinking screen modes extend it.
 */
public class Screenlight extends AppCompatActivity {
	public View screenLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screenlight);
		screenLayout = findViewById(R.id.screen_layout);
	}
}
