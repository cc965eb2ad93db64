/*
 * Wraps DuduApi user-list requests under different names; each call passes its arguments on in the
 * same order, and the raw response reaches the callback.
 */
package com.belsara.dudusns.api.remote;

import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.dudu_library.api.ApiCallback;

/**
 * 用户列表请求：每个都与DuduApi里的一个接口相同，转交给DuduApi
 */
public class UserApi {

    /**
     * categoryId and tag reach searchUsersByCategoryId in the same order.
     */
    public static void getUsersByTag(int categoryId, String tag, int page, ApiCallback<String> callback) {
        DuduApi.searchUsersByCategoryId(categoryId, tag, page, callback);
    }

    /**
     * 赞过这条动态的用户
     */
    public static void getOpposeUsers(String feedId, int page, ApiCallback<String> callback) {
        DuduApi.getFeedDiggs(feedId, page, callback);
    }

    /**
     * 收藏这条动态的用户
     */
    public static void getSupportUsers(String feedId, int page, ApiCallback<String> callback) {
        DuduApi.getFeedFavorites(feedId, page, callback);
    }

    public static void getQuanziManagers(String quanziId, int page, ApiCallback<String> callback) {
        DuduApi.getGroupMemberList(quanziId, page, callback);
    }

    /**
     * Argument order is kept exactly, including the callback before schoolName, so both signatures
     * must change together.
     */
    public static void getSchoolMembers(int page, String academyId, int abroadStatus, ApiCallback<String> callback, String schoolName) {
        DuduApi.getSchoolAdvisers(page, academyId, abroadStatus, callback, schoolName);
    }

    public static void getFriendList(int page, ApiCallback<String> callback) {
        DuduApi.getUserFriendList(page, callback);
    }
}
