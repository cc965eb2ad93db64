/*
 * Wires a PostForOneAdapter.ViewHolder to the views of one inflated list row. inject looks up each
 * view by its resource id in the source, casts it to the field's declared type, and stores it in
 * the matching holder field. reset sets every one of those fields back to null. The holder's
 * constructor runs inject through ButterKnife.inject, so every field is filled before getRealView
 * reads it; reset is the counterpart that releases the view references.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.widget.CircleImageView;

/**
 * Bounded by PostForOneAdapter.ViewHolder and in the same package, so inject and reset can write
 * the holder's package-private fields, such as mGvImg and flZan, directly.
 */
public class PostForOneAdapter$ViewHolder$$ViewInjector<T extends PostForOneAdapter.ViewHolder>
        implements ButterKnife.Injector<T>
{
    /**
     * Each lookup goes through findRequiredView, which throws instead of returning null when the
     * id is absent from the source; the quoted field description is the text used in that error.
     * castView then checks the found view against the field's type, so a layout change that swaps
     * a widget class fails here while the row is bound, not later as a wrong view.
     */
    @Override
    public void inject( final ButterKnife.Finder finder, final T target, Object source )
    {
        target.uname = ( TextView ) finder.castView( ( View ) finder.findRequiredView( source, R.id.tv_uname,
                "field 'uname'" ), R.id.tv_uname, "field 'uname'" );
        target.time = ( TextView ) finder.castView( ( View ) finder.findRequiredView( source, R.id.tv_time, "field 'time'" ),
                R.id.tv_time, "field 'time'" );
        target.sex = ( ImageView ) finder.castView( ( View ) finder.findRequiredView( source, R.id.iv_sex, "field 'sex'" ), R.id.iv_sex, "field 'sex'" );
        target.status = ( TextView ) finder
                .castView( ( View ) finder.findRequiredView( source, R.id.tv_status, "field 'status'" ), R.id.tv_status, "field 'status'" );
        target.school = ( TextView ) finder
                .castView( ( View ) finder.findRequiredView( source, R.id.tv_school, "field 'school'" ), R.id.tv_school, "field 'school'" );
        target.content = ( SpeciaTextView ) finder.castView( ( View ) finder.findRequiredView( source, R.id.tiezi_content, "field 'content'" ),
                R.id.tiezi_content, "field 'content'" );
        target.mGvImg = ( GridView ) finder.castView( ( View ) finder.findRequiredView( source, R.id.gv_img, "field 'mGvImg'" ),
                R.id.gv_img, "field 'mGvImg'" );
        target.mGvImgFor2And4 = ( GridView ) finder.castView( ( View ) finder.findRequiredView( source, R.id.gv_img_for_2_and_4, "field 'mGvImgFor2And4'" ),
                R.id.gv_img_for_2_and_4, "field 'mGvImgFor2And4'" );
        // The view with id iv_img_1 is cast to GridView, so the row layout must declare that id on
        // a GridView or this cast fails when the row is bound.
        target.mGvImgFor1 = ( GridView ) finder.castView( ( View ) finder.findRequiredView( source, R.id.iv_img_1, "field 'mGvImgFor1'" ),
                R.id.iv_img_1, "field 'mGvImgFor1'" );
        target.zan = ( TextView ) finder.castView( ( View ) finder.findRequiredView( source, R.id.tv_zan, "field 'zan'" ), R.id.tv_zan, "field 'zan'" );
        target.comment = ( TextView ) finder
                .castView( ( View ) finder.findRequiredView( source, R.id.tv_comment, "field 'comment'" ), R.id.tv_comment, "field 'comment'" );
        target.collect = ( TextView ) finder
                .castView( ( View ) finder.findRequiredView( source, R.id.tv_collect, "field 'collect'" ), R.id.tv_collect, "field 'collect'" );
        target.face = ( CircleImageView ) finder.castView( ( View ) finder.findRequiredView( source, R.id.iv_face, "field 'face'" ), R.id.iv_face, "field 'face'" );
        target.ll_tiezi_count = ( LinearLayout ) finder.castView(
                ( View ) finder.findRequiredView( source, R.id.ll_tiezi_count, "field 'll_tiezi_count'" ), R.id.ll_tiezi_count,
                "field 'll_tiezi_count'" );
        target.ll_post_count = ( LinearLayout ) finder
                .castView( ( View ) finder.findRequiredView( source, R.id.ll_post_count, "field 'll_post_count'" ), R.id.ll_post_count,
                        "field 'll_post_count'" );
        target.browse_number = ( TextView ) finder.castView( ( View ) finder.findRequiredView( source, R.id.tv_tiezi_browse_number,
                "field 'browse_number'" ), R.id.tv_tiezi_browse_number, "field 'browse_number'" );
        target.comment_number = ( TextView ) finder.castView( ( View ) finder.findRequiredView( source, R.id.tv_tiezi_comment_number,
                "field 'comment_number'" ), R.id.tv_tiezi_comment_number, "field 'comment_number'" );
        target.title = ( TextView ) finder.castView( ( View ) finder.findRequiredView( source, R.id.tv_titie, "field 'title'" ), R.id.tv_titie, "field 'title'" );
        target.ll_time = ( LinearLayout ) finder
                .castView( ( View ) finder.findRequiredView( source, R.id.ll_time, "field 'll_time'" ), R.id.ll_time, "field 'll_time'" );
        // The three click containers are stored as plain View, so no cast is needed; the adapter
        // only sets tags and click listeners on flZan and flCollect.
        target.flZan = ( View ) finder.findRequiredView( source, R.id.fl_zan, "field 'flZan'" );
        target.flComment = ( View ) finder.findRequiredView( source, R.id.fl_comment, "field 'flComment'" );
        target.flCollect = ( View ) finder.findRequiredView( source, R.id.fl_collect, "field 'flCollect'" );
      }

    /**
     * Clears every field that inject set, in the same order, so a holder that outlives its row
     * keeps no reference to that row's views.
     */
    @Override
    public void reset( T target )
    {
        target.uname = null;
        target.time = null;
        target.sex = null;
        target.status = null;
        target.school = null;
        target.content = null;
        target.mGvImg = null;
        target.mGvImgFor2And4 = null;
        target.mGvImgFor1 = null;
        target.zan = null;
        target.comment = null;
        target.collect = null;
        target.face = null;
        target.ll_tiezi_count = null;
        target.ll_post_count = null;
        target.browse_number = null;
        target.comment_number = null;
        target.title = null;
        target.ll_time = null;
        target.flZan = null;
        target.flComment = null;
        target.flCollect = null;
    }
}
