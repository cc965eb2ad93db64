/*
 * Hosts the lecture live screen by placing a LectureLiveFragment in the container, giving it the
 * intent's "BUNDLE_KEY_ARGS" bundle as its arguments. A weak reference to that fragment lets the
 * activity pass it two things. Back presses go to the fragment first. Image-picker results are
 * forwarded to any ChatRoomMessageFragment among the fragment's children. init must run before
 * onBackPressed or onActivityResult, because it is the only place fragmentRef is assigned.
 */
package com.belsara.dudusns.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.live.fragment.ChatRoomMessageFragment;
import com.belsara.dudusns.live.fragment.LectureLiveFragment;

import java.lang.ref.WeakReference;

public class LectureLiveActivity extends BaseActivity {
    /**
     * Weak so the activity does not keep the fragment alive; get() can return null, and each
     * caller handles that.
     */
    private WeakReference<Fragment> fragmentRef;

    @Override protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override protected int getBackIcon() {
        return R.drawable.icon_back_hasbg;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        LogUtils.log("init");
        super.init(savedInstanceState);
        Intent intent = getIntent();
        Fragment fragment = new LectureLiveFragment();
        Bundle bundle = intent.getBundleExtra("BUNDLE_KEY_ARGS");
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment already sits in the container, so a second init call
        // does not stack two lecture fragments.
        transaction.replace(R.id.container, fragment, "BaseActivity");
        // Commits even if instance state was already saved; the commit is applied later, so the
        // fragment is not yet attached when init returns.
        transaction.commitAllowingStateLoss();
        fragmentRef = new WeakReference<>(fragment);
        setToolBarBackground(R.color.transparent);
    }

    @Override public void initView() {

    }

    @Override public void initData() {

    }

    @Override protected boolean hasBackButton() {
        return true;
    }

    @Override public void onClick(View v) {

    }

    /**
     * 讲座页先处理返回键（确认后退出聊天室并关闭界面）
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = fragmentRef.get();
        // When the fragment returns true it has consumed the press; otherwise, or when the
        // reference is cleared or not a BaseFragment, the default back handling runs.
        if (!(fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed())) {
            super.onBackPressed();
        }
    }

    /**
     * 聊天输入面板的选图从本界面发起，结果交回聊天页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = fragmentRef.get();
        if (fragment != null) {
            // Results come back to the activity rather than to nested fragments, so every
            // ChatRoomMessageFragment child gets them; instanceof also skips null entries in the
            // list.
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ChatRoomMessageFragment) {
                    child.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
