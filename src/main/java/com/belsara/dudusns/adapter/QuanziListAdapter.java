/*
 * Lists WeibaBean groups with avatar, name, post and member counts and a follow button, and
 * follows a group when that button is tapped. getRealView binds each row and stores the row
 * position on the button. onClick reads the position back and, for a group not yet followed, calls
 * DuduApi.followGroup while the fragment's wait dialog is shown. On success the bean is marked
 * followed, the button is updated if it still belongs to that row, and a local broadcast carries
 * the bean to listeners. On failure a toast is shown.
 */
package com.belsara.dudusns.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.WeibaBean;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QuanziListAdapter extends BaseListAdapter<WeibaBean> implements View.OnClickListener {

    /**
     * Used only to show and hide the wait dialog around the follow request.
     */
    private final BaseFragment fragment;

    public QuanziListAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView != null && convertView.getTag() != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_list_weiba, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        WeibaBean bean = mDatas.get(position);
        // A follow value of 1 means followed. The button's selected state and its text are both
        // set from it on every bind.
        boolean followed = bean.getFollow() == 1;
        vh.attention.setSelected(followed);
        vh.attention.setText(followed ? R.string.quanzi_attentioned : R.string.quanzi_attention);
        vh.name.setText(bean.getWeiba_name());
        ImageLoader.getInstance().displayImage(bean.getAvatar_big(), vh.avatar, ImageOptions.roundCornerOptions);
        vh.tiezi.setText(String.format(AppContext.getInstance().getString(R.string.tiezi_count), bean
                .getThread_count()));
        vh.member.setText(String.format(AppContext.getInstance().getString(R.string.member_count), bean
                .getFollower_count()));
        // The listener is the adapter itself and the tag is the position, so one listener serves
        // all rows.
        vh.attention.setOnClickListener(this);
        vh.attention.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(final View view) {
        final int position = (Integer) view.getTag();
        final WeibaBean bean = getData(position);
        boolean followed = bean.getFollow() == 1;
        // A tap on an already followed group does nothing. With no network, a toast appears and no
        // request is sent.
        if (!followed) {
            if (!SystemUtils.isNetworkAvailable()) {
                AppContext.showToast(R.string.error_view_network_error);
            } else {
                fragment.showWaitDialog();
                DuduApi.followGroup(true, bean.getWeiba_id(), new ApiCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        onFollowed((String) data);
                    }

                    public void onFollowed(String data) {
                        fragment.hideWaitDialog();
                        bean.setFollow(1);
                        // While the request was pending, the button may have been rebound to
                        // another row. It is therefore updated only if its tag still equals this
                        // position, but the bean is updated in either case.
                        if (Integer.valueOf(position).equals(view.getTag())) {
                            view.setSelected(true);
                            ((TextView) view).setText(R.string.quanzi_attentioned);
                        }
                        Intent intent = new Intent("com.belsara.dudusns.ATTENTION_QUANZI");
                        Bundle bundle = new Bundle();
                        // The bean goes into the intent as a Parcelable under BEAN_QUANZI, so
                        // receivers of the ATTENTION_QUANZI action get the followed group.
                        bundle.putParcelable("BEAN_QUANZI", bean);
                        intent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
                    }

                    @Override
                    public void onFailure(String e) {
                        fragment.hideWaitDialog();
                        AppContext.showToast(R.string.actionbar_quanzi_failure);
                    }
                });
            }
        }
    }

    static class ViewHolder {
        @InjectView(R.id.iv_avatar)
        ImageView avatar;
        @InjectView(R.id.tv_weiba_name)
        TextView name;
        @InjectView(R.id.tv_tiezi)
        TextView tiezi;
        @InjectView(R.id.tv_intro)
        TextView member;
        @InjectView(R.id.tv_attention)
        TextView attention;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
