/*
 * Shows a user's profile page and fills each section only when the bound user has data for it.
 * readArguments stores the profiled user's id, and initView wires the click on the followed-weiba
 * row. bindUser copies a User into the injected views and toggles the intro, origin, label,
 * school, verification and followed-weiba sections. The stored user is shared with onClick and
 * showLabels, so a click on the weiba row relies on bindUser having run. The followed-weiba avatar
 * row is sized from its own measured width, so it is filled either at once or after the first
 * layout gives it a width.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.bean.WeibaBean;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.BitmapUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.widget.AvatarView;
import com.belsara.dudusns.widget.FlowLayout;

import java.util.List;

/**
 * 主页fragment
 */
public class UserMainPageFragment extends BaseFragment {

    @InjectView(R.id.rl_auth_info)
    View mRlAuthInfo;
    @InjectView(R.id.tv_auth_info)
    TextView mTvAuthInfo;
    @InjectView(R.id.rl_intro)
    View mRlIntro;
    @InjectView(R.id.tv_intro)
    TextView mTvIntro;

    @InjectView(R.id.tv_auth_des)
    TextView mTvAuthDes;

    @InjectView(R.id.rl_come_from)
    View mRlComeFrom;
    @InjectView(R.id.tv_from)
    TextView mTvComeFrom;

    @InjectView(R.id.rl_label)
    LinearLayout mRlLabel;
    @InjectView(R.id.fl_laber)
    FlowLayout mFlLaber;
    @InjectView(R.id.rl_school)
    LinearLayout mRlSchool;
    @InjectView(R.id.tv_school_type)
    TextView mTvSchoolType;
    @InjectView(R.id.ll_school)
    LinearLayout mLlSchool;
    @InjectView(R.id.ll_weiba)
    LinearLayout mLlWeiba;
    @InjectView(R.id.tv_weiba_count)
    TextView mTvWeibaCount;
    @InjectView(R.id.ll_follow_weiba)
    LinearLayout mLlFollowWeiba;
    @InjectView(R.id.sv)
    ScrollView mScrollView;
    @InjectView(R.id.iv_autoed)
    ImageView mIvAutoed;
    /**
     * Label padding and corner radius are converted from dp once, when the fragment is
     * constructed: 8dp at the sides, 4dp top and bottom, and 5dp corners.
     */
    private int labelPaddingH = (int) SystemUtils.dpToPx(8);
    private int labelPaddingV = (int) SystemUtils.dpToPx(4);
    private float labelRadius = SystemUtils.dpToPx(5);
    @InjectView(R.id.rl_empty)
    View mRlEmpty;

