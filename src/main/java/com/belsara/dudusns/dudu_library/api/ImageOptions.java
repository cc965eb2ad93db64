/*
 * Preset Universal Image Loader display options, built once when the class loads and shared as
 * static fields by any image view that loads through the library. Builder setters simply
 * overwrite, so where a setting is called twice the later call wins. The presets differ in
 * placeholder drawable, scaling, bitmap format and displayer.
 */
package com.belsara.dudusns.dudu_library.api;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.belsara.dudusns.dudu_library.R;
import com.belsara.dudusns.dudu_library.util.SystemUtils;

public class ImageOptions {
    /**
     * cacheInMemory(false) comes after cacheInMemory(true), so this preset caches on disk only; it
     * sets no placeholders, scales to the exact view size, and uses RGB_565, two bytes per pixel
     * with no transparency.
     */
    public static DisplayImageOptions defaultOptions=new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .build();

    /**
     * pic_bg covers empty URI, failure and loading; the repeated showImageForEmptyUri sets the
     * same drawable again.
     */
    public static DisplayImageOptions picBgOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.pic_bg)
            .showImageOnFail(R.drawable.pic_bg)
            .showImageOnLoading(R.drawable.pic_bg)
            .showImageForEmptyUri(R.drawable.pic_bg)
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    /**
     * Fades the loaded image in over 500 ms; with no scale type or bitmap config set, the library
     * defaults apply.
     */
    public static DisplayImageOptions fadeInOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pic_bg)
            .showImageForEmptyUri(R.drawable.pic_bg)
            .showImageOnLoading(R.drawable.pic_bg)
            .showImageOnFail(R.drawable.pic_bg)
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(500))
            .build();

    /**
     * Uses defult_face as the placeholder in every state, and keeps the library's default scaling
     * and bitmap format.
     */
    public static DisplayImageOptions avatarOptions= new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.defult_face)
            .showImageForEmptyUri(R.drawable.defult_face)
            .showImageOnLoading(R.drawable.defult_face)
            .showImageOnFail(R.drawable.defult_face)
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    //未设置图片
    public static DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();


    //不缩放的图片
    public static DisplayImageOptions noScaleOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.pic_bg)
            .showImageOnFail(R.drawable.pic_bg)
            .showImageOnLoading(R.drawable.pic_bg)
            .showImageForEmptyUri(R.drawable.pic_bg)
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .imageScaleType(ImageScaleType.NONE)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    /**
     * The empty URI drawable is set twice, so bg_defult_round replaces pic_bg; the 8 dp corner
     * radius is converted by SystemUtils.dpToPx at class load and truncated to int.
     */
    public static DisplayImageOptions roundCornerOptions= new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.pic_bg)
            .showImageOnFail(R.drawable.bg_defult_round)
            .showImageOnLoading(R.drawable.bg_defult_round)
            .showImageForEmptyUri(R.drawable.bg_defult_round)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer((int) SystemUtils.dpToPx(8.0F)))
            .build();
}
