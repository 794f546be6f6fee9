package com.seltetor.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageUtils {
    /** Fetches the image into the disk cache, so that it shows at once later. */
    public static void PreloadGifFromUrl(Context context, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        // The 1x1 size and the null listener mean nobody gets the bitmap. What this leaves behind
        // is the disk cache entry, which DigitalKeyTest polls for.
        ImageLoader.getInstance().loadImage(url, new ImageSize(1, 1), options, null);
    }
}
