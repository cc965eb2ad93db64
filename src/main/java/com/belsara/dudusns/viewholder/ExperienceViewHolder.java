/*
 * Row holder for an experience post. The constructor binds nine child views through ButterKnife,
 * and bindData copies one Experience into them. Images load asynchronously through Universal Image
 * Loader. The body text goes from HTML to plain text, then through emoji spans and link setup.
 * Views that can be hidden, the badge and the tag, are set visible or gone on every bind, since
 * recycled holders keep the previous row's state.
 */
package com.belsara.dudusns.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Experience;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.emoji.EmojiUtils;
import com.belsara.dudusns.dudu_library.widget.LinkMovement;
import com.belsara.dudusns.dudu_library.widget.MyURLSpan;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.widget.CircleImageView;

public class ExperienceViewHolder extends RecyclerView.ViewHolder {
	@InjectView(R.id.tv_titie)
	public TextView title;

	@InjectView(R.id.iv_image)
	public ImageView image;

	@InjectView(R.id.tiezi_content)
	public SpeciaTextView content;

	@InjectView(R.id.iv_face)
	public CircleImageView face;

	@InjectView(R.id.tv_uname)
	public TextView name;

	@InjectView(R.id.tv_time)
	public TextView time;

	@InjectView(R.id.tv_tag)
	public TextView tag;

	@InjectView(R.id.iv_type)
	public TextView type;

	@InjectView(R.id.v)
	public ImageView vIV;

	public ExperienceViewHolder(View itemView) {
		super(itemView);
		ButterKnife.inject(this, itemView);
	}

	/** 填充数据到item子view中 */
	public void bindData(final Experience exp) {
		ImageLoader.getInstance().displayImage(exp.getAvatar_big(), face, ImageOptions.avatarOptions);
		ImageLoader.getInstance().displayImage(exp.getDigest_img(), image, ImageOptions.picBgOptions);
		// The badge shows only when the post has a group icon. Otherwise it is hidden, so a
		// recycled row does not keep the last row's icon.
		if (TextUtils.isEmpty(exp.getPost_ugroup_icon())) {
			vIV.setVisibility(View.GONE);
		} else {
			vIV.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(exp.getPost_ugroup_icon(), vIV, ImageOptions.picBgOptions);
		}
		name.setText(exp.getUsername());
		title.setText(exp.getTitle());
		time.setText(exp.getPost_time());
		// Uses a fixed label when no recommend tag is given.
		if (!TextUtils.isEmpty(exp.getRecommend_tag())) {
			type.setText(exp.getRecommend_tag());
		} else {
			type.setText("经验");
		}
		// These three settings on the content view are reapplied on every bind, before the text
		// and movement method are set.
		content.setFocusable(false);
		content.setDispatchToParent(true);
		content.setLongClickable(false);
		// Html.fromHtml parses the markup, but toString on the next line keeps only the plain
		// text. Any styling or anchor spans are dropped before emoji spans are built, so links
		// come only from MyURLSpan.setupLinks below.
		final Spanned spanned = Html.fromHtml(SpeciaTextView.passThrough(exp.getContent()));
		final Spannable span = EmojiUtils.buildEmojiSpannable(content.getResources(), spanned.toString());
		content.setText(span);
		content.setMovementMethod(LinkMovement.getInstance());
		MyURLSpan.setupLinks(content, span);
		final String tagName = exp.getTag();
		// The tag is shown only when it is non-empty, and hidden otherwise.
		if (!TextUtils.isEmpty(tagName)) {
			tag.setVisibility(View.VISIBLE);
			tag.setText(tagName);
		} else {
			tag.setVisibility(View.GONE);
		}
	}
}
