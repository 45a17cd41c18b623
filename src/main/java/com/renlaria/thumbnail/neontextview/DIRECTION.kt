/*
 * Eight directions, each tied to a fixed angle value from 0 to 315 in steps of 45.
 */
package com.renlaria.thumbnail.neontextview

enum class DIRECTION(var angle: Int) {
    LEFT(0), TOP(90), RIGHT(180), BOTTOM(270), DIALOGNAL_LEFT(45), DIALOGNAL_RIGHT(135), DIALOGNAL_LEFT_REVERSE(225), DIALOGNAL_RIGHT_REVERSE(
        315
    );
}
