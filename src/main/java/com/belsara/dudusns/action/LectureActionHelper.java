/*
 * Bundles lecture actions for a host BaseFragment: opening the live screen, a ticket dialog
 * showing a lecture's coupon cost, booking a lecture on the server and sharing it.
 * showTicketDialog builds its dialog view on first use and reuses it afterwards. Its buttons lead
 * to appointLecture or shareLecture, and appointLecture calls back into showTicketDialog in "not
 * enough" mode when the server answers with status 3. Success callbacks check fragment.isAdded()
 * before touching the fragment or its views. A completed booking is announced by a local broadcast
 * that carries the lecture id and the new request status.
 */
package com.belsara.dudusns.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.dudu_library.PrefKeys;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.helper.ShareHelper;
import com.belsara.dudusns.session.UserPrefs;

public class LectureActionHelper {
    /**
     * Created together with the view fields below on the first showTicketDialog call and reused
     * after that, so all of them are null until then.
     */
    private ActionDialog ticketDialog;
    private View ticketView;
    private ImageView headView;
    private TextView lectureNameView;
    private TextView lectureTimeView;
    private TextView teacherNameView;
    private TextView ticketCountView;
    /**
     * The host fragment supplies the dialog context, the wait dialog, the isAdded() check and the
     * Activity used for broadcasting and sharing.
     */
    BaseFragment fragment;

    /**
     * The only way to get an instance, because the constructor is private.
     */
    public static LectureActionHelper newInstance(BaseFragment fragment) {
        return new LectureActionHelper(fragment);
    }

