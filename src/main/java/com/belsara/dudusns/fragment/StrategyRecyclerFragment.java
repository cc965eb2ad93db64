package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.StrategyAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.Strategy;
import com.belsara.dudusns.bean.StrategyList;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerViewFragment;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.base.SpacingItemDecoration;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.activity.StrategyDetialActivity;

import java.io.Serializable;

public class StrategyRecyclerFragment extends BaseRecyclerViewFragment<Strategy> {
    private SearchView searchView;
    public String keyword = "";



    @Override
    public void initView(View view) {
        super.initView(view);
        setHasOptionsMenu(true);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.list_item_background_normal));
        adapter.setOnLoadingHeaderCallBack(new BaseRecyclerAdapter.HeaderCallBack() {
            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
                return new StrategyHeaderHolder(inflater.inflate(R.layout.head_user_strategy, parent, false));
            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            }
        });
        if (catalogId==3){
            refreshLayout.setEnabled(false);
            emptyLayout.setErrorType(4);

        }
    }

    @Override
    public void onItemClick3(int position, long id) {
        Strategy bean = adapter.getItem(position);
        StrategyDetialActivity.start(getActivity(), bean.getGuideId());
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (catalogId==3) {
            mActivity.setActionBarTitle(" ");
        }
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (3==catalogId) {
            inflater.inflate(R.menu.search_menu, menu);
            searchView = (SearchView) menu.findItem(R.id.search_content).getActionView();
            searchView.setIconifiedByDefault(false);
            onInputClosed();
        }
        if (2==catalogId) {
            inflater.inflate(R.menu.text_menu,menu);
            menu.findItem(R.id.text_menu).setTitle(R.string.edit);
        }

    }

    /**
     * ActionBar选择事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()){
            case R.id.text_menu:
                StrategyAdapter straAdapter= (StrategyAdapter) adapter;
                boolean isDeleting= straAdapter.toggleDeleteMode();

                item.setTitle(isDeleting? R.string.complete : R.string.edit);
                handled=true;
                break;
        }
        if (!handled)
            handled = super.onOptionsItemSelected(item);
        return handled;
    }

    /**
     * SearchView输入框样式设置，监听设置
     */
    private void onInputClosed() {
        TextView searchTextView = ((TextView) searchView.findViewById(R.id.search_src_text));
        searchView.setQueryHint("请输入攻略标题");
        searchTextView.setTextSize(14);
        searchTextView.setTextColor(getResources().getColor(R.color.text_medium));
        searchTextView.setHintTextColor(getResources().getColor(R.color.text_medium));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String title) {
                if (!TextUtils.isEmpty(title)){
                    adapter.clear();
                    DuduApi.getGuideList(catalogId,keyword,title,requestCallback);
                }
                return false;
            }
        });
    }

    @Override
    protected boolean shouldRefreshOnStart() {
        return  (catalogId==3?false:super.shouldRefreshOnStart());
    }

    @Override
    protected boolean isCacheEnabled() {
        return (catalogId==3?false:super.isCacheEnabled());
    }

    @Override
    protected String getCachePrefix() {
        return new StringBuilder(StrategyRecyclerFragment.class.getSimpleName())
                .append(catalogId).append("_")
                .append(page).append("_")
                .append(UserPrefs.getInstance().getUserId()).append("_").append(keyword)
                .toString();
    }

    @Override
    protected void loadFromNetwork() {
        DuduApi.getGuideList(catalogId,keyword,null, requestCallback);

    }

    @Override
    protected boolean needsLoad(boolean isRefresh) {
        return  (catalogId==3?false:super.needsLoad(isRefresh));
    }


    @Override
    protected ListHolder<Strategy> parseResponse(String response) {
        StrategyList strategyList = JsonUtils.fromJsonSafe(response, StrategyList.class);
        if (strategyList!=null){
            setRefreshInterval(strategyList.getTotalPages());
        }
        return strategyList;
    }

    @Override
    protected ListHolder<Strategy> parseCache(Serializable cacheData) {
        StrategyList strategyList = (StrategyList) cacheData;
        if (strategyList!=null){
            setRefreshInterval(strategyList.getTotalPages());
        }
        return  strategyList;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        int canDelete= catalogId==2 ? 1 : 2;
        canDelete=catalogId==3 ? 0 : canDelete;

        return  new StrategyAdapter(getActivity(),canDelete,catalogId);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        int spacing= (int) getResources().getDimension(R.dimen.global_padding);
        return new SpacingItemDecoration(spacing,spacing,true);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        int span=  (catalogId==2 || catalogId==3 ?3:2);
        return new GridLayoutManager(getActivity(),span);
    }

    public void startParseTask(String keyword) {
        this.keyword=keyword;
        refresh();
    }

    static class StrategyHeaderHolder extends RecyclerView.ViewHolder{

        public StrategyHeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
