/*
 * Models one recommended item as a CachedEntity: an image, a type string, a tag and a
 * RecommendData payload. The type field holds one of the seven RECOMMEND_TYPE_* strings. The
 * payload is one Serializable class that carries both lecture fields and post fields, so which
 * fields are filled depends on the item. Nearly every member is a plain getter or setter for a
 * single field. getPost_uid_img is the exception: it chooses between two avatar fields. No method
 * checks values or keeps fields in step with one another.
 */
package com.belsara.dudusns.bean;

import android.text.TextUtils;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and also have accessors. image and data have getters but no setters, so
 * anything that fills them writes the public fields directly.
 */
public class Recommend extends CachedEntity{
	public String image;
	public String type;
	public RecommendData data;
	
	/**
	 * 推荐类型
	 * url：表示跳转url
	 * weiba所有帖子 post:指定帖子
	 * */
	public static final String RECOMMEND_TYPE_WEIBA="weiba";
	public static final String RECOMMEND_TYPE_URL="url";
	/**
	 * The names and values of these two constants cross: RECOMMEND_TYPE_TIEZI holds "post" and
	 * RECOMMEND_TYPE_POST holds "weibo". Match type against the string values, not the constant
	 * names.
	 */
	public static final String RECOMMEND_TYPE_TIEZI="post";
	public static final String RECOMMEND_TYPE_POST="weibo";
	public static final String RECOMMEND_TYPE_EXPERIENCE="digest";//研习社
	public static final String RECOMMEND_TYPE_LECTURE="lecture";//讲座
	public static final String RECOMMEND_TYPE_STRATEGY="guide";//攻略
	
	/**
	 * Separate from RecommendData.recommend_tag; setting one leaves the other unchanged, so a
	 * caller must read the level it filled.
	 */
	public String recommend_tag;
	
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public RecommendData getData() {
		return data;
	}
	public String getImage() {
		return image;
	}
	public String getRecommend_tag() {
		return recommend_tag;
	}
	public void setRecommend_tag(String recommend_tag) {
		this.recommend_tag = recommend_tag;
	}
	/**
	 * Gathers the lecture fields and the post fields in one class, so a single shape can carry
	 * either kind of item. Fields the item does not use stay null or 0 unless set. The lecture
	 * fields are private and reached through accessors.
	 */
	public static class RecommendData implements Serializable{
		/**
		 * Fixed at 1L so serialized instances stay readable after the class changes. A different
		 * value would make Java deserialization of older data fail with InvalidClassException.
		 */
		private static final long serialVersionUID = 1L;
		public String weiba_name;
		public String weiba_id;
		private ArrayList<String> pic_list; //微博图片
		private int lecture_status; //讲座状态
		private String cover;	//讲座封面
		private String end_time; //结束时间
		private String lecture_intro;//讲座介绍内容
		private String teacher_tag;	//讲师职称标签
		private String im_group_id; //讲座群id
		private int teacher_sex; //演讲人性别
		private String add_time; //讲座创建时间
		private String teacher_name; //讲师姓名
		private String teacher_avatar; //讲师头像
		private String recommend_tag;
		
