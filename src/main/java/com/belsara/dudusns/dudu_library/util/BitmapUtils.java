/*
 * Static helpers for images: turning file and content Uris into file paths, scaling, a two-pass
 * box blur, rounded and state-dependent drawables, and picking a random palette color. The
 * directory constants are built once from the external storage root when the class loads. The only
 * state shared between calls is the Random used by randomColor.
 */
package com.belsara.dudusns.dudu_library.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.util.Random;

/**
 * 图片与图形工具
 */
public class BitmapUtils {

    /**
     * Evaluated when the class is first used, so the paths reflect the external storage directory
     * at that moment.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dudu/";

    /**
     * 头像裁剪图片的保存目录（以/结尾）
     */
    public static final String PORTRAIT_DIR = ROOT_DIR + "portrait/";

    /**
     * 发布时压缩图片的临时目录（以/结尾）
     */
    public static final String IMGS_DIR = ROOT_DIR + "imgs/";

    private static final int[] COLORS = {0xff6cc4e8, 0xfff4a261, 0xff83c995, 0xffe57373,
            0xff9575cd, 0xfff06292, 0xff4db6ac, 0xffffb74d};

    private static final Random random = new Random();

    /**
     * file:// 形式的Uri直接取路径，其他形式返回null
     */
    public static String getPathFromFileUri(Uri uri) {
        // Any other scheme, including content, gives null; content Uris go through
        // getPathFromContentUri instead.
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * content:// 形式的Uri通过媒体库查出文件路径，查不到时返回null
     */
    public static String getPathFromContentUri(Context context, Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // Only the first row is read; an empty cursor leaves the path null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        // createScaledBitmap rejects a width or height of 0 or less, so both are raised to at
        // least 1; true turns on bilinear filtering.
        return Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * 模糊：横向、纵向各做一次半径为radius的均值模糊。canReuseInBitmap为true且原图可修改时直接修改原图。
     */
    public static Bitmap fastBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // When the source can't be reused, a mutable ARGB_8888 copy is made and the caller's
        // bitmap stays untouched; with a radius below 1 that copy is returned unblurred.
        Bitmap bitmap = canReuseInBitmap && source.isMutable()
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Each pass must read unchanged pixels while it writes, so two full-size buffers are used:
        // rows go from pixels into temp, then columns go from temp back into pixels.
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, temp, w, h, radius, true);
        boxBlur(temp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * When horizontal is true, each line is a row walked along x; otherwise each line is a column,
     * and index k*w+line steps down one row at a time.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so fewer pixels are averaged there: with
                // radius 2, position 0 averages indices 0 to 2 (n = 3), while an interior position
                // averages five.
                int end = Math.min(length - 1, i + radius);
                for (int k = Math.max(0, i - radius); k <= end; k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // >>> keeps alpha unsigned; the other channels are masked to 0..255 after the
                    // shift.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel is averaged on its own with integer division, which rounds down,
                // then the four are packed back into one ARGB int.
                out[horizontal ? line * w + i : i * w + line] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    /**
     * 纯色圆角矩形
     */
    public static GradientDrawable createRoundRectDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 从固定色板中随机取一个颜色
     */
    public static int randomColor() {
        // Picks evenly among the eight colors in COLORS.
        return COLORS[random.nextInt(COLORS.length)];
    }

    /**
     * 选中或按下时显示selected，否则显示normal
     */
    public static StateListDrawable createSelectorDrawable(Drawable normal, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the empty set must stay last
        // as the fallback.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
