/*
 * Binds the Q&A row's views to the holder: the asker's avatar, name and question, and the
 * answerer's avatar, name and answer inside the rl_answer container. It also binds the reply and
 * like counts, both timestamps, and the fl_zan and fl_reply containers. inject finds each id in
 * the source as a required view. reset nulls all thirteen fields.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.widget.CircleImageView;

public class LiveQAAdapter$ViewHolder$$ViewInjector<T extends LiveQAAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.iv_head_ask, "field 'ivHeadAsk'");
    target.ivHeadAsk = finder.castView(view, R.id.iv_head_ask, "field 'ivHeadAsk'");
    view = finder.findRequiredView(source, R.id.tv_name_ask, "field 'tvNameAsk'");
    target.tvNameAsk = finder.castView(view, R.id.tv_name_ask, "field 'tvNameAsk'");
    // tvQuestion and tvAnswer are SpeciaTextView fields, so castView returns the found view as
    // that type.
    view = finder.findRequiredView(source, R.id.tv_question, "field 'tvQuestion'");
    target.tvQuestion = finder.castView(view, R.id.tv_question, "field 'tvQuestion'");
    view = finder.findRequiredView(source, R.id.iv_head_ans, "field 'ivHeadAns'");
    target.ivHeadAns = finder.castView(view, R.id.iv_head_ans, "field 'ivHeadAns'");
    view = finder.findRequiredView(source, R.id.tv_name_ans, "field 'tvNameAns'");
    target.tvNameAns = finder.castView(view, R.id.tv_name_ans, "field 'tvNameAns'");
    view = finder.findRequiredView(source, R.id.tv_answer, "field 'tvAnswer'");
    target.tvAnswer = finder.castView(view, R.id.tv_answer, "field 'tvAnswer'");
    view = finder.findRequiredView(source, R.id.rl_answer, "field 'rlAnswer'");
    target.rlAnswer = finder.castView(view, R.id.rl_answer, "field 'rlAnswer'");
    view = finder.findRequiredView(source, R.id.tv_reply_count, "field 'tvReplyCount'");
    target.tvReplyCount = finder.castView(view, R.id.tv_reply_count, "field 'tvReplyCount'");
    view = finder.findRequiredView(source, R.id.tv_zan_count, "field 'tvZanCount'");
    target.tvZanCount = finder.castView(view, R.id.tv_zan_count, "field 'tvZanCount'");
    view = finder.findRequiredView(source, R.id.tv_time_put, "field 'tvTimePut'");
    target.tvTimePut = finder.castView(view, R.id.tv_time_put, "field 'tvTimePut'");
    view = finder.findRequiredView(source, R.id.tv_time_reply, "field 'tvTimeReply'");
    target.tvTimeReply = finder.castView(view, R.id.tv_time_reply, "field 'tvTimeReply'");
    // flZan and flReply are declared as plain View, so the found view is assigned without a cast.
    // The adapter checks at click time whether flZan is a ViewGroup.
    view = finder.findRequiredView(source, R.id.fl_zan, "field 'flZan'");
    target.flZan = view;
    view = finder.findRequiredView(source, R.id.fl_reply, "field 'flReply'");
    target.flReply = view;
  }

  /**
   * Clears every reference that inject set.
   */
  @Override public void reset(T target) {
    target.ivHeadAsk = null;
    target.tvNameAsk = null;
    target.tvQuestion = null;
    target.ivHeadAns = null;
    target.tvNameAns = null;
    target.tvAnswer = null;
    target.rlAnswer = null;
    target.tvReplyCount = null;
    target.tvZanCount = null;
    target.tvTimePut = null;
    target.tvTimeReply = null;
    target.flZan = null;
    target.flReply = null;
  }
}