		private int need_audit; 
		private int status;		//状态（0：已删除）
		private String edit_time;
		/**
		 * The fully qualified name and the plain User used by getRequest_list and setRequest_list
		 * name the same type, since both are in this package.
		 */
		private List<com.belsara.dudusns.bean.User> request_list; //报名头像列表
		private int lecture_id; //讲座id
		private String group_id; //讲座所在圈子id
		private String lecture_desc; //讲座介绍摘要
		private String start_time; //开始时间
		private String duration; //时长
		private String teacher_id; //讲师id
		private String teacher_desc;
		private String tag; //标签
		private String evaluate_url;
		/**
		 * Two String fields in one declaration; each has its own getter and setter near the end of
		 * the class.
		 */
		private String weixin_title,weixin_pic;
		private int allow_evaluate;
		private int need_coupon;
		private int request_list_count;
		private int user_list_count;
		private SchoolBean school_info;
		private String im_chatroom_id;
		private int request_status;//申请状态：0审批，1取消，2同意(未支付), 3 完成支付
		private int recommend;//讲座火热推荐标签
		private int need_request; //需要审核
		/**
		 * Gender of the post author, held apart from teacher_sex, which belongs to the lecture
		 * speaker.
		 */
		public int sex; //发帖人性别
		private int allow_push; //是否开启直播推流
        private String push_url; //推流地址
        private int push_type;
        private String play_url; //演讲视频地址
        /**
         * Kept independently of play_url; setting one does not touch the other, so a caller picks
         * which source to read.
         */
        private ArrayList<PlayUrl> play_set;//多角度播放地址
        private int play_status; //播放中状态
        private String teacher_group_icon; //某个圈子类身份标识
        private String post_ugroup_icon;  //某用户类身份标识
        //以下为帖子内容
		public String academy_name; //学院名称
		public String username; //发帖人昵称
		public String post_id; //帖子id
		public int hot; //是否热门帖子
		public int digest; //是否精华帖子
		public String digest_img; //帖子封面
		public int reply_count; //被评论数
		public int read_count; //被阅读数
		public String post_time; //发帖时间
		public String post_uid_img;
		public String post_uid; //发帖人id
		public String avatar_big;	//发帖人头像
		public String content;
		public String title;
		public String cover_image;			//首页封面滚动图
		/**
		 * A String, unlike the int flags hot, digest and is_collect, so callers compare it as text
		 * rather than as a number.
		 */
		public String is_digg;				//用户是否赞过
        public int is_collect; //是否收藏
        public int abroad_status; //留学生认证
        
		public int getPush_type() {
			return push_type;
		}
		  
		public int getAllow_push() {
			return allow_push;
		}
		
		/**
		 * Returns the stored list itself, not a copy, so changes a caller makes to it show up in
		 * this object. It is null if never set.
		 */
		public ArrayList<PlayUrl> getPlay_set() {
			return play_set;
		}
		public String getTeacher_group_icon() {
			return teacher_group_icon;
		}
		public void setTeacher_group_icon(String teacher_group_icon) {
			this.teacher_group_icon = teacher_group_icon;
		}
		
		
		public String getPost_ugroup_icon() {
			return post_ugroup_icon;
		}
		public void setPost_ugroup_icon(String post_ugroup_icon) {
			this.post_ugroup_icon = post_ugroup_icon;
		}
		public void setUser_list_count(int user_list_count) {
			this.user_list_count = user_list_count;
		}
		public void setIm_chatroom_id(String im_chatroom_id) {
			this.im_chatroom_id = im_chatroom_id;
		}
		public void setAllow_evaluate(int allow_evaluate) {
			this.allow_evaluate = allow_evaluate;
		}
		public void setEvaluate_url(String evaluate_url) {
			this.evaluate_url = evaluate_url;
		}
		public void setPlay_status(int play_status) {
			this.play_status = play_status;
		}
		public void setPush_url(String push_url) {
			this.push_url = push_url;
		}
		public void setPush_type(int push_type) {
			this.push_type = push_type;
		}
		public void setAllow_push(int allow_push) {
			this.allow_push = allow_push;
		}
		public void setRequest_list_count(int request_list_count) {
			this.request_list_count = request_list_count;
		}
		
		public void setRecommend(int recommend) {
			this.recommend = recommend;
		}
		public void setNeed_request(int need_request) {
			this.need_request = need_request;
		}
		public void setPlay_set(ArrayList<PlayUrl> play_set) {
			this.play_set = play_set;
		}
		public void setPlay_url(String play_url) {
			this.play_url = play_url;
		}
		
