/*
 * Binds one recommended post to a feed row. The constructor looks up the row's child views once,
 * and bindRecommend fills them from a Recommend and its nested data. Images go through the shared
 * ImageLoader, and the post body is turned from HTML into emoji-aware text with clickable links.
 * The verified badge and the post tag are shown or hidden for each item, so a recycled row does
 * not keep the previous item's state.
 */
package com.belsara.dudusns.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Recommend;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.emoji.EmojiParser;
import com.belsara.dudusns.dudu_library.widget.LinkMovement;
import com.belsara.dudusns.dudu_library.widget.MyURLSpan;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.widget.CircleImageView;

public class RecommendViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public CircleImageView avatar;
    public TextView userName;
    public TextView postTime;
    public TextView typeLabel;
    public SpeciaTextView content;
    public TextView tag;
    public ImageView verifiedIcon;
    public RecommendViewHolder(View itemView) {
        super(itemView);
        // These lookups run once per created holder and every later bind reuses the references, so
        // the inflated layout must contain all nine ids.
        title=(TextView) itemView.findViewById(R.id.tv_titie);
        image=(ImageView) itemView.findViewById(R.id.iv_image);
        verifiedIcon=(ImageView) itemView.findViewById(R.id.v);
        content=(SpeciaTextView) itemView.findViewById(R.id.tiezi_content);
        avatar=(CircleImageView) itemView.findViewById(R.id.iv_face);
        userName=(TextView) itemView.findViewById(R.id.tv_uname);
        postTime=(TextView) itemView.findViewById(R.id.tv_time);
        tag=(TextView) itemView.findViewById(R.id.tv_tag);
        typeLabel=(TextView) itemView.findViewById(R.id.iv_type);
    }

    public void bindRecommend(Recommend recommend){
        Recommend.RecommendData data=recommend.getData();
        ImageLoader.getInstance().displayImage(data.getAvatar_big(), avatar, ImageOptions.avatarOptions);
        ImageLoader.getInstance().displayImage(data.getDigest_img(), image, ImageOptions.picBgOptions);
        userName.setText(data.getUsername());
        title.setText(data.getTitle());
        postTime.setText(data.getPost_time());
        // A null or empty recommend tag falls back to a fixed label.
        if(!TextUtils.isEmpty(recommend.getRecommend_tag())) {
            typeLabel.setText(recommend.getRecommend_tag());
        }else {
            typeLabel.setText("经验");
        }
        // Visibility is set on both branches because holders are recycled; if only the hiding
        // branch set it, a reused row would stay hidden for a later item that has an icon.
        if(TextUtils.isEmpty(data.getPost_ugroup_icon())){
            verifiedIcon.setVisibility(View.GONE);
        }else{
            verifiedIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(data.getPost_ugroup_icon(), verifiedIcon, ImageOptions.avatarOptions);
        }
        Log.e("POST", data.getUsername()+"："+data.getPost_ugroup_icon());
        // Focus and long presses are turned off on the content text so they are not taken away
        // from the row.
        content.setFocusable(false);
        content.setDispatchToParent(true);
        content.setLongClickable(false);

        // The HTML is rendered to a Spanned and then flattened with toString, which drops its
        // markup spans. The emoji parser builds new spans from that plain text, and URL spans are
        // added afterwards to the same spannable that was set as the text.
        Spanned span=Html.fromHtml(SpeciaTextView.passThrough(data.getContent()));
        Spannable spannable = EmojiParser.buildEmojiSpannable(content.getResources(),
                span.toString());
        content.setText(spannable);
        // Clickable spans only receive touches when a movement method is set on the TextView.
        content.setMovementMethod(LinkMovement.getInstance());
        MyURLSpan.applyUrlSpans(content, spannable);
        String postTag=data.getTag();
        // The tag view is shown or hidden on every bind for the same recycling reason as the
        // badge.
        if(!TextUtils.isEmpty(postTag)) {
            tag.setVisibility(View.VISIBLE);
            tag.setText(postTag);
        }else {
            tag.setVisibility(View.GONE);
        }
    }
}
