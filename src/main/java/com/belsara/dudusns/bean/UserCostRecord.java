/*
 * Holds one cost record: a description, coupon and dubi amounts as ints, and ctime as a long, all
 * private and read through getters only.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class UserCostRecord extends CachedEntity {
	private static final long serialVersionUID = 1L;
	
	private String des;
	private int coupon;
	private long ctime;
	private int dubi;
	
	public String getDes() {
		return des;
	}

	public int getCoupon() {
		return coupon;
	}

	public long getCtime() {
		return ctime;
	}

	public int getDubi() {
		return dubi;
	}

}
