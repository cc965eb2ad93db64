/*
 * Holds a consultation list result: an int status, a QASenior in user_info, and an AskList with
 * one page of QA items plus count, totalPages and nowPage. getList reaches through ask_list to its
 * data. Callers therefore get the items without touching AskList, which is private.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.ListHolder;

import java.util.List;

/**
 * 咨询列表请求返回的数据实体
 */
public class QAListEntity implements ListHolder<QA> {
	
	private static final long serialVersionUID = 1L;

	private  int                status;
	private  QASenior           user_info;
	private  AskList            ask_list;

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus(){
		return status;
	}


	public QASenior getUser_info(){
		return this.user_info;
	}
	
	public AskList getAsk_list(){
		return this.ask_list;
	}

	@Override
	public List getList() {
		// Returns null when ask_list is absent, and also when ask_list exists but its data is
		// null.
		return ask_list!=null?ask_list.data:null;
	}

	
	
	/**
	 * A private inner class, reached from outside only through getAsk_list and getList.
	 */
	private class AskList implements ListHolder<QA>{
		private static final long serialVersionUID = 1L;
		private  int                     count;
		private int                    totalPages;
		private int                    nowPage;
		private List<QA> data;
		
		public void setCount(int count) {
			this.count = count;
		}
		public void setTotalPages(int totalPages) {
			this.totalPages = totalPages;
		}
		public void setNowPage(int nowPage) {
			this.nowPage = nowPage;
		}
		public void setData(List<QA> data) {
			this.data = data;
		}
		public int getCount(){
			return this.count;
		}
		
		public int getTotalPages(){
			return this.totalPages;
		}
		
		public int getNowPage(){
			return this.nowPage;
		}
	
		@Override
		public List<QA> getList(){
			return this.data;
		}
	}

}
