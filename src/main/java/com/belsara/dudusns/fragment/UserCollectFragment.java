/*
 * Builds a two-tab pager of the user's collections. One tab is a TieziRecyclerFragment with
 * catalog TYPE_MY_COLLECT, which gives it the empty-state view and its messages; the other is a
 * PostFragment with catalog 1006. Each tab receives its catalog under BUNDLE_KEY_CATALOG.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.base.BaseViewPagerFragment;

public class UserCollectFragment extends BaseViewPagerFragment {
    @Override
    protected void addPages(ViewPageFragmentAdapter pageAdapter) {
        Bundle bundleTiezi = new Bundle();
        bundleTiezi.putInt("BUNDLE_KEY_CATALOG", TieziRecyclerFragment.TYPE_MY_COLLECT);
        pageAdapter.addPage(getString(R.string.title_tiezi_collect), "clllect_tiezi", TieziRecyclerFragment.class, bundleTiezi);

        Bundle bundlePost = new Bundle();
        bundlePost.putInt("BUNDLE_KEY_CATALOG", 1006);
        pageAdapter.addPage(getString(R.string.title_post_collect), "clllect_post", PostFragment.class, bundlePost);
    }
}
