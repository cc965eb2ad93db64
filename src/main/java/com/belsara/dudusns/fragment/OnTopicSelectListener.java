/*
 * A single-method callback through which a topic list reports the chosen topic's name as a string.
 */
package com.belsara.dudusns.fragment;

/**
 * 话题列表选中话题后的回调
 */
public interface OnTopicSelectListener {
    void onTopicSelected(String topicName);
}
