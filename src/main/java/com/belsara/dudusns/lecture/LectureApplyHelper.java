/*
 * A thin wrapper made per fragment through with(), which builds a LectureActionHelper for that
 * fragment. apply books a lecture directly. applyWithCoupon passes the request type straight to
 * the helper's ticket dialog.
 */
package com.belsara.dudusns.lecture;

import com.belsara.dudusns.action.LectureActionHelper;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.dudu_library.base.BaseFragment;

/**
 * 讲座报名：转交给LectureActionHelper
 */
public class LectureApplyHelper {

    private final LectureActionHelper helper;

    /**
     * Private so instances come only from with(); each call builds a new helper.
     */
    private LectureApplyHelper(BaseFragment fragment) {
        helper = LectureActionHelper.newInstance(fragment);
    }

    public static LectureApplyHelper with(BaseFragment fragment) {
        return new LectureApplyHelper(fragment);
    }

    public void apply(LectureBean lecture) {
        helper.appointLecture(lecture);
    }

    /**
     * 需要听课券的讲座先显示听课券对话框
     *
     * @param requestType 1 可以报名，2 听课券不足
     */
    public void applyWithCoupon(int requestType, LectureBean lecture) {
        helper.showTicketDialog(requestType, lecture);
    }
}
