/*
 * Keeps the signed-in user's identity, tokens and notification settings in the dudu_info
 * preference file. The one instance is created on first use and holds no state of its own: each
 * getter and setter reads or writes a single key through SharedPrefs, with a default of empty
 * string, 0, false or null when the key is absent. The notification config is stored as one JSON
 * string and rebuilt field by field on read. toUser, clear and updateUser combine the single
 * accessors to export, reset or merge the profile.
 */
package com.belsara.dudusns.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.PrefKeys;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * <p>用户偏好设置存储类</p>
 */
public class UserPrefs {

  /**
   * Every key below lives in this one file; renaming it means reading a different file, so earlier
   * saved values would no longer be found.
   */
  private static String prefsFile = "dudu_info";

  private static UserPrefs instance;

  private UserPrefs() {
  }

  public static UserPrefs getInstance() {
    if (instance == null) {
      instance = new UserPrefs();
    }
    return instance;
  }

  public String getUserId() {
    return SharedPrefs.get("user_id", "", prefsFile);
  }

  public String getUserName() {
    return SharedPrefs.get("user_name", "", prefsFile);
  }

  public String getUserAvatar() {
    return SharedPrefs.get("user_avatar", "", prefsFile);
  }

  public int getSex() {
    return SharedPrefs.get("user_sex", 0, prefsFile);
  }

  public int getAbroadStatus() {
    return SharedPrefs.get("user_abroad_status", 0, prefsFile);
  }
  
  public String getOauthTokenSecret() {
  	// Tokens and invite code default to null rather than empty, so a value that was never set
  	// differs from one reset by clear, which writes empty strings for the tokens.
  	return SharedPrefs.get("oauth_token_secret", null, prefsFile);
  }
  
  public String getOauthToken() {
  	return SharedPrefs.get("oauth_token", null, prefsFile);
  }
  
  public String getToken() {
  	return SharedPrefs.get("token", null, prefsFile);
  }
  
  public String getInviteCode() {
  	return SharedPrefs.get("invite_code", null, prefsFile);
  }

  public String getSessionKey() {
    // Stored under the key named by PrefKeys.userXingeAccount rather than a literal.
    return SharedPrefs.get(PrefKeys.userXingeAccount, "", prefsFile);
  }

  public boolean isMsgIgnored() {
    return SharedPrefs.get("KEY_MSG_IGNORE", false, prefsFile);
  }

  public StatusBarNotificationConfig getStatusBarNotificationConfig() {
    return loadStatusBarNotificationConfig("KEY_STATUS_BAR_NOTIFICATION_CONFIG");
  }

  public void setUserId(String userId) {
    SharedPrefs.put("user_id", userId, prefsFile);
  }

  public void setUserName(String userName) {
	  SharedPrefs.put("user_name", userName, prefsFile);
  }

  public void setUserAvatar(String userAvatar) {
	  SharedPrefs.put("user_avatar", userAvatar, prefsFile);
  }

  public void setUserPhone(String userPhone) {
	  // Written under USER_PHONE; no getter here reads it back.
	  SharedPrefs.put("USER_PHONE", userPhone, prefsFile);
  }
  
  public void setSex(int sex) {
	  SharedPrefs.put("user_sex", sex, prefsFile);
  }

  public void setAbroadStatus(int abroadStatus) {
	  SharedPrefs.put("user_abroad_status", abroadStatus, prefsFile);
  }

  public void setOauthToken(String oauthToken) {
	  SharedPrefs.put("oauth_token", oauthToken, prefsFile);
  }

  public void setOauthTokenSecret(String oauthTokenSecret) {
	  SharedPrefs.put("oauth_token_secret", oauthTokenSecret, prefsFile);
  }

  public void setInviteCode(String inviteCode) {
	  SharedPrefs.put("invite_code", inviteCode, prefsFile);
  }

  public void setToken(String token) {
	  SharedPrefs.put("token", token, prefsFile);
  }

  public void setSessionKey(String sessionKey) {
	  SharedPrefs.put(PrefKeys.userXingeAccount, sessionKey, prefsFile);
  }

  public void setImLoginComplete(boolean complete) {
	  SharedPrefs.put("KEY_IM_LOGIN_COMPLETE", complete, prefsFile);
  }

  public void setAuthorizeComplete(boolean complete) {
	  SharedPrefs.put("KEY_AUTHORIZE_COMPLTE", complete, prefsFile);
  }

