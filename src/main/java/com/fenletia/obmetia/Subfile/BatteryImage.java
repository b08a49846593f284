/*
 * ImageView subclass with only the constructor that layout inflation calls with the XML
 * attributes.
 */
package com.fenletia.obmetia.Subfile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The battery icon on the main screen, inflated from its layout.
 */
public class BatteryImage extends ImageView {
    public BatteryImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
