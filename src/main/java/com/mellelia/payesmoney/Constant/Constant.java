package com.mellelia.payesmoney.Constant;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.util.Random;

public class Constant {
    private static final Random random = new Random();

    /**
     * A plain colour in place of an image that could not be loaded.
     */
    public static ColorDrawable getRandomDrawbleColor() {
        return new ColorDrawable(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
    }
}
