/*
 * Binds the 24 view fields of TieziAdapter.ViewHolder to views found by id in a row layout, and
 * clears them again. ButterKnife.inject in the holder's constructor reaches this class and calls
 * inject with the row view as source. reset is the reverse step and nulls the same fields in the
 * same order. A field added to the holder with an id needs a line in both methods, or it stays
 * null.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.widget.CircleImageView;

/**
 * Because the type is bound to TieziAdapter.ViewHolder, this injector can serve the holder or any
 * subclass of it, since every field it writes is declared on the holder.
 */
public class TieziAdapter$ViewHolder$$ViewInjector<T extends TieziAdapter.ViewHolder> implements ButterKnife.Injector<T> {

	/**
	 * Each lookup goes through findRequiredView, which fails with an error naming the field (the
	 * third argument) when the id is absent from source. A layout missing any of these ids
	 * therefore fails when the holder is created, not later with a null field.
	 */
	@Override
	public void inject(ButterKnife.Finder finder, T target, Object source) {
			// castView checks the found view against the field's type and reports the same field
			// description on a mismatch, for example a TextView placed under iv_face.
			target.ivFace = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_face, "field 'ivFace'"), R.id.iv_face, "field 'ivFace'");
			target.tvUname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_uname, "field 'tvUname'"), R.id.tv_uname, "field 'tvUname'");
			target.ivSex = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_sex, "field 'ivSex'"), R.id.iv_sex, "field 'ivSex'");
			target.tvStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'"), R.id.tv_status, "field 'tvStatus'");
			target.tvSchool = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool'"), R.id.tv_school, "field 'tvSchool'");
			target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
			target.ivArrowDown = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_arrow_down, "field 'ivArrowDown'"), R.id.iv_arrow_down, "field 'ivArrowDown'");
			target.tvTitie = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titie, "field 'tvTitie'"), R.id.tv_titie, "field 'tvTitie'");
			target.tieziContent = (SpeciaTextView) finder.castView((View) finder.findRequiredView(source, R.id.tiezi_content, "field 'tieziContent'"), R.id.tiezi_content, "field 'tieziContent'");
			target.tvTieziBrowseNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tiezi_browse_number, "field 'tvTieziBrowseNumber'"), R.id.tv_tiezi_browse_number, "field 'tvTieziBrowseNumber'");
			target.tvTieziCommentNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tiezi_comment_number, "field 'tvTieziCommentNumber'"), R.id.tv_tiezi_comment_number, "field 'tvTieziCommentNumber'");
			target.ivType = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_type, "field 'ivType'"), R.id.iv_type, "field 'ivType'");
			target.corverImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_tiezi_img, "field 'corverImg'"), R.id.iv_tiezi_img, "field 'corverImg'");
			target.tvCollect = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_collect, "field 'tvCollect'"), R.id.tv_collect, "field 'tvCollect'");
			// contentView and imgView are plain View fields, so their found views are assigned
			// without castView.
			target.contentView = (View) finder.findRequiredView(source, R.id.tiezi_content_view, "field 'contentView'");
			target.imgView = (View) finder.findRequiredView(source, R.id.view_tiezi_img, "field 'imgView'");
			target.vFlag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.v_flag, "field 'vFlag'"), R.id.v_flag, "field 'vFlag'");
			target.addBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.add_btn, "field 'addBtn'"), R.id.add_btn, "field 'addBtn'");
			target.ivCollect = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'"), R.id.iv_collect, "field 'ivCollect'");
			target.ivZan = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_zan, "field 'ivZan'"), R.id.iv_zan, "field 'ivZan'");
			target.tvZan = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tiezi_zan_number, "field 'tvZan'"), R.id.tv_tiezi_zan_number, "field 'tvZan'");
			target.tvMore = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'"), R.id.tv_more, "field 'tvMore'");
			target.ivComment = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_ping, "field 'ivComment'"), R.id.iv_ping, "field 'ivComment'");
			target.ivShare = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_fenxiang, "field 'ivShare'"), R.id.iv_fenxiang, "field 'ivShare'");
	}

	@Override
	public void reset(T target) {
			// After reset, calling a method on any of these fields throws NullPointerException
			// until inject runs again.
			target.ivFace = null;
			target.tvUname = null;
			target.ivSex = null;
			target.tvStatus = null;
			target.tvSchool = null;
			target.tvTime = null;
			target.ivArrowDown = null;
			target.tvTitie = null;
			target.tieziContent = null;
			target.tvTieziBrowseNumber = null;
			target.tvTieziCommentNumber = null;
			target.ivType = null;
			target.corverImg = null;
			target.tvCollect = null;
			target.contentView = null;
			target.imgView = null;
			target.vFlag = null;
			target.addBtn = null;
			target.ivCollect = null;
			target.ivZan = null;
			target.tvZan = null;
			target.tvMore = null;
			target.ivComment = null;
			target.ivShare = null;
	}
}
