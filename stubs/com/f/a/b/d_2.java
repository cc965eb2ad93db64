// Stand-in for Universal-Image-Loader's ImageLoader under its obfuscated name: hands on to ImageLoader.getInstance().
package com.f.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class d_2 {
    private static final d_2 instance = new d_2();

    /** getInstance */
    public static d_2 a() {
        return instance;
    }

    /** displayImage */
    public void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public void a(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public void a(String uri, ImageAware imageAware, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageAware, options);
    }

    public void a(String uri, ImageAware imageAware, DisplayImageOptions options,
                  ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(uri, imageAware, options, listener, progressListener);
    }

    public void a(String uri, ImageAware imageAware, DisplayImageOptions options, ImageSize targetSize,
                  ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(uri, imageAware, options, targetSize, listener, progressListener);
    }

    /** getMemoryCache */
    public MemoryCache c() {
        return ImageLoader.getInstance().getMemoryCache();
    }

    /** getDiskCache */
    public DiskCache e() {
        return ImageLoader.getInstance().getDiskCache();
    }
}
