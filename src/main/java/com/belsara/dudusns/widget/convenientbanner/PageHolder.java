/*
 * Renders one banner page as a single centre-cropped ImageView. createView must run before
 * updateUI, which loads the slide's image into that view through the shared ImageLoader with a
 * fade-in option set; data of any other type leaves the image untouched.
 */
package com.belsara.dudusns.widget.convenientbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belsara.dudusns.bean.HomeInfoBean;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的一页：一张铺满的图片，图片地址取自首页轮播数据（SlideBean.getImage）。
 */
public class PageHolder {

    /**
     * Set by createView; each holder owns exactly one page view.
     */
    private ImageView imageView;

    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void updateUI(Context context, int position, Object data) {
        if (data instanceof HomeInfoBean.AobjBean.SlideBean) {
            String url = ((HomeInfoBean.AobjBean.SlideBean) data).getImage();
            ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.fadeInOptions);
        }
    }
}
