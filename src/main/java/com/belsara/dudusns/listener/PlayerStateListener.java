/*
 * Callbacks for the comment, digg, collect, share and reward actions.
 */
package com.belsara.dudusns.listener;

public interface PlayerStateListener {

	void onCommentClick();

	void onDiggClick();

	void onCollectClick();

	void onShareClick();

	void onRewardClick();

}
