/*
 * Holds a RecyclerView row that binds no data and keeps only the item view.
 */
package com.belsara.dudusns.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlainViewHolder extends RecyclerView.ViewHolder {

    public PlainViewHolder(View itemView) {
        super(itemView);
    }

}
