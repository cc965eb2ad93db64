/*
 * Shows three tabs under a toolbar: posts as PostFragment with catalog 1000,
 * UserSimpleInfoFragment with catalog 1, and SchoolFragment with catalog 0. The options menu is
 * enabled when the view is created and then toggled by onPageSelected, so that it shows only while
 * the first tab is selected. Its publish item opens the post editor with IS_FRIENDS_CIRCLE 0.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.belsara.dudusns.adapter.ViewPageTabLaoutAdapter;
import com.belsara.dudusns.base.BaseToolBarViewPagerFragment;
import com.belsara.dudusns.fragment.PostFragment;
import com.belsara.dudusns.fragment.SchoolFragment;
import com.belsara.dudusns.fragment.UserSimpleInfoFragment;
import com.belsara.dudusns.ui.LivePageType;
import com.belsara.dudusns.util.AppNavigator;

public class MaidanViewpagerFragment extends BaseToolBarViewPagerFragment {
    @Override
    protected void addPages(ViewPageTabLaoutAdapter adapter) {
        String[] titles = getResources().getStringArray(2131427335);
        // The titles are read from a string array by index, so it needs at least three entries.
        adapter.addTab(titles[0],"post", PostFragment.class,buildArgs(1000));
        adapter.addTab(titles[1],"senior", UserSimpleInfoFragment.class,buildArgs(1));
        adapter.addTab(titles[2],"my", SchoolFragment.class,buildArgs(0));
    }

    @Override
    protected void setPageLimit() {
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // The menu is turned on before any page change is reported, and onPageSelected decides
        // afterwards.
        setHasOptionsMenu(true);
    }

    private Bundle buildArgs(int catalog) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
        return bundle;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The base class builds its menu first, and this fragment's items are then inflated into
        // it.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(2131623943, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // After launching the editor, the click still falls through to the super result rather
            // than returning true.
            case 2131559320:
                Bundle bundle = new Bundle();
                bundle.putInt("IS_FRIENDS_CIRCLE", 0);
                bundle.putInt("pub_type", 1);
                AppNavigator.openPage(getActivity(), LivePageType.TWEET_PUB, bundle);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting any tab other than position 0 removes the menu, and returning to tab 0 brings
        // it back.
        setHasOptionsMenu(position == 0);
    }
}
