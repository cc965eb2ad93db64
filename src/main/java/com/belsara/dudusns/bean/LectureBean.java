/*
 * Holds one lecture as a cached entity: its schedule and descriptions, teacher details, sign-up
 * count and users, school, chat ids, sharing text, and the streaming fields that choose among a
 * public play address, a set of play addresses and a push address. Apart from its fields, the
 * class has only getters and setters, with no logic between them. Several int fields carry status
 * codes, whose meanings are given in the field comments.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.ArrayList;
import java.util.List;

public class LectureBean extends CachedEntity {
    private static final long serialVersionUID = 1L;

    /**
     * Every time value in this class (add, start, end and edit) is a raw string. Nothing here
     * parses, formats or compares them.
     */
    private String add_time;// {1}
    /**
     * The lecture id is an int, while the group, teacher, IM group and chat room ids are strings.
     */
    private int lecture_id;// {1}
    private String group_id;// {5}
    private String tag;// {6}-开放
    private String title;// {7}-标题
    private String lecture_desc;// {8}-简介
    private String start_time;// {9}-开始时间
    private String end_time;// {15}-结束时间
    private String duration;// {10}-时长
    private String teacher_id;// {11}-讲师ID
    private String teacher_name;// {12}--名称
    private String teacher_avatar;// {14}-头像/图
    private String teacher_desc;// {13}-讲师简介
    /**
     * evaluate_url and allow_evaluate have getters only, so outside code cannot change them
     * through this class.
     */
    private String evaluate_url;// {16}-开放
    private int allow_evaluate;// {17}-开放

    /**
     * Passed around as the list itself: getPic_list hands out this reference, and setPic_list
     * stores the caller's list.
     */
    private ArrayList<String> pic_list;// {18}

    /**
     * Has a getter only, which returns the stored list itself.
     */
    private ArrayList<PlayUrl> play_set;
    // 公开流地址
    private String play_url;
    // 推流地址
    private String push_url;
    // 直播状态(0-停止 1-直播 2-暂停(勿用))
    // play_status 需求
    // play_set 和 push_url 需求: api/lecture/protected-info
    // 没分享才 play_url 和 play_status 需求
    // 分享了 用 play_url 其余用 play_set
    private int play_status;

    // 推流类型:0-默认(本地推流);1-api(服务端推流)
    private int push_type;

    /**
     * An int with a getter only; its values are not interpreted in this class.
     */
    private int recommend;// {19}
    private String recommend_tag;// {20}-推荐标签
    private int need_audit;// {21}-报名是否要认证
    /**
     * Separate from lecture_status, which uses its own -1, 0 and 1 codes. Setting one field never
     * updates the other.
     */
    private int status;// {22}-讲堂状态(下线0,审核中1,提前结束2,准备中3,直播中4,已结束5)
    private String edit_time;// {23}-最近编辑时间
    /**
     * Kept apart from request_list and from user_list_count. Nothing here keeps the count equal to
     * the list's size, so the two values may disagree.
     */
    private int request_list_count;// {25}-报名人数
    private List<User> request_list;

    public int getPush_type() {
        return push_type;
    }

    /**
     * Returned as stored. The push_type and allow_push rule noted below is not applied in this
     * class, so each caller has to combine the two values.
     */
    public int getAllow_push() {
        return allow_push;
    }

    // push_type:0 直接返回push_url,1没有
    // push_type:1 allow_push:0 直接返回push_url,1让去申请
    private int allow_push;

    public ArrayList<PlayUrl> getPlay_set() {
        return play_set;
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

    // {21}-img原本是图标，暂定直播状态(1-直播中,0-以结束,-1-未开始)
    private int lecture_status;

    /**
     * 获取未开始：-1；直播中：1；已结束：0
     */
    public int getLecture_status() {
        return lecture_status;
    }

    public void setLecture_status(int lecture_status) {
        this.lecture_status = lecture_status;
    }

    /** 讲堂封面 */
    private String cover;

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

    /** 讲堂介绍 */
    private String lecture_intro;

    public String getLecture_intro() {
        return lecture_intro;
    }

    public void setLecture_intro(String lecture_intro) {
        this.lecture_intro = lecture_intro;
    }

    /** ，分割，职业：组织：职位 */
    private String teacher_tag;

    public String getTeacher_tag() {
        return teacher_tag;
    }

    public void setTeacher_tag(String teacher_tag) {
        this.teacher_tag = teacher_tag;
    }

    /**
     * 腾讯IM群ID
     */
    private String im_group_id;

    public String getIm_group_id() {
        return im_group_id;
    }

    public void setIm_group_id(String im_group_id) {
        this.im_group_id = im_group_id;
    }

    /**
     * 讲师性别：0未知,1男,2女
     */
    private int teacher_sex;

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

    public List<User> getRequest_list() {
        return request_list;
    }

    public int getRequest_list_count() {
        return request_list_count;
    }

    /**
     * Stores the caller's list as given and leaves request_list_count unchanged.
     */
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

    /**
     * Set and read as plain strings. When they are null, getWeixin_title does not fall back to
     * title, and getWeixin_pic does not fall back to cover.
     */
    private String weixin_title;
    private String weixin_pic;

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

    // 是否需要优惠卷
    private int need_coupon;

    public void setNeed_coupon(int need_coupon) {
        this.need_coupon = need_coupon;
    }

    public int getNeed_coupon() {
        return need_coupon;
    }

    // 报名的用户总数
    private int user_list_count;

    public int getUser_list_count() {
        return user_list_count;
    }

    // 学校
    private SchoolBean school_info;

    public void setSchool_info(SchoolBean school_info) {
        this.school_info = school_info;
    }

    public SchoolBean getSchool_info() {
        return school_info;
    }

    /**
     * 腾讯IM聊天室id
     */
    private String im_chatroom_id;

    public String getIm_chatroom_id() {
        return im_chatroom_id;
    }

    public void setRequest_status(int request_status) {
        this.request_status = request_status;
    }

    public int getRequest_status() {
        return request_status;
    }

    // 报名状态 1已报名 0报名失败
    private int request_status;

    public int getRecommend() {
        return recommend;
    }

    public int getNeed_request() {
        return need_request;
    }

    // 是否再推荐地理位置 收费讲堂使用-1 不推荐 其它值推荐(value无意义)
    private int need_request;

}
