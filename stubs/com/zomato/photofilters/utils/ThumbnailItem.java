// Stand-in for Zomato's photofilters ThumbnailItem: one entry of the filter strip. Its filter
// starts as one that leaves the picture as it is.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    public Filter filter = new Filter();
}
