/*
 * Turns a preset type name into a pixel size, an icon and a ratio label reduced by the greatest
 * common divisor, plus a readable name built from the type itself. The preset table is the only
 * source of these values, so a new format needs a row there.
 */
package com.renlaria.thumbnail.maker.Models

import android.content.Context
import com.renlaria.thumbnail.maker.R

/**
 * One preset of the ratio picker: its size in pixels, the reduced ratio ("16:9") and its icon,
 * looked up by type, such as "YOUTUBE_THUMBNAIL".
 */
class RatioModel(context: Context, val type: String) {
    val width: Int
    val height: Int
    val ratioText: String
    val iconId: Int
    /**
     * Every preset shares this one unselected background.
     */
    val notSelectedBackgroundId: Int = R.drawable.ratio_background

    init {
        // getValue throws NoSuchElementException for a type missing from the table, and keys are
        // case-sensitive.
        val preset = PRESETS.getValue(type)
        // Each row holds width, height and icon resource, in that order.
        width = preset[0]
        height = preset[1]
        iconId = preset[2]
        // Euclid's algorithm leaves the greatest common divisor in a. For 1280×720 the remainders
        // run 560, 160, 80, 0, so a is 80 and the text is 16:9; 1080×566 gives 540:283, and
        // 1546×423 has divisor 1, so it stays 1546:423.
        var a = width
        var b = height
        while (b != 0) { val r = a % b; a = b; b = r }
        // Both divisions are exact, since a divides width and height.
        ratioText = "${width / a}:${height / a}"
    }

    /** The type as a label: "YOUTUBE_THUMBNAIL" gives "Youtube Thumbnail". */
    val name: String
        get() = type.split('_').joinToString(" ") { it.lowercase().replaceFirstChar(Char::uppercase) }

    companion object {
        /**
         * Several types share a size, such as YOUTUBE and YOUTUBE_THUMBNAIL at 1280×720, so the
         * size alone does not identify a preset; the name of RATIO_16_9 comes out as "Ratio 16 9".
         */
        private val PRESETS = mapOf(
            "YOUTUBE_COVER" to intArrayOf(2560, 1440, R.drawable.ic_ratio_youtube),
            "YOUTUBE_THUMBNAIL" to intArrayOf(1280, 720, R.drawable.ic_ratio_youtube),
            "YOUTUBE_DISPLAY" to intArrayOf(1546, 423, R.drawable.ic_ratio_youtube),
            "YOUTUBE_BANNER" to intArrayOf(2048, 1152, R.drawable.ic_ratio_youtube),
            "YOUTUBE_SHOT" to intArrayOf(1080, 1920, R.drawable.ic_ratio_youtube),
            "YOUTUBE_SQUARE" to intArrayOf(800, 800, R.drawable.ic_ratio_youtube),
            "INSTAGRAM_POST" to intArrayOf(1080, 1080, R.drawable.ic_ratio_instagram),
            "INSTAGRAM_STORY" to intArrayOf(1080, 1920, R.drawable.ic_ratio_instagram),
            "INSTAGRAM_SECOND" to intArrayOf(1080, 566, R.drawable.ic_ratio_instagram),
            "INSTAGRAM_POST_PORTRAIT" to intArrayOf(1080, 1350, R.drawable.ic_ratio_instagram),
            "FACEBOOK_COVER" to intArrayOf(820, 312, R.drawable.ic_ratio_facebook),
            "FACEBOOK_POST" to intArrayOf(1200, 630, R.drawable.ic_ratio_facebook),
            "TWITTER_COVER" to intArrayOf(1500, 500, R.drawable.ic_ratio_twitter),
            "TWITTER_POST" to intArrayOf(1200, 675, R.drawable.ic_ratio_twitter),
            "PINTEREST" to intArrayOf(1000, 1500, R.drawable.ic_ratio_other),
            "DESKTOP" to intArrayOf(1920, 1080, R.drawable.ic_ratio_other),
            "TV" to intArrayOf(2560, 1440, R.drawable.ic_ratio_other),
            "MOBILE" to intArrayOf(1080, 1920, R.drawable.ic_ratio_other),
            "PRESENTATION" to intArrayOf(1024, 768, R.drawable.ic_ratio_other),
            "YOUTUBE" to intArrayOf(1280, 720, R.drawable.ic_ratio_youtube),
            "STANDARD_PIN" to intArrayOf(1000, 1500, R.drawable.ic_ratio_other),
            "GOOGLE_POST" to intArrayOf(1200, 900, R.drawable.ic_ratio_other),
            "COVER_PHOTOS" to intArrayOf(1920, 1080, R.drawable.ic_ratio_facebook),
            "TWITTER_POST_CUSTOM_THUMBNAIL" to intArrayOf(1024, 512, R.drawable.ic_ratio_twitter),
            "SHARED_IMAGE" to intArrayOf(1200, 630, R.drawable.ic_ratio_facebook),
            "TIMELINE_PHOTO" to intArrayOf(1600, 900, R.drawable.ic_ratio_twitter),
            "INSTAGRAM_PHOTO" to intArrayOf(1080, 1080, R.drawable.ic_ratio_instagram),
            "HEADER_PHOTO" to intArrayOf(1500, 500, R.drawable.ic_ratio_twitter),
            "COVER_PHOTO" to intArrayOf(820, 312, R.drawable.ic_ratio_facebook),
            "BACKGROUND_PHOTO" to intArrayOf(1584, 396, R.drawable.ic_ratio_other),
            "RATIO_3_4" to intArrayOf(1080, 1440, R.drawable.ic_ratio_other),
            "RATIO_16_9" to intArrayOf(1920, 1080, R.drawable.ic_ratio_other),
            "RATIO_3_2" to intArrayOf(1800, 1200, R.drawable.ic_ratio_other),
            "RATIO_5_4" to intArrayOf(1250, 1000, R.drawable.ic_ratio_other),
            "COVER_IMAGE" to intArrayOf(1536, 768, R.drawable.ic_ratio_other),
        )
    }
}
