/*
 * Shows a two-tab pager for one school, with an intro page and a detail list. onCreate reads the
 * academy id, the education id and the page to open from the arguments. onAdapterReady adds both
 * pages and forwards the same ids to each, and onViewCreated moves the pager to the requested
 * page. refresh passes a refresh request on to the page currently shown, when that page supports
 * it.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.base.BaseViewPagerFragment;
import com.belsara.dudusns.dudu_library.interfaces.Refreshable;
import com.belsara.dudusns.fragment.HightSchoolDetialsListFragment;
import com.belsara.dudusns.fragment.SchoolDetailInfoFragment;
import com.tencent.stat.StatService;

import java.util.Arrays;
import java.util.List;

public class HightSchoolInfoViewPageFragment extends BaseViewPagerFragment implements Refreshable {
    private static int TAB_INTRO = 1;
    private static int TAB_DETAIL = 2;
    private String academyId;
    private String educationId;
    private int selectedPage;

    @Override
    public void refresh() {
        // The child fragment list is indexed by the pager's current position, so its order must
        // match the tab order. A NullPointerException here, for example from a null fragment list,
        // is reported to the stats service instead of crashing.
        try{
            int currentItem = viewPager.getCurrentItem();
            Fragment currentF = getChildFragmentManager().getFragments().get(currentItem);
            if (currentF != null && currentF instanceof Refreshable) {
                ((Refreshable) currentF).refresh();
            }
        }catch (NullPointerException e){
            StatService.reportException(AppContext.getInstance(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            academyId = bundle.getString("academy_id");
            educationId = bundle.getString("education_id");
            // A missing key makes getInt return 0, so the first tab is selected by default.
            selectedPage = bundle.getInt("selectdePage");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager.setCurrentItem(selectedPage);
    }

    @Override
    protected void setupViewPager() {
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onAdapterReady(ViewPageFragmentAdapter adapter) {
        // The intro tab is added first and the detail tab second; the positions used by
        // selectdePage and refresh follow this order.
        List<String> discussStrings = Arrays.asList("简介", "详情");
        adapter.addPage(discussStrings.get(0), "school_intro", SchoolDetailInfoFragment.class,
                createArgs(TAB_INTRO));
        adapter.addPage(discussStrings.get(1), "school_detials", HightSchoolDetialsListFragment.class,
                createArgs(TAB_DETAIL));
    }

    private Bundle createArgs(int catalog) {
        Bundle bundle = new Bundle();
        bundle.putString("academy_id", academyId);
        // educationId must hold a decimal integer string; Integer.valueOf throws
        // NumberFormatException for anything else.
        bundle.putInt("education", Integer.valueOf(educationId));
        return bundle;
    }
}
