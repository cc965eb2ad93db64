/*
 * Builds one indicator per MainTab in the bottom bar, shows one fragment per tab inside
 * fl_main_content, and keeps an unread badge on the message tab. Each fragment is created on first
 * selection and then hidden or shown using its tab name as tag, so it keeps its state between
 * switches. selectTab depends on the bar children built in initView. The badge follows a stored
 * flag at startup and two local broadcast actions after that, and its receiver is unregistered in
 * onDestroy.
 */
package com.belsara.dudusns.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.ui.MainTab;
import com.belsara.dudusns.ui.dialog.ModifyAbroadStateDialog1;
import com.belsara.dudusns.widget.BadgeView;

/**
 * 主界面：底部四个标签(MainTab)，"tab_id" 选中标签；注册后带 NEED_SHOW_INFO_ABROAD_DIALOG 时询问留学状态；
 * 云信通知(com.netease.nim.EXTRA.NOTIFY_CONTENT)与 EXTRA_JUMP_P2P 打开消息标签。
 */
public class MainActivity extends BaseActivity {

    private LinearLayout mTabBar;
    /**
     * -1 means no tab is selected yet, so the first selectTab always goes ahead.
     */
    private int currentTab = -1;
    private BadgeView messageBadge;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        mTabBar = (LinearLayout) findViewById(R.id.ll_main_tabs);
        for (final MainTab tab : MainTab.values()) {
            TextView indicator = new TextView(this);
            indicator.setText(tab.getNameRes());
            indicator.setGravity(android.view.Gravity.CENTER);
            indicator.setCompoundDrawablesWithIntrinsicBounds(0, tab.getIconRes(), 0, 0);
            // Width 0 with weight 1 shares the bar width evenly between the tabs.
            mTabBar.addView(indicator, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            if (tab == MainTab.INFORMATION) {
                // 消息标签上的未读红点（包住标签，所以点击监听设在标签所在的格子上）
                messageBadge = new BadgeView(this, indicator);
                messageBadge.setBackgroundResource(R.drawable.red_circle_small);
            }
            // The child is looked up by the tab's index, so it is the indicator just added only
            // when each tab's index equals its position in values().
            mTabBar.getChildAt(tab.getIndex()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab.getIndex());
                }
            });
        }
        // Restores the badge at startup from the stored flag.
        if (SharedPrefs.getBoolean("hasSystemMessage", false)) {
            messageBadge.show(false);
        }
        IntentFilter filter = new IntentFilter("dudu.intent.action.ACTION_RECEIVE_MESSAGE");
        filter.addAction("ACTION_HANDLE_MESSAGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    /** 收到系统消息显示红点，消息已读时隐藏 */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action, which means the receive action, shows the badge.
            if ("ACTION_HANDLE_MESSAGE".equals(intent.getAction())) {
                messageBadge.hide(false);
            } else {
                messageBadge.show(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public void initData() {
        // Starts on the first tab by default; an IM notification or P2P jump extra overrides any
        // tab_id and opens the message tab.
        int tab = getIntent().getIntExtra("tab_id", MainTab.FIRSTTAB.getIndex());
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") || getIntent().hasExtra("EXTRA_JUMP_P2P")) {
            tab = MainTab.INFORMATION.getIndex();
        }
        selectTab(tab);
        if (getIntent().getBooleanExtra("NEED_SHOW_INFO_ABROAD_DIALOG", false)) {
            new ModifyAbroadStateDialog1(this).show();
        }
    }

    public void selectTab(int index) {
        // Reselecting the current tab or passing an index out of range does nothing; with four
        // tabs, index 4 is ignored.
        if (index == currentTab || index < 0 || index >= MainTab.values().length) {
            return;
        }
        MainTab tab = MainTab.values()[index];
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (MainTab other : MainTab.values()) {
            // Fragments are found by tag, which works because each was added under its tab name.
            Fragment f = getSupportFragmentManager().findFragmentByTag(other.name());
            if (f != null && other != tab) {
                ft.hide(f);
            }
            // Every indicator's selected state is set, so only the chosen tab is shown as
            // selected.
            mTabBar.getChildAt(other.getIndex()).setSelected(other == tab);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tab.name());
        if (fragment == null) {
            // A new fragment is made from its class name with no arguments.
            fragment = Fragment.instantiate(this, tab.getFragmentClass().getName());
            ft.add(R.id.fl_main_content, fragment, tab.name());
        } else {
            ft.show(fragment);
        }
        // Allowing state loss lets a tab switch go through after the state has been saved, at the
        // cost of that transaction being lost if the activity is restored.
        ft.commitAllowingStateLoss();
        // currentTab is updated right after the commit, even though the transaction itself runs
        // later.
        currentTab = index;
        if (getSupportActionBar() != null) {
            // The action bar, with the tab name as title, is shown only for a BaseFragment that
            // asks to keep it; every other fragment hides it.
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).keepTitleBar()) {
                getSupportActionBar().show();
                setActionBarTitle(tab.getNameRes());
            } else {
                getSupportActionBar().hide();
            }
        }
    }
}
