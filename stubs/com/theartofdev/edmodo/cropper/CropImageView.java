/*
 * Stand-in for the image cropper com.theartofdev.edmodo.cropper (Android-Image-Cropper), which no
 * registry here serves: the members that the app calls.
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {}

    public enum Guidelines { ON_TOUCH }
}
