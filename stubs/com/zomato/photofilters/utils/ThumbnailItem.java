package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Stand-in for the photo-filter library's ThumbnailItem (the library is not served): a filter, its
 * name and the thumbnail it is shown on.
 */
public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    public Filter filter = new Filter();
}