    private LectureActionHelper(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both overloads start the live screen with nothing but the lecture id under the "lecture_id"
     * key; this one reads the id from the bean.
     */
    public void openLectureLive(Context context, LectureBean bean) {
        Bundle args = new Bundle();
        args.putInt("lecture_id", bean.getLecture_id());
        Navigator.startLectureLiveActivity(context, args);
    }

    public void openLectureLive(Context context, int lectureId) {
        Bundle args = new Bundle();
        args.putInt("lecture_id", lectureId);
        Navigator.startLectureLiveActivity(context, args);
    }

    // requestType 1: appointment possible, 2: not enough coupons
    public void showTicketDialog(int requestType, final LectureBean lecture) {
        // Lazy setup: the inflated layout and its child views are cached, so later calls only
        // refresh the texts, the image and the button states.
        if (ticketDialog == null) {
            ticketDialog = new ActionDialog(fragment.getContext(), R.style.dialog_ticket);
            ticketDialog.setCanceledOnTouchOutside(true);
            ticketDialog.setCancelable(true);
            ticketView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_ticket, null, false);
            headView = (ImageView) ticketView.findViewById(R.id.iv_head);
            lectureNameView = (TextView) ticketView.findViewById(R.id.tv_lecture_name);
            lectureTimeView = (TextView) ticketView.findViewById(R.id.tv_lecture_time);
            teacherNameView = (TextView) ticketView.findViewById(R.id.tv_lecture_teacher);
            ticketCountView = (TextView) ticketView.findViewById(R.id.tv_ticket_count);

        }
        LogUtils.log("showTicketDialog:" + ticketDialog.isShowing());
        // While the dialog is showing, the call does nothing. The click listener dismisses before
        // acting, so when a booking reply later asks for type 2, the dialog is closed and gets
        // refilled.
        if (!ticketDialog.isShowing()) {
            assert ticketCountView != null;
            ticketCountView.setText("要参与此讲座需要消耗" + lecture.getNeed_coupon()
                    + "个听课券");
            ImageLoader.getInstance().displayImage(lecture.getTeacher_avatar(), headView);
            lectureNameView.setText(lecture.getTitle());
            teacherNameView.setText("讲师：" + lecture.getTeacher_name());
            lectureTimeView.setText(lecture.getStart_time() + "-" + lecture.getEnd_time());
            // One listener serves the next, share and close buttons and always dismisses first;
            // iv_close matches no case, so it only closes the dialog.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ticketDialog.dismiss();
                    switch (v.getId()) {
                        case R.id.next:
                            appointLecture(lecture);
                            break;
                        case R.id.bt_share:
                            shareLecture(lecture);
                            break;
                    }
                }
            };
            // The view is reused, so visibility changes stay in place between calls. Type 1 shows
            // next again but leaves bt_not_enough as an earlier type 2 call set it, and any other
            // type changes neither button.
            if (requestType == 1) {
                View btnGoin = ticketView.findViewById(R.id.next);
                btnGoin.setVisibility(View.VISIBLE);
                btnGoin.setOnClickListener(onClickListener);
            } else if (requestType == 2) {
                ticketView.findViewById(R.id.bt_not_enough).setVisibility(View.VISIBLE);
                ticketView.findViewById(R.id.next).setVisibility(View.GONE);

            }
            View btnShare = ticketView.findViewById(R.id.bt_share);
            View ivClose = ticketView.findViewById(R.id.iv_close);
            btnShare.setOnClickListener(onClickListener);
            ivClose.setOnClickListener(onClickListener);
            ticketDialog.setContent(ticketView);
            ticketDialog.show();
        }

    }

    /**
     * Shows the wait dialog and posts a booking request with three empty strings. On status 1 it
     * changes the passed bean's request status, to 1 with a toast when getNeed_audit() is 1 and to
     * 3 otherwise, so callers holding the bean see the change. Status 3 reopens the dialog as type
     * 2. Any other status, or a reply that won't parse, only hides the wait dialog.
     */
    public void appointLecture(final LectureBean lecture) {
        fragment.showWaitDialog();
        DuduApi.addLectureUser(lecture.getLecture_id(), "", "", "", new ApiCallback<String>() {
            @Override
            public void onSuccess(String success) {
                if (fragment.isAdded()) {
                    ResultBean resultBean = JsonUtils.fromJsonSafe(success, ResultBean.class);
                    fragment.hideWaitDialog();
                    if (resultBean != null && resultBean.getStatus() == 1) {
                        if (lecture.getNeed_audit() == 1) {
                            AppContext.showToast("等待审核");
                            lecture.setRequest_status(1);
                        } else {
                            lecture.setRequest_status(3);
                        }
                        // Other screens can react to this action string; the extras are
                        // "lecture_id" and the updated request status under
                        // PrefKeys.lectureRequestStatus.
                        Intent intent = new Intent("dudu.intent.action.LECTURE_APPOINTMENT_SUCCESS");
                        intent.putExtra("lecture_id", lecture.getLecture_id());
                        intent.putExtra(PrefKeys.lectureRequestStatus, lecture.getRequest_status());
                        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
                    } else if (resultBean != null && resultBean.getStatus() == 3) {
                        showTicketDialog(2, lecture);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                fragment.hideWaitDialog();
                // An empty error text falls back to a generic failure toast; otherwise the
                // server's text is shown as it stands.
                if (StringUtils.isEmpty(error)) {
                    AppContext.showToast("报名失败");
                } else {

                    AppContext.showToast(error);
                }
            }
        });
    }

    /**
     * Returns at once when offline, so neither the request nor the wait dialog starts. On a reply
     * with an invite code, it builds a share link from the lecture id, the current user id and
     * that code, then opens the share dialog with the lecture description and getWeixin_pic image.
     */
    public void shareLecture(final LectureBean lecture) {
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
            return;
        }
        fragment.showWaitDialog();
        DuduApi.getShareLectureInviteCode(lecture.getLecture_id(), new ApiCallback<String>() {
            @Override
            public void onSuccess(String success) {
                if (fragment.isAdded()) {
                    LogUtils.log(success);
                    ResultBean resultBean = JsonUtils.fromJsonSafe(success, ResultBean.class);
                    fragment.hideWaitDialog();
                    // Guards a null result, null data and an empty invite code; any of these ends
                    // in the failure toast.
                    if (resultBean != null && resultBean.getData() != null && !StringUtils.isEmpty(resultBean.getData().getInvite_code())) {
                        String title = lecture.getWeixin_title();
                        // The share title is getWeixin_title, with getTitle as the fallback when
                        // it is empty.
                        if (StringUtils.isEmpty(title)) {
                            title = lecture.getTitle();
                        }
                        String url = "http://share.lectures.example/lectureShare/index.php?lecture_id=" + lecture.getLecture_id() + "&duduid=" + UserPrefs.getInstance().getUserId() + "&invite_code=" + resultBean.getData().getInvite_code();
                        String content = lecture.getLecture_desc();
                        String imgUrl = lecture.getWeixin_pic();
                        ShareHelper.showShareDialog(fragment.getActivity(), title, content, imgUrl, url);
                    } else {
                        AppContext.showToast("分享失败");
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (fragment.isAdded()) {
                    fragment.hideWaitDialog();
                    AppContext.showToast("分享失败");
                }
            }
        });

    }
}
