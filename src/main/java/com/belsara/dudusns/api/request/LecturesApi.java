/*
 * Passes lecture detail and lecture-log calls unchanged to the DuduApi methods of the same names.
 */
package com.belsara.dudusns.api.request;

import com.belsara.dudusns.dudu_library.api.ApiCallback;

/**
 * 讲座接口：与DuduApi里的同名接口相同，转交给DuduApi
 */
public class LecturesApi {

    public static void getLectureInfo(int lectureId, ApiCallback<String> callback) {
        DuduApi.getLectureInfo(lectureId, callback);
    }

    /**
     * @param actionType 1 进入讲座，3 离开
     */
    public static void submitLectureLog(int lectureId, int actionType) {
        // Sends the action with no callback.
        DuduApi.submitLectureLog(lectureId, actionType);
    }
}
