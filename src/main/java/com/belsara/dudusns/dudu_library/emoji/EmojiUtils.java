/*
 * Defines the fixed emoji table and the text helpers built on it. Codes found by a regex are
 * replaced with emoji characters for display, insertEmoji writes a character at the cursor, and
 * sendBackspace simulates the delete key. The grid adapters share EMOJIS, so its order is also the
 * order of the cells.
 */
package com.belsara.dudusns.dudu_library.emoji;

import android.content.res.Resources;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文本工具。表情以字符本身存入文本；文字代码（如 [微笑]）在显示时换成对应表情字符。
 */
public class EmojiUtils {

    /**
     * Matches a bracket pair enclosing 1 to 6 characters that contain no brackets. "[OK]" matches;
     * "[]" and codes longer than six characters do not.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("\\[[^\\[\\]]{1,6}\\]");

    /**
     * Unmodifiable, so the adapters that index it always see the same size and order.
     */
    static final List<Emoji> EMOJIS = Collections.unmodifiableList(createEmojis());

    private static List<Emoji> createEmojis() {
        // codes and names are parallel arrays: entry i pairs codes[i] with names[i], so both
        // arrays must keep the same length and order.
        int[] codes = {0x1F60A, 0x1F604, 0x1F602, 0x1F60D, 0x1F618, 0x1F609, 0x1F60E, 0x1F914,
                0x1F633, 0x1F62D, 0x1F622, 0x1F621, 0x1F631, 0x1F634, 0x1F637, 0x1F644,
                0x1F60F, 0x1F61C, 0x1F607, 0x1F917, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F,
                0x1F4AA, 0x1F44C, 0x270C, 0x1F91D, 0x2764, 0x1F494, 0x1F339, 0x1F389,
                0x1F381, 0x1F382, 0x2615, 0x1F37A, 0x1F525, 0x2B50, 0x1F31E, 0x1F319};
        String[] names = {"[微笑]", "[大笑]", "[笑哭]", "[色]", "[亲亲]", "[眨眼]", "[酷]", "[思考]",
                "[脸红]", "[大哭]", "[流泪]", "[发怒]", "[惊恐]", "[睡]", "[口罩]", "[白眼]",
                "[坏笑]", "[调皮]", "[天使]", "[拥抱]", "[赞]", "[踩]", "[鼓掌]", "[拜托]",
                "[加油]", "[OK]", "[胜利]", "[握手]", "[爱心]", "[心碎]", "[玫瑰]", "[庆祝]",
                "[礼物]", "[蛋糕]", "[咖啡]", "[啤酒]", "[火]", "[星星]", "[太阳]", "[月亮]"};
        List<Emoji> list = new ArrayList<>(codes.length);
        for (int i = 0; i < codes.length; i++) {
            list.add(new Emoji(codes[i], names[i]));
        }
        return list;
    }

    /**
     * Linear scan where the first match wins; returns null for unknown codes.
     */
    private static Emoji findByName(String name) {
        for (Emoji emoji : EMOJIS) {
            if (emoji.getName().equals(name)) {
                return emoji;
            }
        }
        return null;
    }

    /**
     * 把文本中的表情文字代码换成表情字符；原文中的其他样式保留。
     */
    public static Spannable buildEmojiSpannable(Resources res, CharSequence text) {
        // A null text becomes an empty result. The builder copies the spans of text, so its other
        // styles survive the replacements.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Matching runs on a snapshot string while the builder shrinks, so shift holds how far
        // earlier replacements moved later text. Example: in "[微笑][赞]", the first code (0–4)
        // becomes a 2-char pair, so shift is 2. The second code, at 4–7 in the snapshot, is then
        // replaced at 2–5. Unknown codes stay as they are and leave shift unchanged.
        Matcher matcher = CODE_PATTERN.matcher(builder.toString());
        int shift = 0;
        while (matcher.find()) {
            Emoji emoji = findByName(matcher.group());
            if (emoji != null) {
                builder.replace(matcher.start() - shift, matcher.end() - shift, emoji.getValue());
                shift += matcher.group().length() - emoji.getValue().length();
            }
        }
        return builder;
    }

    /**
     * 在光标处插入表情（替换选中的文字）
     */
    public static void insertEmoji(EditText editText, Emoji emoji) {
        if (editText == null || emoji == null) {
            return;
        }
        Editable text = editText.getText();
        // Selection offsets can be -1 when there is no selection, so they are clamped to 0.
        // min/max also handles a reversed selection where start exceeds end.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emoji.getValue());
    }

    /**
     * 模拟按一次删除键
     */
    public static void sendBackspace(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
