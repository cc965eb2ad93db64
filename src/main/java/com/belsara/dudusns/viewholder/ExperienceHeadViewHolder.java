/*
 * Holds a header row's nested RecyclerView and a customizing view. ButterKnife.inject fills both
 * in the constructor using the ids in the annotations.
 */
package com.belsara.dudusns.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;

public class ExperienceHeadViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.recyclerview)
    public RecyclerView recyclerView;
    @InjectView(R.id.tv_customizing)
    public View customizing;

    public ExperienceHeadViewHolder(View itemView) {
        super(itemView);
        // Runs after super so itemView is set. A layout missing either id throws here.
        ButterKnife.inject(this, itemView);
    }
}
