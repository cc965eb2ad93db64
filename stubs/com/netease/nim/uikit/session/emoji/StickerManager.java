// Replacement for the NIM UIKit's StickerManager: in memory, for this app's own use.
package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴图：assets/sticker/分类/贴图名.png，由Universal Image Loader从assets://地址加载
 */
public class StickerManager {

    private static final String STICKER_DIR = "sticker";
    private static StickerManager instance;

    public static synchronized StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }
        return instance;
    }

    public String getStickerBitmapUri(String catalog, String chartlet) {
        return "assets://" + STICKER_DIR + "/" + catalog + "/" + chartlet + ".png";
    }

    /**
     * 显示选项：图片较长的一边缩到edge像素以内
     */
    public DisplayImageOptions getStickerImageOptions(final int edge) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .preProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
                        if (edge <= 0 || max <= edge) {
                            return bitmap;
                        }
                        float scale = edge / (float) max;
                        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                                Math.round(bitmap.getHeight() * scale), true);
                    }
                })
                .build();
    }

    /**
     * 所有贴图，每项为{分类, 贴图名}
     */
    public List<String[]> getStickers(Context context) {
        List<String[]> stickers = new ArrayList<>();
        try {
            String[] catalogs = context.getAssets().list(STICKER_DIR);
            if (catalogs != null) {
                for (String catalog : catalogs) {
                    // 有的AssetManager（Robolectric）直接列出"分类/贴图名.png"
                    if (catalog.endsWith(".png") && catalog.indexOf('/') > 0) {
                        int slash = catalog.lastIndexOf('/');
                        stickers.add(new String[]{catalog.substring(0, slash), catalog.substring(slash + 1, catalog.length() - 4)});
                        continue;
                    }
                    String[] files = context.getAssets().list(STICKER_DIR + "/" + catalog);
                    if (files == null) {
                        continue;
                    }
                    for (String file : files) {
                        if (file.endsWith(".png")) {
                            stickers.add(new String[]{catalog, file.substring(0, file.length() - 4)});
                        }
                    }
                }
            }
        } catch (IOException e) {
            // 没有贴图目录
        }
        return stickers;
    }
}
