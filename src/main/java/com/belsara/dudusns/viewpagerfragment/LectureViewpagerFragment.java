/*
 * Shows lecture lists in three scrollable tabs, all backed by LectureListFragment. The tabs take
 * catalogs 2, 1 and 4, and their titles come from the first three entries of a string array, so an
 * array shorter than three throws. An offscreen limit of 3 keeps every page alive. The title is
 * set only after the base class has built the view.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.os.Bundle;
import android.view.View;

import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.base.BaseViewPagerFragment;
import com.belsara.dudusns.fragment.LectureListFragment;

public class LectureViewpagerFragment extends BaseViewPagerFragment {
    @Override
    protected boolean isTabScrollable() {
        return true;
    }

    @Override
    protected void addPages(ViewPageFragmentAdapter adapter) {
        String[] titles = getResources().getStringArray(2131427332);
            adapter.addTab(titles[0], "recommend", LectureListFragment.class, buildArgs(2));

        adapter.addTab(titles[1], "all", LectureListFragment.class, buildArgs(1));
            adapter.addTab(titles[2], "my", LectureListFragment.class, buildArgs(4));
    }

    private Bundle buildArgs(int catalog) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
        return bundle;
    }

    @Override
    protected void setPageLimit() {
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        setTitleRes(2131099767);
    }

    /**
     * Clicks are not handled here.
     */
    @Override
    public void onClick(View v) {

    }


}
