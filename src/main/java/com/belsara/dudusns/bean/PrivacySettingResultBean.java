/*
 * Holds a privacy-settings result: an int status plus a PrivacySettingStatus with three int
 * settings.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

/**
 * 隐私设置返回数据
 */
public class PrivacySettingResultBean extends CachedEntity {
	private static final long serialVersionUID = 1L;
	public int status;
	public PrivacySettingStatus items;
	/**
	 * An inner, non-static class. Its three ints read 0 when unset.
	 */
	public class PrivacySettingStatus {
		public int space;
		public int message;
		public int comment_weibo;
	}
}
