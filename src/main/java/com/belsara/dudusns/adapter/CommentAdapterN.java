/*
 * Shows a list of comments, each with its author's profile details, the comment text, up to five
 * reply lines and a like control, and turns the last row into a status footer in certain load
 * states. getView chooses between that footer and bindView, which reuses holders stored as view
 * tags. Tapping the like icon or the like count sends a request through DuduApi with a
 * DiggCallback. The callback updates the stored CommentN, and it updates the row's views only if
 * they still show that position, which it checks through the position tags set on the like views.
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
import com.belsara.dudusns.bean.CommentN;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.emoji.EmojiUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.dudu_library.widget.LinkMovement;
import com.belsara.dudusns.dudu_library.widget.MyURLSpan;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.widget.AvatarView;

import java.util.List;

/**
 * 类说明 ： 评论列表 adapter
 * 应用场景： 评论列表
 */
public class CommentAdapterN extends BaseListAdapter<CommentN> implements View.OnClickListener {
    private int type;

    public CommentAdapterN(int type) {
        this.type = type;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * For the last position while the state is 0, 1, 2 or 5, a new footer layout is inflated on
     * every call instead of reusing convertView; every other position goes to bindView.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == this.getCount() - 1 && (getState() == 1
                || getState() == 2
                || state == 0 || getState() == 5)) {
            this.footerView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_footer, null);
            if (!hasFooterBackground()) {
                this.footerView.setBackgroundDrawable(null);
            }
            final ProgressBar progressBar = (ProgressBar) this.footerView.findViewById(R.id.progressbar);
            final TextView textView = (TextView) this.footerView.findViewById(R.id.text);
            // State 0 shows the no-data text, 1 hands off to setFooterViewLoading, 2 hides the
            // whole footer, and 5 shows an error text.
            switch (getState()) {
                case 0:
                    progressBar.setVisibility(View.GONE);
                    this.footerView.setVisibility(View.VISIBLE);
                    textView.setText(noDataText);
                    break;
                case 1:
                    setFooterViewLoading();
                    break;
                case 2:
                    this.footerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    break;
                case 5:
                    this.footerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    // With a network the text reads "server busy", without one it reads "no
                    // network available", so the two failures look different to the user.
                    if (SystemUtils.isNetworkAvailable()) {
                        textView.setText("服务器繁忙");
                    } else {
                        textView.setText("没有可用的网络");
                    }
                    break;
                default:
                    progressBar.setVisibility(View.GONE);
                    this.footerView.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    break;
            }
            view = this.footerView;
        } else {
            int truePosition = position;
            // A negative position is clamped to 0, so bindView never indexes dataList below its
            // start.
            if (truePosition < 0) {
                truePosition = 0;
            }
            view = bindView(truePosition, convertView, parent);
        }
        return view;
    }

    /**
     * Fills one row from dataList at position. A view is reused only when it carries a holder tag;
     * otherwise a new row is inflated and its holder is stored as the tag.
     */
    @Override
    protected View bindView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_list_post_comment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentN item = dataList.get(position);
        final CommentN.UserInfoBean userinfo = item.getUser_info();
        holder.uname.setText(userinfo.getUname());
        // An is_digg of 1 selects the icon and any other value clears it.
        holder.zanIV.setSelected(item.getIs_digg() == 1);
        holder.zanTV.setText(""+item.getDigg_count());
        // Both like views are tagged with this row's position, so a pending DiggCallback can later
        // tell whether the recycled row still shows the same item.
        holder.zanIV.setTag(position);
        holder.zanTV.setTag(position);
        setZanListeners(holder, position, item);
        holder.time.setText(item.getCtime());
        // Sex and abroad status arrive as strings and are parsed with Integer.valueOf, which
        // throws on a non-numeric value. Sex 1 and 2 show different icons, and 0 hides the icon.
        int sex = Integer.valueOf(userinfo.getSex());
        switch (sex) {
            case 1:
                holder.sex.setVisibility(View.VISIBLE);
                holder.sex.setBackgroundResource(R.drawable.man);
                break;
            case 2:
                holder.sex.setVisibility(View.VISIBLE);
                holder.sex.setBackgroundResource(R.drawable.meizi);
                break;
            case 0:
                holder.sex.setVisibility(View.GONE);
                break;
        }
        String abroad_academy = userinfo.getAbroad_academy();
        if (TextUtils.isEmpty(abroad_academy)) {
            holder.school.setVisibility(View.GONE);
        } else {
            holder.school.setVisibility(View.VISIBLE);
            holder.school.setText(abroad_academy);
        }
        int abroad_status = Integer.valueOf(userinfo.getAbroad_status());
        switch (abroad_status) {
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
        // LinkMovement handles taps on links, while turning off focus and long clicks keeps the
        // text view from taking focus away from the row.
        holder.intor.setMovementMethod(LinkMovement.getInstance());
        holder.intor.setFocusable(false);
        holder.intor.setLongClickable(false);
        // The content goes through passThrough and is parsed as HTML, but toString keeps only its
        // plain characters. Those are rebuilt as an emoji spannable before links are added, so
        // HTML styling does not reach the view.
        Spanned decode = (Spanned) Html.fromHtml(SpeciaTextView.passThrough(item.getContent()));
        Spannable emojiText = EmojiUtils.buildEmojiSpannable(holder.intor.getResources(), decode.toString());
        holder.intor.setText(emojiText);
        MyURLSpan.addLinks(holder.intor, emojiText);
        holder.face.setAvatarUrl(userinfo.getAvatar_small());
        holder.face.setUserInfo(Integer.valueOf(userinfo.getUid()), userinfo.getUname(), 1, userinfo.getAvatar_small());
        List<CommentN.ChildListBean> commentitems = item.getChild_list();
        if (null != commentitems && commentitems.size() != 0) {
            holder.commentLv.setVisibility(View.VISIBLE);
            // The reply container is cleared first because a recycled row may still hold reply
            // views from an earlier item.
            holder.commentLv.removeAllViews();
            // at most 5 replies are prepared
            int size = commentitems.size();
            // For example, 8 replies give a size of 5, so the first five are shown, while 3
            // replies show all three.
            if (commentitems.size() >= 5) {
                size = 5;
            }
            for (int j = 0; j < size; j++) {
                // Each reply row is inflated from the adapter's inflater field, and its text is
                // decoded the same way as the main comment.
                LayoutInflater i = inflater;
                View childview = i.inflate(R.layout.item_comment_comment, null);
                TextView tv = (TextView) childview.findViewById(R.id.comment_comment_content);
                tv.setMovementMethod(LinkMovement.getInstance());
                tv.setFocusable(false);
                tv.setLongClickable(false);
                String text =  SpeciaTextView.passThrough(commentitems.get(j).getContent());
                Spanned comment_content = (Spanned) Html.fromHtml(text);
                Spannable comment_comment = EmojiUtils.buildEmojiSpannable(tv.getResources(), comment_content.toString());
                tv.setText(comment_comment);
                MyURLSpan.addLinks(tv, comment_comment);
                holder.commentLv.addView(childview);
            }
        } else {
            holder.commentLv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The icon and the count send the same request, so either view toggles the like. The listeners
     * are replaced on each bind and capture the current item, position and holder views. The
     * request asks to like when is_digg is 0 and to unlike otherwise, and the callback gets the
     * same flag so it knows which way to adjust the count.
     */
    private void setZanListeners(final ViewHolder holder, final int position, final CommentN item) {
        holder.zanIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean digg = item.getIs_digg() == 0;
                String commentId = item.getComment_id();
                DuduApi.diggComment(digg,commentId ,new DiggCallback(position,holder.zanIV, holder.zanTV, item.getIs_digg() == 0));
            }
        });
        holder.zanTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean digg = item.getIs_digg() == 0;
                String commentId = item.getComment_id();
                DuduApi.diggComment(digg,commentId ,new DiggCallback(position,holder.zanIV, holder.zanTV, item.getIs_digg() == 0));
            }
        });
    }

    /**
     * Receives the result of one like or unlike request for a given position. It applies the
     * result to dataList and, if they still show that position, to the row views it captured.
     */
    public class DiggCallback extends ApiCallback {
        private int position;
        private boolean isDigg;
        private ImageView zanImage;
        private TextView zanCountView;

        /**
         * The result is cast to String and passed on, but updateDiggState does not read it.
         */
        @Override
        public void onSuccess(Object result) {
            updateDiggState((String) result);
        }

        public DiggCallback(int position, ImageView zanImage, TextView zanCountView, boolean isDigg) {
            this.zanImage = zanImage;
            this.zanCountView = zanCountView;
            this.position = position;
            this.isDigg = isDigg;
        }

        /**
         * Reads the item again from dataList at the saved position and changes its count by one.
         * Liking a count of "7" stores "8" with is_digg 1, and unliking stores "6" with is_digg 0.
         * If the count is not a number, the exception is printed and neither the count nor is_digg
         * changes.
         */
        public void updateDiggState(String data) {
            CommentN item = dataList.get(position);
            if (null != item) {
                try {
                    if (isDigg) {
                        int t = Integer.valueOf(item.getDigg_count());
                        item.setDigg_count(""+(t + 1));
                        item.setIs_digg(1);
                    } else {
                        int t = Integer.valueOf(item.getDigg_count());
                        item.setDigg_count(""+(t - 1));
                        item.setIs_digg(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // only update the views if they still show this item
                if ( (Integer) zanImage.getTag() == position){
                    zanImage.setSelected(isDigg);
                    zanCountView.setText(String.valueOf(item.getDigg_count()));
                }
            }
        }

        /**
         * An empty failure message falls back to the app's network error string; otherwise the
         * given message is shown as a toast.
         */
        @Override
        public void onFailure(String t) {
            if (StringUtils.isEmpty(t)) {
                AppContext.showToast(AppContext.getInstance().getString(R.string.error_view_network_error));
            } else {
                AppContext.showToast(t);
            }
        }
    }

    /**
     * Holds one row's views. ButterKnife.inject fills them from the annotated ids when the holder
     * is built, so the row layout must contain every one of those ids.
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

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
