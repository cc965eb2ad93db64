package com.belsara.dudusns.helper;

import android.graphics.Bitmap;

import com.f.a.b.c_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.belsara.dudusns.R;

/**
 * 图片展示选项
 */
public class ImageOptions {

    /**
     * Each call builds a new options object; the same drawable is used for the first three builder
     * calls.
     */
    public static DisplayImageOptions createDisplayOptions() {
        c_2.a_2 builder = new c_2.a_2();
        builder.a(R.drawable.qidongye)
                .b(R.drawable.qidongye)
                .c(R.drawable.qidongye)
                .c(true)
                .e(true)
                .a(ImageScaleType.IN_SAMPLE_INT)
                .a(Bitmap.Config.RGB_565)
                .e(true)
                .a(true)
                .a(new SimpleBitmapDisplayer());
        DisplayImageOptions options = builder.a();
        return options;
    }
}
