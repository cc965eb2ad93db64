/*
 * Shows schools in a RecyclerView, filtered by country, school type and rank band, with a spinner
 * header as the first row. initView builds the label lists from string arrays before the header
 * holder reads them. Spinner selections in SpinnerHolder set countryIndex, educationId and
 * minRank/maxRank on the fragment and call refresh. loadFromNetwork sends those fields with the
 * page, and getCachePrefix includes them, so each filter combination is cached apart. Tapping a
 * school opens its detail page with the current educationId.
 */
package com.belsara.dudusns.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.SchoolRecyclerAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.SchoolList;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerViewFragment;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.widget.spinner.NiceSpinner;
import com.belsara.dudusns.helper.Navigator;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 筛选学校业面
 */
public class SchoolRecyclerFragment extends BaseRecyclerViewFragment<SchoolBean> {
    private final int initialPage = 1;
    /**
     * 0 stands for "all countries"; 1 to 4 come from the country spinner labels.
     */
    private int countryIndex;
    /**
     * Starts at 1, the same value the type spinner gives its first label and any unknown label.
     */
    private int educationId = 1;
    /**
     * minRank and maxRank both 0 mean no rank band; the rank spinner sets them in pairs.
     */
    private int minRank;
    private int maxRank;
    private ArrayList<String> countryNames;
    private ArrayList<String> schoolTypeNames;
    private ArrayList<String> schoolRankNames;


    @Override
    public void initView(View view) {
        String[] countryArray = getResources().getStringArray(R.array.countrys);
        String[] typeArray = getResources().getStringArray(R.array.school_type);
        String[] rankArray = getResources().getStringArray(R.array.school_rank);
        countryNames = new ArrayList<>(countryArray.length + 1);
        Collections.addAll(countryNames, countryArray);
        // An "all" entry at index 0 makes spinner position 0 mean no filter for country; the rank
        // list gets the same entry, the type list does not.
        countryNames.add(0, getString(R.string.all));
        schoolTypeNames = new ArrayList<>(typeArray.length + 1);
        Collections.addAll(schoolTypeNames, typeArray);
        schoolRankNames = new ArrayList<>(typeArray.length + 1);
        Collections.addAll(schoolRankNames, rankArray);
        schoolRankNames.add(0, getString(R.string.all));
        // The base initView runs after the lists exist and before adapter is used below.
        super.initView(view);
        adapter.setOnLoadingHeaderCallBack(new BaseRecyclerAdapter.HeaderCallBack() {
            @Override
            public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
                // The holder gets this fragment so its spinner listeners can write the filter
                // fields.
                return new SpinnerHolder(inflater.inflate(R.layout.head_spinner, parent, false),SchoolRecyclerFragment.this);
            }

            @Override
            public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {

            }

        });
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected String getCachePrefix() {

        // Class name, catalogId, page and all four filters form the prefix. For example, page 2,
        // country 1, education 1 and ranks 1 to 50 give
        // SchoolRecyclerFragment_<catalogId>_2_1_1_1_50.
        return getClass().getSimpleName() + "_" + catalogId + "_" + page + "_" + countryIndex + "_" + educationId + "_" + minRank + "_" + maxRank;
    }

    @Override
    protected void loadFromNetwork() {
        DuduApi.getSchoolListByRank(page, countryIndex, educationId, minRank, maxRank, requestCallback);
    }

    @Override
    protected ListHolder<SchoolBean> parseResponse(String response) {
        // totalPages is passed to setRefreshInterval only when both the result and its _meta are
        // present; a null parse is returned as it is.
        SchoolList schools = JsonUtils.fromJsonSafe(response, SchoolList.class);
        if (schools != null && schools._meta != null) {
            setRefreshInterval(schools._meta.totalPages);
        }
        return schools;
    }

    @Override
    protected ListHolder<SchoolBean> parseCache(Serializable result) {
        // The cached object must be a SchoolList, or the cast throws ClassCastException.
        return (SchoolList) result;
    }

    @Override
    protected BaseRecyclerAdapter<SchoolBean> createAdapter() {
        return new SchoolRecyclerAdapter(getActivity(), 3);
    }

