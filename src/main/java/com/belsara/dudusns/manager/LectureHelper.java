/*
 * Wraps a LectureActionHelper made for one fragment and exposes opening a lecture's live room by
 * id. attach is the only way to get an instance, and each call creates a new helper.
 */
package com.belsara.dudusns.manager;

import android.content.Context;

import com.belsara.dudusns.action.LectureActionHelper;
import com.belsara.dudusns.dudu_library.base.BaseFragment;

/**
 * 按讲座id打开讲座直播间：转交给LectureActionHelper
 */
public class LectureHelper {

    private final LectureActionHelper helper;

    private LectureHelper(BaseFragment fragment) {
        helper = LectureActionHelper.newInstance(fragment);
    }

    public static LectureHelper attach(BaseFragment fragment) {
        return new LectureHelper(fragment);
    }

    public void openLecture(Context context, int lectureId) {
        helper.openLectureLive(context, lectureId);
    }
}
