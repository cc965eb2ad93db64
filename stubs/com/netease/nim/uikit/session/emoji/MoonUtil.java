// Replacement for the NIM UIKit's MoonUtil: in memory, for this app's own use.
package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字中的"[名字]"换成assets/emoji/名字.png的图；没有这张图的保持文字。
 */
public class MoonUtil {

    private static final String EMOJI_DIR = "emoji";
    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (!(textView instanceof TextView)) {
            return;
        }
        TextView view = (TextView) textView;
        SpannableString text = new SpannableString(value == null ? "" : value);
        int size = (int) (view.getTextSize() * 1.25f);
        Matcher matcher = EMOJI_PATTERN.matcher(text);
        while (matcher.find()) {
            String name = matcher.group().substring(1, matcher.group().length() - 1);
            Bitmap bitmap = loadEmoji(context, name);
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawable.setBounds(0, 0, size, size);
                text.setSpan(new ImageSpan(drawable, align), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(text);
    }

    /**
     * assets/emoji下所有表情的名字
     */
    public static List<String> getEmojiNames(Context context) {
        List<String> names = new ArrayList<>();
        try {
            String[] files = context.getAssets().list(EMOJI_DIR);
            if (files != null) {
                for (String file : files) {
                    if (file.endsWith(".png")) {
                        names.add(file.substring(0, file.length() - 4));
                    }
                }
            }
        } catch (IOException e) {
            // 没有表情目录
        }
        return names;
    }

    private static Bitmap loadEmoji(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(EMOJI_DIR + "/" + name + ".png");
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
