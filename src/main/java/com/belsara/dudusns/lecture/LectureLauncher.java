/*
 * Made through with() for one fragment. It keeps one LectureActionHelper and forwards open to that
 * helper's live-room method with the given context and lecture.
 */
package com.belsara.dudusns.lecture;

import android.content.Context;

import com.belsara.dudusns.action.LectureActionHelper;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.dudu_library.base.BaseFragment;

/**
 * 打开讲座直播间：转交给LectureActionHelper
 */
public class LectureLauncher {

    private final LectureActionHelper helper;

    private LectureLauncher(BaseFragment fragment) {
        helper = LectureActionHelper.newInstance(fragment);
    }

    public static LectureLauncher with(BaseFragment fragment) {
        return new LectureLauncher(fragment);
    }

    /**
     * The context given here is separate from the fragment given to with(); the helper receives
     * both.
     */
    public void open(Context context, LectureBean lecture) {
        helper.openLectureLive(context, lecture);
    }
}
