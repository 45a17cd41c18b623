package app.common

/**
 * AppConfig is the name some callers use for AppUtils.
 */
typealias AppConfig = AppUtils
