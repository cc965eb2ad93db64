/*
 * Shows a paged list of majors for one academy, filtered by education level and major category.
 * onCreate reads the catalog, academy and level from the arguments, and loadData sends them with
 * the category and current page to DuduApi.getMajorList. parseJson and restoreMajorResult both
 * store the result's navigation, total pages and apply, so fresh and cached data leave the same
 * state. The header's two text views open dialogs built from navigation. A choice there updates
 * the filter fields and calls onRefresh, so the next request and getCacheKey both use the new
 * filter.
 */
package com.belsara.dudusns.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.MajorAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.Apply;
import com.belsara.dudusns.bean.MajorResult;
import com.belsara.dudusns.bean.Profession;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;

import java.io.Serializable;

/**
 * 院校专业列表，可按学历和专业种类筛选
 */
public class SchoolMajorListFragment extends BaseListFragment<Profession.Major> {
    /**
     * Cache keys for this list start with this prefix; getCacheKey appends the academy, the
     * education level, the major category and the page.
     */
    private String cacheKeyPrefix = "MAJOR_LIST_";
    private String academyId;//院校ID
    /**
     * 0 means no level was passed in, so the header offers an education chooser. Values 1, 7 and 9
     * also choose the action bar title in onResume.
     */
    private int educationLevel;
    /**
     * Starts null and is reset to "" when the level changes; null concatenates as "null" in
     * getCacheKey.
     */
    private String majorCategoryId;//专业种类id
    /**
     * Filter choices from the latest parsed or restored result; both dialogs return without
     * showing anything while it is null.
     */
    private MajorResult.Navigation navigation;
    private TextView majorView;
    private TextView educationView;//学历水平选择
    private Apply apply;

    @Override
    protected ListHolder restoreFromSerializable(Serializable serializable) {
        // Delegates so a cached result sets navigation and total pages exactly as a parsed one
        // does.
        return restoreMajorResult(serializable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            catalog = arguments.getInt("BUNDLE_KEY_CATALOG");
            academyId = arguments.getString("academy_id");
            // Defaults to 0 when the argument is absent, which enables the education chooser.
            educationLevel = arguments.getInt("education", 0);
        }
    }

    @Override
    public void onResume() {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity context = (BaseActivity) getActivity();
        // Only levels 1, 7 and 9 set a title; any other value, 0 included, leaves the current
        // title as it is.
        switch (educationLevel) {
            case 1:
                context.setActionBarTitle(R.string.school_bachelor);
                break;
            case 7:
                context.setActionBarTitle(R.string.school_master);
                break;
            case 9:
                context.setActionBarTitle(R.string.school_doctor);
                break;
        }
        super.onResume();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public View createHeaderView() {
        final View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_major, null);
        headerView.findViewById(R.id.rl_major);
        educationView = (TextView) headerView.findViewById(R.id.tv_education);
        majorView = (TextView) headerView.findViewById(R.id.tv_major);
        // A fixed level from the arguments hides the education row, so the user can only change
        // the category.
        if (educationLevel == 0) {
            educationView.setOnClickListener(this);
        } else {
            headerView.findViewById(R.id.rl_education).setVisibility(View.GONE);
        }
        majorView.setOnClickListener(this);
        return headerView;
    }

    @Override
    public void onClick(View view) {
        // Both header text views register this fragment as their listener, so the view id selects
        // which dialog to open.
        switch (view.getId()) {
            case R.id.tv_education:
                showEducationDialog();
                break;
            case R.id.tv_major:
                showMajorDialog();
                break;
        }
    }

    private void showMajorDialog() {
        // The dialog is built before the null check, so a tap before the first response returns
        // without showing anything.
        final ActionDialog dialog = new ActionDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (navigation == null) {
            return;
        }
        // Names are filled in navigation.major order, so the clicked index i refers back to the
        // same entry.
        String[] majorNames = new String[navigation.major.size()];
        for (int i = 0; i < navigation.major.size(); i++) {
            majorNames[i] = navigation.major.get(i).major_category_name;
        }
        dialog.setItems(majorNames, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen id becomes the filter that onRefresh sends to loadData and puts into
                // the cache key.
                majorCategoryId = navigation.major.get(i).major_category_id;
                majorView.setText(navigation.major.get(i).major_category_name);
                onRefresh();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示学历选择
     */
    public void showEducationDialog() {
        final ActionDialog dialog = new ActionDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (navigation == null) {
            return;
        }
        // Built in navigation.education order so position maps back to the matching entry.
        String[] educationNames = new String[navigation.education.size()];
        for (int i = 0; i < navigation.education.size(); i++) {
            educationNames[i] = navigation.education.get(i).education_name;
        }
        dialog.setItems(educationNames, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                String educationName = navigation.education.get(position).education_name;
                // The education_id replaces the level used by loadData and getCacheKey.
                educationLevel = navigation.education.get(position).education_id;

                // A new level clears the category filter and restores the header's major label, so
                // the reload is filtered by level only.
                majorCategoryId = "";
                majorView.setText("专业");
                educationView.setText(educationName);
                onRefresh();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected String getCacheKey() {
        // The category and the page each follow their own separator. For example, academy "12",
        // level 1, category "5" and page 3 give MAJOR_LIST_12_education_id_1_major_5_page_3.
        return cacheKeyPrefix + academyId + "_education_id_" + educationLevel
                + "_major_" + majorCategoryId + "_page_" + currentPage;
    }

    @Override
    protected BaseListAdapter createListAdapter() {
        return new MajorAdapter(catalog);
    }

    @Override
    protected ListHolder parseJson(String result) {
        // Each parse replaces navigation, total pages and apply, so the dialogs always list the
        // choices from the newest response.
        MajorResult majorResult = JsonUtils.fromJsonSafe(result, MajorResult.class);
        navigation = majorResult.navigation;
        setTotalPages(majorResult._meta.totalPages);
        apply = majorResult.apply;
        return majorResult;
    }

    /**
     * Mirrors parseJson for a cached object, which must be a MajorResult or the cast throws
     * ClassCastException.
     */
    protected MajorResult restoreMajorResult(Serializable serializable) {
        MajorResult majorResult = (MajorResult) serializable;
        navigation = majorResult.navigation;
        setTotalPages(majorResult._meta.totalPages);
        apply = majorResult.apply;
        return majorResult;
    }

    @Override
    protected void loadData() {
        // Filters are read at call time, so a refresh after a dialog choice requests the new level
        // and category.
        DuduApi.getMajorList(academyId, educationLevel, majorCategoryId,
                currentPage, catalog, responseHandler);
    }
}
