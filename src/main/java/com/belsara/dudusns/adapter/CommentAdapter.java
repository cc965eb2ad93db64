/*
 * Fills a list with comment rows plus a status footer, and lets the reader like or unlike a
 * comment. getView sends the last position to a footer when the load status is 1, 5, or 0 with no
 * items, and every other position to bindView, which recycles a tagged row view through
 * ViewHolder. Each like click sends a request whose DiggCallback later changes the Comment in
 * items and repaints the row only if the row still shows that position. Clicks on the reply icon
 * or a reply line pass the parent Comment, read from the view tag, to the OnCommentClickListener
 * given to the constructor.
 */
package com.belsara.dudusns.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.Comment;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.emoji.EmojiUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.dudu_library.widget.LURLSpan;
import com.belsara.dudusns.dudu_library.widget.LinkMovement;
import com.belsara.dudusns.dudu_library.widget.MyURLSpan;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.widget.AvatarView;

import java.util.Date;
import java.util.List;

/**
 * 评论列表适配器
 *
 */
public class CommentAdapter extends BaseListAdapter<Comment> implements android.view.View.OnClickListener {
    /**
     * Receives the clicks forwarded by commentClickListener; when it is null those clicks do
     * nothing.
     */
    private OnCommentClickListener onCommentClickListener;
    private int mode;

    public CommentAdapter(int mode, OnCommentClickListener onCommentClickListener) {
        super();
        this.mode = mode;
        this.onCommentClickListener = onCommentClickListener;
    }


