/*
 * Holds the result of an avatar update: an int status and an Avatar carrying original and big
 * strings, each exposed by a plain getter.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class UpdataAvatarResult extends CachedEntity{
	public int status;
	public Avatar data;
	public int getStatus() {
		return status;
	}
	public Avatar getData() {
		return data;
	}
	
	public class Avatar extends CachedEntity{
		public String original;
		public String big;
		public String getOriginal() {
			return original;
		}
		public String getBig() {
			return big;
		}
		

	}
}
