/*
 * Holds one question-and-answer record: ids, question and answer text, the names and avatars of
 * both users, counters, two long timestamps and a like flag. Every field has a plain getter and
 * setter with no checks. Only the like flag uses camel-case accessor names, getIsDigg and
 * setIsDigg; all other accessors keep the snake_case field names.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class QA extends CachedEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Each string field reads null, and each int or long field reads 0, until its setter runs.
	 */
	private String question_id;
	private String ask_id;
	private String question_info;
	private String question_user_id;
	private String answer_user_id;
	private String answer_info;
	/**
	 * The counters are ints here, unlike in PostInfo.AobjBean, so no parsing is needed. Nothing
	 * stops negative values.
	 */
	private int comment_count;
	private int digg_count;
	/**
	 * ctime and utime are stored as raw longs. This class neither converts them nor states their
	 * unit.
	 */
	private long ctime;
	private long utime;
	private String question_avatar_big;
	private String question_uname;
	private String answer_uname;
	private String answer_avatar_big;
	private String answer_icon_only;
	/** 数据是否已被点赞 0未点赞 1已点赞 */
	private int is_digg;
	
	public String getQuestion_id(){
		return question_id;
	}
	
	/**
	 * ask_id is kept apart from question_id, and this class never links or compares the two.
	 */
	public String getAsk_id() {
		return ask_id;
	}


	public String getQuestion_user_id(){
		return question_user_id;
	}
	
	public String getQuestion_info(){
		return question_info;
	}
	
	public String getAnswer_info(){
		return answer_info;
	}
	
	public String getAnswer_user_id(){
		return answer_user_id;
	}
	
	public int getComment_count(){
		return comment_count;
	}
	
	public int getDigg_count(){
		return digg_count;
	}
	
	public long getCtime(){
		return ctime;
	}
	
	public long getUtime(){
		return utime;
	}
	

	public String getQuestion_avatar_big(){
		return question_avatar_big;
	}
	
	public String getQuestion_uname(){
		return question_uname;
	}
	
	public String getAnswer_uname(){
		return answer_uname;
	}
	
	public String getAnswer_avatar_big(){
		return answer_avatar_big;
	}

	public String getAnswer_icon_only(){
		return answer_icon_only;
	}

    /**
     * Each setter assigns directly, so passing null clears that field.
     */
    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setAsk_id(String ask_id) {
        this.ask_id = ask_id;
    }

    public void setQuestion_info(String question_info) {
        this.question_info = question_info;
    }

    public void setQuestion_user_id(String question_user_id) {
        this.question_user_id = question_user_id;
    }

    public void setAnswer_user_id(String answer_user_id) {
        this.answer_user_id = answer_user_id;
    }

    public void setAnswer_info(String answer_info) {
        this.answer_info = answer_info;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setDigg_count(int digg_count) {
        this.digg_count = digg_count;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public void setQuestion_uname(String question_uname) {
        this.question_uname = question_uname;
    }

    public void setQuestion_avatar_big(String question_avatar_big) {
        this.question_avatar_big = question_avatar_big;
    }

    public void setAnswer_uname(String answer_uname) {
        this.answer_uname = answer_uname;
    }

    public void setAnswer_avatar_big(String answer_avatar_big) {
        this.answer_avatar_big = answer_avatar_big;
    }

    public void setAnswer_icon_only(String answer_icon_only) {
        this.answer_icon_only = answer_icon_only;
    }

	/** 请注意不要打错方法名 */
	public void setIsDigg(int is_digg) {
		this.is_digg = is_digg;
	}

	/** 请注意不要打错方法名 */
	public int getIsDigg() {
		return is_digg;
	}

}
