/*
 * Declares static native routines, implemented outside Java through JNI, that each take a pixel
 * array with its width and height plus adjustment values and return an int array.
 */
package com.zomato.photofilters.imageprocessors;

/**
 * The native library must be loaded before any call, or the JVM throws UnsatisfiedLinkError.
 */
public final class NativeImageProcessor {
  public static native int[] applyChannelCurves(
      int[] pixels, int[] rcurve, int[] gcurve, int[] bcurve, int width, int height);

  public static native int[] applyRGBCurve(int[] pixels, int[] curve, int width, int height);

  public static native int[] doBrightness(int[] pixels, int brightness, int width, int height);

  public static native int[] doColorOverlay(
      int[] pixels, int depth, float red, float green, float blue, int width, int height);

  public static native int[] doContrast(int[] pixels, float contrast, int width, int height);

  public static native int[] doSaturation(int[] pixels, float value, int width, int height);
}
