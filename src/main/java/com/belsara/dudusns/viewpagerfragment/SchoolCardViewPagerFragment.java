/*
 * Builds a pager of school information tabs whose set depends on nav_type from the arguments: 8
 * for jobs, 9 and 10 for the two kinds of application, 1 for details, and 3 for enrollment and
 * fees. For jobs, details and enrollment, the tabs come from the tab_value list, one page per
 * recognised key in list order, each titled from a string array at a fixed index. The application
 * modes always add the same two pages. Every page is a SchoolCardListFragment whose arguments
 * carry the academy id and the tab key as its catalog.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.os.Bundle;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.base.BaseViewPagerFragment;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.fragment.SchoolCardListFragment;

import java.util.ArrayList;

public class SchoolCardViewPagerFragment extends BaseViewPagerFragment {

    private String academyId;
    private ArrayList<String> tabValues;

    /**
     * Without arguments this stays -1, and a bundle without nav_type gives 0; neither matches a
     * case, so the pager is left empty.
     */
    public int navType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            academyId = bundle.getString("academy_id");
            // tab_value is optional and tabValues stays null when it is absent; the jobs, details
            // and enrollment modes iterate over it, so they need it.
            if (bundle.containsKey("tab_value"))
                tabValues = bundle.getStringArrayList("tab_value");
            navType = bundle.getInt("nav_type");
        }
    }

    @Override
    protected void setupViewPager() {
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected void onAdapterReady(ViewPageFragmentAdapter adapter) {
        // The activity is cast to BaseActivity only to set the action bar title.
        BaseActivity activity = (BaseActivity) getActivity();
        switch (navType) {
            case 8:
                activity.setActionBarTitle(R.string.actionbar_jobs);
                addJobTabs(adapter);
                break;
            case 9:
                activity.setActionBarTitle("新生申请");
                addApplyTabs(adapter);
                break;
            case 10:
                activity.setActionBarTitle("转学申请");
                addApplyTabs(adapter);
                break;
            // Detail mode adds its tabs but leaves the action bar title unchanged.
            case 1:

                addDetailTabs(adapter);
                break;
            case 3:
                activity.setActionBarTitle(R.string.actionbar_enrollfees);
                addEnrollTabs(adapter);
                break;
            default:
                break;
        }

    }

    private void addApplyTabs(ViewPageFragmentAdapter adapter) {
        // Both application modes add the same two pages from the first two entries of this array;
        // the tab_value list is not read here.
        String[] titles = getResources().getStringArray(R.array.school_apply);
        adapter.addPage(titles[0], "applay_flow", SchoolCardListFragment.class,
                createArgs("applay_flow"));
        adapter.addPage(titles[1], "applay_material", SchoolCardListFragment.class,
                createArgs("applay_material"));
    }


    private void addJobTabs(ViewPageFragmentAdapter adapter) {
        String[] titles = getResources().getStringArray(R.array.school_jobs);
        // Keys that are not recognised are skipped and a repeated key adds another page. For
        // example, ["major", "whereabouts"] gives titles[2] followed by titles[0], so tab order
        // follows the list, not the array.
        for (int i = 0; i < tabValues.size(); i++) {
            switch (tabValues.get(i)) {
                case "whereabouts":
                    adapter.addPage(titles[0], "whereabouts", SchoolCardListFragment.class,
                            createArgs("whereabouts"));
                    break;
                case "context":
                    adapter.addPage(titles[1], "context", SchoolCardListFragment.class,
                            createArgs("context"));
                    break;
                case "major":
                    adapter.addPage(titles[2], "major", SchoolCardListFragment.class,
                            createArgs("major"));
                    break;
                case "expertise":
                    adapter.addPage(titles[3], "expertise", SchoolCardListFragment.class,
                            createArgs("expertise"));
                    break;
            }
        }
    }

    private void addEnrollTabs(ViewPageFragmentAdapter adapter) {
        // The same scheme with two keys: enroll takes titles[0] and fees takes titles[1], so the
        // array needs at least two entries.
        String[] titles = getResources().getStringArray(R.array.school_enrollfees);
        for (int i = 0; i < tabValues.size(); i++) {
            switch (tabValues.get(i)) {
                case "enroll":
                    adapter.addPage(titles[0], "enroll", SchoolCardListFragment.class,
                            createArgs("enroll"));
                    break;
                case "fees":
                    adapter.addPage(titles[1], "fees", SchoolCardListFragment.class,
                            createArgs("fees"));
                    break;
            }
        }
    }

    private void addDetailTabs(ViewPageFragmentAdapter adapter) {
        // The others key reads titles[3], so this array needs at least four entries.
        String[] titles = getResources().getStringArray(R.array.school_detail);
        for (int i = 0; i < tabValues.size(); i++) {
            switch (tabValues.get(i)) {
                case "overview":
                    adapter.addPage(titles[0], "overview", SchoolCardListFragment.class,
                            createArgs("overview"));
                    break;
                case "detail":
                    adapter.addPage(titles[1], "detail", SchoolCardListFragment.class,
                            createArgs("detail"));
                    break;
                case "life":
                    adapter.addPage(titles[2], "life", SchoolCardListFragment.class,
                            createArgs("life"));
                    break;
                case "others":
                    adapter.addPage(titles[3], "others", SchoolCardListFragment.class,
                            createArgs("others"));
                    break;
            }
        }
    }

    private Bundle createArgs(String catalog) {
        Bundle bundle = new Bundle();
        // Only the two application modes add apply_type, and its value is the nav type itself, 9
        // or 10.
        if (navType == 9 || navType == 10) bundle.putInt("apply_type", navType);
        // The academy id is read again from the arguments at this point, so they must still be
        // present when the pages are built.
        bundle.putString("academy_id", getArguments().getString("academy_id"));
        bundle.putString("BUNDLE_KEY_CATALOG", catalog);
        return bundle;
    }
}
