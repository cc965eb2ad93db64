package com.belsara.dudusns.dudu_library.api;

import android.graphics.Bitmap;

import com.f.a.b.c_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.belsara.dudusns.dudu_library.R;
import com.belsara.dudusns.dudu_library.util.SystemUtils;

public class ImageOptions {
    /**
     * These options are built once at class load and shared by every caller; the fields are not
     * final.
     */
    public static DisplayImageOptions defaultOptions=new c_2.a_2()
            .b(true)
            .d(true)
            .b(false)
            .d(true)
            .a(true)
            .a(ImageScaleType.EXACTLY)
            .a(Bitmap.Config.RGB_565)
            .e(true)
            .a();

    public static DisplayImageOptions picBgOptions = new c_2.a_2()
            .b(R.drawable.pic_bg)
            .c(R.drawable.pic_bg)
            .a(R.drawable.pic_bg)
            .b(R.drawable.pic_bg)
            .a(true)
            .d(true)
            .b(true)
            .a(ImageScaleType.EXACTLY)
            .a(Bitmap.Config.RGB_565)
            .e(true)
            .a(new SimpleBitmapDisplayer())
            .a();

    public static DisplayImageOptions fadeInOptions = new c_2.a_2()
            .a(R.drawable.pic_bg)
            .b(R.drawable.pic_bg)
            .a(R.drawable.pic_bg)
            .c(R.drawable.pic_bg)
            .a(true)
            .b(true)
            .d(true)
            .e(true)
            .a(new FadeInBitmapDisplayer(500))
            .a();

    public static DisplayImageOptions avatarOptions= new c_2.a_2()
            .a(R.drawable.defult_face)
            .b(R.drawable.defult_face)
            .a(R.drawable.defult_face)
            .c(R.drawable.defult_face)
            .a(true)
            .b(true)
            .d(true)
            .e(true)
            .a(new SimpleBitmapDisplayer())
            .a();

    //未设置图片
    public static DisplayImageOptions plainOptions = new c_2.a_2()
            .a(true)
            .b(true)
            .d(true)
            .e(true)
            .a(new SimpleBitmapDisplayer())
            .a();


    //不缩放的图片
    public static DisplayImageOptions noScaleOptions = new c_2.a_2()
            .b(R.drawable.pic_bg)
            .c(R.drawable.pic_bg)
            .a(R.drawable.pic_bg)
            .b(R.drawable.pic_bg)
            .a(true)
            .d(true)
            .b(true)
            .a(ImageScaleType.NONE)
            .a(Bitmap.Config.RGB_565)
            .e(true)
            .a(new SimpleBitmapDisplayer())
            .a();

    public static DisplayImageOptions roundCornerOptions= new c_2.a_2()
            .b(R.drawable.pic_bg)
            .c(R.drawable.bg_defult_round)
            .a(R.drawable.bg_defult_round)
            .b(R.drawable.bg_defult_round)
            .d(true)
            .b(true)
            .e(true)
            .a(new RoundedBitmapDisplayer((int) SystemUtils.dpToPx(8.0F)))
            .a();
}
