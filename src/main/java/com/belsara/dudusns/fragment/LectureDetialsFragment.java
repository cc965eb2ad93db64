/*
 * Shows one live lecture's details and lets the user sign up, chat with or befriend the teacher,
 * open the school page, copy text and share the lecture. The host supplies the lecture through
 * setLecture, which stores it and fills the views through bindLectureViews. Click handlers,
 * sharing and the broadcast receiver all read that same field, and most of them return early while
 * it is null. initView registers a local broadcast receiver for evaluation and sign-up updates,
 * and onDestroy unregisters it. Sharing first fetches an invite code from the server and then
 * builds the share link from it.
 */
package com.belsara.dudusns.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.UserGridAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.PrefKeys;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.dudu_library.util.TextViewUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.helper.ShareHelper;
import com.belsara.dudusns.lecture.LectureApplyHelper;
import com.belsara.dudusns.live.fragment.ChatRoomMessageFragment;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.empty.EmptyLayout;
import com.netease.nim.uikit.cache.FriendDataCache;

import java.util.List;

/**
 * 直播课详情页面
 */
public class LectureDetialsFragment extends BaseFragment implements View.OnLongClickListener {

	@InjectView(R.id.iv_logo)
	ImageView mIvLogo;
	@InjectView(R.id.tv_school_name)
	TextView mTvSchoolName;
	@InjectView(R.id.ll_school)
	LinearLayout mLlSchool;
	@InjectView(R.id.error_layout)
	EmptyLayout mErrorLayout;
	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.tv_lecture_detial)
	TextView mTvLectureDetial;
	@InjectView(R.id.tv_start_time)
	TextView mTvStartTime;
	@InjectView(R.id.tv_lecture_type)
	TextView mTvLectureType;
	@InjectView(R.id.iv_face)
	ImageView mIvFace;
	@InjectView(R.id.tv_uname)
	TextView mTvName;
	@InjectView(R.id.iv_sex)
	ImageView mIvSex;
	@InjectView(R.id.tv_tag)
	TextView mTvTag;
	@InjectView(R.id.tv_teacher_intro)
	TextView mTvTeacherIntro;
	@InjectView(R.id.gv)
	GridView mGv;
	@InjectView(R.id.tv_has_apply)
	TextView mTvHasApply;
	@InjectView(R.id.tv_apply)
	Button mTvApply;
	@InjectView(R.id.tv_chat)
	Button mTvChat;

	/**
	 * The lecture shown by this page. It is null until setLecture is called and is replaced
	 * wholesale by each later call.
	 */
	private LectureBean lecture;
	/**
	 * The sign-up list taken from the lecture when it requires sign-up; the grid adapter is built
	 * from it.
	 */
	private List<User> requestList;
	/**
	 * Created and registered in initView, and unregistered in onDestroy.
	 */
	private LectureReceiver receiver;

	@Override
	protected int getLayoutId() {

		return R.layout.fragment_lecture_detials;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView, so the same receiver instance is removed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initView(View view) {
		receiver = new LectureReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// These two actions are the ones LectureReceiver switches on; the filter and that switch
		// must list the same action strings.
		intentFilter.addAction("dudu.intent.action.SHOW_EVALUATE");
		intentFilter.addAction("dudu.intent.action.LECTURE_APPOINTMENT_SUCCESS");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);

		mLlSchool.setOnClickListener(this);
		mErrorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(2);
			}
		});
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<User> users = lecture.getRequest_list();
				if (lecture == null || users == null || users.size() <= 0) {
					return;
				}
				// position indexes the lecture's request list, the same list the grid adapter was
				// built from in bindLectureViews.
				User user = users.get(position);
				if (user != null) {
					Navigator.startUserCenter(LectureDetialsFragment.this.getActivity(), user.getUid(), user.getUsername(), user.getAvatar());
				}
			}
		});
		mIvFace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lecture != null) {
					// Only the teacher id is known here, so the name and avatar are passed empty.
					Navigator.startUserCenter(LectureDetialsFragment.this.getActivity(), lecture.getTeacher_id(), "", "");
				}
			}
		});
		// Long-pressing either text copies its content to the clipboard (see onLongClick).
		mTvLectureDetial.setOnLongClickListener(this);
		mTvTeacherIntro.setOnLongClickListener(this);

		// This only takes effect when setLecture ran before initView. Otherwise bindLectureViews
		// hides these views itself whenever need_request is not 1.
		if (lecture != null && lecture.getNeed_request() == 0) {
			mGv.setVisibility(View.GONE);
			mTvHasApply.setVisibility(View.GONE);
		}

		mTvApply.setOnClickListener(this);
		mTvChat.setOnClickListener(this);
	}

	public void onDataUpdated() {

	}

	@Override
	public void onClick(View v) {
		// All three click targets depend on the lecture, so clicks before setLecture are ignored.
		if (lecture == null)
			return;
		switch (v.getId()) {
		case R.id.ll_school:
			SchoolBean school = lecture.getSchool_info();
			if (school != null) {
				Navigator.startSchoolDetail(this, school.getAcademy_id(), school.getEducation_id(), school.getAcademy_cnname());
			}
			break;
		case R.id.tv_apply:
			// Status 0 or 2 lets the user apply. For example, status 2 with need_coupon 3 calls
			// applyWithCoupon(1, lecture), and with need_coupon 0 it calls apply. Status 1 and
			// status 3 only show a toast, and any other status does nothing.
			switch (lecture.getRequest_status()) {
			case 0:
			case 2:
				if (lecture.getNeed_coupon() > 0) {
					LectureApplyHelper.with(this).applyWithCoupon(1, lecture);
				} else {
					LectureApplyHelper.with(this).apply(lecture);
				}
				break;
			case 1:
				AppContext.showToast("申请已经在审核中");
				break;
			case 3:
				AppContext.showToast("已报名");
				break;
			default:
				break;
			}
			break;
		case R.id.tv_chat:
			// Friends go straight to an IM session. Anyone else gets an add-friend request
			// prefilled from the lecture's teacher fields, because the lecture carries no full
			// teacher User.
			if (FriendDataCache.getInstance().isMyFriend(lecture.getTeacher_id())) {
				Navigator.openImSession(getActivity(), 1, lecture.getTeacher_id());
			} else {
				User user = new User();
				user.setUsername(lecture.getTeacher_name());
				user.setAvatar_big(lecture.getTeacher_avatar());
				user.setSex(lecture.getTeacher_sex());
				user.setUid(lecture.getTeacher_id());
				Navigator.startAddFriendApply(getActivity(), user);
			}
			break;
		}
	}

	/**
	 * Opens the questionnaire screen with evaluation type 1 and the lecture's evaluate URL. It is
	 * called only from LectureReceiver.
	 */
	private void showEvaluate() {
		Bundle b = new Bundle();
		b.putInt("EVALUATE_TYPE", 1);
		b.putString("EVALUATE_URL", lecture.getEvaluate_url());
		Navigator.startQuestionnaire(getActivity(), b);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the share menu item is handled here; other items go to the superclass.
		if (item.getItemId() == R.id.share_menu) {
			share();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Views must already be injected when this is called, because bindLectureViews writes to them
	 * directly.
	 */
	public void setLecture(LectureBean lecture) {
		this.lecture = lecture;
		bindLectureViews();
	}

	private void bindLectureViews() {
		if (lecture == null)
			return;
		TextViewUtils.setTextOrHide(mTvTitle, lecture.getTitle());
		TextViewUtils.setTextOrHide(mTvLectureDetial, lecture.getLecture_desc());
		// Start and end are joined with a dash; for example, 19:00 and 20:30 give 19:00-20:30.
		TextViewUtils.setTextOrHide(mTvStartTime, lecture.getStart_time() + "-" + lecture.getEnd_time());
		TextViewUtils.setTextOrHide(mTvLectureType, "");
		TextViewUtils.setTextOrHide(mTvName, lecture.getTeacher_name());
		TextViewUtils.setTextOrHide(mTvTag, lecture.getTeacher_tag());
		TextViewUtils.setTextOrHide(mTvTeacherIntro, lecture.getTeacher_desc());
		ImageLoader.getInstance().displayImage(lecture.getTeacher_avatar(), mIvFace, ImageOptions.avatarOptions);
		// Sex 1 selects the icon and 2 deselects it, so the selected state picks between its two
		// looks. Any other value hides the icon.
		if (lecture.getTeacher_sex() == 1) {
			mIvSex.setSelected(true);
		} else if (lecture.getTeacher_sex() == 2) {
			mIvSex.setSelected(false);
		} else {
			mIvSex.setVisibility(View.GONE);
		}
		// The request grid and count show only when need_request is 1 and the list is non-empty.
		// For example, a list of 4 users with request_list_count 12 shows 已报名(12) over a grid of
		// those 4 users, because the count comes from the server field and not from the list size.
		if (lecture != null && lecture.getNeed_request() == 1) {
			requestList = lecture.getRequest_list();
			if (requestList != null && requestList.size() > 0) {
				TextViewUtils.setTextOrHide(mTvHasApply, "已报名(" + lecture.getRequest_list_count() + ")");
				mGv.setAdapter(new UserGridAdapter(requestList));
			} else {
				mGv.setVisibility(View.GONE);
			}
		} else {
			mTvHasApply.setVisibility(View.GONE);
			mGv.setVisibility(View.GONE);
		}

		SchoolBean school = lecture.getSchool_info();
		// The school row is revealed only for a school with a positive id. This method never hides
		// it.
		if (school != null && school.getSchool_id() > 0) {
			mTvSchoolName.setText(school.getAcademy_cnname());
			ImageLoader.getInstance().displayImage(school.getAcademy_logo_local(), mIvLogo);
			mLlSchool.setVisibility(View.VISIBLE);
		}

		// Every ChatRoomMessageFragment in the same fragment manager gets its evaluate control
		// shown only when allow_evaluate is 1.
		List<Fragment> fragments = getFragmentManager().getFragments();
		if (fragments != null)
			for (Fragment f : fragments) {
				if (f instanceof ChatRoomMessageFragment) {
					((ChatRoomMessageFragment) f).setEvaluateVisible(lecture.getAllow_evaluate() == 1);
				}
			}

		// The label and selected state follow the same status cases that onClick branches on.
		// Statuses 0 and 2 can still apply, while statuses 1 and 3 appear selected.
		switch (lecture.getRequest_status()) {
		case 0:
		case 2:
			mTvApply.setText("报名");
			mTvApply.setSelected(false);
			break;
		case 1:
			mTvApply.setText("审核中");
			mTvApply.setSelected(true);
			break;
		case 3:
			mTvApply.setText("已报名");
			mTvApply.setSelected(true);
			break;
		default:
			break;
		}

		// The chat button text uses the same friend check as onClick, but reflects the friend list
		// only as of this bind.
		if (FriendDataCache.getInstance().isMyFriend(lecture.getTeacher_id())) {
			mTvChat.setText(R.string.have_a_chat);
		} else {
			mTvChat.setText(R.string.add_to_friend);
		}
	}

	/**
	 * 分享
	 */
	public void share() {
		// Sharing needs a lecture and a network connection, and each failed check stops before any
		// request is sent. The wait dialog stays up until the server answers.
		if (lecture == null)
			return;
		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showErrorToast(R.string.error_view_network_error_click_to_refresh);
			return;
		}
		showWaitDialog();
		DuduApi.getShareLectureInviteCode(lecture.getLecture_id(), new ApiCallback() {

			@Override
			public void onSuccess(Object t) {
				handleShareResult((String) t);
			}

			public void handleShareResult(String t) {
				// The response may arrive after the fragment is detached; then nothing is shown
				// and the dialog is left alone.
				if (!isAdded()) {
					return;
				}
				LogUtils.debug(t);
				ResultBean result = JsonUtils.fromJsonSafe(t, ResultBean.class);
				hideWaitDialog();
				// A null result, missing data or an empty invite code all end in the failure
				// toast, with the dialog already hidden.
				if (result == null || result.getData() == null || StringUtils.isEmpty(result.getData().getInvite_code())) {
					AppContext.showToast("分享失败");
					return;
				}
				// The weixin title falls back to the plain lecture title when it is empty.
				String title = lecture.getWeixin_title();
				if (StringUtils.isEmpty(title)) {
					title = lecture.getTitle();
				}
				// The share link carries the lecture id, the current user's id and the fetched
				// invite code as query parameters.
				String url = "http://share.example/lectureShare/index.php?lecture_id=" + lecture.getLecture_id() + "&duduid=" + UserPrefs.getInstance().getUserId() + "&invite_code="
						+ result.getData().getInvite_code();
				String description = lecture.getLecture_desc();
				String faceUrl = lecture.getWeixin_pic();
				ShareHelper.showShareDialog(LectureDetialsFragment.this.getActivity(), title, description, faceUrl, url);
			}

			@Override
			public void onFailure(String message) {
				// The dialog is hidden only while the fragment is added, but the failure toast
				// shows either way.
				if (isAdded()) {
					hideWaitDialog();
				}
				AppContext.showToast("分享失败");
			}
		});
	}

	@Override
	public boolean onLongClick(View v) {
		// Only TextViews are copied. Returning false leaves the long click unconsumed, so other
		// long-click handling still runs.
		if (v instanceof TextView) {
			String text = ((TextView)v).getText().toString();
			ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("simple text", text);
			cm.setPrimaryClip(clipData);
			AppContext.showResToast(R.string.copy_success);
		}
		return false;
	}

	private class LectureReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts that arrive while the fragment is not attached are dropped.
			if (!isAdded())
				return;
			switch (intent.getAction()) {
			case "dudu.intent.action.SHOW_EVALUATE":
				showEvaluate();
				break;
			case "dudu.intent.action.LECTURE_APPOINTMENT_SUCCESS":
				// A missing lecture_id reads as 0, and only a broadcast for the lecture shown here
				// updates the button. Only the button's text changes, not its selected state or
				// the lecture's stored status.
				int lecture_id = intent.getIntExtra("lecture_id", 0);
				if (lecture != null && lecture_id == lecture.getLecture_id()) {
					// Statuses map to the same labels as in bindLectureViews; a missing status
					// reads as 0 and gives 报名.
					switch (intent.getIntExtra(PrefKeys.lectureRequestStatus, 0)) {
					case 0:
					case 2:
						mTvApply.setText("报名");
						break;
					case 1:
						mTvApply.setText("审核中");
						break;
					case 3:
						mTvApply.setText("已报名");
						break;
					}
				}
				break;
			}
		}

	}

}
