/*
 * Samples the two interpolators at fixed inputs and allows 0.002 of error. The back ease must
 * reach 1 twice with a dip between and end at exactly 1. The elastic curve must swing from 0 up to
 * 1, then through -1/3 and +1/3, and return to 0.
 */
package com.app.kopi21;

import static org.junit.Assert.assertEquals;

import android.animation.TimeInterpolator;

import app.interpolator.BackEaseInterpolator;
import app.interpolator.ElasticEaseInterpolator;

import org.junit.Test;

/** The guillotine panel's curves, at the points their comments name. */
public class InterpolatorTest {

    private static void assertCurve(TimeInterpolator curve, float[][] points) {
        for (float[] p : points) {
            assertEquals("at " + p[0], p[1], curve.getInterpolation(p[0]), 0.002f);
        }
    }

    @Test
    public void backEaseFallsWithTwoBouncesAndElasticShakeDiesOut() {
        assertCurve(new BackEaseInterpolator(), new float[][] {
                {0f, 0f}, {0.46667f, 1f}, {0.6f, 0.956f}, {0.73333f, 1f}, {0.87f, 0.989f}, {1f, 1f}});
        assertEquals(1f, new BackEaseInterpolator().getInterpolation(1f), 0f);
        assertCurve(new ElasticEaseInterpolator(), new float[][] {
                {0f, 0f}, {0.1875f, 1f}, {0.375f, 0f}, {0.5f, -1f / 3}, {0.625f, 0f}, {0.8125f, 1f / 3}, {1f, 0f}});
    }
}
