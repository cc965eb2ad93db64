/*
 * Renders one comment per row for a comment-detail list. bindView reuses a tagged holder or
 * inflates a new row, then fills in the author's name, the formatted creation time, the decoded
 * comment text with emoji and links, and the avatar. The rows' data comes from the inherited
 * dataList.
 */
package com.belsara.dudusns.adapter;

import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.Comment;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.emoji.EmojiUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.widget.LinkMovement;
import com.belsara.dudusns.dudu_library.widget.MyURLSpan;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.widget.AvatarView;

import java.util.Date;

/**
 *类说明	：评论详情adapter
 */

public class CommentDetailAdapter extends BaseListAdapter<Comment>{
	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view is reused only when it carries a holder tag; otherwise a fresh row is
		// inflated and its holder is stored as the tag for later reuse.
		if(convertView != null && convertView.getTag() != null){
    		holder = (ViewHolder) convertView.getTag();
    	} else {
    		convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_list_comment_detail, null);
    		holder = new ViewHolder(convertView);
    		convertView.setTag(holder);
    	}
		Comment item = dataList.get(position);
		User user = item.getUser();
		holder.uname.setText(user.getUsername());
		// ctime holds seconds, and appending three zeros turns it into the milliseconds that Date
		// expects, so a ctime of 1500 becomes 1500000 ms. A non-numeric ctime makes Long.valueOf
		// throw.
		holder.time.setText(StringUtils.formatDate(new Date(Long.valueOf(item.ctime + "000"))));
		holder.intor.setMovementMethod(LinkMovement.getInstance());
	    holder.intor.setFocusable(false);
	    holder.intor.setLongClickable(false) ;
	    // The text goes through passThrough and Html.fromHtml, but toString keeps only its plain
	    // characters, which are then rebuilt as an emoji spannable and scanned for links.
	    Spanned decode = (Spanned)Html.fromHtml(SpeciaTextView.passThrough(item.getContent()));
		Spannable emojiText = EmojiUtils.buildEmojiSpannable(holder.intor.getResources(), decode.toString());
		holder.intor.setText(emojiText);
	    MyURLSpan.addLinks(holder.intor, emojiText);
	    holder.face.setAvatarUrl(user.getAvatar_small());
	    holder.face.setUserInfo(Integer.valueOf(user.getUid()), user.getUsername(), 1,user.getAvatar_small());
		return convertView;
	}
    static class ViewHolder {
        @InjectView(R.id.tv_uname)  TextView uname;
        @InjectView(R.id.tv_time)  TextView time;
        @InjectView(R.id.iv_face)  AvatarView face;
        @InjectView(R.id.tv_intor)TextView intor;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
