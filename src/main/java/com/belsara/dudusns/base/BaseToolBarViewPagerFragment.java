/*
 * Base fragment that lays out a SlidingTabLayout above a ViewPager and leaves the pages to
 * subclasses. initView finds both views, runs setPageLimit, wraps them in a
 * ViewPageTabLaoutAdapter over the child fragment manager, passes that adapter to addPages,
 * registers itself as the pager's page-change listener, and finally calls onViewCreated.
 */
package com.belsara.dudusns.base;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ViewPageTabLaoutAdapter;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.widget.tablayout.SlidingTabLayout;

/**
 * 标签栏在顶部（代替标题栏）的 ViewPager 页面，页面由子类在 addPages 里加到 ViewPageTabLaoutAdapter。
 */
public abstract class BaseToolBarViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    protected SlidingTabLayout tabLayout;
    protected ViewPager viewPager;
    protected ViewPageTabLaoutAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.base_toolbar_viewpager_fragment;
    }

    @Override
    public void initView(View view) {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.pager_tabstrip);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // Called before the adapter is built, so pager settings such as the offscreen limit are in
        // place before addPages adds any page.
        setPageLimit();
        pagerAdapter = new ViewPageTabLaoutAdapter(getChildFragmentManager(), tabLayout, viewPager);
        addPages(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // This one-argument hook runs after the pages are added; it is an overload, not the
        // framework's two-argument onViewCreated.
        onViewCreated(view);
    }

    /**
     * Subclasses add each tab page here; the adapter already holds tabLayout and viewPager, so it
     * can link tab titles to pages.
     */
    protected abstract void addPages(ViewPageTabLaoutAdapter adapter);

    protected void setPageLimit() {
    }

    /** 页面已加好后调用 */
    public void onViewCreated(View rootView) {
    }

    /**
     * Empty page-change callbacks, so subclasses override only the ones they need.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
