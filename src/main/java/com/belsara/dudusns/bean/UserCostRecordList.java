package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * Unlike most list beans here, this one does not extend CachedEntity.
 */
public class UserCostRecordList implements ListHolder<UserCostRecord> {
	private static final long serialVersionUID = 1L;

	// ! 总页数
	private int totalPages;
	/**
	 * credit_dubi has no setter while credit_coupon has one, so only direct field writes fill
	 * credit_dubi.
	 */
	private int credit_dubi;
	private int credit_coupon;
	
	private List<UserCostRecord> data;
	
	


	/**
	 * @param totalPages the totalPages to set
	 */
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * @param credit_coupon the credit_coupon to set
	 */
	public void setCredit_coupon(int credit_coupon) {
		this.credit_coupon = credit_coupon;
	}

	/**
	 * @return the totalPages
	 */
	public int getTotalPages() {
		return totalPages;
	}

	/**
	 * @return the credit_dubi
	 */
	public int getCredit_dubi() {
		return credit_dubi;
	}

	/**
	 * @return the credit_coupon
	 */
	public int getCredit_coupon() {
		return credit_coupon;
	}


	/**
	 * Returns data as held. It is null when nothing filled it, since no setter exists.
	 */
	@Override
	public List<UserCostRecord> getList() {
		return data;
	}


}
