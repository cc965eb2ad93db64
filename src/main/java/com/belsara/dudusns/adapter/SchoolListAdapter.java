/*
 * Renders each SchoolBean of the inherited dataList as a school row with badge, cover image,
 * Chinese and English names, three labelled counts and an optional rank line. getItemView reuses a
 * recycled row when it carries a ViewHolder tag; otherwise it inflates item_list_school and tags
 * it. Images load through the shared ImageLoader, with the cover requested at a fixed target size.
 * Label strings come from the context given at construction.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class SchoolListAdapter extends BaseListAdapter<SchoolBean> {

    private Context context;

    public SchoolListAdapter(Context context){
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row is reused only when it carries a ViewHolder tag; otherwise
        // item_list_school is inflated and tagged.
        if (null == convertView || null == convertView.getTag()) {
            //Should inflate
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_list_school, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolBean school = dataList.get(position);
        // The badge loads from the local logo field with the loader's default options, unlike the
        // sized cover below.
        ImageLoader.getInstance().displayImage(school.getAcademy_logo_local(), holder.schoolBadge);

        loadCover(school.getCover(),holder.schoolImg,context);

        holder.chineseName.setText(school.getAcademy_cnname());
        holder.englishName.setText(school.getAcademy_enname());
        Resources r = context.getResources();
        // Each count is appended to its label after a colon: a want_num of 12 gives the want_to
        // text followed by :12.
        holder.wantToCount.setText(r.getString(R.string.want_to)+":"+school.getWant_num());
        holder.studyingCount.setText(r.getString(R.string.studying_abroad)+":"+school.getUser_seniors());
        holder.graduateCount.setText(r.getString(R.string.consultant)+":"+school.getUser_recruitss());

        // A rank_num of 0 hides the rank line. Setting visibility in both branches keeps a reused
        // row from showing the previous school's rank.
        if(school.rank_num!=0){
            holder.rank.setVisibility(View.VISIBLE);
            setText(holder.rank,"QS2016排名: "+school.rank_num);
        }else{
            holder.rank.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A null or empty url hides the view. Otherwise the image is requested with picBgOptions at a
     * target size of dpToPx(320) by dpToPx(200). Visibility is set on both paths because rows are
     * reused.
     */
    private void loadCover(String url, ImageView view,Context context) {
        if (!TextUtils.isEmpty(url)) {
            ImageSize mImageSize = new ImageSize((int)SystemUtils.dpToPx(320),(int)SystemUtils.dpToPx(200));
            ImageViewAware mImageAware = new ImageViewAware(view);
            ImageLoader.getInstance().displayImage(url, mImageAware, ImageOptions.picBgOptions, mImageSize, null, null);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        @InjectView(R.id.iv_school_img)
        ImageView schoolImg;
        @InjectView(R.id.tv_school_wantto)
        TextView wantToCount;
        @InjectView(R.id.tv_school_studying)
        TextView studyingCount;
        @InjectView(R.id.tv_school_graduate)
        TextView graduateCount;
        @InjectView(R.id.iv_school_badge)
        CircleImageView schoolBadge;
        @InjectView(R.id.tv_chinese_name)
        TextView chineseName;
        @InjectView(R.id.tv_english_name)
        TextView englishName;
        @InjectView(R.id.rl_all)
        RelativeLayout rl_all;
        @InjectView(R.id.tv_rank)
        TextView rank;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