    /**
     * A new footer view is inflated on every call instead of reusing convertView. Status 1 means
     * more can be loaded, so showing the footer calls loadMore(). Status 5 shows an error text
     * that depends on whether a network is available. Status 0 reaches the footer only with an
     * empty list, and then shows footerText.
     */
    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == getCount() - 1 && (getLoadStatus() == 1 || (loadStatus == 0 && items.size() == 0) || getLoadStatus() == 5)) {
            footerView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_footer, null);
            if (!shouldShowFooterBackground()) {
                footerView.setBackgroundDrawable(null);
            }
            ProgressBar mProgress = (ProgressBar) footerView.findViewById(R.id.progressbar);
            TextView mText = (TextView) footerView.findViewById(R.id.text);
            switch (getLoadStatus()) {
                case 0:
                    mProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    mText.setText(footerText);
                    break;
                case 1:
                    loadMore();
                    break;
                case 2:
                    footerView.setVisibility(View.GONE);
                    mProgress.setVisibility(View.GONE);
                    mText.setVisibility(View.GONE);
                    break;
                case 5:
                    footerView.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    mText.setVisibility(View.VISIBLE);
                    if (SystemUtils.isNetworkAvailable()) {
                        mText.setText("服务器繁忙");
                    } else {
                        mText.setText("没有可用的网络");
                    }
                    break;
                default:
                    mProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    mText.setVisibility(View.GONE);
                    break;
            }
            convertView = footerView;
        } else {
            // A negative position is clamped to 0 so that items.get in bindView gets a valid
            // index.
            if (position < 0)
                position = 0;
            convertView = bindView(position, convertView, parent);
        }
        return convertView;
    }

    /**
     * convertView is reused only when it carries a ViewHolder tag. Footer views are never tagged
     * here, so a recycled footer is replaced by a fresh row layout. Each bind rewrites the
     * holder's views because a recycled row may still show another comment.
     */
    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater(parent.getContext()).inflate(
                    R.layout.item_list_post_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Comment comment = items.get(position);
        final User user = comment.getUser();
        holder.uname.setText(user.getUsername());

        // is_digg of 1 marks a comment the user has liked, and the selected state drives the like
        // icon.
        holder.zanIV.setSelected(comment.is_digg == 1);
        holder.zanTV.setText(comment.digg_count);

        // The row position is stored on both like views so DiggCallback can later check whether
        // this recycled row still shows the same comment.
        holder.zanIV.setTag(position);
        holder.zanTV.setTag(position);

        // The reply icon carries the Comment itself, which commentClickListener reads back from
        // the tag.
        holder.commentIV.setTag(comment);
        holder.commentIV.setOnClickListener(commentClickListener);

        bindZanListeners(holder, position, comment);

        // Appending "000" to ctime multiplies it by 1000 as a string. A value of 1400000000
        // becomes 1400000000000 milliseconds for Date, so ctime is treated as seconds.
        holder.time.setText(StringUtils.formatDate(new Date(Long.valueOf(comment.ctime + "000"))));

        switch (user.getSex()) {
            case 0:
                holder.sex.setVisibility(View.GONE);
                break;
            case 1:
                holder.sex.setVisibility(View.VISIBLE);
                holder.sex.setBackgroundResource(R.drawable.man);
                break;
            case 2:
                holder.sex.setVisibility(View.VISIBLE);
                holder.sex.setBackgroundResource(R.drawable.meizi);
                break;
        }

        String school = user.getAbroad_academy();
        if (TextUtils.isEmpty(school)) {
            holder.school.setVisibility(View.GONE);
        } else {
            holder.school.setVisibility(View.VISIBLE);
            holder.school.setText(school);
        }
        // Status values 1 to 3 each pick a label and a badge drawable; any other value hides the
        // badge.
        switch (user.getAbroad_status()) {
            case 1:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(R.string.want_to);
                holder.status.setBackgroundResource(R.drawable.xiangqu);
                break;
            case 2:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(R.string.studying);
                holder.status.setBackgroundResource(R.drawable.zaidu);
                break;
            case 3:
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(R.string.graduate);
                holder.status.setBackgroundResource(R.drawable.biye);
                break;
            default:
                holder.status.setVisibility(View.GONE);
                break;
        }
        // Attaching the link movement method makes the TextView focusable, so focus and long click
        // are switched back off afterwards.
        holder.intor.setMovementMethod(LinkMovement.getInstance());
        holder.intor.setFocusable(false);
        holder.intor.setLongClickable(false);
        // Content passes through SpeciaTextView and Html.fromHtml, and toString then drops the
        // HTML styling, so only plain text reaches the emoji builder. Links are applied last, onto
        // the emoji spannable.
        Spanned span = Html.fromHtml(SpeciaTextView.passThrough(comment.getContent()));
        Spannable emotionSText = EmojiUtils.buildEmojiSpannable(holder.intor.getResources(), span.toString());
        holder.intor.setText(emotionSText);
        MyURLSpan.applyLinks(holder.intor, emotionSText);

        holder.face.setAvatarUrl(user.getAvatar_small());
        holder.face.setUserInfo(Integer.valueOf(user.getUid()), user.getUsername(), 1, user.getAvatar_small());

        // Reply lines are rebuilt from scratch on every bind. removeAllViews clears the lines left
        // by the comment this recycled row showed before.
        List<Comment> commentList = comment.childList;
        if (commentList != null && commentList.size() != 0) {
            holder.commentLv.setVisibility(View.VISIBLE);
            holder.commentLv.removeAllViews();
            // show at most five replies
            int count = commentList.size();
            // The number of reply lines is capped at 5, so 8 replies give 5 lines.
            if (commentList.size() >= 5) {
                count = 5;
            }
            for (int i = 0; i < count; i++) {
                View commentLine = inflater.inflate(R.layout.item_comment_comment, null);
                TextView commentContent = (TextView) commentLine.findViewById(R.id.comment_comment_content);
                commentContent.setMovementMethod(LinkMovement.getInstance());
                commentContent.setFocusable(false);
                commentContent.setLongClickable(false);
                Spanned innerSpan = Html.fromHtml(SpeciaTextView.passThrough(commentList.get(i).getUser().getUsername() + ": " + commentList.get(i).getContent()));
                Spannable innerSText = EmojiUtils.buildEmojiSpannable(commentContent.getResources(), innerSpan.toString());
                commentContent.setText(innerSText);
                LURLSpan.applyLinks(commentContent, innerSText);
                // Each reply line is tagged with the parent comment, not with the reply, so
                // tapping a reply reports the parent.
                commentContent.setTag(comment);
                commentContent.setOnClickListener(commentClickListener);
                holder.commentLv.addView(commentLine);
            }
            // count equals 5 whenever there are five or more replies, so with either 5 or 8
            // replies the item_comment_more row is appended.
            if (count == 5) {
                View comment_metailline = inflater.inflate(R.layout.item_comment_more, null);
                holder.commentLv.addView(comment_metailline);
            }
        } else {
            holder.commentLv.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds the row's views. ButterKnife.inject fills its fields through
     * CommentAdapter$ViewHolder$$ViewInjector.
     */
    static class ViewHolder {


        @InjectView(R.id.tv_uname)
        TextView uname;
        @InjectView(R.id.tv_time)
        TextView time;
        @InjectView(R.id.iv_sex)
        ImageView sex;
        @InjectView(R.id.tv_status)
        TextView status;
        @InjectView(R.id.tv_school)
        TextView school;
        @InjectView(R.id.iv_face)
        AvatarView face;
        @InjectView(R.id.tv_intor)
        TextView intor;
        @InjectView(R.id.comment_lv)
        LinearLayout commentLv;

        @InjectView(R.id.tv_zan)
        TextView zanTV;
        @InjectView(R.id.iv_zan)
        ImageView zanIV;
        @InjectView(R.id.iv_ping)
        ImageView commentIV;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * The icon and the count send the same request. is_digg is read when the click happens, not at
     * bind time: a comment at 1 sends an unlike and one at 0 sends a like, and that same flag
     * becomes DiggCallback's liking.
     */
    private void bindZanListeners(final ViewHolder holder, final int position, final Comment comment) {
        holder.zanIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuduApi.diggComment(comment.is_digg == 0, comment.getComment_id(), new DiggCallback(position, holder.zanIV, holder.zanTV, comment.is_digg == 0));
            }
        });
        holder.zanTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DuduApi.diggComment(comment.is_digg == 0, comment.getComment_id(), new DiggCallback(position, holder.zanIV, holder.zanTV, comment.is_digg == 0));
            }
        });
    }

    /**
     * Remembers the position and the two like views of the row that started the request, and
     * whether the request was a like or an unlike.
     */
    public class DiggCallback extends ApiCallback {
        private int position;
        private ImageView zanIcon;
        private TextView zanText;
        private boolean liking;

        public DiggCallback(int position, ImageView zanIcon, TextView zanText, boolean liking) {
            super();
            this.zanIcon = zanIcon;
            this.zanText = zanText;
            this.position = position;
            this.liking = liking;
        }

        /**
         * The result text itself is not used; success alone triggers the count change.
         */
        @Override
        public void onSuccess(Object result) {
            updateDigg((String) result);
        }


        @Override
        public void onFailure(String msg) {
            // An empty message falls back to the generic network error string.
            if (StringUtils.isEmpty(msg)) {
                AppContext.showToast(AppContext.getContext().getString(R.string.error_view_network_error));
            } else {
                AppContext.showToast(msg);
            }
        }

        /**
         * Changes the model first. digg_count is a string, so it is parsed, moved by one and
         * stored back; "7" becomes "8" on a like or "6" on an unlike. A count that does not parse
         * is caught and logged, leaving both the count and the flag unchanged, while the row below
         * may still be repainted.
         */
        public void updateDigg(String result) {
            Comment comment = items.get(position);
            if (comment != null) {
                try {
                    if (liking) {
                        comment.setDigg_count(Integer.valueOf(comment.getDigg_count()) + 1 + "");
                        comment.setIs_digg(1);
                    } else {
                        comment.setDigg_count(Integer.valueOf(comment.getDigg_count()) - 1 + "");
                        comment.setIs_digg(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // only refresh if the row still shows the same item
                Integer tag = (Integer) zanIcon.getTag();
                if (tag == position) {
                    zanIcon.setSelected(liking);
                    zanText.setText(String.valueOf(comment.getDigg_count()));
                }
            }
        }
    }

    /**
     * Implemented by the caller to react to taps on a comment's reply icon or on its reply lines.
     */
    public interface OnCommentClickListener {
        public void onCommentClick(Comment comment);
    }

    /**
     * Shared by the reply icon and the reply lines. The tapped view's tag must hold a Comment,
     * which bindView sets before attaching this listener.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onCommentClickListener != null) {
                onCommentClickListener.onCommentClick((Comment) v.getTag());
            }
        }
    };
}
