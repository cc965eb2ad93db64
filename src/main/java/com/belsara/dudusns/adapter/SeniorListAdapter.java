/*
 * Lists users as rows with name, country, study-abroad state, school, an info line, an avatar and
 * an add-friend button. The BaseRecyclerAdapter hooks build holders from item_senior_list_n and
 * pass each item, cast to User, to bindItem. The adapter itself serves as the button's click
 * listener. bindItem stores the row's User as the button's tag and attaches the listener only for
 * users not in FriendDataCache, and onClick reads that tag back to open the friend request screen.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.helper.Navigator;
import com.netease.nim.uikit.cache.FriendDataCache;

import java.io.Serializable;

public class SeniorListAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    public SeniorListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_senior_list_n, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Serializable item, int position) {
        bindItem(holder, (User) item, position);
    }

    /**
     * Each branch sets the visibility, enabled state or listener it relies on, because holders are
     * reused and would otherwise keep the previous user's values.
     */
    protected void bindItem(RecyclerView.ViewHolder holder, User item, int position) {
        ViewHolder vh = (ViewHolder) holder;
        setText(vh.tvName, item.getUsername(), false);
        setText(vh.tvCountry, item.getCountry(), true);
        setAbroadState(vh.tvAbroadState, item.getAbroad_status());
        // The whole school block is hidden when the academy name is null or empty.
        if (TextUtils.isEmpty(item.getAcademy_name())) {
            vh.llSchoolInfo.setVisibility(View.GONE);
        } else {
            vh.llSchoolInfo.setVisibility(View.VISIBLE);
            setText(vh.tvSchool, item.getAcademy_name());
        }
        // The tag carries the User to onClick. It is set on every bind, so a reused button never
        // points at an earlier row.
        vh.addFriend.setTag(item);

        // Users already in the friend cache get a disabled button with no listener, so tapping it
        // does nothing.
        if (!FriendDataCache.getInstance().isMyFriend(item.getUid())) {
            vh.addFriend.setEnabled(true);
            vh.addFriend.setOnClickListener(this);
        } else {
            vh.addFriend.setEnabled(false);
            vh.addFriend.setOnClickListener(null);
        }

        ImageLoader.getInstance().displayImage(item.getAvatar(), vh.ivFace, ImageOptions.avatarOptions);
        setInfoText(vh.tvInfo, item.getEducation(), item.getDirection());
    }

    /**
     * Joins direction and education with "|" when both are non-empty, so "Finance" and "Master"
     * give "Finance|Master". If only one is present it is used alone. If both are empty, the empty
     * or null education value is passed on.
     */
    private void setInfoText(TextView tvInfo, String education, String tag) {
        String info;
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(education))
            info = tag + "|" + education;
        else if (TextUtils.isEmpty(tag))
            info = education;
        else
            info = tag;
        setText(tvInfo, info, true);
    }

    /**
     * Maps status 1, 2 and 3 to their label strings, and hides the view with GONE for any other
     * value, including 0.
     */
    private void setAbroadState(TextView mTv, int abroadStatus) {
        switch (abroadStatus) {
            case 1:
                mTv.setVisibility(View.VISIBLE);
                mTv.setText(R.string.want_to);
                break;
            case 2:
                mTv.setVisibility(View.VISIBLE);
                mTv.setText(R.string.studying);
                break;
            case 3:
                mTv.setVisibility(View.VISIBLE);
                mTv.setText(R.string.graduate);
                break;
            default:
                mTv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the User stored by bindItem. Only the add-friend id is handled; clicks from
        // any other view are ignored.
        User user = (User) v.getTag();
        switch (v.getId()) {
            case R.id.add_friend_iv:
                Navigator.startAddFriendApply(mContext, user);
                break;

            default:
                break;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_face)
        ImageView ivFace;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_country)
        TextView tvCountry;
        @InjectView(R.id.tv_abroad_state)
        TextView tvAbroadState;
        @InjectView(R.id.tv_tag)
        ImageView tvTag;
        @InjectView(R.id.add_friend_iv)
        ImageView addFriend;
        @InjectView(R.id.tv_school)
        TextView tvSchool;
        @InjectView(R.id.tv_info)
        TextView tvInfo;
        @InjectView(R.id.ll_school_info)
        View llSchoolInfo;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
