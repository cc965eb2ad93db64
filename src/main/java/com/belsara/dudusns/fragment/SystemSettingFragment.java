/*
 * Shows the app settings screen and routes its taps. initView hides the password and notification
 * rows and relabels the logout button when no user is logged in. A local broadcast receiver,
 * registered in onActivityCreated and unregistered in onDestroy, restores them when a
 * login-success broadcast arrives. initData fills in the total cache size and the version name.
 * onClick dispatches by view id to navigation, cache clearing, an update check or the logout flow.
 * Logout confirms in a dialog and calls the logout API. On success it clears stored login data and
 * returns to the login screen.
 */
package com.belsara.dudusns.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.dudu_library.ActivityStack;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.CacheDirUtils;
import com.belsara.dudusns.dudu_library.util.FileUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.dialog.CommonDialogs;

import java.io.File;

public class SystemSettingFragment extends BaseFragment {
	@InjectView(R.id.rl_msg_notify_setting)
	RelativeLayout mMsgNotifySetting;
	@InjectView(R.id.rl_change_password)
	RelativeLayout mChangePassword;
	@InjectView(R.id.bt_login_out)
	Button mLogOut;
	@InjectView(R.id.tv_cache_count)
	TextView mCacheCount;
	@InjectView(R.id.tv_version)
	TextView mTvVersion;
	/**
	 * Created in onActivityCreated and passed to unregisterReceiver in onDestroy, so both calls
	 * must use this same instance.
	 */
	private LoginReceiver loginReceiver;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_settings;
	}

	@Override
	public void initView(View view) {
		// Only adjusts the screen for a logged-out user; a later login is handled by
		// LoginReceiver, which undoes exactly these three changes.
		if (!AppContext.getInstance().isLogin()) {
			mChangePassword.setVisibility(View.GONE);
			mMsgNotifySetting.setVisibility(View.GONE);
			mLogOut.setText(getString(R.string.system_settion_login));
		}
	}

	@Override
	public void initData() {
		refreshCacheSize();
		showVersion();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops login broadcasts from reaching this fragment after it is destroyed, when its views
		// are no longer usable.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getContext());
		loginReceiver = new LoginReceiver();
		// The action string must match the one the login code sends; LocalBroadcastManager
		// delivers only within this app's process.
		instance.registerReceiver(loginReceiver, new IntentFilter("ACTION_LOGIN_SUCCESS"));
	}

	private class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reverses the logged-out changes from initView once login succeeds, without
			// recreating the fragment.
			if (intent != null && intent.getAction().equals("ACTION_LOGIN_SUCCESS")) {
				mChangePassword.setVisibility(View.VISIBLE);
				mMsgNotifySetting.setVisibility(View.VISIBLE);
				mLogOut.setText(getString(R.string.login_out));
			}
		}
	}

	/**
	 * A new clickable row needs its id both in this list and in a case of the switch below, or the
	 * tap is silently ignored by the default branch.
	 */
	@OnClick({ R.id.rl_msg_notify_setting, R.id.rl_change_password, R.id.rl_clean_cache, R.id.rl_about_us,
			R.id.rl_user_deal, R.id.bt_login_out, R.id.rl_version })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_msg_notify_setting:
			Navigator.startSimpleBackActivity(getActivity(), PageType.MSG_NOTIFY_SETTING);
			break;
		case R.id.rl_change_password:
			Navigator.startSimpleBackActivity(getActivity(), PageType.MODIFY_PASSWORD);
			break;
		case R.id.rl_clean_cache:
			clearCache();
			break;
		case R.id.rl_version:
			// The wait dialog opened here is closed inside the update callback, so checkUpdate
			// must follow showWaitDialog.
			showWaitDialog("检测最新版本...");
			checkUpdate();
			break;
		case R.id.rl_about_us:
			Navigator.openSimpleWebView(getActivity(), ApiClient.aboutUrl, getString(R.string.about_us));
			break;
		case R.id.rl_user_deal:
			Bundle bundle = new Bundle();
			Navigator.openSimpleWebView(getActivity(), ApiClient.agreementUrl, getString(R.string.user_deal));
			break;
		case R.id.bt_login_out:
			// The same button logs in or out depending on the current login state, which matches
			// the label set by initView or LoginReceiver.
			if (!AppContext.getInstance().isLogin()) {
				Navigator.startLoginActivity(getActivity(), true);
			} else {
				showLogoutDialog();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The callback hides the wait dialog first and shows a result only while the fragment is still
	 * attached, because getActivity returns null after detach. A null info means no newer version
	 * is available, and anything else opens the update dialog.
	 */
	private void checkUpdate() {
		BDAutoUpdateSDK.cpUpdateCheck(getActivity(), new CPCheckUpdateCallback() {

			@Override
			public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
				hideWaitDialog();
				if (isAdded()) {
					if (info == null) {
						AppContext.showText("当前已是最新版本");
					} else {
						CommonDialogs.showUpdateDialog(getActivity(), info).show();

					}
				}
			}
		});
	}

	/**
	 * Logout runs only after the user confirms with the positive button; the negative button has
	 * no listener of its own.
	 */
	private void showLogoutDialog() {
		ActionDialog dialog = CommonDialogs.createOutsideCancelableDialog(getActivity());
		dialog.setMessage(R.string.log_out_mes);
		dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
				showWaitDialog();
				// The wait dialog shown just above is closed on both the success path and the
				// failure path.
				DuduApi.logout(new ApiCallback() {
					
					@Override
					public void onSuccess(Object responseInfo) {
						logoutSuccess((String)responseInfo);
					}
					
					@Override
					public void onFailure(String msg) {
						hideWaitDialog();
						// Falls back to a fixed message when the server gives an empty one.
						if (!StringUtils.isEmpty(msg)) {
							AppContext.showText(msg);
						} else {
							AppContext.showText("退出登录失败");
						}
					}
					
					// Clears login info and user data before navigating, so the login screen
					// starts with no stored session. It then closes MainActivity through
					// ActivityStack and finishes the hosting activity.
					public void logoutSuccess(String responseInfo) {
						hideWaitDialog();
						AppContext.getInstance().clearLoginInfo();
						AppContext.getInstance().clearUserData();
						Navigator.startLoginActivity(mActivity, false);
						ActivityStack.getInstance().finishActivityOfClass(MainActivity.class);
						mActivity.finish();
					}
				});
			}
		});
		dialog.setNegativeButton(R.string.cancle, null);
		dialog.show();
	}

	private void clearCache() {
		Navigator.clearCache(getActivity());
		// The label is set to 0KB directly instead of calling refreshCacheSize again.
		mCacheCount.setText("0KB");
	}

	private void showVersion() {
		String version = SystemUtils.getVersionName();
		// Prefixes the version name, so 1.2.0 is shown as "V 1.2.0".
		mTvVersion.setText("V " + version);
	}

	/**
	 * Adds up the sizes of the internal files and cache directories, plus the external cache and
	 * the image-loader disk cache when the API check passes, and then formats the total. For
	 * example, 300 KB of files and 200 KB of cache give 512000 bytes, which is passed to
	 * formatFileSize. A total of 0 keeps the literal 0KB.
	 */
	private void refreshCacheSize() {
		String cacheSize = "0KB";
		File filesDir = getActivity().getFilesDir();
		File cacheDir = getActivity().getCacheDir();
		long fileSize = 0;
		fileSize += FileUtils.getDirSize(filesDir);
		fileSize += FileUtils.getDirSize(cacheDir);
		// The external cache directory and the image disk cache are counted from API level 8 on
		if (SystemUtils.isApiLevelAtLeast(8)) {
			File externalCacheDir = CacheDirUtils.getExternalCacheDir(getActivity());
			fileSize += FileUtils.getDirSize(externalCacheDir);
			fileSize += FileUtils.getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory());
		}
		if (fileSize > 0) {
			cacheSize = FileUtils.formatFileSize(fileSize);
		}
		mCacheCount.setText(cacheSize);
	}

}
