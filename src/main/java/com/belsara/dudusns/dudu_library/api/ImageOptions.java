package com.belsara.dudusns.dudu_library.api;

import android.graphics.Bitmap;

import com.f.a.b.c_2;
import com.belsara.dudusns.dudu_library.R;
import com.belsara.dudusns.dudu_library.util.SystemUtils;

public class ImageOptions {
    /**
     * These options are built once at class load and shared by every caller; the fields are not
     * final.
     */
    public static c_2 defaultOptions=new c_2.a_2()
            .b(true)
            .d(true)
            .b(false)
            .d(true)
            .a(true)
            .a(com.f.a.b.a.d.EXACTLY)
            .a(Bitmap.Config.RGB_565)
            .e(true)
            .a();

    public static c_2 picBgOptions = new c_2.a_2()
            .b(R.drawable.pic_bg)
            .c(R.drawable.pic_bg)
            .a(R.drawable.pic_bg)
            .b(R.drawable.pic_bg)
            .a(true)
            .d(true)
            .b(true)
            .a(com.f.a.b.a.d.EXACTLY)
            .a(Bitmap.Config.RGB_565)
            .e(true)
            .a(new com.f.a.b.c.d())
            .a();

    public static c_2 fadeInOptions = new c_2.a_2()
            .a(R.drawable.pic_bg)
            .b(R.drawable.pic_bg)
            .a(R.drawable.pic_bg)
            .c(R.drawable.pic_bg)
            .a(true)
            .b(true)
            .d(true)
            .e(true)
            .a(new com.f.a.b.c.b_2(500))
            .a();

    public static c_2 avatarOptions= new c_2.a_2()
            .a(R.drawable.defult_face)
            .b(R.drawable.defult_face)
            .a(R.drawable.defult_face)
            .c(R.drawable.defult_face)
            .a(true)
            .b(true)
            .d(true)
            .e(true)
            .a(new com.f.a.b.c.d())
            .a();

    //未设置图片
    public static c_2 plainOptions = new c_2.a_2()
            .a(true)
            .b(true)
            .d(true)
            .e(true)
            .a(new com.f.a.b.c.d())
            .a();


    //不缩放的图片
    public static c_2 noScaleOptions = new c_2.a_2()
            .b(R.drawable.pic_bg)
            .c(R.drawable.pic_bg)
            .a(R.drawable.pic_bg)
            .b(R.drawable.pic_bg)
            .a(true)
            .d(true)
            .b(true)
            .a(com.f.a.b.a.d.NONE)
            .a(Bitmap.Config.RGB_565)
            .e(true)
            .a(new com.f.a.b.c.d())
            .a();

    public static c_2 roundCornerOptions= new c_2.a_2()
            .b(R.drawable.pic_bg)
            .c(R.drawable.bg_defult_round)
            .a(R.drawable.bg_defult_round)
            .b(R.drawable.bg_defult_round)
            .d(true)
            .b(true)
            .e(true)
            .a(new com.f.a.b.c.c_2((int) SystemUtils.dpToPx(8.0F)))
            .a();
}
