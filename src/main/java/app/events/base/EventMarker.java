/*
 * Declares no methods, so implementing it only tags a type.
 */
package app.events.base;

public interface EventMarker {}
