package support.math;

/**
 * Integer arithmetic for the colour helpers.
 */
public final class MathUtils {
    private MathUtils() {}

    public static int multiply(int a, int b) {
        return a * b;
    }

    /**
     * A percentage (0 to 100) as a whole number, rounded: 49.5 gives 50.
     */
    public static int percentToInt(float percent) {
        return Math.round(percent);
    }
}
