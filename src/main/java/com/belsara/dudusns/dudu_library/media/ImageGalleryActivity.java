/*
 * Shows image URLs full screen in a pager started through show, passing the list, start index and
 * save flag as intent extras. Each page loads its image with Universal Image Loader and closes the
 * activity when tapped. A top label shows "n/total" when there is more than one image. When saving
 * is enabled, a button copies the current page's file from the loader's disk cache into
 * Pictures/dudu, so only images already cached can be saved.
 */
package com.belsara.dudusns.dudu_library.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 全屏看图：左右滑动切换，点击图片关闭；允许保存时右下角有“保存”，把当前图片从图片缓存复制到相册目录。
 */
public class ImageGalleryActivity extends Activity {

    /**
     * Extra keys written by show and read back in onCreate; both sides must use the same keys.
     */
    private static final String KEY_IMAGES = "images";
    private static final String KEY_POSITION = "position";
    private static final String KEY_SAVE = "save";

    private String[] images;
    private ViewPager pager;
    private TextView indexView;

    public static void show(Context context, String[] images, int position, boolean saveEnabled) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra(KEY_IMAGES, images);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_SAVE, saveEnabled);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void show(Context context, String image, boolean saveEnabled) {
        show(context, new String[]{image}, 0, saveEnabled);
    }

    public static void startGallery(Context context, String image, boolean saveEnabled) {
        show(context, image, saveEnabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getStringArrayExtra(KEY_IMAGES);
        // A missing extra becomes an empty array, giving zero pages and an empty label.
        if (images == null) {
            images = new String[0];
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        pager = new ViewPager(this);
        pager.setAdapter(new GalleryAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        root.addView(pager);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        indexView.setPadding(padding, padding, padding, padding);
        root.addView(indexView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        if (getIntent().getBooleanExtra(KEY_SAVE, false)) {
            TextView saveView = new TextView(this);
            saveView.setText("保存");
            saveView.setTextColor(Color.WHITE);
            saveView.setPadding(padding, padding, padding, padding);
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveCurrentImage();
                }
            });
            root.addView(saveView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);

        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        pager.setCurrentItem(position);
        // Called directly because onPageSelected does not fire for the starting page, for example
        // when the start index is 0.
        updateIndex(position);
    }

    private void updateIndex(int position) {
        // Example: position 1 of 3 images shows "2/3"; a single image shows nothing.
        indexView.setText(images.length > 1 ? (position + 1) + "/" + images.length : "");
    }

    /**
     * 已下载到图片缓存的当前图片复制到 Pictures/dudu 下
     */
    private void saveCurrentImage() {
        // An empty list yields a null url, which falls through to the "not loaded yet" toast.
        String url = images.length == 0 ? null : images[pager.getCurrentItem()];
        // Looks up the same URL the pager passed to displayImage. A null or missing file means the
        // image is not on disk yet.
        File cached = url == null ? null : ImageLoader.getInstance().getDiskCache().get(url);
        if (cached == null || !cached.exists()) {
            Toast.makeText(this, "图片尚未加载完成", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dudu");
        // The timestamp in the name keeps repeated saves from overwriting one another.
        File target = new File(dir, "dudu_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            // The mkdirs result is ignored; if the directory is missing, FileOutputStream throws
            // and the catch reports failure.
            dir.mkdirs();
            in = new FileInputStream(cached);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Closing before the toast means success is reported only after the data is flushed.
            // The finally block closes the streams again quietly.
            in.close();
            out.close();
            Toast.makeText(this, "已保存到" + target.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Close errors are ignored so cleanup cannot mask the outcome already reported.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Creates a fresh ImageView per page and removes it in destroyItem; pages are not recycled.
     */
    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageGalleryActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Loading is asynchronous; the page shows the image once the loader delivers it.
            ImageLoader.getInstance().displayImage(images[position], imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