  public void setNotifyToggle(boolean enable) {
	  SharedPrefs.put("sb_notify_toggle", enable, prefsFile);
  }

  public boolean isNotifyToggleOn() {
    // Defaults to true, so notifications stay on until they are switched off.
    return SharedPrefs.get("sb_notify_toggle", true, prefsFile);
  }

  public void setStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    saveStatusBarNotificationConfig("KEY_STATUS_BAR_NOTIFICATION_CONFIG", config);
  }

  /**
   * Content that does not parse to an object returns null rather than a default config. An
   * exception is caught and the partly filled config is returned, and absent keys read as false
   * for booleans and 0 for the icon id.
   */
  private StatusBarNotificationConfig loadStatusBarNotificationConfig(String key) {
    StatusBarNotificationConfig config = new StatusBarNotificationConfig();
    String content = SharedPrefs.get(key, "", prefsFile);
    try {
      JSONObject jsonObject = JSONObject.parseObject(content);
      if (jsonObject == null) {
        return null;
      }
      config.downTimeBegin = jsonObject.getString("downTimeBegin");
      config.downTimeEnd = jsonObject.getString("downTimeEnd");
      config.downTimeToggle = jsonObject.getBooleanValue("downTimeToggle");
      config.ring = jsonObject.getBooleanValue("ring");
      config.vibrate = jsonObject.getBooleanValue("vibrate");
      config.notificationSmallIconId = jsonObject.getIntValue("notificationSmallIconId");
      config.notificationSound = jsonObject.getString("notificationSound");
      config.hideContent = jsonObject.getBooleanValue("hideContent");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return config;
  }

  private void saveStatusBarNotificationConfig(String key, StatusBarNotificationConfig config) {
    // Writes the same eight keys that the loader reads, so a field added on one side must be added
    // on the other.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("downTimeBegin", config.downTimeBegin);
      jsonObject.put("downTimeEnd", config.downTimeEnd);
      jsonObject.put("downTimeToggle", config.downTimeToggle);
      jsonObject.put("ring", config.ring);
      jsonObject.put("vibrate", config.vibrate);
      jsonObject.put("notificationSmallIconId", config.notificationSmallIconId);
      jsonObject.put("notificationSound", config.notificationSound);
      jsonObject.put("hideContent", config.hideContent);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Saved even after a failed put, so the stored JSON may lack fields.
    SharedPrefs.put(key, jsonObject.toString(), prefsFile);
  }

  public boolean isImLoginComplete() {
    return SharedPrefs.get("KEY_IM_LOGIN_COMPLETE", false, prefsFile);
  }

  public boolean isAuthorizeComplete() {
    return SharedPrefs.get("KEY_AUTHORIZE_COMPLTE", false, prefsFile);
  }

  /**
   * 转为User实体类
   */
  public User toUser() {
    // Rebuilds a User from the stored fields; phone and tokens are not included.
    User user = new User();
    user.setUid(getUserId());
    user.setUsername(getUserName());
    user.setAvatar_big(getUserAvatar());
    user.setSex(getSex());
    user.setAbroad_status(getAbroadStatus());
    return user;
  }

  /**
   * 清空退出登录数据
   */
  public void clear() {
    // Resets identity, tokens and login flags; the invite code, notify toggle, message-ignore flag
    // and notification config survive a logout.
    setUserId("");
    setUserName("");
    setUserPhone("");
    setUserAvatar("");
    setSex(0);
    setAbroadStatus(0);
    setOauthToken("");
    setOauthTokenSecret("");
    setToken("");
    setSessionKey("");
    setImLoginComplete(false);
    setAuthorizeComplete(false);
  }

  /**
   * 更新用户信息
   */
  public void updateUser(User user) {
    // A null user is ignored. Only non-empty strings and non-zero sex or abroad status overwrite
    // stored values, so this merge cannot reset a field to empty or 0, and the user id is not
    // touched.
    if(user != null) {
      if (!TextUtils.isEmpty(user.getUsername())) {
        setUserName(user.getUsername());
      }
      if (!TextUtils.isEmpty(user.getAvatar_big())) {
        setUserAvatar(user.getAvatar_big());
      }
      if (!TextUtils.isEmpty(user.getPhone())) {
        setUserPhone(user.getPhone());
      }
      if (user.getSex() != 0) {
        setSex(user.getSex());
      }
      if (user.getAbroad_status() != 0) {
        setAbroadStatus(user.getAbroad_status());
      }
    }
  }
}
