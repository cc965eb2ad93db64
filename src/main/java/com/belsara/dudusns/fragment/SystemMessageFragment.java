/*
 * System message list on BaseListFragment. loadData requests the current page through the shared
 * response handler, parseList turns the JSON reply into a SystemMessageList, restoreList casts a
 * cached Serializable back to that type and getCacheKey keys the cache by catalog. Item clicks do
 * nothing.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.adapter.SystemMessageAdapter;
import com.belsara.dudusns.api.remote.DataRequests;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.SystemMessageBean;
import com.belsara.dudusns.bean.SystemMessageList;
import com.belsara.dudusns.bean.SystemMessageResult;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * <ul>
 * 系统消息界面
 * </ul>
 */
@SuppressWarnings("rawtypes")
public class SystemMessageFragment extends BaseListFragment<SystemMessageBean> {

    @Override
    protected ListHolder restoreList(Serializable serializable) {
        return castList(serializable);
    }

    @Override
    protected BaseListAdapter<SystemMessageBean> createAdapter() {
        return new SystemMessageAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    }

    @SuppressWarnings({"unchecked"})
    @Override
    protected ListHolder parseList(String json) {
        // Only the items are taken from the reply; no page count is set here.
        List<SystemMessageBean> systemMessageBeans = JsonUtils.parse(json, SystemMessageResult.class)
                .getItems();
        return new SystemMessageList(systemMessageBeans);
    }

    /**
     * A cached object of another type throws ClassCastException here.
     */
    protected SystemMessageList castList(Serializable bean) {
        return (SystemMessageList) bean;
    }

    @Override
    protected void loadData() {
        DataRequests.getSystemMessageList(currentPage, responseHandler);
    }

    @Override
    protected String getCacheKey() {
        // Example: catalog 3 gives the key "system_message_list_3".
        return "system_message_list_" + catalog;
    }

}
