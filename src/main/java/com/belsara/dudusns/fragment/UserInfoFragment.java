/*
 * Shows the signed-in user's profile page: avatar, name, sex icon, study-abroad status label, up
 * to three followed schools and a red dot for unread system messages. Opening the view always asks
 * the server for the user. The JSON reply is parsed on a background task, and the parsed user is
 * bound to the views and written to a per-user cache entry, which loadUser can read instead of the
 * network when it is not refreshing. A local broadcast receiver, registered once per fragment and
 * removed in onDestroy, patches the shown data in place after edits, message events and login.
 * Clicks either open a screen or send a user who is not logged in to login.
 */
package com.belsara.dudusns.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.cache.CacheManager;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.widget.BadgeView;
import com.belsara.dudusns.widget.CircleImageView;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息的界面.
 */
public class UserInfoFragment extends BaseFragment {
	@InjectView(R.id.iv_avatar)
	CircleImageView mIvAvatar;

	@InjectView(R.id.tv_title)
	TextView mTvName;

	@InjectView(R.id.tv_status)
	TextView mTvStatus;

	@InjectView(R.id.tv_school)
	TextView mTvSchool;

	@InjectView(R.id.iv_sex)
	ImageView mIvSex;

	@InjectView(R.id.rl_user_center)
	LinearLayout mRlUserCenter;

	@InjectView(R.id.rl_abroad_state)
	LinearLayout mRlAbroadState;

	@InjectView(R.id.rl_my_collect)
	LinearLayout mRlMyCollect;

	@InjectView(R.id.tv_notification)
	TextView mTvNotification;

	@InjectView(R.id.rl_system_seting)
	LinearLayout mRl_system_seting;

	@InjectView(R.id.rl_system_notification)
	View mRlSystemNotification;

	@InjectView(R.id.rl_auth)
	View mRlAuth;

	@InjectView(R.id.ll_my_wallet)
	View mLlMyWallet;

	@InjectView(R.id.head_unlogin)
	View mHeadUnlogin;

	/**
	 * Holds the running cache read so a new read or onDestroy can cancel it first.
	 */
	private AsyncTask<String, Void, User> loadTask;

	/**
	 * Holds the running JSON parse task (not a cache writer despite the name); replaced and
	 * cancelled by startParseTask and onDestroy.
	 */
	private UserInfoLoadTask userCacheTask;

	/**
	 * Last user loaded from cache or network; the receiver edits it in place, and a parse task
	 * copies its school list when no new one is sent.
	 */
	private User user;

	private MessageReceiver receiver;

	private BadgeView badgeView;// 消息红点

