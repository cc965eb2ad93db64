/*
 * Shows one user's profile card: a header with cover, avatar, name, sex, study-abroad status,
 * account number and schools, above a pager of four tabs that each get the same user id.
 * readArguments stores the id or name and an empty User, and setLoadingState asks DuduApi for the
 * profile. parseResponse fills that same User field from the JSON, and applyUser hands it to
 * bindUser, which fills the header and passes the user to the first tab. A friend-data observer
 * keeps the add-friend button label current; initView registers it and onDestroy removes it. Both
 * buttons send a logged-out viewer to the login screen first.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseHaveHeaderViewPagerFragment;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.bean.WeibaBean;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.util.BitmapUtils;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.fragment.ExperienceRecyclerFragment;
import com.belsara.dudusns.fragment.LectureListFragment;
import com.belsara.dudusns.fragment.PostFragment;
import com.belsara.dudusns.fragment.UserMainPageFragment;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.PageType;
import com.netease.nim.uikit.cache.FriendDataCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资料卡-个人信息页
 */
public class UserInfoCardFragment extends BaseHaveHeaderViewPagerFragment {
    /*  UI
     *********/
    private ImageView coverImage;
    /**
     * Its selected state carries the sex: selected for 1, unselected for 2, hidden for any other
     * value.
     */
    private ImageView sexImage;
    private TextView titleText;
    private TextView statusText;
    private TextView schoolText;
    private TextView duduNumText;
    private ImageView avatarImage;
    /**
     * Hidden whenever the parsed profile has no group icon URL.
     */
    private ImageView groupIconImage;

    /**
     * Label switches between chat and add-friend as the friendship changes; hidden when the card
     * shows the logged-in user's own id.
     */
    private Button addFriendButton;

    /**
     * Made visible in bindUser only when allow_study_evaluate equals 1.
     */
    private Button assessButton;

    /*  data
     *********/
    private User user;

    /**
     * May be null or the literal text "null"; setLoadingState then falls back to userName.
     */
    private String userId;

    private String userName;


    @Override
    protected Serializable parseResponse(String response) {
        // parseUser writes into and returns the user field itself, not a fresh object.
        return parseUser(response);
    }

    @Override
    protected void applyUser(Serializable data) {
        // This is the same instance parseUser returned, so bindUser's use of the field sees the
        // same data.
        User user = (User) data;
        bindUser(user);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initView so the friend cache stops calling into this
        // fragment.
        registerFriendObserver(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }


    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        userId = args.getString("user_id");
        userName = args.getString("user_name");
        // parseUser fills this object in place, so it must exist before the first response
        // arrives.
        user = new User();
    }

    @Override
    public View getHeaderView() {
        // Inflated with attachToRoot false, so the returned view is added by whoever calls this
        // method.
        View headerView = layoutInflater.inflate(R.layout.head_user, container, false);
        coverImage = (ImageView) headerView.findViewById(R.id.iv_cover);
        sexImage = (ImageView) headerView.findViewById(R.id.iv_sex);
        titleText = (TextView) headerView.findViewById(R.id.tv_title);
        statusText = (TextView) headerView.findViewById(R.id.tv_status);
        schoolText = (TextView) headerView.findViewById(R.id.tv_school);
        duduNumText = (TextView) headerView.findViewById(R.id.tv_dudu_num);
        avatarImage = (ImageView) headerView.findViewById(R.id.iv_head);
        groupIconImage = (ImageView) headerView.findViewById(R.id.v);
        return headerView;
    }

