/*
 * Lets the user search schools by name and pick one as an education entry, then returns the choice
 * to the calling activity. The search box is created in the options menu. Every text change sends
 * a request tagged with a sequence number, and searchCallback puts the parsed results into the
 * list. Tapping a row sends the chosen school with the education id to the server. On success, the
 * school goes back to the activity in the result intent and the activity finishes. The error
 * layout shows request state, and clicking it repeats the search for the current query text.
 */
package com.belsara.dudusns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.SchoolAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.SchoolResultBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.ui.empty.EmptyLayout;

import java.util.List;

import org.json.JSONException;

/**
 *
 * 更改教育信息中的学校信息
 *
 */
public class FindSchoolFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private SchoolAdapter adapter;
    private SearchView searchView;
    @InjectView(R.id.lv_list)
    ListView mListView;
    @InjectView(R.id.error_layout)
    EmptyLayout mErrorLayout;

    /**
     * Read from the arguments, but this fragment does not use it.
     */
    private int catalog;

    /**
     * Passed to the school search to limit results by education kind.
     */
    private int educationType;
    /**
     * Identifies the education record that selectSchool updates.
     */
    private int educationId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_user;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, all three fields keep their default of 0.
        if (bundle!= null){
            catalog = bundle.getInt("BUNDLE_KEY_CATALOG");
            educationType = bundle.getInt("EDUCATION_TYPE");
            educationId = bundle.getInt("EDUCATION_ID");
        }

    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Needed so onCreateOptionsMenu runs and creates the search view.
        setHasOptionsMenu(true);

        adapter = new SchoolAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        // A click on the error layout retries with whatever text is in the search box.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchSchool(searchView.getQuery().toString());
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectSchool(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the keyboard from staying open over the next screen when this one is paused.
        SystemUtils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu,menu);
        MenuItem menuItem = menu.findItem(R.id.search_content);
        // searchView is first assigned here, so initSearchView and the retry click depend on the
        // menu having been created.
        searchView = (SearchView) menuItem.getActionView();
        // Keeps the field expanded so the user can type at once.
        searchView.setIconifiedByDefault(false);
        initSearchView();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * 选中搜索的学校
     * @param position
     */
    private void selectSchool(int position) {

        showWaitDialog();

        // The SchoolBean is taken from the adapter at tap time and captured, so the callback
        // returns the same object that was sent.
        final SchoolBean school = adapter.getSchool(position);
        DuduApi.updateAcademyInfo(true,school, educationId, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                onSelectResult((String) result);
            }

            @Override
            public void onFailure(String errorMsg) {
                hideWaitDialog();

                if (!StringUtils.isEmpty(errorMsg)) {
                    AppContext.showToastShort(errorMsg);
                }
            }

            /**
             * 提交毕业院校信息成功
             */
            private void onSelectResult(String result) {
                hideWaitDialog();
                Bundle b = new Bundle();
                b.putSerializable("school", school);
                Intent i = new Intent();
                i.putExtras(b);
                // The response can arrive after the fragment has left its activity, so there is
                // nothing to return the result to.
                if (getActivity() == null) {
                    return;
                }
                // Result code 1 with the school under the "school" extra is what the caller
                // receives.
                getActivity().setResult(1, i);
                getActivity().finish();

            }
        });

    }
    private void initSearchView()
    {
        // Reaches into the SearchView's own text field and icon to restyle them.
        final TextView t = (TextView)searchView.findViewById(R.id.search_src_text);
        final ImageView i = (ImageView)searchView.findViewById(R.id.search_mag_icon);

        searchView.setQueryHint("请输入院校名称");
        t.setTextColor(getResources().getColor(R.color.main_black));
        t.setHintTextColor(getResources().getColor(R.color.main_gray));
        t.setBackgroundResource(R.drawable.et_bg_white);
        t.setPadding((int) SystemUtils.dpToPx(5), 0, 0, 0);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling, since
                // searching already happens on each text change.
                return false;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change to the text starts a request. Only the response to the most
                // recent request fills the list.
                searchSchool(newText);
                return false;
            }
        });
    }

    /**
     * 搜索学校
     *
     * @param query
     */
    private void searchSchool(String query) {
        // Empty text sends no request and leaves the current list and error state unchanged.
        if (query == null || StringUtils.isEmpty(query))
            return;
        // Sets the error layout to type 2 and hides the list until a response arrives.
        mErrorLayout.setErrorType(2);
        mListView.setVisibility(View.GONE);
        // Each call takes the next number. For example, typing "a" then "ab" gives 1 and 2, so a
        // late reply to 1 finds searchSeq at 2 and is dropped.
        final int seq = ++searchSeq;
        DuduApi.searchSchool(query, educationType, new ApiCallback() {
            @Override
            public void onSuccess(Object result) throws JSONException {
                if (seq == searchSeq) {
                    searchCallback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (seq == searchSeq) {
                    searchCallback.onFailure(errorMsg);
                }
            }
        });
    }

    /**
     * Counts searches issued. It is only read and written on the UI thread through searchSchool
     * and its callbacks.
     */
    private int searchSeq;

    /**
     * Shared handler for the search responses that pass the sequence check in searchSchool.
     */
    private ApiCallback searchCallback = new ApiCallback() {

        @Override
        public void onSuccess(Object result) {
            parseSchools((String) result);
        }

        private void parseSchools(String json) {
            // Skips all UI work when the fragment is no longer attached.
            if (isAdded()) {
                // Sets type 4 before parsing, so a parse failure immediately switches it to type 1
                // through onFailure.
                mErrorLayout.setErrorType(4);
                SchoolResultBean entity = JsonUtils.fromJsonSafe(json,SchoolResultBean.class);
                // Unparseable JSON is treated the same as a failed request.
                if (entity == null) {
                    onFailure(null);
                    return;
                }
                showSchools(entity.getItems());
            }
        }

        @Override
        public void onFailure(String errorMsg) {
            if (isAdded()) {
                mErrorLayout.setErrorType(1);
            }
        }
    };

    private void showSchools(List<SchoolBean> schools) {
        // Clears the old results before loading the new ones, so the list shows only the latest
        // query.
        adapter.clear();
        adapter.setData(schools);
        mListView.setVisibility(View.VISIBLE);
    }
}
