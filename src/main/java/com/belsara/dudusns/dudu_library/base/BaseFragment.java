/*
 * Base for fragments hosted by a BaseActivity. onAttach stores the context and, when the host is a
 * BaseActivity, puts the same reference in mActivity, actionBar and toolbar. onCreate passes any
 * arguments to readArguments, onCreateView inflates getLayoutId when it is non-zero, and
 * onViewCreated injects views, then calls initView and initData. The title and wait-dialog helpers
 * forward to the host and do nothing when there is none; onDestroyView resets the injected views.
 */
package com.belsara.dudusns.dudu_library.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 所有 Fragment 的基类：readArguments -> 布局(getLayoutId) -> 注入 -> initView -> initData。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /** 0 idle, 1 refreshing, 2 loading more. */
    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOADMORE = 2;
    /**
     * Holds one of the STATE_ values. Nothing in this class changes it, so subclasses set it
     * themselves.
     */
    protected int mState = STATE_NONE;

    protected BaseActivity mActivity;
    /** Other names for the host activity, whose action bar title the fragment sets. */
    protected BaseActivity actionBar, toolbar;
    protected Context mContext;
    protected LayoutInflater inflater;

    protected int getLayoutId() {
        return 0;
    }

    /** Reads the fragment's arguments; called only when it has some. */
    protected void readArguments(Bundle bundle) {
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    /** @return true when the fragment handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Delegates to onBackPressed, so overriding onBackPressed changes the result of both.
     */
    public boolean handleBack() {
        return onBackPressed();
    }

    /** A tab that keeps the host's title bar shown. */
    public boolean keepTitleBar() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof BaseActivity) {
            // With a host that is not a BaseActivity, all three stay null, and the null checks in
            // the title and dialog helpers then skip the call.
            mActivity = actionBar = toolbar = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // With no layout, the Fragment default is used, which returns a null view, so
        // onViewCreated, injection, initView and initData do not run.
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        initView(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view references, so they are not held once the view is gone while
        // the fragment lives on.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        if (mActivity != null) {
            mActivity.setActionBarTitle(title);
        }
    }

    public void showWaitDialog() {
        if (mActivity != null) {
            mActivity.showWaitDialog();
        }
    }

    public void showWaitDialog(int resId) {
        if (mActivity != null) {
            mActivity.showWaitDialog(resId);
        }
    }

    public void showWaitDialog(String message) {
        if (mActivity != null) {
            mActivity.showWaitDialog(message);
        }
    }

    public void hideWaitDialog() {
        if (mActivity != null) {
            mActivity.hideWaitDialog();
        }
    }

    public void showLoading() {
        showWaitDialog();
    }

    public void hideLoading() {
        hideWaitDialog();
    }
}
