/*
 * Holds one comment on a question: ids of the comment, question, author and reply target, the
 * text, a long utime, the author's name and avatar, the target's name and an int isSenior flag. It
 * offers getters only, so its fields must be filled by something other than these methods.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

public class QaComment extends CachedEntity {
	private static final long serialVersionUID = 1L;
	private String comment_id;
	private String question_id;
	private String comment_info;
	private String comment_user_id;
	private String to_user_id;
	private long utime;
	private String comment_user_uname;
	private String comment_avatar_big;
	private int isSenior;
	private String to_user_uname;//回复的人的名字
	public String getComment_id(){
		return this.comment_id;
	}
	public String getQuestion_id(){
		return this.question_id;
	}
	public String getComment_user_id(){
		return this.comment_user_id;
	}
	public String getTo_user_id(){
		return to_user_id;
	}
	public String getComment_info(){
		return this.comment_info;
	}
	public long getUtime(){
		return this.utime;
	}
	public String getComment_user_uname(){
		return this.comment_user_uname;
	}
	public String getComment_avatar_big(){
		return this.comment_avatar_big;
	}
	public int getIsSenior(){
		return isSenior;
	}
	public String getTo_user_uname() {
		return to_user_uname;
	}
}
