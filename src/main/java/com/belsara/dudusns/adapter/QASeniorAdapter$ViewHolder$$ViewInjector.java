/*
 * Binds the QASeniorAdapter row holder to its layout. inject looks up each required child view of
 * source by id through the finder, casts it to the holder field's type and stores it, and reset
 * sets all nine fields back to null. The quoted string names the field, so a missing id is
 * reported against that field. inject must run before the adapter reads any holder field.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class QASeniorAdapter$ViewHolder$$ViewInjector<T extends QASeniorAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Ids and field names do not always match: offer_image fills user_image, and tv_title fills
    // tvName.
    view = finder.findRequiredView(source, R.id.offer_image, "field 'user_image'");
    target.user_image = finder.castView(view, R.id.offer_image, "field 'user_image'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_title, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.tv_popularity, "field 'tvPopularity'");
    target.tvPopularity = finder.castView(view, R.id.tv_popularity, "field 'tvPopularity'");
    view = finder.findRequiredView(source, R.id.tv_reward, "field 'tvReward'");
    target.tvReward = finder.castView(view, R.id.tv_reward, "field 'tvReward'");
    view = finder.findRequiredView(source, R.id.tv_qa, "field 'tvQa'");
    target.tvQa = finder.castView(view, R.id.tv_qa, "field 'tvQa'");
    view = finder.findRequiredView(source, R.id.tv_reply_proportion, "field 'tvReplyProportion'");
    target.tvReplyProportion = finder.castView(view, R.id.tv_reply_proportion, "field 'tvReplyProportion'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'tvSchool'");
    target.tvSchool = finder.castView(view, R.id.tv_school, "field 'tvSchool'");
    // The row container is stored as a plain View without castView, because the field is declared
    // as View. The adapter uses it only to carry the row position in its tag.
    view = finder.findRequiredView(source, R.id.ll_qa_senior, "field 'llQaSenior'");
    target.llQaSenior = view;
  }

  @Override public void reset(T target) {
    target.user_image = null;
    target.tvName = null;
    target.tvInfo = null;
    target.tvPopularity = null;
    target.tvReward = null;
    target.tvQa = null;
    target.tvReplyProportion = null;
    target.tvSchool = null;
    target.llQaSenior = null;
  }
}
