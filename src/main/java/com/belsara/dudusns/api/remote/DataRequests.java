/*
 * Builds API requests. The topic and system-message lists are posted straight through ApiClient,
 * and the other calls pass their arguments unchanged to DuduApi.
 */
package com.belsara.dudusns.api.remote;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.api.ApiParams;

/**
 * 数据请求。多数与DuduApi里的接口相同（名字不同），转交给DuduApi。
 */
public class DataRequests {

    /**
     * 话题列表
     */
    public static void getTopicList(int page, ApiCallback<String> callback) {
        ApiParams params = new ApiParams();
        // Token and secret are read from AppContext at call time rather than captured, so a
        // request made after a new login carries the new pair.
        params.put("oauth_token", AppContext.getInstance().getOauthToken());
        params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
        // The page number is sent as given, with no range check.
        params.put("page", page);
        ApiClient.post("index.php?app=api&mod=WeiboStatuses&act=topic_list", params, callback);
    }

    /**
     * 系统消息列表
     */
    public static void getSystemMessageList(int page, ApiCallback<String> callback) {
        ApiParams params = new ApiParams();
        params.put("oauth_token", AppContext.getInstance().getOauthToken());
        params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
        params.put("page", page);
        // Same parameter set as the topic list; only the endpoint differs, and the callback
        // receives the raw response string.
        ApiClient.post("index.php?app=api&mod=Message&act=getSystemMessageList", params, callback);
    }

    /**
     * 圈子列表，同DuduApi.getGroupList
     */
    public static void getWeibaList(String uid, int type, int page, ApiCallback<String> callback) {
        DuduApi.getGroupList(uid, type, page, callback);
    }

    /**
     * 按某个字段查用户资料，同DuduApi.getIMUserInfo
     */
    public static void getUserInfo(String key, String value, ApiCallback<String> callback) {
        DuduApi.getIMUserInfo(key, value, callback);
    }

    /**
     * 讲座进出记录，同DuduApi.submitLectureLog
     */
    public static void reportLectureState(int lectureId, int state) {
        // Takes no callback, so the caller learns nothing about the result.
        DuduApi.submitLectureLog(lectureId, state);
    }
}
