/*
 * Shows two tabs: the user's own weiba list, catalog 1002, and all weiba, catalog 1001. Their
 * titles are taken from a string array in reverse order. Each tab receives the uid from this
 * fragment's own arguments, when it has any.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.os.Bundle;

import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.base.BaseViewPagerFragment;
import com.belsara.dudusns.fragment.MyWeibaListFragment;
import com.belsara.dudusns.fragment.WeibaListFragment;

public class WeiBaListViewPagerFragment extends BaseViewPagerFragment {


    @Override
    protected void setPageLimit() {
        viewPager.setOffscreenPageLimit(3);
    }



    @Override
    protected void addPages(ViewPageFragmentAdapter adapter) {
        String[] titles = getResources().getStringArray(2131427344);
        // The title at index 1 goes on the first tab and index 0 on the second, so the array needs
        // at least two entries.
        adapter.addTab(titles[1], "my_weiba", MyWeibaListFragment.class, buildArgs(1002));
        adapter.addTab(titles[0], "all_weiba", WeibaListFragment.class, buildArgs(1001));

    }

    private Bundle buildArgs(int catalog) {
        Bundle bundle = new Bundle();
        // When arguments exist, their uid value is copied into the tab's bundle even if it is
        // null. With no arguments, only the catalog is passed.
        Bundle b = getArguments();
        if (b != null) {
            bundle.putString("uid", b.getString("uid"));
        }
        bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
        return bundle;
    }


}
