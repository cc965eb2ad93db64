/*
 * Lists the user's balance change records for catalogId 1 or 2, loading them through
 * DuduApi.getChangeRecord and parsing each response in parseResponse, while the base list fragment
 * owns the page counter and request callback. The same catalogId is given to the adapter, picks
 * the title and is sent with the request, and a help menu item opens the help page.
 */
package com.belsara.dudusns.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.UserCostRecordListAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.UserCostRecord;
import com.belsara.dudusns.bean.UserCostRecordList;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.helper.Navigator;

import java.util.List;

public class UserCostListFragment extends BaseListFragment<UserCostRecord> {

    @Override
    protected BaseListAdapter createAdapter() {
        // The adapter receives the same catalogId that picks the title and the request.
        return new UserCostRecordListAdapter(catalogId);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setHasOptionsMenu(true);
        // Any catalogId other than 1 or 2 leaves the title null, and that null is passed to
        // setActionBarTitle.
        String title = null;
        switch (catalogId) {
            case 1:
                title = getString(R.string.dubi_record);
                break;
            case 2:
                title = getString(R.string.ticket_record);
                break;
        }
        actionBar.setActionBarTitle(title);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.text_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.text_menu);
        menuItem.setTitle(R.string.help);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The help item is handled and still passed on to super, whose result is returned.
            case R.id.text_menu:
                Navigator.openHelp(getActivity());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected ListHolder<UserCostRecord> parseResponse(String response) {
        LogUtils.debug(response);
        UserCostRecordList list = JsonUtils.fromJsonSafe(response, UserCostRecordList.class);
        if (list != null) {
            // Total pages are recorded only when parsing succeeds; a null list is still returned
            // to the base class.
            setTotalPages(list.getTotalPages());
        }
        return list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean isPersonalList() {
        return false;
    }

    @Override
    protected boolean canLoadMore(boolean more) {
        // Returns false for any argument, so this fragment does not report further pages as
        // loadable.
        return false;
    }

    @Override
    protected void loadFromNetwork() {
        // Catalog and page together select which records are requested.
        DuduApi.getChangeRecord(catalogId, page, requestCallback);
    }

    @Override
    protected void showList(List<UserCostRecord> entities) {
        super.showList(entities);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
