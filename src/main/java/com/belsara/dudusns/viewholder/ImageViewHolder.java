/*
 * Wraps a RecyclerView row whose root view is itself an image, loading a URL into it through the
 * shared ImageLoader.
 */
package com.belsara.dudusns.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.dudu_library.api.ImageOptions;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    public ImageViewHolder(View itemView) {
        super(itemView);
    }

    public void loadImage(String url){
        // The cast requires the item view given to the constructor to be an ImageView; any other
        // view fails here with ClassCastException.
        ImageLoader.getInstance().displayImage(url, (ImageView) itemView, ImageOptions.picBgOptions);
    }

}
