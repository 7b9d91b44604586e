package com.ixderia.sgsdk.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.Button;

/**
 * Background of the CP ad page's close button; the caller sets its shape and colour. It gives the
 * button its word and shows the pressed state by fading.
 */
public class TGCPADCloseButtonBackground extends GradientDrawable {

    public TGCPADCloseButtonBackground(Context context, Button button) {
        button.setText("X");
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        button.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean pressed = false;
        for (int s : state)
            pressed |= s == android.R.attr.state_pressed;
        setAlpha(pressed ? 128 : 255);
        return true;
    }
}
