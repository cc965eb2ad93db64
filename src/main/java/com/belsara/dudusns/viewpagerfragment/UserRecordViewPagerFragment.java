/*
 * Shows a single tab that lists ticket-change records through UserCostListFragment with catalog 2,
 * under a fixed title. The base class's default offscreen page limit applies.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.os.Bundle;

import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.base.BaseViewPagerFragment;
import com.belsara.dudusns.fragment.UserCostListFragment;

public class UserRecordViewPagerFragment extends BaseViewPagerFragment {




    @Override
    protected void addPages(ViewPageFragmentAdapter adapter) {
            adapter.addTab("听课卷的变动记录", "ticketrecord", UserCostListFragment.class, buildArgs(2));

    }

    private Bundle buildArgs(int catalog) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
        return bundle;
    }


}
