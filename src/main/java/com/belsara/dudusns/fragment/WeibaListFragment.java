/*
 * Weiba list whose reply groups weibas under categories. parseList wraps the category list in a
 * WeibaList, and WeiBaListAdapter flattens it into rows. A click reads the adapter's flattened
 * list so the position maps to the weiba on that row, then opens the WEIBAVIEWPAGER page with its
 * id. Pages are requested by catalog and current page and cached per catalog.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.adapter.WeiBaListAdapter;
import com.belsara.dudusns.api.remote.DataRequests;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.WeibaBean;
import com.belsara.dudusns.bean.WeibaList;
import com.belsara.dudusns.bean.WeibaTypeBean;
import com.belsara.dudusns.bean.WeibaTypeResultBean;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.ui.LivePageType;
import com.belsara.dudusns.util.AppNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 微吧列表界面
 */
@SuppressWarnings("rawtypes")
public class WeibaListFragment extends BaseListFragment<WeibaBean> {

    private String tag = PostFragment.class.getSimpleName();

    @Override
    protected ListHolder restoreList(Serializable serializable) {
        return castList(serializable);
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new WeiBaListAdapter();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ListHolder parseList(String json) {
        WeibaTypeResultBean ob = JsonUtils.parse(json, WeibaTypeResultBean.class);
        List<WeibaTypeBean> items = ob.getItems();
        WeibaList list = new WeibaList();
        // The raw cast is needed because the fragment is typed WeibaBean while the list holds
        // WeibaTypeBean categories, which the adapter expands.
        list.setList((List) items);
        return list;
    }

    protected WeibaList castList(Serializable bean) {
        return (WeibaList) bean;
    }

    @Override
    protected void loadData() {
        // The first argument is passed as null; only catalog and page vary.
        DataRequests.getWeibaList(null, catalog, currentPage, responseHandler);
    }

    @Override
    protected String getCacheKey() {
        // Example: catalog 1 gives the key "weibalist_1".
        return "weibalist_"  + catalog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The flattened list exists only after the adapter's getDataSize has run, which the list
        // has done to show any row.
        WeiBaListAdapter adapter = (WeiBaListAdapter) parent.getAdapter();
        ArrayList<WeibaBean> weibaList = adapter.getWeibaList();
        // 忽略超出列表范围的位置（如footer）
        if (position < weibaList.size()) {
            WeibaBean weiba = weibaList.get(position);
            if (weiba != null) {
                Bundle bundle = new Bundle();
                // The circle id is passed under "QUANZI_ID", the key the WEIBAVIEWPAGER page reads.
                bundle.putString("QUANZI_ID", weiba.getWeiba_id());
                AppNavigator.showPage(getActivity(), LivePageType.WEIBAVIEWPAGER, bundle);
            }
        }
    }

}
