package com.belsara.dudusns.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.emoji.KJEmojiFragment;
import com.belsara.dudusns.dudu_library.emoji.OnEmojiInputListener;
import com.belsara.dudusns.fragment.PostFragment;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.viewpagerfragment.HightSchoolInfoViewPageFragment;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;

/**
 * Fragment负责显示，Activity负责管理类
 */
public class SimpleBackActivity extends BaseActivity implements OnEmojiInputListener {

    /**
     * -1 means no page chosen yet. A subclass that sets its own page before init keeps it, and the
     * intent's page is ignored.
     */
    protected int pageValue = -1;
    protected WeakReference<Fragment> fragmentRef;


    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        if (pageValue == -1) {
            // A missing extra falls back to page id 0.
            pageValue = getIntent().getIntExtra("BUNDLE_KEY_PAGE", 0);
        }
        showPage(pageValue, getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_fragment;
    }

    @Override
    protected boolean haveSpinner() {
        return super.haveSpinner();
    }


    @Override
    protected boolean hasToolBar() {
        return true;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // For these two fragment types, a title from the intent arguments replaces the page's
        // default title set in showPage. It is applied again on every resume.
        Fragment fragment = fragmentRef.get();
        if (fragment instanceof PostFragment) {
            Bundle bundle = getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
            if (bundle != null) {
                String topicName = bundle.getString("BUNDLE_TOPIC_TYPE");
                if (!TextUtils.isEmpty(topicName)) {
                    setActionBarTitle(topicName);
                }
            }
        }
        if (fragment instanceof HightSchoolInfoViewPageFragment) {
            Bundle bundle = getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
            if (bundle != null) {
                String topicName = bundle.getString("academy_name");
                if (!TextUtils.isEmpty(topicName)) {
                    setActionBarTitle(topicName);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // 当前 fragment 未处理返回时才交给 activity
        if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get() instanceof BaseFragment) {
            // A true result means the fragment consumed the back press, so the activity stays.
            if (!((BaseFragment) fragmentRef.get()).onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // An open emoji panel gets the back key first; if it handles the key, nothing else
                // runs.
                KJEmojiFragment emojiFragment = (KJEmojiFragment) getSupportFragmentManager().findFragmentByTag("emoji_fragment");
                if (emojiFragment != null) {
                    if (emojiFragment.handleBackKey()) {
                        return true;
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // KEYCODE_UNKNOWN is forwarded to the fragment's back handling and still passes to super
        // below.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN && fragmentRef.get() instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) fragmentRef.get();
            fragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTextChanged(Editable text) {
        if (fragmentRef.get() instanceof OnEmojiInputListener) {
            ((OnEmojiInputListener) fragmentRef.get()).onTextChanged(text);
        }
    }

    @Override
    public void onInputClosed() {

    }

    /**
     * Builds the fragment for pageValue by reflection, so every fragment class listed in PageType
     * needs a public no-argument constructor.
     */
    protected void showPage(int pageValue, Intent intent) {
        if (intent == null) {
            throw new RuntimeException("you must provide a page info to display");
        }

        PageType pageType = PageType.fromId(pageValue);
        if (pageType == null) {
            throw new IllegalArgumentException("can not find page by value:" + pageValue + ";" + intent);
        }
        try {
            Fragment f = (Fragment) pageType.getFragmentClass().newInstance();
            Bundle bundle = intent.getBundleExtra("BUNDLE_KEY_ARGS");
            if (bundle != null) {
                f.setArguments(bundle);
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, f, f.getClass().getSimpleName());
            if (pageType == PageType.COMMENT_DETAIL) {
                // the reply input the comment detail looks up by its tag
                fragmentTransaction.replace(R.id.emoji_keyboard, new KJEmojiFragment(), "emoji_fragment");
            }
            // Commits even after state is saved instead of throwing; such a commit can be lost if
            // the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
            // Held weakly, so get() may return null; every caller must allow for that.
            fragmentRef = new WeakReference<>(f);
            setActionBarTitle(pageType.getTitleRes());
        } catch (Exception e) {
            StatService.reportException(AppContext.getInstance(), e);
            e.printStackTrace();
            throw new IllegalArgumentException("generate fragment error. by value:" + pageValue);
        }
    }

}
