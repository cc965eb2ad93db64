/*
 * Cached record of one user's verification request: the personal details sent, the verification
 * type and user group, attachments and the current state.
 */
package com.belsara.dudusns.bean;

import com.belsara.dudusns.dudu_library.base.CachedEntity;

import java.util.List;

public class AuthInfo extends CachedEntity {

	private static final long serialVersionUID = 1L;

    public String company;//学校（现工作单位）
    public String abroad_academy;//留学院校
    public int user_verified_category_id;
    public String avatar_original;//认证头像
    public int uid;
    public String phone;//手机号码
    /**
     * Attachment entries as strings; attach_id is kept beside them as a single string.
     */
    public List<String> attachs;
    public String realname;//真实姓名
    public String user_verified_category_name;//认证类型
    public int verified;//认证状态
    public String attach_id;
    public int id;
    public String idcard;//身份证号码
    public int usergroup_id;
    public String info;//认证说明
    public String reason;
    public String usergroup_name;
   
}
