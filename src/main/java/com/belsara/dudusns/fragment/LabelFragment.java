/*
 * Lets the user edit profile labels. The current labels come in as one string argument, and the
 * tag categories to choose from are fetched from the server. The categories are parsed on a
 * background thread and appended to the list the adapter already holds. The adapter is given the
 * same providers and labels lists, so its changes to them are what submitLabels joins and saves
 * when the menu item is pressed. On a successful save, the joined string is set as the activity
 * result.
 */
package com.belsara.dudusns.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.LabelListAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.Provide;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.listview)
    public ListView mListView;
    private LabelListAdapter adapter;
    /**
     * Filled only by initData and shared by reference with the adapter.
     */
    private List<Provide> providers = new ArrayList<Provide>();
    /**
     * Pre-filled from the arguments and shared with the adapter. Its contents at submit time are
     * what gets saved.
     */
    private List<String> labels = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.listview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("labels")) {
                String label = bundle.getString("labels");
                // Splits on either "," or "、". For example, "a,b、c" becomes a, b and c, and an
                // empty piece from "a,,b" is dropped below.
                String labesString[] = label.split(",|、");
                for (String item : labesString) {
                    if (!TextUtils.isEmpty(item)) {
                        labels.add(item);
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView(View v) {
        // Needed so the confirm item appears in the menu.
        setHasOptionsMenu(true);
        adapter = new LabelListAdapter(providers, labels, getActivity());
        mListView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Requests the "tag" category list.
        DuduApi.getUserCategory("tag", new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                loadProviders((String) result);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (!StringUtils.isEmpty(errorMsg)) {
                    AppContext.showToast(errorMsg);
                }
            }

            private void loadProviders(String json) {
                // Parsing runs in doInBackground off the main thread, and only the list and
                // adapter update happen in onPostExecute on the main thread.
                new AsyncTask<String, Void, List<Provide>>() {
                    @Override
                    protected List<Provide> doInBackground(String... json) {
                        return parseProviders(json);
                    }

                    @Override
                    protected void onPostExecute(List<Provide> res) {
                        applyProviders(res);
                    }

                    private List<Provide> parseProviders(String... strings) {

                        return JsonUtils.fromJsonList(strings[0],
                                new TypeToken<List<Provide>>() {
                                }.getType());

                    }

                    private void applyProviders(List<Provide> result) {
                        // Appends rather than replaces, so calling initData twice would list each
                        // provider twice.
                        providers.addAll(result);
                        adapter.notifyDataSetChanged();
                        super.onPostExecute(result);
                    }

                }.execute(json);
            }

        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void submitLabels() {
        // Checks the network and the selection before showing the wait dialog, so neither check
        // leaves a dialog open.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToastShort(R.string.error_view_network_error_click_to_refresh);
            return;
        }
        if (labels == null || labels.size() == 0) {
            AppContext.showToastShort("请选择标签");
            return;
        }

        StringBuffer labelIds = new StringBuffer();
        // Joins with commas and no trailing separator. For example, [a, b, c] gives "a,b,c". A
        // label that contains a comma would be split apart if the result is read back through
        // onCreate.
        for (int i = 0; i < labels.size(); i++) {
            String item = labels.get(i);
            labelIds.append(item);
            if (i != labels.size() - 1) {
                labelIds.append(",");
            }
        }

        showWaitDialog();

        DuduApi.saveUserInfo("user_tags", (Object) labelIds.toString(), new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                onSaveSuccess((String) result);
            }

            @Override
            public void onFailure(String errorMsg) {
                hideWaitDialog();

                if (!StringUtils.isEmpty(errorMsg)) {
                    AppContext.showToast(errorMsg);
                }
            }

            private void onSaveSuccess(String json) {
                // Sets the result but does not finish the activity, so the user stays on this
                // screen after saving.
                hideWaitDialog();
                // The saved labels go back to the screen that opened this one.
                getActivity().setResult(android.app.Activity.RESULT_OK,
                        new android.content.Intent().putExtra("labels", labelIds.toString()));

                AppContext.showToast(R.string.modify_success);


            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.text_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.text_menu);
        // The shared text menu item is relabelled as the confirm action that triggers
        // submitLabels.
        menuItem.setTitle("确定");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.text_menu:
                submitLabels();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