    @Override
    public void onItemClick(int position, long itemId) {
        // Null items are skipped; educationId is sent as text, so the detail page uses the school
        // type chosen in the header.
        SchoolBean schoolBean = adapter.getItem(position);
        if (schoolBean != null) {
            Navigator.showSchoolDetail(this, schoolBean.getAcademy_id(), String.valueOf(educationId), schoolBean.getAcademy_cnname());
        }
    }


    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Bottom spacing depends on view type: type -1 gets space_1, type -2 gets none,
                // every other type gets global_padding.
                int itemId = parent.getLayoutManager().getPosition(view);
                int viewType = adapter.getItemViewType(itemId);
                if (viewType == -1) {
                    int space = (int) getResources().getDimension(R.dimen.space_1);
                    outRect.set(0, 0, 0, space);
                } else if (viewType == -2) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    int space = (int) getResources().getDimension(R.dimen.global_padding);
                    outRect.set(0, 0, 0, space);
                }
            }
        };
    }

    /**
     * Holds the three filter spinners and the search entry of the header row. Its listeners reach
     * the fragment through fragmentRef and do nothing once it has been cleared.
     */
    class SpinnerHolder extends RecyclerView.ViewHolder {
        NiceSpinner countrySpinner, typeSpinner, rankSpinner;
        View searchView;

        private final WeakReference<SchoolRecyclerFragment> fragmentRef;

        public SpinnerHolder(View inflate, SchoolRecyclerFragment reviewListFragment) {
            super(inflate);
            fragmentRef = new WeakReference<>(reviewListFragment);
            ButterKnife.inject(itemView);
            countrySpinner = (NiceSpinner) inflate.findViewById(R.id.spinner1);
            typeSpinner = (NiceSpinner) inflate.findViewById(R.id.spinner2);
            rankSpinner = (NiceSpinner) inflate.findViewById(R.id.spinner3);
            searchView = inflate.findViewById(R.id.search_view);
            // Sets the default texts shown on the rank and type spinners.
            rankSpinner.setDefultText(R.string.school_rank);
            typeSpinner.setDefultText("");
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.showSearch(SchoolRecyclerFragment.this, 0);
                }
            });
            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    SchoolRecyclerFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        // The country is chosen by label text: the four listed labels map to 1 to
                        // 4 in order, and any other label, the "all" entry included, gives 0.
                        String name = fragment.countryNames.get(position);
                        switch (name) {
                            case "美国":
                                fragment.countryIndex = 1;
                                break;
                            case "英国":
                                fragment.countryIndex = 2;
                                break;
                            case "澳大利亚":
                                fragment.countryIndex = 3;
                                break;
                            case "加拿大":
                                fragment.countryIndex = 4;
                                break;
                            default:
                                fragment.countryIndex = 0;
                                break;
                        }
                        // Every selection reloads the list at once with the new filter.
                        fragment.refresh();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    SchoolRecyclerFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        String name = fragment.schoolTypeNames.get(position);
                        // The first listed label gives 1, the second gives 5, and any other label
                        // gives 1. The type list has no "all" entry, so position 0 is the first
                        // array label.
                        switch (fragment.schoolTypeNames.get(position)) {
                            case "大学":
                                fragment.educationId = 1;
                                break;
                            case "中学":
                                fragment.educationId = 5;
                                break;
                            default:
                                fragment.educationId = 1;
                                break;
                        }
                        fragment.refresh();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            rankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    SchoolRecyclerFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        // Chosen by position: 1 to 4 give the bands 1–50, 50–100, 100–200 and
                        // 200–500. Position 0 ("all") and any other position give 0/0, which means
                        // no band.
                        switch (position) {
                            case 1:
                                fragment.minRank = 1;
                                fragment.maxRank = 50;
                                break;
                            case 2:
                                fragment.minRank = 50;
                                fragment.maxRank = 100;
                                break;
                            case 3:
                                fragment.minRank = 100;
                                fragment.maxRank = 200;
                                break;
                            case 4:
                                fragment.minRank = 200;
                                fragment.maxRank = 500;
                                break;
                            default:
                                fragment.minRank = 0;
                                fragment.maxRank = 0;
                                break;
                        }
                        fragment.refresh();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The items are filled after the listeners are attached. get() still returns the
            // fragment here, because the constructor argument keeps it reachable.
            countrySpinner.setItems(fragmentRef.get().countryNames);
            typeSpinner.setItems(fragmentRef.get().schoolTypeNames);
            rankSpinner.setItems(fragmentRef.get().schoolRankNames);
        }
    }
}
