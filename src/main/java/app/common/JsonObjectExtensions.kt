package app.common

import com.google.gson.JsonObject

/**
 * A missing or null key reads false.
 */
fun JsonObject.getBoolean(key: String): Boolean = get(key)?.takeUnless { it.isJsonNull }?.asBoolean ?: false

/**
 * A missing or null key reads defaultValue.
 */
fun JsonObject.getInt(key: String, defaultValue: Int): Int = get(key)?.takeUnless { it.isJsonNull }?.asInt ?: defaultValue
