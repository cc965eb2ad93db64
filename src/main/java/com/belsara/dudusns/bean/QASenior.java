/*
 * Extends User with ask_id and three int counters for gifts, received questions and replied
 * questions.
 */
package com.belsara.dudusns.bean;

/**
 * QA专家实体类
 */
public class QASenior extends User {
	
	private static final long serialVersionUID = 1L;

	protected String            ask_id;
	protected int               received_gift_count;
	protected int               received_question_count;
	protected int               reply_question_count;
	
	/**
	 * user_id, reason, info and uname come from User. These getters only return them.
	 */
	public String getUser_id(){
		return this.user_id;
	}
	
	public int getReceived_question_count(){
		return this.received_question_count;
	}
	
	public int getReply_question_count(){
		return this.reply_question_count;
	}
	
	public String getReason(){
		return this.reason;
	}
	
	public int getReceived_gift_count(){
		return this.received_gift_count;
	}
	
	public String getInfo(){
		return this.info;
	}

	/**
	 * getUsername is overridden to return the inherited uname field.
	 */
	@Override
	public  String getUsername(){
		return uname;
	}

	public String getAsk_id() {
		return ask_id;
	}
}