		public void setAbroad_status(int abroad_status) {
			this.abroad_status = abroad_status;
		}
		public void setSex(int sex) {
			this.sex = sex;
		}
		
		
		public void setPost_id(String post_id) {
			this.post_id = post_id;
		}
		public int getHot() {
			return hot;
		}
		public void setHot(int hot) {
			this.hot = hot;
		}
		public void setReply_count(int reply_count) {
			this.reply_count = reply_count;
		}
		public void setRead_count(int read_count) {
			this.read_count = read_count;
		}
		public int getIs_collect() {
			return is_collect;
		}
		public void setAcademy_name(String academy_name) {
			this.academy_name = academy_name;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public void setPost_uid(String post_uid) {
			this.post_uid = post_uid;
		}
		/**
		 * Does not always change what getPost_uid_img returns: while avatar_big is non-empty, the
		 * getter ignores this value.
		 */
		public void setPost_uid_img(String post_uid_img) {
			this.post_uid_img = post_uid_img;
		}
		public void setAvatar_big(String avatar_big) {
			this.avatar_big = avatar_big;
		}
		public void setPost_time(String post_time) {
			this.post_time = post_time;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setDigest_img(String digest_img) {
			this.digest_img = digest_img;
		}
		public void setWeiba_id(String weiba_id) {
			this.weiba_id = weiba_id;
		}
		public String getWeiba_name() {
			return weiba_name;
		}
		public void setWeiba_name(String weiba_name) {
			this.weiba_name = weiba_name;
		}
		public int getPlay_status() {
			return play_status;
		}
		public String getPush_url() {
			return push_url;
		}
		public String getPlay_url() {
			return play_url;
		}
		public ArrayList<String> getPic_list() {
			return pic_list;
		}
		public void setPic_list(ArrayList<String> pic_list) {
			this.pic_list = pic_list;
		}
		public int getLecture_status() {
			return lecture_status;
		}
		public void setLecture_status(int lecture_status) {
			this.lecture_status = lecture_status;
		}
		public String getCover() {
			return cover;
		}
		public void setCover(String cover) {
			this.cover = cover;
		}
		public String getEnd_time() {
			return end_time;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public String getLecture_intro() {
			return lecture_intro;
		}
		public void setLecture_intro(String lecture_intro) {
			this.lecture_intro = lecture_intro;
		}
		public String getTeacher_tag() {
			return teacher_tag;
		}
		public void setTeacher_tag(String teacher_tag) {
			this.teacher_tag = teacher_tag;
		}
		public String getIm_group_id() {
			return im_group_id;
		}
		public void setIm_group_id(String im_group_id) {
			this.im_group_id = im_group_id;
		}
		public int getTeacher_sex() {
			return teacher_sex;
		}
		public void setTeacher_sex(int teacher_sex) {
			this.teacher_sex = teacher_sex;
		}
		public String getAdd_time() {
			return add_time;
		}
		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}
		public String getTeacher_name() {
			return teacher_name;
		}
		public void setTeacher_name(String teacher_name) {
			this.teacher_name = teacher_name;
		}
		public String getTeacher_avatar() {
			return teacher_avatar;
		}
		public void setTeacher_avatar(String teacher_avatar) {
			this.teacher_avatar = teacher_avatar;
		}
		public String getRecommend_tag() {
			return recommend_tag;
		}
		public void setRecommend_tag(String recommend_tag) {
			this.recommend_tag = recommend_tag;
		}
		public int getNeed_audit() {
			return need_audit;
		}
		public void setNeed_audit(int need_audit) {
			this.need_audit = need_audit;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getEdit_time() {
			return edit_time;
		}
		public void setEdit_time(String edit_time) {
			this.edit_time = edit_time;
		}
		/**
		 * Returns the stored list, or null if never set. request_list_count is set on its own and
		 * is not derived from this list's size, so the two can disagree.
		 */
		public List<User> getRequest_list() {
			return request_list;
		}
		public int getRequest_list_count() {
			return request_list_count;
		}
		public void setRequest_list(List<User> request_list) {
			this.request_list = request_list;
		}
		public int getLecture_id() {
			return lecture_id;
		}
		public void setLecture_id(int lecture_id) {
			this.lecture_id = lecture_id;
		}
		public String getGroup_id() {
			return group_id;
		}
		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getLecture_desc() {
			return lecture_desc;
		}
		public void setLecture_desc(String lecture_desc) {
			this.lecture_desc = lecture_desc;
		}
		public String getStart_time() {
			return start_time;
		}
		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
		public String getDuration() {
			return duration;
		}
		public void setDuration(String duration) {
			this.duration = duration;
		}
		public String getTeacher_id() {
			return teacher_id;
		}
		public void setTeacher_id(String teacher_id) {
			this.teacher_id = teacher_id;
		}
		public String getTeacher_desc() {
			return teacher_desc;
		}
		public void setTeacher_desc(String teacher_desc) {
			this.teacher_desc = teacher_desc;
		}
		public String getTag() {
			return tag;
		}
		public void setTag(String tag) {
			this.tag = tag;
		}
		public String getEvaluate_url() {
			return evaluate_url;
		}
		public int getAllow_evaluate() {
			return allow_evaluate;
		}
		public void setWeixin_title(String weixin_title) {
			this.weixin_title = weixin_title;
		}
		public void setWeixin_pic(String weixin_pic) {
			this.weixin_pic = weixin_pic;
		}
		public String getWeixin_pic() {
			return weixin_pic;
		}
		public String getWeixin_title() {
			return weixin_title;
		}
		public void setNeed_coupon(int need_coupon) {
			this.need_coupon = need_coupon;
		}
		public int getNeed_coupon() {
			return need_coupon;
		}
		/**
		 * No list field backs this count in this class; it holds whatever value was set.
		 */
		public int getUser_list_count() {
			return user_list_count;
		}
		public void setSchool_info(SchoolBean school_info) {
			this.school_info = school_info;
		}
		public SchoolBean getSchool_info() {
			return school_info;
		}
		public String getIm_chatroom_id() {
			return im_chatroom_id;
		}
		public void setRequest_status(int request_status) {
			this.request_status = request_status;
		}
		public int getRequest_status() {
			return request_status;
		}
		public int getRecommend() {
			return recommend;
		}
		public int getNeed_request() {
			return need_request;
		}
		public int getDigest() {
			return digest;
		}
		public String getIs_digg() {
			return is_digg;
		}
		public void setIs_digg(String is_digg) {
			this.is_digg = is_digg;
		}
		public String getCover_image() {
			return cover_image;
		}
		public void setCover_image(String cover_image) {
			this.cover_image = cover_image;
		}
		
		public void setIs_collect(int is_collect) {
			this.is_collect = is_collect;
		}
		/**
		 * Returns the same int as getIs_collect. Despite the "is" prefix it is not a boolean, so
		 * callers test it against a number.
		 */
		public int isCollect() {
			return is_collect;
		}
		public int getAbroad_status() {
			return abroad_status;
		}
		public int getSex() {
			return sex;
		}
		
		public String getPost_id() {
			return post_id;
		}
		public String getAcademy_name() {
			return academy_name;
		}
		public String getUsername() {
			return username;
		}
		/**
		 * Prefers avatar_big whenever TextUtils.isEmpty reports it as neither null nor "".
		 * Otherwise it falls back to post_uid_img. Example: avatar_big "" and post_uid_img "a.png"
		 * give "a.png"; avatar_big "b.png" gives "b.png" whatever post_uid_img holds.
		 */
		public String getPost_uid_img() {
			return TextUtils.isEmpty(avatar_big)?post_uid_img:avatar_big;
		}
		public String getPost_time() {
			return post_time;
		}
		/**
		 * Same value as getHot, and isDigest below matches getDigest. Both return int, not
		 * boolean.
		 */
		public int isHot() {
			return hot;
		}
		public int isDigest() {
			return digest;
		}
		public void setDigest(int digest) {
			this.digest = digest;
		}
		public String getDigest_img() {
			return digest_img;
		}
		public int getReply_count() {
			return reply_count;
		}
		public int getRead_count() {
			return read_count;
		}
		public String getContent() {
			return content;
		}
		public String getPost_uid() {
			return post_uid;
		}
		public String getWeiba_id() {
			return weiba_id;
		}
		/**
		 * Returns the raw field, without the fallback that getPost_uid_img applies.
		 */
		public String getAvatar_big() {
			return avatar_big;
		}
	}
}
