/*
 * Pages through a list of image URLs, one ImageView per page, and opens a gallery at the tapped
 * page. instantiateItem builds, loads and adds a page view, and destroyItem removes it.
 * isViewFromObject matches the two because the page object is the view itself. setImages refills
 * the list and refreshes the pager.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.media.ImageGalleryActivity;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class SchoolPagerAdapter extends PagerAdapter{

    /**
     * The constructor replaces this initial list with the caller's list object itself, so
     * setImages clears and refills that shared list.
     */
    private List<String> images = new ArrayList<>();
    private Context context;

    public SchoolPagerAdapter(Context context,List<String> images){
        this.images = images;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null list is swapped for an empty one, so setImages can clear it afterwards.
        if (null == images) {
            images = new ArrayList<>();
            return 0;
        }
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (arg1);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);


        //To load image in proper size
        float screenWidth = SystemUtils.getScreenWidth();
        // The decode target keeps the screen width and divides it by 1.7777… for the height: a
        // width of 1080 gives 1080 by 607 after int truncation.
        ImageSize mImageSize = new ImageSize((int)(screenWidth),(int)(screenWidth/1.77777777777777777778));
        ImageViewAware mImageAware = new ImageViewAware(iv);
        ImageLoader.getInstance().displayImage(images.get(position),mImageAware,
                ImageOptions.picBgOptions,mImageSize, null, null);

        container.addView(iv);
        /*
        添加监听
         */
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL array is built at tap time, so it reflects the list's current contents.
                // position is the page index fixed when this page was created.
                String[] imgArray = new String[images.size()];
                for (int i = 0; i < imgArray.length; i++) {
                    imgArray[i] = images.get(i);
                }
                ImageGalleryActivity.show(context, imgArray, position, false);
            }
        });

        return iv;
    }

    /**
     * Null input leaves the list empty.
     */
    public void setImages(List<String> images){
        this.images.clear();
        if(null!=images){
            this.images.addAll(images);
        }
        notifyDataSetChanged();

    }
}
