package utils.math

import kotlin.math.roundToInt

/** The app's own rounding helper, as the touch handlers call it. */
object MathUtils {
    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
