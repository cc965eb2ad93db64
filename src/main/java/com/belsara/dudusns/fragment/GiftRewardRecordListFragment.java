/*
 * Lists the gift rewards the current user has received, one page per request, with a help entry in
 * the action bar. The base list fragment calls loadData and parseJson for each page. Caching is
 * turned off, so every load goes to the server.
 */
package com.belsara.dudusns.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.GiftRewardRecordAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.RewardEvent;
import com.belsara.dudusns.bean.RewardEventList;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.helper.Navigator;

import java.io.Serializable;

/**
 *
 *  收到奖励记录
 *
 */
public class GiftRewardRecordListFragment extends BaseListFragment<RewardEvent> {

    @Override
    protected BaseListAdapter<RewardEvent> createAdapter() {
        return new GiftRewardRecordAdapter();
    }

    /**
     * Returns false for both refresh and paging, so results are always fetched fresh.
     */
    @Override
    protected boolean shouldCache(boolean refresh) {
        return false;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Needed so onCreateOptionsMenu runs and adds the help entry.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.text_menu, menu);
        // The shared single-text menu item is relabelled as help.
        menu.findItem(R.id.text_menu).setTitle(R.string.help);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.text_menu:
                // Opens help and still lets the superclass see the selection.
                Navigator.openHelp(getActivity());
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadData() {
        // The request depends only on the current page number.
        DuduApi.getGiftReceivedRecord(page,callback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected ListHolder<RewardEvent> parseJson(String json) {
        RewardEventList entity = JsonUtils.fromJsonSafe(json,RewardEventList.class);
        // A parse failure returns null without touching the page count.
        if(entity != null)
            setTotalPages(entity.getTotalPages());
        return entity;
    }

    @Override
    protected ListHolder<RewardEvent> parseSerializable(Serializable serializable) {
        // Cached entities are returned without updating the page count.
        RewardEventList entity = (RewardEventList)serializable;
        return entity;
    }
}
