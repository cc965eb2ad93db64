/*
 * Represents a user as filled from server data, with many public fields and a few getters that
 * fall back between alternative fields. getUid prefers user_id over uid, getUsername prefers
 * username over uname, getAvatar prefers avatar over avatar_big, and getAcademy_name prefers
 * academy_name over abroad_academy. In each case the fallback is used only when the preferred
 * field is null or empty. The int constants form two groups of codes, and KEY_ID and KEY_PHONE
 * hold key strings.
 */
package com.belsara.dudusns.bean;

import android.text.TextUtils;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.ArrayList;
import java.util.List;

public class User extends CachedEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Catalog codes sit between 1001 and 1012, apart from the star-user levels 1 and 2 below, so
	 * the two sets never share a value when compared as ints.
	 */
	public static final int USERNEARBY = 1001;			// 附近的人
	public static final int FRIEND = 1002;				// 好友
	public static final int SCHOOL_USER = 1005;			// 学圈
	public static final int CATALOG_WEIBA_MEMBER=1006;  //微吧成员
	public static final int CATALOG_POST_DIANZAN=1009;  //帖子点赞
	public static final int CATALOG_POST_COLLECT=1010;  //微吧收藏
	public static final int CATALOG_ADD_FRIEND_FORM_DUDU = 1011;  //从好友中搜索添加
	public static final int CATALOG_SCHOOL_TEACHER = 1012;//学校教师
	public static final int STAR_USER_AUTH_MENTOR=1;//学公开课老师认证
	public static final int STAR_USER_MENTOR=2;//学公开课老师会员

	/**
	 * These hold the key strings user_id and phone, which are spelled the same as the user_id and
	 * phone fields below.
	 */
	public static final String KEY_ID = "user_id";
	public static final String KEY_PHONE = "phone";

	/**
	 * uid and user_id both carry the identifier; read it through getUid, which prefers user_id.
	 */
	public String uid;
	public String user_id;
	public String account;
	/**
	 * username and uname are alternative name fields that getUsername reads together.
	 */
	public String username;
	public String uname;
	/**
	 * Several avatar fields coexist, but only avatar_big feeds the getAvatar fallback.
	 */
	public String avatar_original;
	public String avatar;
	public int sex;
	public String location;
	public String intro;
	public int is_senior;//微吧群是否是会长
	public int is_admin;//微吧内用户是否是管理员
	public String last_login_time;
	public String last_post_time;
	public List<WeibaBean> my_weiba;
	public String phone;
	public String photo; //头像
	public String distance;	//距离
	public int allow_study_evaluate;//是否允许学习评估
	public String study_evaluate_url;//学习评估url
	public String user_tag;
	public int follower;
	public int following;
	public int is_system;
	public List<User> user_flowings;
	public List<User> user_flowers;
	public int power;
	public int verified;
	public String academy_name;
	public String remark_name;	// 备注姓名
	public String user_group_icon;
	public String user_group_icon_url;
	public String user_group_name;
	
	public String avatar_big;
	public String avatar_middle;
	public String avatar_small;
	public int abroad_status;
	//学校名称
	public String abroad_academy;
	// 是否为朋友
	public int is_friend;
	public String abroad_date;
	public String abroad_education;
	/**
	 * direction, country and education are private and have getters but no setters in this class.
	 */
	private String direction;
	/*
	 * 留学意向国家
	 */
	private String country;
	/*
	 * 留学意向学历
	 */
	private String education;
	
	public String info;
	
	public String reason;
	public ArrayList<SchoolBean> abroadAcademyList;
	
	public int getIs_system() {
		return is_system;
	}

	public void setIs_system(int is_system) {
		this.is_system = is_system;
	}

	public int getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(int is_friend) {
		this.is_friend = is_friend;
	}

	public int getIs_admin() {
		return is_admin;
	}

	public void setIs_admin(int is_admin) {
		this.is_admin = is_admin;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark_name() {
		return remark_name;
	}

	public void setRemark_name(String remark_name) {
		this.remark_name = remark_name;
	}

	public String getAvatar_big() {
		return avatar_big;
	}

	public String getAvatar_original() {
		return avatar_original;
	}

	public void setAvatar_big(String avatar_big) {
		this.avatar_big = avatar_big;
	}

	public String getAbroad_academy() {
		return abroad_academy;
	}

	public void setAbroad_academy(String abroad_academy) {
		this.abroad_academy = abroad_academy;
	}

	public String getAvatar_middle() {
		return avatar_middle;
	}

	public void setAvatar_middle(String avatar_middle) {
		this.avatar_middle = avatar_middle;
	}

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

	public int getAbroad_status() {
		return abroad_status;
	}

	public void setAbroad_status(int abroad_status) {
		this.abroad_status = abroad_status;
	}

	/**
	 * Example: with academy_name empty and abroad_academy set, abroad_academy is returned; with
	 * both empty, academy_name itself comes back, null or empty as it is.
	 */
	public String getAcademy_name() {
		if(TextUtils.isEmpty(academy_name)){
			if(!TextUtils.isEmpty(abroad_academy)){
				return abroad_academy;
			}
		}
		return academy_name;
	}

	public void setAcademy_name(String academy_name) {
		this.academy_name = academy_name;
	}

	/**
	 * Falls back to avatar_big only when avatar is null or empty and avatar_big is not; otherwise
	 * returns avatar, possibly null.
	 */
	public String getAvatar() {
		if(TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(avatar_big)){
			return avatar_big;
		}
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public String getLast_post_time() {
		return last_post_time;
	}

	public void setLast_post_time(String last_post_time) {
		this.last_post_time = last_post_time;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	/**
	 * Unlike the other fallbacks, uid is returned whenever user_id is null or empty, even if uid
	 * is empty too.
	 */
	public String getUid() {
		if(!TextUtils.isEmpty(user_id)){
			return user_id;
		}
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Example: with username null and uname set, uname is returned; with both empty, username
	 * itself comes back.
	 */
	public String getUsername() {
		if(TextUtils.isEmpty(username) && !TextUtils.isEmpty(uname)){
			return uname;
		}
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDirection() {
		return direction;
	}

	public String getEducation() {
		return education;
	}

	public String getCountry() {
		return country;
	}

	public String getLocation() {
		return location;
	}
}
