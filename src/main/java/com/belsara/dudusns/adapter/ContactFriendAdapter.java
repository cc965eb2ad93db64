/*
 * Lists contacts with one action button per row. A contact with no uid gets an invite button that
 * sends a text message through ShareSDK. A contact with a uid shows an avatar, plus an add button
 * when is_friend is 0, or a disabled added label otherwise. Button text, colour and background are
 * all set on every bind so recycled rows do not keep a previous contact's look.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.helper.Navigator;

public class ContactFriendAdapter extends BaseListAdapter<User> {
    private Context context;
    public ContactFriendAdapter(Context context){
        this.context=context;
    }


    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView || null == convertView.getTag()) {
            LayoutInflater inflater = getLayoutInflater(parent.getContext());
            convertView = inflater.inflate(R.layout.item_list_contact_friend, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final User user = dataList.get(position);
        // An empty uid marks a contact who is not a registered user. The avatar is hidden and the
        // button becomes an invite.
        if(TextUtils.isEmpty(user.getUid())){
            holder.uname.setText(user.getUsername());
            holder.bt.setText("邀请");

            holder.bt.setTextColor( parent.getContext().getResources().getColor(R.color.main_green));
            holder.bt.setBackgroundResource(R.drawable.bg_green_side_recangle);
            holder.face.setVisibility(View.GONE);
        }else{
            holder.face.setVisibility(View.VISIBLE);
            holder.uname.setText(user.getUsername());
            ImageLoader.getInstance().displayImage(user.avatar,holder.face);
            // Only is_friend 0 offers adding. Any other value is shown as already added.
            if(user.is_friend==0){
                holder.bt.setText("添加");

                holder.bt.setTextColor(parent.getContext().getResources().getColor(R.color.main_color));
                holder.bt.setBackgroundResource(R.drawable.bg_yellow_side_recangle);
                holder.bt.setClickable(true);
            }else{
                holder.bt.setClickable(false);

                holder.bt.setTextColor(parent.getContext().getResources().getColor(R.color.text_main_black));
                holder.bt.setText("已添加");
                // Colour 0 is fully transparent, so the added state has no background.
                holder.bt.setBackgroundColor(0);
            }
        }

       // A new listener is created on each bind so it captures this position's user. It does
       // nothing for a registered user who is already a friend.
       holder.bt.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if( TextUtils.isEmpty(user.getUid())){
                   sendInvite(user.phone);
               }else{
                   if(user.is_friend==0){
                       Navigator.startAddFriendApply(context,user);
                   }
               }



           }
       });


        return convertView;
    }
    /**
     * Initialises ShareSDK on each call, then shares a fixed invitation text to the given phone
     * number through the ShortMessage platform.
     */
    private void sendInvite(String phone){
        ShareSDK.initSDK(context);

        Platform.ShareParams shareParams = new Platform.ShareParams();

        shareParams.setAddress(phone);
        shareParams.setText("我正在使用一款不错的留学App—橙子助手，隆重推荐给你，快来看看吧~http://invite.example/app");
        Platform platform = ShareSDK.getPlatform(ShortMessage.NAME);

        platform.share(shareParams);

    }
    public static class ViewHolder {
        @InjectView(R.id.tv_title)
        TextView uname;
        @InjectView(R.id.iv_avatar)
        public ImageView face;

        @InjectView(R.id.bt)
        public TextView bt;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
