/*
 * Backs a member list in which each row shows avatar, nickname and an identity label. The label is
 * for the lecturer when the account matches lecturerAccount, otherwise for the creator or an
 * admin, otherwise hidden. When footerState is 1, one extra last row shows a loading footer with a
 * progress bar and text. setMembers and removeMember change the data and then refresh the list.
 */
package com.belsara.dudusns.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMemberListAdapter extends BaseAdapter {
    /**
     * setMembers stores the caller's list itself, so later changes the caller makes to it show up
     * here.
     */
    protected List<ChatRoomMember> members = new ArrayList<ChatRoomMember>();


    /**
     * Text shown by showFooter whenever it is given empty text.
     */
    protected int loadingResId = R.string.loading;

    /**
     * Re-inflated each time the footer row is drawn; it stays null until then, so showFooter or
     * showLoading must not be called before the first footer render.
     */
    protected LinearLayout footerView;
    /**
     * 1 means the loading footer row is shown; any other value hides it.
     */
    private int footerState;
    private String lecturerAccount;

    public ChatRoomMemberListAdapter(String lecturerAccount) {

        this.lecturerAccount = lecturerAccount;
    }

    public void setLecturerAccount(String lecturerAccount) {
        this.lecturerAccount = lecturerAccount;
    }

    @Override
    public int getCount() {
        // one extra row for the loading footer
        switch (getFooterState()) {
            // Example: 20 members and state 1 give 21 rows, with the footer at index 20.
            case 1:
                return getMemberCount() + 1;
            default:
                return getMemberCount();
        }
    }

    public int getMemberCount() {
        return members.size();
    }

    public ChatRoomMember getMember(int position) {
        // Returns null past the end, such as for the footer position, instead of throwing.
        return members.size() > position ? members.get(position) : null;
    }

    @Override
    public Object getItem(int i) {
        return getMember(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The footer is inflated fresh rather than reusing convertView. It carries no tag, so a
        // recycled footer is never mistaken for a member row.
        if (position == this.getCount() - 1 && getFooterState() == 1) {
            footerView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_cell_footer, null);
            ProgressBar bar = (ProgressBar) footerView.findViewById(R.id.progressbar);
            TextView text = (TextView) footerView.findViewById(R.id.text);
            switch (getFooterState()) {
                case 1:
                    showLoading();
                    break;
                default:
                    bar.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    text.setVisibility(View.GONE);
                    break;
            }
            return footerView;
        }
        // Clamps a negative position to 0.
        return getMemberView(position < 0 ? 0 : position, convertView, parent);
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
    }

    public int getFooterState() {
        return footerState;
    }

    public void showFooter(String text) {
        ProgressBar bar = (ProgressBar) footerView.findViewById(R.id.progressbar);
        TextView tv = (TextView) footerView.findViewById(R.id.text);
        footerView.setVisibility(View.VISIBLE);
        bar.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        // showLoading passes "" to reach this fallback.
        if (StringUtils.isEmpty(text)) {
            tv.setText(loadingResId);
        } else {
            tv.setText(text);
        }
    }

    public void showLoading() {
        showFooter("");
    }

    public View getFooterView() {
        return this.footerView;
    }

    public void setMembers(List<ChatRoomMember> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    public void removeMember(Object item) {
        members.remove(item);
        notifyDataSetChanged();
    }

    private View getMemberView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses the holder only when the recycled view was a member row; a tagless footer view is
        // replaced with a new member row.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_room_member, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The position is below the member count here, so member is non-null.
        ChatRoomMember member = getMember(position);
        holder.ivHead.loadBuddyAvatar(member.getAccount());
        holder.tvName.setText(member.getNick());
        // The lecturer is checked first, so a lecturer who is also creator or admin gets the
        // lecturer label. A null lecturerAccount never matches.
        if(member.getAccount().equals(lecturerAccount)){
            holder.tvIdentity.setVisibility(View.VISIBLE);
            holder.tvIdentity.setText("讲师");
            holder.tvIdentity.setVisibility(View.VISIBLE);
        }else if(MemberType.CREATOR.equals(member.getMemberType())){
            holder.tvIdentity.setVisibility(View.VISIBLE);
            holder.tvIdentity.setText("群主");
            holder.tvIdentity.setVisibility(View.VISIBLE);
        }else if(MemberType.ADMIN.equals(member.getMemberType())){
            holder.tvIdentity.setVisibility(View.VISIBLE);
            holder.tvIdentity.setText("管管");
            holder.tvIdentity.setVisibility(View.VISIBLE);
        }else {
            // Hidden explicitly because recycled rows may still show a label from a previous
            // member.
            holder.tvIdentity.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Fields are filled by ButterKnife.inject through the matching injector class; the ids must
     * exist in item_chat_room_member.
     */
    static class ViewHolder {

        @InjectView(R.id.iv_head)
        HeadImageView ivHead;
        @InjectView(R.id.tv_title)
        TextView tvName;
        @InjectView(R.id.tv_identity)
        TextView tvIdentity;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
