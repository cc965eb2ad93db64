/*
 * Binds the two TextView fields of TopicListAdapter.ViewHolder by looking up each id in the source
 * view and casting it to the field type. findRequiredView fails with an error naming the field if
 * the id is absent, and reset clears both references.
 */
package com.belsara.dudusns.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class TopicListAdapter$ViewHolder$$ViewInjector<T extends TopicListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.topicName = finder.castView((View) finder.findRequiredView(source, R.id.tv_topic_name, "field 'topicName'"), R.id.tv_topic_name, "field 'topicName'");
    target.topicCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_topic_count, "field 'topicCount'"), R.id.tv_topic_count, "field 'topicCount'");
  }

  @Override public void reset(T target) {
    target.topicName = null;
    target.topicCount = null;
  }
}
