/*
 * Cached record of one reward: its text, a long ctime and a need_dubi amount. It has no setters,
 * so values arrive by direct field writes.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 打赏记录
 */
public class RewardEvent extends CachedEntity {

	private static final long serialVersionUID = 1L;

	private String content;
	private long ctime;
	private int need_dubi;

	public String getContent() {
		return content;
	}

	public long getCtime() {
		return ctime;
	}

	public int getNeed_dubi() {
		return need_dubi;
	}

}
