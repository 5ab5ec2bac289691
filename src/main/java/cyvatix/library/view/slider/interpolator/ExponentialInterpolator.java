package cyvatix.library.view.slider.interpolator;

import android.view.animation.Interpolator;

/** Maps value fractions to track positions so high values get more track; reversed, low ones. */
public class ExponentialInterpolator implements Interpolator {

    private static final double K = 3.0;
    private final boolean reversed;

    public ExponentialInterpolator() {
        this(false);
    }

    private ExponentialInterpolator(boolean reversed) {
        this.reversed = reversed;
    }

    public static ExponentialInterpolator reverse() {
        return new ExponentialInterpolator(true);
    }

    /** Value fraction to position fraction. */
    @Override
    public float getInterpolation(float value) {
        return reversed ? 1f - curve(1f - value) : curve(value);
    }

    /** Position fraction to value fraction. */
    public float getValue(float position) {
        return reversed ? 1f - inverse(1f - position) : inverse(position);
    }

    private static float curve(float x) {
        return (float) ((Math.exp(K * x) - 1) / (Math.exp(K) - 1));
    }

    private static float inverse(float y) {
        return (float) (Math.log(1 + y * (Math.exp(K) - 1)) / K);
    }
}
