/*
 * Renders QaComment items from mDatas as rows with avatar, comment text, author line and time. A
 * passed convertView and its ViewHolder tag are reused when present. The author line is HTML: when
 * the comment is addressed to another user, a colored reply marker and that user's name are
 * appended. Rows from senior users are marked through the selected state.
 */
package com.belsara.dudusns.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.QaComment;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QaCommentAdapter extends BaseListAdapter<QaComment> {

    /**
     * The format has one %s for the replied-to username. The font color only takes effect because
     * the result is passed through Html.fromHtml.
     */
    private final String replyFormat;

    {
        replyFormat = "<font color='#448ccb'> 回复 </font>%s";
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_qa_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        QaComment bean = mDatas.get(position);
        ImageLoader.getInstance().displayImage(bean.getComment_avatar_big(), holder.ivHead, ImageOptions.avatarOptions);
        setContent(holder.tvQuestion, bean.getComment_info());
        // 如果有to_user_id，表示不是评论，而是回复，显示回复
        String to_user_id = bean.getTo_user_id();
        String name = bean.getComment_user_uname();// 自己的名字
        // A reply needs a to_user_id that is neither empty nor "0". For example, "0" keeps just
        // the author's name, while "57" gives the author's name followed by the marker and
        // getTo_user_uname.
        if (!StringUtils.isEmpty(to_user_id) && !"0".equals(to_user_id)) {
            String to_user = new StringBuilder(bean.getComment_user_uname())
                    .append(String.format(replyFormat, bean.getTo_user_uname())).toString();
            name = to_user;
        }
        holder.tvName.setText(Html.fromHtml(name));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        // getUtime is multiplied by 1000L because Date takes milliseconds. The long literal keeps
        // the product in long arithmetic, so 1500000000 seconds becomes 1500000000000 ms without
        // int overflow.
        String date = format.format(new Date(bean.getUtime() * 1000L));
        holder.tvTime.setText(date);
        // Selected is set to true or false on every bind, so a reused row does not keep the state
        // of its previous item.
        convertView.setSelected(bean.getIsSenior() == 1);
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.iv_head)
        ImageView ivHead;
        @InjectView(R.id.tv_title)
        TextView tvName;
        @InjectView(R.id.tv_question)
        SpeciaTextView tvQuestion;
        @InjectView(R.id.tv_time)
        TextView tvTime;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
