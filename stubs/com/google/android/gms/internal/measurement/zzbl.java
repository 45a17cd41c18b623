/*
 * Stand-in for Play services internals (measurement and ads), which no registry serves under
 * these build-specific names: the members that app.util.AppUtils calls, logging to Logcat.
 */
package com.google.android.gms.internal.measurement;

/** The operations of the measurement rule engine, by name. */
public enum zzbl {
    ADD, AND, APPLY, ASSIGN, BREAK, CALL, CONST, EQUALS, GET, GET_INDEX, IF, NOT, OR, RETURN, SET_PROPERTY, SUBTRACT
}
