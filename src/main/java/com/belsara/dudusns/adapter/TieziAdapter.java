/*
 * Shows a list of posts (Tiezi items) in a RecyclerView and turns taps on each row into network
 * actions or navigation. onCreateDefaultViewHolder builds a ViewHolder, makes the adapter the
 * click listener of its action views and tags those views with the holder. bindItem fills the
 * views from one Tiezi, and onClick reads the tag back to find the row's item. Like and collect
 * taps change the item at once and send a request, undoing the change if the request fails. The
 * overflow menu leads to showItemMenu, which routes to report or, for the current user's own
 * posts, to delete.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.bean.ShareInfo;
import com.belsara.dudusns.bean.Tiezi;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.ui.dialog.CommonDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.NetworkUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.helper.ShareHelper;
import com.belsara.dudusns.ui.dialog.DialogHelper;
import com.belsara.dudusns.widget.CircleImageView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * mInflater, mContext, mItems and getItem come from BaseRecyclerAdapter. Every item is expected to
 * be a Tiezi, since binding and clicks cast to it.
 */
public class TieziAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    /**
     * Receives comment and content taps; when it is null, those taps do nothing.
     */
    private OnTieziActionListener listener;
    /**
     * Filled once in the constructor with the account of each friend known to the contact
     * provider; as a HashSet it keeps a repeated account only once.
     */
    Set<String> friendAccounts = new HashSet<>();

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Serializable item, int position) {
        // Casts without checking, so any item that is not a Tiezi throws ClassCastException here.
        bindItem(holder, (Tiezi) item, position);
    }

    public TieziAdapter(Context context, int itemLayoutId, OnTieziActionListener listener) {
        super(context, itemLayoutId);
        this.listener = listener;
        // The friend list is read once, at construction; a friend added later is not in
        // friendAccounts until a new adapter is built.
        List<UserInfoProvider.UserInfo> friends = NimUIKit.getContactProvider().getUserInfoOfMyFriends();
        LogUtils.debug("---" + new Gson().toJson(friends));
        for (int i = 0; i < friends.size(); i++) {
            friendAccounts.add(friends.get(i).getAccount());
        }

    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Every holder is inflated from item_tiezi_n, and its constructor fills all view fields
        // before the listeners below are set.
        ViewHolder viewHolder = new ViewHolder(mInflater.inflate(R.layout.item_tiezi_n, parent, false));
        // One listener, the adapter itself, serves all rows; onClick tells the actions apart by
        // view id.
        viewHolder.addBtn.setOnClickListener(this);
        viewHolder.ivCollect.setOnClickListener(this);
        viewHolder.tvCollect.setOnClickListener(this);
        viewHolder.ivZan.setOnClickListener(this);
        viewHolder.tvZan.setOnClickListener(this);
        viewHolder.ivComment.setOnClickListener(this);
        viewHolder.tvTieziCommentNumber.setOnClickListener(this);
        viewHolder.ivShare.setOnClickListener(this);
        viewHolder.contentView.setOnClickListener(this);
        viewHolder.ivArrowDown.setOnClickListener(this);
        viewHolder.ivFace.setOnClickListener(this);
        viewHolder.tvMore.setOnClickListener(this);
        // The tag is how onClick finds the holder and, through getLayoutPosition, the current
        // item. Any view that gets this adapter as its listener also needs this tag, or onClick
        // fails on a null holder.
        viewHolder.addBtn.setTag(viewHolder);
        viewHolder.ivCollect.setTag(viewHolder);
        viewHolder.tvCollect.setTag(viewHolder);
        viewHolder.ivZan.setTag(viewHolder);
        viewHolder.tvZan.setTag(viewHolder);
        viewHolder.ivComment.setTag(viewHolder);
        viewHolder.tvTieziCommentNumber.setTag(viewHolder);
        viewHolder.ivShare.setTag(viewHolder);
        viewHolder.corverImg.setTag(viewHolder);
        viewHolder.contentView.setTag(viewHolder);
        viewHolder.tvMore.setTag(viewHolder);
        viewHolder.ivArrowDown.setTag(viewHolder);
        viewHolder.ivFace.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Sets every view of the row from item. Each branch below sets both states of a view (shown
     * and hidden, on and off) because holders are reused: a row that last showed a post with a
     * cover image must be hidden again for a post without one.
     */
    protected void bindItem(RecyclerView.ViewHolder baseHolder, Tiezi item, int position) {
        ViewHolder holder = (ViewHolder) baseHolder;
        //头像
        ImageLoader.getInstance().displayImage(item.getPost_uid_img(), holder.ivFace, ImageOptions.avatarOptions);
        //昵称
        setText(holder.tvUname, item.getUsername());
        //时间
        setText(holder.tvTime, item.getPost_time());
        //性别
        setSexIcon(holder.ivSex, item.getSex());
        //留学状态
        setAbroadStatus(holder.tvStatus, item.getAbroad_status());
        //学校
        setSchoolName(holder.tvSchool, item.getAcademy_name());
        //标题
        setText(holder.tvTitie, item.getTitle(), true);
        //内容
        setContent(holder.tieziContent, item.getContent());
        //阅读数
        Resources res = AppContext.getInstance().getResources();
        // The resource string is used as a format pattern with the read count as its argument,
        // formatted in the device's default locale.
        holder.tvTieziBrowseNumber.setText(String.format(Locale.getDefault(), res.getString(R.string.tiezi_read), item.getRead_count()));
        //评论数
        holder.tvTieziCommentNumber.setText(String.valueOf(item.getReply_count()));
        //图片
        if (TextUtils.isEmpty(item.getCover_image())) {
            holder.imgView.setVisibility(View.GONE);
        } else {
            holder.imgView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getCover_image(), holder.corverImg, ImageOptions.fadeInOptions);
        }
        //收藏图标
        if (item.isCollect() == 1) {
            holder.tvCollect.setText(R.string.collected);
            holder.ivCollect.setImageResource(R.drawable.ic_yishoucang);
        } else {
            holder.tvCollect.setText(R.string.collect);
            holder.ivCollect.setImageResource(R.drawable.ic_weishoucang);
        }
        //点赞图标
        if ("1".equals(item.getIs_digg())) {
            holder.ivZan.setImageResource(R.drawable.ic_yizan);
        } else {
            holder.ivZan.setImageResource(R.drawable.ic_weizan);
        }
        holder.tvZan.setText(String.valueOf(item.getDigg_count()));
        //热帖精帖图标
        if (item.isHot() == 1) {
            holder.ivType.setVisibility(View.VISIBLE);
            holder.ivType.setImageResource(R.drawable.icon_tiezi_type_hot);
        } else if (item.getDigest() == 1) {
            holder.ivType.setVisibility(View.VISIBLE);
            holder.ivType.setImageResource(R.drawable.icon_tiezi_type_digest);
        } else {
            holder.ivType.setVisibility(View.GONE);
        }

        // Friendship is checked on each bind against FriendDataCache using post_uid. For a friend
        // the button is disabled, so taps on it no longer reach onClick.
        if (!FriendDataCache.getInstance().isMyFriend(item.getPost_uid())) {
            holder.addBtn.setText("加好友");
            holder.addBtn.setEnabled(true);
        } else {
            holder.addBtn.setText("已添加");
            holder.addBtn.setEnabled(false);
        }

        // INVISIBLE rather than GONE keeps the flag's space in the layout when the post has no
        // group icon.
        if (TextUtils.isEmpty(item.getPost_ugroup_icon())) {
            holder.vFlag.setVisibility(View.INVISIBLE);
        } else {
            holder.vFlag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getPost_ugroup_icon(), holder.vFlag, ImageOptions.avatarOptions);
        }
    }

    /**
     * Only 1 selects the man drawable; 0 and any other number get the other icon.
     */
    private void setSexIcon(ImageView iv, int sex) {
        if (sex == 1) {
            iv.setImageResource(R.drawable.man);
        } else {
            iv.setImageResource(R.drawable.meizi);
        }
    }

    /**
     * Statuses 1, 2 and 3 each set text, background and visibility together; anything else, such
     * as 0, hides the view. VISIBLE is set in each case because a recycled view may have been
     * hidden by the default branch.
     */
    private void setAbroadStatus(TextView tv, int status) {
        switch (status) {
            case 1:
                tv.setText(R.string.want_to);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.xiangqu);
                break;
            case 2:
                tv.setText(R.string.studying);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.zaidu);
                break;
            case 3:
                tv.setText(R.string.graduate);
                tv.setVisibility(View.VISIBLE);
                tv.setBackgroundResource(R.drawable.biye);
                break;
            default:
                tv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A null or empty name shows the not_school placeholder, so the previous row's school is never
     * left behind.
     */
    private void setSchoolName(TextView tv, String schoolName) {
        if (!TextUtils.isEmpty(schoolName)) {
            tv.setText(schoolName);
        } else {
            tv.setText(tv.getResources().getString(R.string.not_school));
        }
    }

    @Override
    public void onClick(View v) {
        // The holder comes from the tag set in onCreateDefaultViewHolder. getLayoutPosition gives
        // the row's current place in the list, so the item fetched is the one now shown in that
        // row.
        final ViewHolder holder = (ViewHolder) v.getTag();
        final Tiezi tiezi = (Tiezi) getItem(holder.getLayoutPosition());
        if (v.getId() == R.id.add_btn) {
            //跳转到add页面
            User u = new User();
            u.setUid(tiezi.getPost_uid());
            u.setAvatar(tiezi.getPost_uid_img());
            u.setSex(tiezi.getSex());
            u.setUsername(tiezi.getUsername());
            u.setAbroad_status(tiezi.getAbroad_status());
            Navigator.startAddFriendApply(mContext, u);
        } else if (v.getId() == R.id.iv_zan || v.getId() == R.id.tv_tiezi_zan_number) {
            if (!AppContext.getInstance().isLogin()) {
                Navigator.startLoginActivity(mContext, true);
            } else {
                // The request and the local toggle below run without waiting for each other.
                // A failed request restores the flag and count held before the toggle.
                final String oldDigg = tiezi.getIs_digg();
                final int oldDiggCount = tiezi.getDigg_count();
                // Example: is_digg "0" with a count of 5 sends a like request (true), and the item
                // then becomes "1" with 6. If the request fails, onFailure puts back "0" and 5.
                DuduApi.diggPost(!"1".equals(tiezi.getIs_digg()), tiezi.getPost_id(), new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.info("onSuccess:" + s);
                    }

                    @Override
                    public void onFailure(String s) {
                        LogUtils.info("onFailure:" + s);
                        tiezi.setIs_digg(oldDigg);
                        tiezi.setDigg_count(oldDiggCount);
                        // Refreshes all rows, which does not depend on the clicked row still being
                        // at the same position when the response arrives.
                        notifyDataSetChanged();
                    }
                });
                // The request was built from the old flag, so it asks for the same new state that
                // the local flag flips to here.
                tiezi.setIs_digg("1".equals(tiezi.getIs_digg()) ? "0" : "1");
                int count = tiezi.getDigg_count();
                if ("1".equals(tiezi.getIs_digg())) {
                    count += 1;
                } else {
                    count -= 1;
                }
                // The count is clamped at zero: unliking when the stored count is already 0 gives
                // -1, which is stored as 0.
                tiezi.setDigg_count(count > 0 ? count : 0);
                // Only the clicked row is rebound, which redraws its icon and number from the
                // toggled item.
                notifyItemChanged(holder.getLayoutPosition());
            }
        } else if (v.getId() == R.id.iv_ping || v.getId() == R.id.tv_tiezi_comment_number) {
            if (listener != null) {
                listener.onAction(tiezi, true);
            }
        } else if (v.getId() == R.id.iv_fenxiang) {
            // The share dialog opens only after the share info arrives. The response JSON is
            // parsed into ShareInfo, and its aobj fields supply the title, description, picture
            // and link.
            DuduApi.getSharePostInfo(tiezi.getPost_id(), new ApiCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    ShareInfo shareInfo = JsonUtils.fromJson(s, ShareInfo.class);
                    ShareHelper.showShareDialog(mContext, shareInfo.getAobj().getWeixin_title(),
                            shareInfo.getAobj().getWeixin_desc(),
                            shareInfo.getAobj().getWeixin_pic(),
                            shareInfo.getAobj().getWeixin_url());
                }

                @Override
                public void onFailure(String s) {

                }
            });
        } else if (v.getId() == R.id.tiezi_content_view) {
            if (listener != null) {
                listener.onAction(tiezi, false);
            }
        } else if (v.getId() == R.id.tv_time || v.getId() == R.id.iv_arrow_down || v.getId() == R.id.tv_more) {
            if (!AppContext.getInstance().isLogin()) {
                Navigator.startLoginActivity(mContext, true);
            } else {
                showItemMenu(tiezi);
            }
        } else if (v.getId() == R.id.iv_face) {
            Navigator.startUserCenter(mContext, tiezi.getPost_uid(), null, null);
        } else if (v.getId() == R.id.tv_collect || v.getId() == R.id.iv_collect) {
            if (!AppContext.getInstance().isLogin()) {
                Navigator.startLoginActivity(mContext, true);
            } else {
                // Same pattern as liking: the request asks for the opposite of the current state,
                // the field flips at once, and onFailure restores the saved value. Example:
                // is_collect 0 sends collect true and becomes 1; a failure sets it back to 0.
                final int oldCollect = tiezi.is_collect;
                DuduApi.collectPost(!(tiezi.is_collect == 1), tiezi.getPost_id(), new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.info("onSuccess:" + s);
                    }

                    @Override
                    public void onFailure(String s) {
                        LogUtils.info("onFailure:" + s);
                        tiezi.setIs_collect(oldCollect);
                        notifyDataSetChanged();
                    }
                });
                tiezi.setIs_collect(tiezi.is_collect != 0 ? 0 : 1);
                notifyItemChanged(holder.getLayoutPosition());
            }
        }
    }

    /**
     * The menu offers delete and report for the signed-in user's own post, and report only
     * otherwise.
     */
    private void showItemMenu(final Tiezi tiezi) {
        final String[] items;
        if (UserPrefs.getInstance().getUserId().equals(tiezi.getPost_uid())) {
            items = new String[]{"删除", "举报"};
        } else {
            items = new String[]{"举报"};
        }
        final CommonDialog dialog = DialogHelper.createListDialog(mContext);
        dialog.setItems(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes before the chosen action starts.
                dialog.dismiss();
                // The choice is matched by label, not by position, because position 0 means delete
                // in one list and report in the other.
                if (items[position].equals("删除")) {
                    deleteTiezi(tiezi);
                } else {
                    reportTiezi(tiezi);
                }
            }
        });
        dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Without a network, only a toast is shown and no dialog opens.
     */
    private void reportTiezi(final Tiezi tiezi) {
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
            return;
        }
        final String[] reportTypes = AppContext.getInstance().getResources().getStringArray(R.array.report_type);
        final CommonDialog dialog = DialogHelper.createListDialog(mContext);
        // The chosen report type's text is sent with the post, so the entries of the report_type
        // array are what the request carries.
        dialog.setItems(reportTypes, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list dialog stays open while the report is in flight and is dismissed by
                // whichever callback runs.
                DuduApi.reportTiezi(tiezi, reportTypes[position], new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ResultBean resultBean = JsonUtils.fromJson(s, ResultBean.class);
                        dialog.dismiss();
                        AppContext.showMessage(resultBean.getInfo());
                    }

                    @Override
                    public void onFailure(String s) {
                        dialog.dismiss();
                        // A non-empty failure text from the request is shown as is; otherwise a
                        // fixed fallback message is shown.
                        if (!StringUtils.isEmpty(s)) {
                            AppContext.showMessage(s);
                        } else {
                            AppContext.showMessage("举报失败");
                        }
                    }
                });
            }
        });
        dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void deleteTiezi(final Tiezi tiezi) {
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
            return;
        }
        // The post is removed locally only after the request succeeds, unlike likes and collects,
        // which change first.
        DuduApi.deleteDenounce(tiezi.getPost_id(), new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ResultBean resultBean = JsonUtils.fromJson(s, ResultBean.class);
                // remove finds the item in mItems by equals. notifyDataSetChanged then rebinds all
                // rows, since every position after the removed item shifts.
                mItems.remove(tiezi);
                notifyDataSetChanged();
                AppContext.showMessage(resultBean.msg);
            }

            @Override
            public void onFailure(String s) {
                if (!StringUtils.isEmpty(s)) {
                    AppContext.showMessage(s);
                } else {
                    AppContext.showMessage("删除动态失败");
                }
            }
        });
    }


    /**
     * Field annotations name the ids, while the injector's lines do the actual assignment, so the
     * two must stay in step.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_face)
        CircleImageView ivFace;
        @InjectView(R.id.tv_uname)
        TextView tvUname;
        @InjectView(R.id.iv_sex)
        ImageView ivSex;
        @InjectView(R.id.tv_status)
        TextView tvStatus;
        @InjectView(R.id.tv_school)
        TextView tvSchool;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.iv_arrow_down)
        ImageView ivArrowDown;
        @InjectView(R.id.tv_titie)
        TextView tvTitie;
        @InjectView(R.id.tiezi_content)
        SpeciaTextView tieziContent;
        @InjectView(R.id.tv_tiezi_browse_number)
        TextView tvTieziBrowseNumber;
        @InjectView(R.id.tv_tiezi_comment_number)
        TextView tvTieziCommentNumber;
        @InjectView(R.id.iv_type)
        ImageView ivType;
        /**
         * corverImg is the image itself, and imgView (view_tiezi_img) is the container whose
         * visibility bindItem switches.
         */
        @InjectView(R.id.iv_tiezi_img)
        ImageView corverImg;
        @InjectView(R.id.tv_collect)
        TextView tvCollect;
        @InjectView(R.id.tiezi_content_view)
        View contentView;
        @InjectView(R.id.view_tiezi_img)
        View imgView;
        @InjectView(R.id.v_flag)
        ImageView vFlag;
        @InjectView(R.id.add_btn)
        TextView addBtn;
        @InjectView(R.id.iv_collect)
        ImageView ivCollect;
        @InjectView(R.id.iv_zan)
        ImageView ivZan;
        @InjectView(R.id.tv_tiezi_zan_number)
        TextView tvZan;
        @InjectView(R.id.tv_more)
        TextView tvMore;
        @InjectView(R.id.iv_ping)
        ImageView ivComment;
        @InjectView(R.id.iv_fenxiang)
        ImageView ivShare;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills every annotated field from itemView, and fails here if the row layout lacks
            // one of the ids.
            ButterKnife.inject(this, itemView);
        }
    }

    public interface OnTieziActionListener {
        /**
         * comment is true for taps on the comment icon or count, and false for taps on the content
         * area.
         */
        void onAction(Tiezi tiezi, boolean comment);
    }
}
