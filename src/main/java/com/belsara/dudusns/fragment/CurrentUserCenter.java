/*
 * Shows the signed-in user's profile screen: a header with avatar, blurred cover, name, number,
 * sex, abroad status and schools, plus a nine-entry grid that opens other pages. On setup the
 * fragment asks DuduApi for the user's info. The JSON text from the callback is parsed into the
 * shared user field inside UserInfoLoadTask's onPostExecute, drawn by updateUserViews and saved to
 * a cache by CacheUserTask. CacheReadTask can restore that cached user instead, keyed by the user
 * id. A local broadcast receiver, registered in initView and removed in onDestroy, patches single
 * fields of user and their views when other screens edit them, and reloads after login.
 */
package com.belsara.dudusns.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.OptionItemAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.OptionItem;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.cache.CacheManager;
import com.belsara.dudusns.dudu_library.util.BitmapUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.widget.CircleImageView;
import com.belsara.dudusns.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录用户的个人中心
 */
public class CurrentUserCenter extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * These fields are filled by ButterKnife.inject in onCreateView and set back to null by reset
     * in onDestroyView, so code that may run outside that window checks them for null first.
     */
    @InjectView(R.id.iv_cover)
    ImageView mIvCover;
    @InjectView(R.id.iv_head)
    CircleImageView mIvHead;
    @InjectView(R.id.tv_title)
    TextView mTvName;
    @InjectView(R.id.tv_dudu_num)
    TextView mTvDuduNum;
    @InjectView(R.id.gv_operate)
    NoScrollGridView mGvOperate;
    @InjectView(R.id.iv_sex)
    ImageView mIvSex;
    @InjectView(R.id.tv_status)
    TextView mTvStatus;
    @InjectView(R.id.tv_school)
    TextView mTvSchool;
    @InjectView(R.id.v)
    ImageView vIv;

    /**
     * This is the one user instance shared by the views, the parse step, the cache read and the
     * receiver. It stays null until a parse or a cache read fills it, and every writer shown here
     * runs on the main thread.
     */
    private User user;

    private OptionItemAdapter optionAdapter;

    /**
     * Only ever holds a CacheReadTask; cancelCacheTask cancels it and clears the field.
     */
    private AsyncTask<String, Void, User> loadTask;

    /**
     * Non-null while registered; the null check in initView stops a second call from registering a
     * second receiver.
     */
    private UserInfoReceiver receiver;

    /**
     * onSuccess treats the result as the user's JSON text and hands it to fetchUserInfo. onFailure
     * does nothing, so a failed request leaves the current user and views unchanged.
     */
    private final ApiCallback callback = new ApiCallback() {

        @Override
        public void onSuccess(Object obj) {
            onUserIdReady((String) obj);
        }

        @Override
        public void onFailure(String error) {
        }

        public void onUserIdReady(String url) {
            fetchUserInfo(url);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_current_user_center;
    }

    @Override
    public boolean keepTitleBar() {
        return true;

    }

    @Override
    public void initView(View view) {
        super.initView(view);

        setTitle(R.string.main_tab_name_my);
        optionAdapter = new OptionItemAdapter();
        mGvOperate.setAdapter(optionAdapter);
        mGvOperate.setOnItemClickListener(this);

        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);

        if (receiver == null) {
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            receiver = new UserInfoReceiver();
            IntentFilter filter = new IntentFilter();
            // Each action added here is matched by string in UserInfoReceiver. Actions without a
            // case there, such as the message and share actions, pass through its switch with no
            // effect.
            filter.addAction("dudu.intent.action.MODIYF_USER_AVATAR");
            filter.addAction("dudu.intent.action.MODIYF_USER_NAME");
            filter.addAction("dudu.intent.action.MODIYF_USER_SEX");
            filter.addAction("dudu.intent.action.MODIYF_USER_SCHOOL");
            filter.addAction("dudu.intent.action.MODIYF_ABROAD_STATE");
            filter.addAction("ACTION_HANDLE_MESSAGE");
            filter.addAction("dudu.intent.action.ACTION_RECEIVE_MESSAGE");
            filter.addAction("ACTION_LOGIN_SUCCESS");
            filter.addAction("com.belsara.dudusns.ACTION_SHARE_TO_PLATFORM");
            mLocalBroadcastManager.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.text_menu, menu);
        MenuItem member_mode = menu.findItem(R.id.text_menu);
        member_mode.setTitle(R.string.modify);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Re-inflates the text menu only when the menu shows nothing, so the modify item comes
        // back without being added twice when it is already there.
        if (!menu.hasVisibleItems()) {
            MenuInflater inflater = this.getActivity().getMenuInflater();
            inflater.inflate(R.menu.text_menu, menu);
            MenuItem member_mode = menu.findItem(R.id.text_menu);
            member_mode.setTitle(R.string.modify);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.text_menu) {
            // Returns false when the user is not logged in or no user has loaded yet, so the tap
            // is left unhandled.
            if (AppContext.getInstance().isLogin() && user != null) {
                // 更新个人信息
                Bundle args = new Bundle();
                args.putSerializable("user_bean", user);
                Navigator.startSimpleBackActivityWithArgs(this.getActivity(), PageType.MODIFY_USER_INFO, args);
                return true;
            }
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        super.initData();
        // With isRefresh true, the cache branch in loadUserInfo is skipped, so opening the screen
        // always asks the server.
        loadUserInfo(true);
        // The order of these nine items fixes the positions that onItemClick switches on, from 0
        // for the wallet to 8 for settings.
        ArrayList<OptionItem> items = new ArrayList<OptionItem>(9);
        items.add(new OptionItem(R.drawable.icon_wallet, R.string.my_wallet));
        items.add(new OptionItem(R.drawable.icon_post, R.string.my_post));
        items.add(new OptionItem(R.drawable.icon_my_draft, R.string.my_tiezi));
        items.add(new OptionItem(R.drawable.icon_my_collect, R.string.my_collect));
        items.add(new OptionItem(R.drawable.icon_authentication, R.string.user_identity));
        items.add(new OptionItem(R.drawable.icon_recommend_mentor, R.string.recommend_mentor));
        items.add(new OptionItem(R.drawable.icon_invite_friend, R.string.invite_friend));
        items.add(new OptionItem(R.drawable.icon_feedback, R.string.user_feedback));
        items.add(new OptionItem(R.drawable.icon_systemt_setting, R.string.system_setting));
        optionAdapter.setData(items);
    }

    /**
     * 更新个人信息
     */
    private void updateUserViews() {
        // Returns without drawing when no user has loaded, the fragment is detached, or the views
        // have been reset. mTvName is checked as the sign that the views are bound, since inject
        // and reset set all of them together.
        if (user == null || !isAdded() || mTvName == null) {
            return;
        }

        // 头像
        updateAvatarViews();

        // 名字
        if (!StringUtils.isEmpty(user.getUsername())) {
            // An empty name keeps whatever text the view held before.
            mTvName.setText(user.getUsername());
        }

        // 嘟嘟号
        mTvDuduNum.setText(String.format(getResources().getString(R.string.dudu_num),
                user.account));
        // 出国状态
        setAbroadStatus(mTvStatus, user.getAbroad_status());

        // 性别
        updateSexIcon();

        // 所在学校
        updateSchoolText();
    }

    private void updateSchoolText() {
        // Joins at most the first three school names with 、. For [A, B, C, D] the loop appends A
        // and 、, then B and 、, then C, and breaks at i = 2, giving A、B、C; the list [A, B] gives
        // A、B.
        List<SchoolBean> mAbroadAcademyList = user.abroadAcademyList;
        // A null or empty list leaves the school text as it was.
        if (mAbroadAcademyList != null && mAbroadAcademyList.size() > 0) {
            StringBuilder mBuilder = new StringBuilder();
            for (int i = 0; i < mAbroadAcademyList.size(); i++) {
                SchoolBean bean = mAbroadAcademyList.get(i);
                // An empty name adds nothing, but the separator after it is still added, so ["",
                // B] gives 、B.
                if (!TextUtils.isEmpty(bean.getAcademy_cnname())) {
                    mBuilder.append(bean.getAcademy_cnname());
                }
                if (i >= 2) {
                    break;
                }
                if (i < (mAbroadAcademyList.size() - 1) && i < 2) {
                    mBuilder.append("、");
                }
            }
            mTvSchool.setText(mBuilder.toString());
        }
    }

    /**
     * 更新头像
     */
    private void updateAvatarViews() {
        // The group icon view is hidden when the user has no group icon URL, so an earlier icon
        // does not stay on screen.
        if (TextUtils.isEmpty(user.user_group_icon_url)) {
            vIv.setVisibility(View.GONE);
        } else {
            vIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(user.user_group_icon_url, vIv, ImageOptions.avatarOptions);
        }

        ImageLoader.getInstance().displayImage(user.getAvatar_big(), mIvHead, ImageOptions.avatarOptions,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The cover is made from the avatar bitmap, so it changes only after a
                        // successful avatar load; a failed or cancelled load leaves the cover as
                        // it was.
                        setCoverBlur(loadedImage, mIvCover);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    private void updateSexIcon() {
        // A value of 1 shows the icon in its selected state and 2 in its normal state. Any other
        // value, such as the 0 default used by the receiver, hides it.
        if (1 == user.getSex()) {
            mIvSex.setVisibility(View.VISIBLE);
            mIvSex.setSelected(true);
        } else if (2 == user.getSex()) {
            mIvSex.setVisibility(View.VISIBLE);
            mIvSex.setSelected(false);
        } else {
            mIvSex.setVisibility(View.GONE);
        }
    }

    /**
     * 设置出国状态
     */
    private void setAbroadStatus(TextView mTvAbroadStatus, int type) {
        // Values 1, 2 and 3 each set the text and the background drawable together. Anything else,
        // such as 0 when the broadcast lacks the extra, hides the label.
        if (1 == type) {
            mTvAbroadStatus.setText(R.string.want_to);
            mTvAbroadStatus.setVisibility(View.VISIBLE);
            mTvAbroadStatus.setBackgroundResource(R.drawable.xiangqu);
        } else if (2 == type) {
            mTvAbroadStatus.setText(R.string.studying);
            mTvAbroadStatus.setVisibility(View.VISIBLE);
            mTvAbroadStatus.setBackgroundResource(R.drawable.zaidu);
        } else if (3 == type) {
            mTvAbroadStatus.setText(R.string.graduate);
            mTvAbroadStatus.setVisibility(View.VISIBLE);
            mTvAbroadStatus.setBackgroundResource(R.drawable.biye);
        } else {
            mTvAbroadStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Both tasks are cancelled before the receiver is unregistered, so their onPostExecute
        // never runs on a destroyed fragment. Cache writes from CacheUserTask are not tracked, so
        // they run to completion.
        cancelUserInfoTask();
        cancelCacheTask();
        LocalBroadcastManager mLocalBroadcastManager =
                LocalBroadcastManager.getInstance(getActivity());
        mLocalBroadcastManager.unregisterReceiver(receiver);
        receiver = null;
        super.onDestroy();
    }

    /**
     * 个人信息页面顶部背景模糊指定bitmap
     */
    private void setCoverBlur(Bitmap ret, ImageView coverImage) {
        Bitmap cover = ret;
        // Halves each side before blurring, so a 400×300 avatar becomes 200×150, which leaves
        // fewer pixels for the blur to process.
        cover = BitmapUtils.scaleBitmap(cover, cover.getWidth() / 2, cover.getHeight() / 2);
        cover = BitmapUtils.fastBlur(cover, 2, true);
        coverImage.setImageBitmap(cover);
    }

    /**
     * 个人信息加载
     */
    private void loadUserInfo(boolean isRefresh) {
        // The key is tied to the current user id, so switching accounts reads a different cache
        // entry.
        final String key = getCacheKey();

        // 非手动刷新时，无网络或缓存存在则读取缓存，否则请求更新
        if (!isRefresh && (!SystemUtils.isNetworkAvailable()
                || CacheManager.isCacheExist(getActivity(), key))) {
            readUserCache(key);
        } else {
            requestUserInfo();
        }
    }

    private String getCacheKey() {
        // For user id 123 the key is CACHE_KEY_PREFIX123.
        return "CACHE_KEY_PREFIX" + UserPrefs.getInstance().getUserId();
    }

    private void requestUserInfo() {
        // Passes callback, whose onSuccess starts the parse.
        DuduApi.getUserInfo(callback, UserPrefs.getInstance().getUserId(), null);
    }

    private void readUserCache(String key) {
        // Any earlier read is cancelled first, so only the latest read can replace user.
        cancelCacheTask();
        loadTask = new CacheReadTask(getActivity())
                .execute(key);
    }

    private void cancelCacheTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * OnItemClickListener interface to work with GrideView
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the item order set in initData; any other position falls through the
        // switch and does nothing.
        AppContext context = AppContext.getInstance();
        Uri.Builder builder;
        switch (position) {
            case 0:// 我的钱包
                if (context.isLogin()) {
                    Navigator.startSimpleBackActivity(this.getActivity(), PageType.USER_WALLET);
                }
                break;
            case 1:// 我的帖子
                if (context.isLogin()) {
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("BUNDLE_KEY_CATALOG", 1002);
                    Navigator.startSimpleBackActivityWithArgs(this.getActivity(), PageType.POST, mBundle);

                }
                break;
            case 2:// 我的帖子草稿
                if (context.isLogin()) {
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("BUNDLE_KEY_CATALOG", TieziRecyclerFragment.TYPE_MY_PUBLISH);
                    Navigator.startSimpleBackActivityWithArgs(this.getActivity(), PageType.TIEZI_LIST, mBundle);
                }
                break;
            case 3:// 我的收藏
                // Collect, recommend, feedback and settings open without a login check. Case 4
                // needs both a login and a loaded user.
                Navigator.startSimpleBackActivity(mContext, PageType.USER_COLLECT);
                break;
            case 4:// 修改出国状态
                if (context.isLogin() && user != null) {
                    Bundle args = new Bundle();
                    args.putSerializable("user_bean", user);
                    Navigator.startSimpleBackActivityWithArgs(this.getActivity(), PageType.ABROAD_STATE_SELECT, args);
                }
                break;
            case 5:// 推荐导师
                // appendQueryParameter encodes both token values as it adds them to the recommend
                // URL.
                builder = Uri.parse(ApiClient.seniorRecommendUrl).buildUpon();
                builder.appendQueryParameter("oauth_token", UserPrefs.getInstance().getOauthToken());
                builder.appendQueryParameter("oauth_token_secret", UserPrefs.getInstance()
                        .getOauthTokenSecret());
                Navigator.openSimpleWebView(mContext, builder.toString(),
                        getString(R.string.toolabr_title_recommend_senior));
                break;
            case 6:// 邀请好友
                if (context.isLogin()) {
                    // The tokens are joined on with &, not ?, so inviteRegistUrl is taken to
                    // already hold a query string.
                    String inviteRegisterUrl = String.valueOf(ApiClient.inviteRegistUrl) + "&"
                            + "oauth_token_secret" + "=" + context.getOauthTokenSecret() + "&"
                            + "oauth_token" + "=" + context.getOauthToken();
                    Navigator.openSimpleWebView(this.getActivity(), inviteRegisterUrl,
                            getString(R.string.invite_friend));
                }
                break;
            case 7:// 意见反馈
                Navigator.openSimpleWebView(this.getActivity(), ApiClient.mikeCrmUrl,
                        getString(R.string.actionbar_feed_back));
                break;
            case 8:// 系统设置
                Navigator.startSimpleBackActivity(this.getActivity(), PageType.SYSTEM_SETTING);
                break;
        }
    }

    private class CacheUserTask extends AsyncTask<Void, Void, Void> {

        /**
         * The context is held weakly so a pending write does not keep the activity alive; if the
         * context has been collected, saveObject receives null.
         */
        private final WeakReference<Context> contextRef;
        private final Serializable cachedUser;
        private final String cacheKey;

        private CacheUserTask(Context context, Serializable user, String key) {
            this.contextRef = new WeakReference<Context>(context);
            this.cachedUser = user;
            this.cacheKey = key;
        }

        @Override
        protected Void doInBackground(Void... params) {
            CacheManager.saveObject(contextRef.get(), cachedUser, cacheKey);
            return null;
        }
    }

    private class CacheReadTask extends AsyncTask<String, Void, User> {

        private final WeakReference<Context> contextRef;

        private CacheReadTask(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected User doInBackground(String... params) {
            // A missing entry yields null, which onPostExecute treats as nothing to show.
            Serializable serializable = CacheManager.readObject(contextRef.get(), params[0]);
            if (serializable == null) {
                return null;
            } else {
                return (User) serializable;
            }
        }

        @Override
        protected void onPostExecute(User user) {
            super.onPostExecute(user);
            // Only a non-null result replaces user, so a failed read keeps any user already
            // loaded.
            if (user != null) {
                CurrentUserCenter.this.user = user;
                updateUserViews();
            }
        }
    }

    @Override
    @OnClick({R.id.iv_head})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
                // Opens the full profile page of the signed-in user, passing null for the last two
                // arguments.
                Navigator.startUserCenter(this.getActivity(), UserPrefs.getInstance()
                        .getUserId(), null, null);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs after the base class builds the view and binds the fields through
        // CurrentUserCenter$$ViewInjector.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // 初始化注解框架
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The fields are reset after the base teardown. From then on, receiver callbacks see them
        // as null and skip view updates.
        super.onDestroyView();

        // 解绑定注解框架
        ButterKnife.reset(this);
    }

    /**
     * Loads user information to show.
     *
     * @param url user information as a JSON string
     */
    private void fetchUserInfo(final String url) {
        // A still-running earlier task is cancelled first, so only the newest JSON reply is
        // applied.
        cancelUserInfoTask();
        userInfoTask = new UserInfoLoadTask(url);
        userInfoTask.execute();
    }

    /**
     * Cleared by cancelUserInfoTask; a finished task stays referenced until the next fetch or
     * onDestroy.
     */
    private UserInfoLoadTask userInfoTask;

    private class UserInfoLoadTask extends AsyncTask<Void, Void, User> {

        private final String url;

        public UserInfoLoadTask(String url) {
            this.url = url;
        }

        @Override
        protected User doInBackground(Void... params) {
            // The background step returns null; the result the task uses comes from fetchUser in
            // onPostExecute.
            return null;
        }

        protected User fetchUser(Void... params) {
            try {
                // Runs on the main thread from onPostExecute and mutates the shared user field in place. If
                // parsing throws partway, fields set before the error remain, and that partly
                // updated user is still returned and cached.
                if (isAdded()) {
                    // Skipped when the fragment is detached, in which case the current user, which
                    // may be null, is returned unchanged.
                    parseUserInfo(user, url);
                }
            } catch (JSONException e) {
                // JSON errors are reported to the stats service and logged, not rethrown, so the
                // view update and the cache write still follow.
                StatService.reportException(AppContext.getInstance(), e);
                e.printStackTrace();
            }
            return user;
        }

        @Override
        protected void onPostExecute(User user) {
            // The value passed in is ignored; fetchUser parses the reply here, and its result goes
            // on to onUserFetched.
            onUserFetched(fetchUser());
        }

        protected void onUserFetched(User result) {
            super.onPostExecute(result);
            // Checks the outer user field rather than result; both are the same object, since
            // fetchUser returns that field.
            if (user != null) {
                updateUserViews();

                // 开启任务缓存
                new CacheUserTask(getActivity(), user, getCacheKey()).execute();
            }
        }
    }

    /**
     * Fills this.user, creating it first when it is null. optString and optInt give an empty
     * string or 0 for absent keys, so a reply without uname sets the name to an empty string, and
     * updateUserViews then leaves the earlier name text in place.
     */
    private void parseUserInfo(User user, String info) throws JSONException {
        JSONObject json = new JSONObject(info);
        if (this.user == null) {
            this.user = new User();
        }
        this.user.avatar_original = json.optString("avatar_original");
        this.user.avatar_big = json.optString("avatar_big");
        this.user.user_group_icon_url = json.optString("user_group_icon_url");
        this.user.account = json.optString("account");
        this.user.uid = json.optString("uid");
        this.user.username = json.optString("uname");
        this.user.intro = json.optString("intro");
        this.user.sex = json.optInt("sex");
        this.user.phone = json.optString("phone");
        this.user.location = json.optString("location");
        this.user.abroad_status = json.optInt("abroad_status");
        this.user.is_senior = json.optInt("is_senior");
        // 留学学校
        JSONArray mAbroadAcademyArr = json.optJSONArray("abroad_academy");
        // 留学标签
        this.user.user_tag = json.optString("user_tag");
        // 认证
        JSONObject verifiedUserJSONObject = json.optJSONObject("verified");
        // The verification fields are overwritten only when the verified object is present;
        // otherwise they keep their previous values.
        if (verifiedUserJSONObject != null) {
            this.user.info = verifiedUserJSONObject.optString("info");
            this.user.reason = verifiedUserJSONObject.optString("reason");
            this.user.user_group_name = verifiedUserJSONObject
                    .optString("user_verified_category_name");
            this.user.verified = verifiedUserJSONObject.optInt("verified");
        }
        // Without an abroad_academy array the previous school list stays; with one, the list is
        // replaced by a new list built in array order.
        if (mAbroadAcademyArr != null) {
            this.user.abroadAcademyList = new ArrayList<SchoolBean>();
            SchoolBean mAbroadAcademy = null;
            for (int i = 0; i < mAbroadAcademyArr.length(); i++) {
                mAbroadAcademy = new SchoolBean();
                mAbroadAcademy
                        .setAcademy_cnname(mAbroadAcademyArr.getJSONObject(i).optString("academy_cnname"));
                this.user.abroadAcademyList.add(mAbroadAcademy);
            }
        }
        // Called on the main thread with the same object the views read.
        UserPrefs.getInstance().updateUser(this.user);
    }

    /**
     * cancel(true) also stops onPostExecute from running, so a cancelled task never parses or
     * caches.
     */
    private void cancelUserInfoTask() {
        if (userInfoTask != null) {
            userInfoTask.cancel(true);
            userInfoTask = null;
        }
    }

    private class UserInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            LogUtils.debug(intent.getAction());
            switch (intent.getAction()) {
                case "dudu.intent.action.MODIYF_USER_AVATAR":// 更新个人信息头像
                    if (user == null) {
                        break;
                    }
                    // Both avatar URLs are removed from the image loader's disk and memory caches,
                    // so the redraw below fetches the new image instead of the cached one.
                    DiskCacheUtils.removeFromCache(user.avatar_big, ImageLoader.getInstance().getDiskCache());
                    DiskCacheUtils.removeFromCache(user.avatar_original,
                            ImageLoader.getInstance().getDiskCache());
                    MemoryCacheUtils.removeFromCache(user.avatar_big,
                            ImageLoader.getInstance().getMemoryCache());
                    MemoryCacheUtils.removeFromCache(user.avatar_original,
                            ImageLoader.getInstance().getMemoryCache());
                    if (user != null && mIvHead != null) {
                        updateAvatarViews();
                    }
                    break;
                case "dudu.intent.action.MODIYF_USER_NAME":// 更新个人信息显示
                    if (user != null && mTvName != null) {
                        // Only the name field and its text view change; the cached copy is not
                        // rewritten here.
                        user.setUsername(intent.getStringExtra("user_name"));
                        mTvName.setText(user.getUsername());
                    }
                    break;
                case "dudu.intent.action.MODIYF_USER_SEX":
                    if (user != null && mIvSex != null) {
                        // A missing extra gives 0, which hides the sex icon.
                        user.setSex(intent.getIntExtra("user_sex", 0));
                        updateSexIcon();
                    }
                    break;
                case "dudu.intent.action.MODIYF_USER_SCHOOL":
                    if (user != null && mTvSchool != null) {
                        // The list is replaced by the extra. If the extra is absent, the list
                        // becomes null and updateSchoolText leaves the old text.
                        user.abroadAcademyList = intent.getParcelableArrayListExtra("USER_SCHOOLE");
                        updateSchoolText();
                    }
                    break;
                case "ACTION_LOGIN_SUCCESS":
                    // Forces a server request for the info of the current user id.
                    loadUserInfo(true);
                    break;
                case "dudu.intent.action.MODIYF_ABROAD_STATE":
                    if (user != null && mTvStatus != null) {
                        user.setAbroad_status(intent.getIntExtra(
                                "user_abroad_status", 0));
                        setAbroadStatus(mTvStatus, user.getAbroad_status());
                    }
                    break;
            }
        }
    }
}