	/**
	 * 设置显示性别
	 */
	private void setSexIcon(int sex) {
		// Sex 1 and 2 both show the icon and differ only in its selected state; any other value,
		// including the 0 that optInt gives for a missing field, hides it.
		switch (sex) {
		case 1:
			mIvSex.setSelected(true);
			mIvSex.setVisibility(View.VISIBLE);
			break;
		case 2:
			mIvSex.setSelected(false);
			mIvSex.setVisibility(View.VISIBLE);
			break;
		default:
			mIvSex.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The null check makes registration happen once; onDestroy sets receiver back to null, so
		// a recreated fragment registers a fresh receiver.
		if (receiver == null) {
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(getActivity());
			receiver = new MessageReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("dudu.intent.action.MODIYF_USER_AVATAR");
			intentFilter.addAction("dudu.intent.action.MODIYF_USER_NAME");
			intentFilter.addAction("dudu.intent.action.MODIYF_USER_SEX");
			intentFilter.addAction("ACTION_HANDLE_MESSAGE");
			intentFilter.addAction("dudu.intent.action.ACTION_RECEIVE_MESSAGE");
			intentFilter.addAction("ACTION_LOGIN_SUCCESS");
			intentFilter.addAction("com.belsara.dudusns.ACTION_SHARE_TO_PLATFORM");
			localBroadcastManager.registerReceiver(receiver, intentFilter);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// Passing true skips the cache test and always goes to the server.
		loadUser(true);

	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_information;
	}

	protected boolean isRefreshable() {
		return true;
	}

	@Override
	public void initView(View root) {
		super.initView(root);
		// 给控件setOnClick
		mIvAvatar.setOnClickListener(this);
		mRlUserCenter.setOnClickListener(this);
		mRlAbroadState.setOnClickListener(this);
		mRlMyCollect.setOnClickListener(this);
		mRl_system_seting.setOnClickListener(this);
		mRlAuth.setOnClickListener(this);
		mLlMyWallet.setOnClickListener(this);
		mRlSystemNotification.setOnClickListener(this);
		// 初始化消息的红点
		badgeView = new BadgeView(getActivity(), mTvNotification);
		// Position 2 and the small red circle place the unread-message dot on the notification
		// label; it starts hidden until onResume or the receiver shows it.
		badgeView.setBadgePosition(2);
		badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		badgeView.setBackgroundResource(R.drawable.red_circle_small);
		badgeView.setGravity(Gravity.CENTER);
		// 设置标题
		setTitle(R.string.main_tab_name_my);
		// Logged-out users see the unlogged header instead of the user-center row; the receiver
		// reverses this on ACTION_LOGIN_SUCCESS.
		if (!AppContext.getInstance().isLogin()) {
			mRlUserCenter.setVisibility(View.GONE);
			mHeadUnlogin.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定数据到View中去
	 */

	private void bindUserInfo() {
		// Guards against a late task result arriving after the fragment left its activity, when
		// the views may no longer be in use.
		if (user == null || !isAdded()) {
			return;
		}
		// 显示头像，姓名，性别，和状态等
		ImageLoader.getInstance().displayImage(user.getAvatar_big(), mIvAvatar,
				ImageOptions.avatarOptions);
		if (!StringUtils.isEmpty(user.getUsername()))
			mTvName.setText(user.getUsername());

		setSexIcon(user.getSex());
		setStatusLabel(mTvStatus, user.getAbroad_status());

		// 显示关注的学校
		if (user.abroadAcademyList != null && user.abroadAcademyList.size() > 0) {

			// Joins at most three names with 、; for schools A, B, C, D: i=0 adds A and 、, i=1 adds
			// B and 、, i=2 adds C then breaks, giving "A、B、C".
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < user.abroadAcademyList.size(); i++) {

				SchoolBean abroadAcademy = user.abroadAcademyList.get(i);
				if (!TextUtils.isEmpty(abroadAcademy.getAcademy_cnname())) {
					sb.append(abroadAcademy.getAcademy_cnname());
				}
				// The break comes before the separator step, so the third name never gets a
				// trailing 、.
				if (i >= 2) {
					break;
				}
				// A school with an empty name is skipped, but its separator is still added, so the
				// text can show two 、 in a row.
				if (i < user.abroadAcademyList.size() - 1 && i < 2) {
					sb.append("、");
				}
			}
			mTvSchool.setText(sb.toString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 设置是否需要显示小红点
		boolean hasMessage = SharedPrefs.getBoolean("hasSystemMessage",
				false);
		if (hasMessage) {
			badgeView.show(true);
		} else {
			badgeView.hide(false);
		}
	}

	@Override
	public void onDestroy() {
		// Tasks are cancelled before the receiver is removed, so a late result or broadcast does
		// not update this destroyed fragment.
		cancelUserTask();
		cancelLoadTask();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		localBroadcastManager.unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}

	/**
	 * 加载缓存、网络请求.
	 * 
	 * @param refresh
	 *            为 true 时直接请求网络
	 */
	private void loadUser(boolean refresh) {
		// Key is per user id, so switching accounts reads a different cache entry.
		String key = getCacheKey();
		// 非刷新时，没网或者缓存可读就走缓存
		if (!refresh && (!SystemUtils.hasInternet() || CacheManager.canReadCache(getActivity(), key))) {
			loadCachedUser(key);
		} else {
			fetchUserFromServer();
		}
	}

	@Override
	@OnClick(value = { R.id.iv_avatar, R.id.rl_user_center,
			R.id.ll_my_wallet, R.id.rl_abroad_state, R.id.rl_my_collect,
			R.id.rl_invite_friend, R.id.rl_auth, R.id.rl_system_notification,
			R.id.rl_system_seting, R.id.bt_login, })
	public void onClick(View v) {
		// args is shared by the cases below; only my-collect puts a value into it, the catalog id
		// 1006.
		Bundle args = new Bundle();
		AppContext context = AppContext.getInstance();
		switch (v.getId()) {
		case R.id.iv_avatar:// 用户头像-点击查看大图
			if (user != null) {
				// Opens the original-size avatar; when no user is loaded yet the tap does nothing,
				// and returns either way without a login prompt.
				Navigator.openImageGallery(getActivity(), user.avatar_original);
			}
			return;
		case R.id.rl_user_center:// 用户中心
			if (context.isLogin() && user != null) {
				Navigator.startUserCenter(getActivity(), user.getUid(),user.getUsername(), user.getAvatar_small());
				return;
			}
			// Logged-out taps (or a logged-in tap before user is loaded) break out of the switch
			// to the login check below.
			break;
		case R.id.ll_my_wallet:// 钱包
			if (context.isLogin()) {
				Navigator.startSimpleBackActivityWithArgs(getActivity(),
						PageType.USER_WALLET, args);
				return;
			}
			break;
		case R.id.rl_abroad_state:// 出国状态
			if (context.isLogin()) {
				Navigator.startSimpleBackActivity(getActivity(),
						PageType.MY_ABROAD_INFO);
				return;
			}
			break;
		case R.id.rl_my_collect:// 我的收藏
			if (context.isLogin()) {
				args.putInt("BUNDLE_KEY_CATALOG", 1006);
				Navigator.startSimpleBackActivityWithArgs(getActivity(),
						PageType.MY_COLLECT, args);
				return;
			}
			break;
		case R.id.rl_invite_friend:// 邀请朋友
			if (context.isLogin()) {
				// Appends the current oauth token and secret as query parameters to the invite
				// URL, which is assumed to already contain a query string since it starts with &.
				String loginString = ApiClient.inviteRegistUrl
						+ "&"
						+ "oauth_token_secret"
						+ "="
						+ context.getOauthTokenSecret() + "&"
						+ "oauth_token" + "="
						+ context.getOauthToken();

				Navigator.openSimpleWebView(getActivity(), loginString,
						getString(R.string.invite_friend));
				return;
			}
			break;
		case R.id.rl_auth:// 身份验证
			if (context.isLogin()) {
				Navigator.startSimpleBackActivity(getActivity(),
						PageType.AUTH_INFO_FRAGMENT);
				return;
			}
			break;
		case R.id.rl_system_notification:// 系统通知,
			if (context.isLogin()) {
				Navigator.startSimpleBackActivity(getActivity(),
						PageType.SYSTEM_NOTIFICATION);
				return;
			}
			break;
		// Settings opens whether or not the user is logged in.
		case R.id.rl_system_seting:// 设置
			Navigator.startSimpleBackActivityWithArgs(getActivity(),
					PageType.SYSTEM_SETTING, args);
			return;
		}
		// Reached by every login-gated case that broke out, and by bt_login, which has no case; a
		// logged-in bt_login tap does nothing.
		if (!context.isLogin()) {
			Navigator.startLoginActivity(getActivity(), true);
			return;
		}

	}

	public void onRefresh() {
		loadUser(true);
	}

	private String getCacheKey() {
		// The same key is used for reading in loadUser and for writing after a parse, so both must
		// stay in step.
		return "CACHE_KEY_PREFIX" + UserPrefs.getInstance().getUserId();
	}

	/**
	 * 重后台获取用户信息.
	 */
	private void fetchUserFromServer() {
		// The reply arrives through resultCallback; failures are ignored, so the views keep
		// whatever was bound before.
		DuduApi.getUserInfo(resultCallback, UserPrefs.getInstance().getUserId(), null);
	}

	/**
	 * 加载缓存.
	 */
	private void loadCachedUser(String cacheKey) {
		// Cancels an earlier read so two results cannot overwrite user out of order.
		cancelLoadTask();
		loadTask = new CachedUserLoadTask(getActivity());
		loadTask.execute(cacheKey);
	}

	private void cancelLoadTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

	}

	private final ApiCallback resultCallback = new ApiCallback() {

		@Override
		public void onSuccess(Object result) {

			// The success result is taken to be the raw JSON string of the user.
			onUserJsonReceived((String) result);
		}

		@Override
		public void onFailure(String result) {
		}

		/**
		 * 开始解析传回来的数据.
		 */
		public void onUserJsonReceived(String jo) {
			startParseTask(jo);
		}
	};

	/**
	 * 开始解析网络数据.
	 */
	private void startParseTask(String json) {
		// Only the newest reply is parsed; an older parse still running is cancelled.
		cancelUserTask();
		userCacheTask = new UserInfoLoadTask(json);
		userCacheTask.execute();
	}

	private class UserInfoLoadTask extends AsyncTask<Void, Void, User> {
		private final String jsonData;
		private final User previous;

		public UserInfoLoadTask(String json) {
			jsonData = json;
			// Captured on the calling thread when the task is built, so the background parse reads
			// a fixed reference rather than the field.
			previous = user;
		}

		@Override
		protected User doInBackground(Void... params) {
			String data = jsonData;
			try {
				// If the fragment is detached, the JSON is not parsed and nothing is returned.
				// The reply is parsed into a new user so the shared one is not touched here.
				if (!isAdded())
					return null;
				User parsed = new User();
				// Copying the old school list keeps it when the reply has no abroad_academy array;
				// parseUserJson replaces it when the array is present.
				if (previous != null) {
					parsed.abroadAcademyList = previous.abroadAcademyList;
				}
				parseUserJson(parsed, data);
				return parsed;
			} catch (JSONException e) {
				StatService.reportException(AppContext.getInstance(), e);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			// Binding and caching happen only when a user was parsed. The cache write uses the same
			// key that loadCachedUser reads.
			if (result != null) {
				// Set on the main thread, so the receiver and bindUserInfo never see a half-parsed
				// user.
				user = result;
				bindUserInfo();
				// The cache write runs on its own task and is not tracked, so onDestroy does not
				// cancel it.
				new UserCacheTask(getActivity(), user, getCacheKey()).execute();
			}
		}
	}

	/**
	 * 解析用户json数据，写入当前用户.
	 */
	private void parseUserJson(User user, String jsonData)
			throws JSONException {
		// Invalid JSON throws here, before any field is written, and doInBackground reports it and
		// returns null.
		JSONObject j = new JSONObject(jsonData);

		// The parsed values go into the given user, which is created here if none is given.
		if (user == null) {
			user = new User();
		}

		// optString and optInt fill in an empty string or 0 for absent keys, so missing sex or
		// status hide those views when bound.
		user.avatar_original = j
				.optString("avatar_original");
		user.avatar_big = j.optString("avatar_big");
		user.uid = j.optString("uid");

		user.username = j.optString("uname");
		user.intro = j.optString("intro");
		user.sex = j.optInt("sex");
		user.phone = j.optString("phone");
		user.abroad_status = j.optInt("abroad_status");
		user.is_senior = j.optInt("is_senior");
		// 解析出国学校
		JSONArray abroadAcademyArray = j
				.optJSONArray("abroad_academy");
		// A present but empty array sets an empty list, which bindUserInfo skips, leaving the
		// school text unchanged.
		if (abroadAcademyArray != null) {

			user.abroadAcademyList = new ArrayList<SchoolBean>();

			for (int i = 0; i < abroadAcademyArray.length(); i++) {
				SchoolBean abroadAcademy = new SchoolBean();
				// getJSONObject throws if an element is not an object, failing the whole parse.
				abroadAcademy.setAcademy_cnname(abroadAcademyArray
						.getJSONObject(i).optString(
								"academy_cnname"));
				user.abroadAcademyList.add(abroadAcademy);
			}
		}
		// Runs on the parse task's background thread, writing the parsed user into the shared
		// UserPrefs before it is bound.
		UserPrefs.getInstance().updateUser(user);// 更新当前用户信息
	}

	private void cancelUserTask() {
		if (userCacheTask != null) {
			userCacheTask.cancel(true);
			userCacheTask = null;
		}
	}

	/**
	 * 异步加载缓存
	 */
	private class CachedUserLoadTask extends AsyncTask<String, Void, User> {
		/**
		 * Weak reference so a pending read does not keep the activity alive; if it has been
		 * collected, null is passed to CacheManager.
		 */
		private final WeakReference<Context> contextRef;

		private CachedUserLoadTask(Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		protected User doInBackground(String... params) {
			Serializable data = CacheManager.readObject(
					contextRef.get(), params[0]);
			// A missing entry gives null, and onPostExecute then leaves the current user
			// unchanged.
			return data == null ? null : (User) data;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			if (result != null) {
				user = result;
				bindUserInfo();
			}

		}
	}

	/**
	 * 异步缓存到本地
	 */
	private class UserCacheTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Holds the context weakly for the same reason as the cache reader; the user and key are
		 * fixed when the task is built.
		 */
		private final WeakReference<Context> contextRef;
		private final Serializable user;
		private final String cacheKey;

		private UserCacheTask(Context context, Serializable user,
				String cacheKey) {
			this.contextRef = new WeakReference<Context>(context);
			this.user = user;
			this.cacheKey = cacheKey;
		}

		@Override
		protected Void doInBackground(Void... params) {
			CacheManager.saveObject(contextRef.get(), user,
					cacheKey);
			return null;
		}
	}

	/**
	 * Public and static so other screens can reuse the labels: 1, 2 and 3 each set text and
	 * background and show the view; anything else hides it.
	 */
	public static void setStatusLabel(TextView statusView, int status) {

		switch (status) {
		case 1:
			statusView.setText(R.string.want_to);
			statusView.setVisibility(View.VISIBLE);
			statusView.setBackgroundResource(R.drawable.xiangqu);
			break;
		case 2:
			statusView.setText(R.string.studying);
			statusView.setVisibility(View.VISIBLE);
			statusView.setBackgroundResource(R.drawable.zaidu);
			break;
		case 3:
			statusView.setText(R.string.graduate);
			statusView.setVisibility(View.VISIBLE);
			statusView.setBackgroundResource(R.drawable.biye);
			break;
		default:
			statusView.setVisibility(View.GONE);
		}
	}

	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				LogUtils.log(intent.getAction());
				// Switching on the action string assumes every broadcast carries an action; all
				// seven actions in the filter are handled below.
				switch (intent.getAction()) {
				case "dudu.intent.action.ACTION_RECEIVE_MESSAGE":// 收到系统消息
					badgeView.show(true);
					break;
				case "ACTION_HANDLE_MESSAGE":// 系统消息已读
					badgeView.hide(false);
					break;
				case "dudu.intent.action.MODIYF_USER_SEX":// 修改性别完成
					if (user != null && mIvSex != null) {
						// Missing extra yields 0, which hides the sex icon.
						int sex = intent.getIntExtra("user_sex", 0);
						user.setSex(sex);
						setSexIcon(sex);
					}
					break;
				case "dudu.intent.action.MODIYF_USER_NAME":// 修改姓名
					String nickName = intent
							.getStringExtra("user_name");
					if (user != null && mTvName != null) {
						user.setUsername(nickName);
						mTvName.setText(nickName);
					}
					break;
				case "dudu.intent.action.MODIYF_USER_AVATAR": // 更换头像广播事件
					if (user == null) {
						break;
					}
					// 清除老的缓存图片信息
					MemoryCacheUtils.removeFromCache(user.avatar_big, ImageLoader.getInstance().getMemoryCache());
					MemoryCacheUtils.removeFromCache(user.avatar_original, ImageLoader.getInstance().getMemoryCache());
					DiskCacheUtils.removeFromCache(user.avatar_big, ImageLoader.getInstance()
							.getDiskCache());
					DiskCacheUtils.removeFromCache(user.avatar_original, ImageLoader
							.getInstance().getDiskCache());
					// The null check on user is always true here because the case breaks earlier;
					// mIvAvatar may be null once the views are released.
					if (user != null && mIvAvatar != null) {
						ImageLoader.getInstance().displayImage(user.avatar_big, mIvAvatar,
								ImageOptions.avatarOptions);
					}
					break;
				case "ACTION_LOGIN_SUCCESS":
					// Swaps the headers back and reloads from the server so the newly logged-in
					// user's data and cache key are used.
					mRlUserCenter.setVisibility(View.VISIBLE);
					mHeadUnlogin.setVisibility(View.GONE);
					loadUser(true);
					// 登录后更新用户信息到本地
					break;
				}
			}

		}
	}
}
