/*
 * Builds a tab view for each message item, sets its title and adds the tab to the pager, then
 * appends the item to items and notifies the adapter. Items tagged "Conversation" or "Contacts"
 * also get a red-dot badge on the tab's icon view, held in a field per tag.
 */
package com.belsara.dudusns.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.widget.BadgeView;

public class MassageViewPageFragmentAdapter extends ViewPageFragmentAdapter {
	private BadgeView conversationBadge;
	private BadgeView contactsBadge;

	@Override
	protected void addMessageView(MessageItem tag) {
		// A null item is ignored, so nothing is inflated, added to the pager or stored.
		if (tag == null) {
			return;
		}
		View messageView = LayoutInflater.from(context).inflate(R.layout.massage_layout_item, null, false);
		TextView topicView = (TextView) messageView.findViewById(R.id.massage_topic);
		topicView.setText(tag.title);
		View messageIcon= messageView.findViewById(R.id.massage_jiaobiao);
		// The constant is the receiver of equals, so a null tag.tag just gets no badge instead of
		// throwing.
		if("Conversation".equals(tag.tag)){//会话信息
			// A second item with the same tag overwrites this field, leaving the earlier badge
			// unreachable through it.
			conversationBadge=new BadgeView(context, messageIcon);
			conversationBadge.setBadgePosition(2);
		    conversationBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
		    conversationBadge.setBackgroundResource(R.drawable.massage_redpoint);
		    conversationBadge.setGravity(Gravity.CENTER);
		}else if("Contacts".equals(tag.tag)){//联系人信息
			contactsBadge=new BadgeView(context, messageIcon);
			contactsBadge.setBadgePosition(2);
		    contactsBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
		    contactsBadge.setBackgroundResource(R.drawable.massage_redpoint);
		    contactsBadge.setGravity(Gravity.CENTER);
		}
	    pager.addTab(messageView);
		items.add(tag);
		notifyDataSetChanged();
	}

	protected MassageViewPageFragmentAdapter() {
		super(null, null, null);
	}

}
