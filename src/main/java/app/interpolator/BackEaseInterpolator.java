/*
 * Maps animation progress through three quadratic pieces. The first rises from 0 to about 1 at
 * 0.46667, the second dips to about 0.956 and returns to 1 at 0.73333, and the third dips to about
 * 0.989 and ends at 1.
 */
package app.interpolator;

import android.animation.TimeInterpolator;

public class BackEaseInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float i) {
        if (i < 0.46667F) return StartCurve(i);
        if (i < 0.73333F) return MiddleCurve(i);
        // else
        return EndCurve(i);
    }

    private float MiddleCurve(float i) {
        // 2.5x * x -3x + 1.85556
        return 2.5f * i * i + -3f * i + 1.85556f;
    }

    private float StartCurve(float i) {
        return 4.592f * i * i;
    }

    private float EndCurve(float i) {
        // 0.625x * x -1.083x + 1.458
        return 0.625f * i * i - 1.083f * i + 1.458f;
    }

}
