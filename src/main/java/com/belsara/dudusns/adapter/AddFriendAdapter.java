/*
 * Builds list rows of users for adding friends, from dataList supplied by BaseListAdapter.
 * createItemView reuses a row's ViewHolder when one is stored in its tag, then fills in the
 * avatar, name, school, status and intro. It hides the info line when none of its parts are
 * visible, and shows either an "added" label or a button that opens the friend-request page.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.widget.CircleImageView;

public class AddFriendAdapter extends BaseListAdapter<User> {

    /**
     * Used to read text colors and as the starting context for Navigator.
     */
    private Context context;

    public AddFriendAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View createItemView(int position, View view, ViewGroup parent) {
        //视图处理
        ViewHolder holder;
        // A recycled row is trusted only if it carries a holder in its tag; otherwise a fresh row
        // is inflated and tagged.
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.item_list_add_friend, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        //获取要显示的数据
        final User user = dataList.get(position);
        //显示圈圈
        ImageLoader.getInstance().displayImage(user.getAvatar(),
                holder.face, com.belsara.dudusns.dudu_library.api.ImageOptions.avatarOptions);
        //用户名
        this.setText(holder.uname, user.getUsername());

        // The sex icon ends up GONE for every user, because hideImage never reads its second
        // argument.
        this.hideImage(holder.sex, user.getSex());

        this.setText(holder.school, user.getAbroad_academy(), true);
        // The study status shows only when the user has a school. For example, status 2 with an
        // empty school leaves the status view GONE.
        if (!StringUtils.isEmpty(user.getAbroad_academy()))
            this.setStatusText(holder.status, user.getAbroad_status());
        else holder.status.setVisibility(View.GONE);
        //简介
        this.setText(holder.intor, user.getIntro(), true);

        // Since the sex icon is always GONE, the info line is hidden exactly when both school and
        // status are hidden.
        if (holder.sex.getVisibility() == View.GONE && holder.school.getVisibility() == View.GONE
                && holder.status.getVisibility() == View.GONE) {
            holder.info.setVisibility(View.GONE);
        } else holder.info.setVisibility(View.VISIBLE);
        if (user.getIs_friend() == 1) {
            holder.addFriend.setText("已添加");
            holder.addFriend.setTextColor(context.getResources().getColor(R.color.text_tint));
            holder.addFriend.setSelected(true);
            //复用的视图可能还带着上一个用户的点击事件
            holder.addFriend.setOnClickListener(null);
        } else {
            holder.addFriend.setTextColor(context.getResources().getColor(R.color.text_main));
            holder.addFriend.setText("添加");
            holder.addFriend.setSelected(false);
            // The anonymous listener captures this position's user, so each row opens the request
            // page for its own user.
            holder.addFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.startAddFriendApply(context, user);
                }
            });
        }


        return view;
    }

    private void hideImage(ImageView imageView, int sex) {
        imageView.setVisibility(View.GONE);
    }

    /**
     * Maps 1, 2 and 3 to the want-to, studying and graduate strings. Any other value hides the
     * view.
     */
    private void setStatusText(TextView status, int type) {
        if (1 == type) {
            status.setText(R.string.want_to);
            status.setVisibility(View.VISIBLE);
        } else if (2 == type) {
            status.setText(R.string.studying);
            status.setVisibility(View.VISIBLE);
        } else if (3 == type) {
            status.setText(R.string.graduate);
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
    }

    /**
     * Stored in the row's tag so recycled rows skip the view lookups.
     */
    public static class ViewHolder {
        @InjectView(R.id.tv_uname)
        TextView uname;
        @InjectView(R.id.iv_sex)
        ImageView sex;
        @InjectView(R.id.tv_status)
        TextView status;
        @InjectView(R.id.tv_school)
        TextView school;
        @InjectView(R.id.iv_face)
        CircleImageView face;
        @InjectView(R.id.tv_intor)
        TextView intor;
        @InjectView(R.id.tv_add_friend)
        TextView addFriend;
        @InjectView(R.id.ll_info)
        View info;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
