/*
 * Builds the Universal Image Loader display options. A new options object is made on each call.
 */
package com.belsara.dudusns.helper;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.belsara.dudusns.R;

/**
 * 图片展示选项
 */
public class ImageOptions {

    public static DisplayImageOptions createDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // One startup drawable stands in while loading, for an empty URI and on failure. RGB_565
        // keeps two bytes per pixel, and IN_SAMPLE_INT decodes with an integer subsampling factor
        // to save memory.
        builder.showImageOnLoading(R.drawable.qidongye)
                .showImageForEmptyUri(R.drawable.qidongye)
                .showImageOnFail(R.drawable.qidongye)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer());
        return builder.build();
    }
}
