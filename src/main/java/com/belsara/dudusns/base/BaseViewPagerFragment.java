/*
 * Base fragment with an optional header above a SlidingTabLayout, a ViewPager and an EmptyLayout,
 * all looked up in initView. initView fills the alias fields, inserts the header if one is built,
 * shows or hides the tabs, runs the setPageLimit chain, creates the adapter through
 * createPagerAdapter, runs the addPages chain, then calls onViewCreated. Each hook is a chain of
 * methods that delegate to the next and ends in an empty one, so a subclass may override any link.
 * Overriding an earlier link without calling super skips every later link in that chain.
 */
package com.belsara.dudusns.base;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.widget.tablayout.SlidingTabLayout;
import com.belsara.dudusns.ui.empty.EmptyLayout;

/**
 * 标签 + ViewPager 的页面：可选的头部（createView / getHeaderView），下面是 SlidingTabLayout 和
 * ViewPager，页面由子类通过 addPages（或 appendPage / setupPages / onAdapterReady）加到
 * ViewPageFragmentAdapter 里。
 * <p>
 * 别名：errorView / emptyLayout = errorLayout，tabLayout = tabStrip，container = headerContainer，
 * activity = mActivity，layoutInflater 为当前的 LayoutInflater。
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    protected SlidingTabLayout tabStrip;
    protected SlidingTabLayout tabLayout;
    protected ViewPager viewPager;
    protected ViewPageFragmentAdapter pagerAdapter;
    protected EmptyLayout errorLayout;
    protected EmptyLayout errorView;
    protected EmptyLayout emptyLayout;
    /** 头部容器 */
    protected ViewGroup headerContainer;
    protected ViewGroup container;
    /** 抢焦点用的空 View，避免打开时滚到 ViewPager 里的列表 */
    protected View focusView;
    protected LayoutInflater layoutInflater;
    protected BaseActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.base_viewpager_fragment;
    }

    @Override
    public void initView(View view) {
        // activity copies the base class's mActivity, while layoutInflater is built from
        // getActivity().
        activity = mActivity;
        layoutInflater = LayoutInflater.from(getActivity());
        tabStrip = tabLayout = (SlidingTabLayout) view.findViewById(R.id.pager_tabstrip);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        errorLayout = errorView = emptyLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        headerContainer = container = (ViewGroup) view.findViewById(R.id.header_container);
        focusView = view.findViewById(R.id.focus_view);

        // createView is called only when hasHeader is true and may still return null. The null
        // check on headerContainer skips insertion when the layout has no header_container.
        View header = hasHeader() ? createView() : null;
        if (header != null && headerContainer != null) {
            headerContainer.addView(header);
        }
        // tabStrip is used with no null check, so the layout must contain pager_tabstrip.
        tabStrip.setVisibility(shouldShowTabs() ? View.VISIBLE : View.GONE);
        // Pager settings run before the adapter is created and before any page is added.
        setPageLimit();
        // Subclasses can override createPagerAdapter to supply their own adapter; the default
        // binds tabStrip and viewPager.
        pagerAdapter = createPagerAdapter();
        addPages(pagerAdapter);
        // This one-argument hook is an overload that runs after the pages are added, not the
        // framework's two-argument onViewCreated.
        onViewCreated(view);
    }

    /** 初始化完成（页面已加好）后调用 */
    public void onViewCreated(View rootView) {
    }

    protected ViewPageFragmentAdapter createPagerAdapter() {
        return new ViewPageFragmentAdapter(getChildFragmentManager(), tabStrip, viewPager);
    }

    /** 加页面：子类改写下面任一个 */
    protected void addPages(ViewPageFragmentAdapter adapter) {
        appendPage(adapter);
    }

    protected void appendPage(ViewPageFragmentAdapter adapter) {
        setupPages(adapter);
    }

    protected void setupPages(ViewPageFragmentAdapter adapter) {
        onAdapterReady(adapter);
    }

    protected void onAdapterReady(ViewPageFragmentAdapter adapter) {
    }

    /** 设置 ViewPager（如 setOffscreenPageLimit）：子类改写下面任一个 */
    protected void setPageLimit() {
        configureViewPager();
    }

    protected void configureViewPager() {
        setupViewPager();
    }

    protected void setupViewPager() {
        setupPager();
    }

    protected void setupPager() {
        configurePager();
    }

    protected void configurePager() {
    }

    /** 头部：子类改写 createView 或 getHeaderView；null 表示没有 */
    public View createView() {
        return getHeaderView();
    }

    public View getHeaderView() {
        return null;
    }

    /**
     * This defaults to true, so a header appears only when createView or getHeaderView returns a
     * non-null View.
     */
    protected boolean hasHeader() {
        return true;
    }

    protected boolean shouldShowTabs() {
        return true;
    }

    /** 标签是否可横向滚动（SlidingTabLayout 本身是 HorizontalScrollView） */
    protected boolean isTabScrollable() {
        return false;
    }

    /** 返回键：true 表示已处理 */
    @Override
    public boolean onBackPressed() {
        return finishWithResult();
    }

    public boolean finishWithResult() {
        return false;
    }

    /**
     * These are thin forwards to the base class's wait-dialog and setTitle helpers, kept under
     * alternative names.
     */
    public void showProgress() {
        showWaitDialog();
    }

    public void showProgress(int resId) {
        showWaitDialog(resId);
    }

    public void hideProgress() {
        hideWaitDialog();
    }

    public void setTitleRes(int resId) {
        setTitle(resId);
    }

    public void setActionBarTitle(String title) {
        setTitle(title);
    }
}
