package util.math

import kotlin.math.roundToInt

/** The app's own angle helper: a view's rotation in whole degrees. */
object MathUtils {
    @JvmStatic
    fun toRotationAngle(rotation: Float): Int = rotation.roundToInt()
}