    @Override
    public void onClick(View v) {
        // Three outcomes: a logged-out viewer goes to login, an existing friend gets an IM session
        // with the user's uid, and anyone else gets the add-friend request screen with the parsed
        // user.
        if (v == addFriendButton) {
            if (!AppContext.getInstance().isLogin()) {
                Navigator.startLoginActivity(getContext(), true);
            } else if (FriendDataCache.getInstance().isMyFriend(user.getUid())) {
                Navigator.openImSession(getActivity(), 1, user.getUid());
            } else {
                Navigator.startAddFriendApply(getActivity(), user);
            }
        } else if (v == assessButton) {
            if (!AppContext.getInstance().isLogin()) {
                Navigator.startLoginActivity(getContext(), true);
            } else {
                // The questionnaire page gets type 1 and the evaluation URL from the parsed
                // profile.
                Bundle bundle = new Bundle();
                bundle.putInt("EVALUATE_TYPE", 1);
                bundle.putString("EVALUATE_URL", user.study_evaluate_url);
                Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.QUESTIONNAIRE, bundle);
            }
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Without this flag, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        // 注册好友变化监听
        registerFriendObserver(true);

        setActionBarTitle("资料卡");
        // 后退按钮
        ActionBar supportActionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        // The host must be a BaseActivity with a support action bar, or the cast or the next call
        // throws.
        assert supportActionBar != null;
        supportActionBar.setHomeAsUpIndicator(R.drawable.icon_back_white);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        addFriendButton = (Button) view.findViewById(R.id.bt_add_friend);
        assessButton = (Button) view.findViewById(R.id.bt_assess);
        addFriendButton.setOnClickListener(this);
        assessButton.setOnClickListener(this);
        // getUserId must not be null here. With only a name as argument, userId is null, so equals
        // is false and the button is shown even for the user's own card.
        if (UserPrefs.getInstance().getUserId().equals(userId)) {
            addFriendButton.setVisibility(View.GONE);
        } else {
            addFriendButton.setOnClickListener(this);
            addFriendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setupPager() {
        // With a limit of 4, all four tabs stay created while the user swipes between them.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected void onAdapterReady(ViewPageFragmentAdapter adapter) {
        // Tab order matters: bindUser looks up position 0 and expects it to be
        // UserMainPageFragment. The catalog numbers are read by the tab fragments themselves.
        Bundle bundle1 = new Bundle();
        bundle1.putString("user_id", userId);
        adapter.addPage("资料", "info", UserMainPageFragment.class, bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("BUNDLE_KEY_CATALOG", 2);
        bundle2.putString("user_id", userId);
        adapter.addPage("经验", "experience", ExperienceRecyclerFragment.class, bundle2);
        // 微课
        Bundle bundle4 = new Bundle();
        bundle4.putInt("BUNDLE_KEY_CATALOG", 4);
        bundle4.putString("user_id", userId);
        adapter.addPage("微课", "lecture", LectureListFragment.class, bundle4);
        Bundle bundle3 = new Bundle();
        bundle3.putString("user_id", userId);
        bundle3.putInt("BUNDLE_KEY_CATALOG", 1005);
        adapter.addPage("动态", "post", PostFragment.class, bundle3);
    }

    /**
     * 绑定用户信息
     *
     * @param user
     */
    protected void bindUser(User user) {
        // Always true once readArguments has run; the method reads the field, not its parameter.
        if (this.user != null) {
            //头像
            loadHeadImages();
            //名称
            if (!StringUtils.isEmpty(this.user.getUsername())) {
                // An empty name leaves whatever text the header already shows.
                titleText.setText(this.user.getUsername());
            }
            //性别
            if (1 == this.user.getSex()) {
                sexImage.setSelected(true);
            } else if (2 == this.user.getSex()) {
                sexImage.setSelected(false);
            } else {
                sexImage.setVisibility(View.GONE);
            }
            //状态
            setAbroadStatus(statusText, this.user.getAbroad_status());
            //嘟嘟号
            duduNumText.setText("嘟嘟号：" + this.user.account);
            //学校
            List<SchoolBean> abroadAcademyList = this.user.abroadAcademyList;
            // Joins at most three names with "、". Four schools A, B, C, D give "A、B、C"; two give
            // "A、B". An empty name is skipped, but its separator is still added. A null or empty
            // list leaves schoolText untouched.
            if (abroadAcademyList != null && abroadAcademyList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < abroadAcademyList.size(); i++) {
                    SchoolBean school = abroadAcademyList.get(i);
                    if (!TextUtils.isEmpty(school.getAcademy_cnname())) {
                        sb.append(school.getAcademy_cnname());
                    }
                    // 最多拼接三所学校
                    if (i >= 2) {
                        break;
                    }
                    if (i < abroadAcademyList.size() - 1 && i < 2) {
                        sb.append("、");
                    }
                }
                schoolText.setText(sb.toString());
            }

            // instantiateItem returns the fragment at position 0; the instanceof test also covers
            // null.
            Object fragment = pagerAdapter.instantiateItem(
                    viewPager, 0);
            if (fragment != null && fragment instanceof UserMainPageFragment) {
                ((UserMainPageFragment) fragment).bindUser(this.user);
            }

            if (this.user.allow_study_evaluate == 1) {
                assessButton.setVisibility(View.VISIBLE);
            }

            // Sets the starting label from the friend cache; friendObserver updates it later.
            if (FriendDataCache.getInstance().isMyFriend(this.user.getUid())) {
                addFriendButton.setText(R.string.have_a_chat);
            } else {
                addFriendButton.setText(R.string.add_to_friend);
            }
        }
    }

    private void loadHeadImages() {
        if (TextUtils.isEmpty(user.user_group_icon_url)) {
            groupIconImage.setVisibility(View.GONE);
        } else {
            groupIconImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(user.user_group_icon_url, groupIconImage, ImageOptions.avatarOptions);
        }
        // The large avatar loads into the head image, and on success the same bitmap becomes the
        // blurred cover; on failure the cover stays unchanged.
        ImageLoader.getInstance().displayImage(user.getAvatar_big(), avatarImage, ImageOptions.avatarOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                setCoverBitmap(bitmap, coverImage);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * 根据留学状态显示状态标签
     *
     * @param textView
     * @param type
     */
    private void setAbroadStatus(TextView textView, int type) {
        if (1 == type) {
            textView.setText(R.string.want_to);
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.xiangqu);
        } else if (2 == type) {
            textView.setText(R.string.studying);
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.zaidu);
        } else if (3 == type) {
            textView.setText(R.string.graduate);
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.biye);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void setCoverBitmap(Bitmap bitmap, ImageView imageView) {
        // Halving each side, e.g. 400×300 to 200×150, leaves a quarter of the pixels for the blur
        // pass; (int) 2.0f gives radius 2.
        bitmap = BitmapUtils.scaleBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        bitmap = BitmapUtils.fastBlur(bitmap, (int) 2.0f, true);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Acts only while the fragment is attached and the changed accounts include the shown uid;
     * blacklist events are ignored.
     */
    private FriendDataCache.FriendDataChangedObserver friendObserver = new FriendDataCache.FriendDataChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            if (isAdded() && user != null && accounts.contains(user.getUid())) {
                addFriendButton.setText(R.string.have_a_chat);
            }
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            if (isAdded() && user != null && accounts.contains(user.getUid())) {
                addFriendButton.setText(R.string.add_to_friend);
            }
        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {

        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {

        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Checks the argument id, not the parsed uid, and only when the menu is built, so the
        // settings item appears just for users who are friends at that time.
        if (FriendDataCache.getInstance().isMyFriend(userId)) {
            inflater.inflate(R.menu.operate_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.operate_menu) {
            // Opens chat settings for userId with type 1.
            Navigator.startChatSetting(getActivity(), userId, 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setLoadingState(boolean fresh) {
        // 若id不存在就用name请求
        if (!TextUtils.isEmpty(userId) && !"null".equals(userId) || !TextUtils
                .isEmpty(userName)) {
            // Both the id and the name are passed as they are, even when one of them is empty.
            DuduApi.getUserInfo(requestCallback, userId, userName);
        }
    }



    /* parser
     */

    @Override
    protected String getCacheKey() {
        return null;
    }

    protected User parseUser(String response) {
        try {
            // Each opt call gives "" or 0 for a missing key, so absent fields overwrite earlier
            // values with empties. If parsing throws, the trace is printed and the partly filled
            // user is still returned.
            JSONObject jsonObject = new JSONObject(response);
            user.uid = jsonObject.optString("uid");
            user.account = jsonObject.optString("account");
            user.allow_study_evaluate = jsonObject.optInt("allow_study_evaluate");
            user.study_evaluate_url = jsonObject.optString("study_evaluate_url");
            user.user_group_icon_url = jsonObject.optString("user_group_icon_url");
            user.phone = jsonObject.optString("phone");
            user.username = jsonObject.optString("uname");
            user.location = jsonObject.optString("location");
            user.intro = jsonObject.optString("intro");
            user.abroad_status = jsonObject.optInt("abroad_status");          //留学状态
            user.avatar_big = jsonObject.optString("avatar_big");
            user.avatar_original = jsonObject.optString("avatar_original");
            user.sex = jsonObject.optInt("sex");
            JSONArray abroadAcademy = jsonObject.optJSONArray("abroad_academy");
            // The school list is replaced only when the array is present; otherwise the previous
            // list is kept.
            if (null != abroadAcademy) {
                user.abroadAcademyList = new ArrayList<SchoolBean>();
                for (int i = 0; i < abroadAcademy.length(); i++) {
                    SchoolBean school = new SchoolBean();
                    // Each element is read as JSON text and mapped to a SchoolBean; the bean made
                    // on the line above is discarded.
                    school = JsonUtils.fromJsonSafe(abroadAcademy.getString(i), SchoolBean.class);
                    user.abroadAcademyList.add(school);
                }
            }
            //group_icon_only
            JSONObject groupIconOnly = jsonObject.optJSONObject("group_icon_only");
            // Sets the group name first; a verified object further down overwrites it with the
            // verified category name, so the verified value wins when both exist.
            if (groupIconOnly != null) {
                user.user_group_name = groupIconOnly.optString("user_group_name");
            }
            //verified
            JSONObject verified = jsonObject.optJSONObject("verified");
            if (verified != null) {
                user.info = verified.optString("info");
                user.reason = verified.optString("reason");
                user.user_group_name = verified.optString("user_verified_category_name");
                user.verified = verified.optInt("verified");
            }
            //用户标签
            user.user_tag = jsonObject.optString("user_tag");
            // Reset on every parse, so an empty list results when my_weiba is absent.
            user.my_weiba = new ArrayList<WeibaBean>();
            JSONArray jsonArray = jsonObject.optJSONArray("my_weiba");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    WeibaBean weibaBean = new WeibaBean();
                    // Only the id and middle avatar of each entry are kept.
                    weibaBean.weiba_id = jsonArray.optJSONObject(i).optString("weiba_id");
                    weibaBean.avatar_middle = jsonArray.optJSONObject(i).optString("avatar_middle");
                    user.my_weiba.add(weibaBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    private void registerFriendObserver(boolean register) {
        // true adds the observer to the shared friend cache and false removes it; the two calls
        // are paired across initView and onDestroy.
        FriendDataCache.getInstance().registerFriendDataChangedObserver(friendObserver, register);
    }
}
