/*
 * Maps progress through three quadratic arcs that meet 0 at progress 0, 0.375, 0.625 and 1. They
 * reach 1, then -0.333, then 0.333, so the output ends at the value it started from.
 */
package app.interpolator;

import android.animation.TimeInterpolator;

public class ElasticEaseInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float i) {
        if (i < 0.375F) return -28.4444F * i * i + 10.66667F * i;
        if (i < 0.625F) return 21.33312F * i * i - 21.33312F * i + 4.99995F;
        // else
        return -9.481481F * i * i + 15.40741F * i - 5.925926F;
    }

}