    /**
     * Set by bindUser and read by onClick and showLabels. It stays null until a non-null user is
     * bound.
     */
    private User user;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_main_page;
    }

    @Override
    protected void readArguments(Bundle bundle) {

        super.readArguments(bundle);
        // bindUser compares this id with the logged-in user's id to decide whether the
        // empty-profile placeholder may appear.
        userId = bundle.getString("user_id");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_weiba:
                // Opens the weiba list of the user stored by bindUser.
                Navigator.startUserPage(this, user.uid, user.getUsername(), PageType.USER_WEIBA);
                break;
        }
    }

    @Override
    public void initView(View view) {
        mLlWeiba.setOnClickListener(this);
    }

    public void bindUser(User user) {
        // A null user leaves both the views and the stored user unchanged.
        if (user == null) {
            return;
        }
        this.user = user;
        // On one's own page the placeholder is never shown. For another user it appears only when
        // every section below would stay hidden: no intro, tags, location, verification group,
        // followed weiba or schools. It is only ever made visible here and is never hidden again.
        if (UserPrefs.getInstance().getUserId().equals(userId)) {//如果是自己

        } else {
            if ((TextUtils.isEmpty(this.user.intro) || "null".equals(this.user.intro))
                    && (TextUtils.isEmpty(this.user.user_tag))
                    && (TextUtils.isEmpty(this.user.location) || "null".equals(this.user.location))
                    && (this.user.verified == 0 || TextUtils.isEmpty(this.user.user_group_name))
                    && (this.user.my_weiba == null || this.user.my_weiba.size() == 0)
                    && (this.user.abroadAcademyList == null || this.user.abroadAcademyList.size() == 0)) {
                mRlEmpty.setVisibility(View.VISIBLE);
            }
        }


        // The literal text null counts as an empty intro, and in that case the section is hidden.
        if (!StringUtils.isEmpty(this.user.intro) && !"null".equals(this.user.intro)) {
            mRlIntro.setVisibility(View.VISIBLE);
            mTvIntro.setText(user.intro);
        } else {
            mRlIntro.setVisibility(View.GONE);
        }

        // Any location that contains the text null is skipped. Unlike the intro, this section is
        // only ever shown and never hidden again.
        if (!StringUtils.isEmpty(this.user.location) && !this.user.location.contains("null")) {
            mRlComeFrom.setVisibility(View.VISIBLE);
            mTvComeFrom.setText(this.user.location);
        }

        if (!StringUtils.isEmpty(this.user.user_tag)) {
            mRlLabel.setVisibility(View.VISIBLE);
            showLabels(this.user.user_tag);
        }
        // Statuses 1 to 3 pick the school heading; any other value leaves the heading's text as it
        // was.
        switch (this.user.abroad_status) {
            case 1:
                mTvSchoolType.setText(R.string.wang_to_school);
                break;
            case 2:
                mTvSchoolType.setText(R.string.study_school);
                break;
            case 3:
                mTvSchoolType.setText(R.string.graduate_school);
                break;
        }
        final List<SchoolBean> abroadAcademyList = this.user.abroadAcademyList;
        // Clearing first keeps a repeated bind from stacking duplicate school rows.
        mLlSchool.removeAllViews();
        if (abroadAcademyList != null && abroadAcademyList.size() > 0) {
            mRlSchool.setVisibility(View.VISIBLE);
            for (int i = 0; i < abroadAcademyList.size(); i++) {
                final SchoolBean s = abroadAcademyList.get(i);
                View parentView = View.inflate(getActivity(), R.layout.item_users_center_school, null);
                TextView schoolName = (TextView) parentView.findViewById(R.id.school_name);
                schoolName.setText(s.getAcademy_cnname());
                mLlSchool.addView(parentView);
                // The last row's divider is hidden, so dividers appear only between schools.
                if (i == abroadAcademyList.size() - 1) {
                    parentView.findViewById(R.id.line).setVisibility(View.GONE);
                }
                schoolName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own school s, so a click opens that school's
                        // detail page.
                        Navigator.startSchoolDetail(UserMainPageFragment.this, s.academy_id, s.education_id, s.getAcademy_cnname());
                    }
                });
            }
        }
        if (this.user.verified == 1 && !TextUtils.isEmpty(this.user.user_group_name)) {
            // The text is the reason followed by the group in brackets. For example, reason Tutor
            // and group Alumni give Tutor(Alumni), and with no reason the text is just (Alumni).
            String user_des = StringUtils.isEmpty(this.user.reason) ? "" : this.user.reason;
            mTvAuthInfo.setText(user_des + "(" + this.user.user_group_name + ")");
            mRlAuthInfo.setVisibility(View.VISIBLE);
            mIvAutoed.setVisibility(View.VISIBLE);
            String info = this.user.info;
            if (!TextUtils.isEmpty(info)) {
                mTvAuthDes.setText(info);
                mTvAuthDes.setVisibility(View.VISIBLE);
            }
        }
        final List<WeibaBean> my_weiba = this.user.my_weiba;
        if (my_weiba != null && my_weiba.size() > 0) {
            mLlFollowWeiba.setVisibility(View.VISIBLE);
            // The count shows every followed weiba, even when the avatar row has room for fewer.
            mTvWeibaCount.setText(String.valueOf(my_weiba.size()));
            mLlFollowWeiba.removeAllViews();
            // Before the first layout the row has zero width and no avatar would fit. The fill is
            // therefore deferred to a layout listener that waits for a positive width, removes
            // itself so that it runs only once, clears the row and then fills it.
            if (mLlFollowWeiba.getWidth() > 0) {
                showFollowedWeibaAvatars(my_weiba, mLlFollowWeiba);
            } else {
                mLlFollowWeiba.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (right - left <= 0) {
                            return;
                        }
                        v.removeOnLayoutChangeListener(this);
                        mLlFollowWeiba.removeAllViews();
                        showFollowedWeibaAvatars(my_weiba, mLlFollowWeiba);
                    }
                });
            }
        }

    }


    private void showLabels(String labels) {

        if (mFlLaber != null) {
            mFlLaber.removeAllViews();
        }
        if (StringUtils.isEmpty(labels)) {
            return;
        }
        // Writes the labels back onto the stored user, so this needs a bound user.
        this.user.user_tag = labels;
        // The trimmed text is split on ASCII commas or on the ideographic enumeration comma, so
        // a,b、c yields three labels.
        String[] array = labels.trim().split(",|、");

        for (int i = 0; i < array.length; i++) {
            TextView label = new TextView(getActivity());
            label.setText(array[i]);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(0xffffffff);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            label.setPadding(labelPaddingH, labelPaddingV, labelPaddingH, labelPaddingV);
            // Each label gets a rounded background in a random colour, so the colours change on
            // every bind.
            label.setBackgroundDrawable(BitmapUtils.createRoundRectDrawable(labelRadius, BitmapUtils.randomColor()));
            mFlLaber.addView(label);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showFollowedWeibaAvatars(List<WeibaBean> weibaBeens, LinearLayout weibaLayout) {
        int width = weibaLayout.getWidth();
        // One item's dimension add margin.
        float itemDimenWithMargin = SystemUtils.dpToPx(50);
        // Each avatar is 40dp wide with a 10dp right margin, 50dp in all, and this is how many
        // fit. For example, a 320px row at 2 pixels per dp fits 320 / 100 = 3 avatars, and a row
        // narrower than 50dp fits none.
        int column = (int) (width / itemDimenWithMargin);
        int position = 0;
        for (WeibaBean weibaBean : weibaBeens) {
            // Stops once column avatars have been added, so only the first few followed weiba are
            // shown.
            if (position == column) {
                return;
            }
            AvatarView avatar = new AvatarView(getActivity());
            avatar.setClickable(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) SystemUtils.dpToPx(40), (int) SystemUtils.dpToPx(40));
            layoutParams.rightMargin = (int) SystemUtils.dpToPx(10);
            avatar.setAvatarUrl(weibaBean.avatar_middle);
            weibaLayout.addView(avatar, layoutParams);
            position++;
        }

    }


}
