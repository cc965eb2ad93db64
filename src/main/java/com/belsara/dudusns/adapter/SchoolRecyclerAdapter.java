/*
 * Shows a list of schools, one SchoolBean per row, through the hooks overridden from
 * BaseRecyclerAdapter. onCreateDefaultViewHolder builds a holder from item_list_school, and
 * ButterKnife fills its fields. onBindDefaultViewHolder casts each Serializable item to SchoolBean
 * and hands it to bindItem, which fills in the badge, cover, names, three count lines and an
 * optional rank.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.widget.CircleImageView;

import java.io.Serializable;

public class SchoolRecyclerAdapter extends BaseRecyclerAdapter {

    public SchoolRecyclerAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_school, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Serializable item, int position) {
        // Items must be SchoolBean instances; any other Serializable raises ClassCastException
        // here.
        bindItem(holder, (SchoolBean) item, position);
    }

    /**
     * The badge is loaded without explicit display options and the cover with picBgOptions, both
     * handed to the shared image loader instance.
     */
    protected void bindItem(RecyclerView.ViewHolder holder, SchoolBean bean, int position) {
        ViewHolder vh = (ViewHolder) holder;
        ImageLoader.getInstance().displayImage(bean.getAcademy_logo_local(), vh.schoolBadge);
        ImageLoader.getInstance().displayImage(bean.getCover(), vh.schoolImg, ImageOptions.picBgOptions);
        vh.chineseName.setText(bean.getAcademy_cnname());
        vh.englishName.setText(bean.getAcademy_enname());

        Resources resources = mContext.getResources();

        // Each count line is a localized label joined to its number by a colon, so a want_num of
        // 12 shows the want_to label followed by ":12".
        vh.wantToCount.setText(resources.getString(R.string.want_to)
                + ":" + bean.getWant_num());

        vh.studyingCount.setText(resources.getString(R.string.studying_abroad)
                + ":" + bean.getUser_seniors());

        vh.graduateCount.setText(resources.getString(R.string.consultant)
                + ":" + bean.getUser_recruitss());

        // A rank_num of 0 means no ranking, and GONE hides the view so it takes no space. Any
        // other value, for example 35, shows "QS2016排名: 35". Both branches set visibility because
        // a reused holder may still carry the previous row's state.
        if (bean.rank_num != 0) {
            vh.rank.setVisibility(View.VISIBLE);
            setText(vh.rank, "QS2016排名: " + bean.rank_num);
        } else {
            vh.rank.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_school_badge)
        CircleImageView schoolBadge;
        @InjectView(R.id.tv_chinese_name)
        TextView chineseName;
        @InjectView(R.id.tv_english_name)
        TextView englishName;
        @InjectView(R.id.iv_school_img)
        ImageView schoolImg;
        @InjectView(R.id.tv_school_wantto)
        TextView wantToCount;
        @InjectView(R.id.tv_school_studying)
        TextView studyingCount;
        @InjectView(R.id.tv_school_graduate)
        TextView graduateCount;
        @InjectView(R.id.rl_all)
        RelativeLayout rl_all;
        @InjectView(R.id.tv_rank)
        TextView rank;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
