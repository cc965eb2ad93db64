package com.belsara.dudusns.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.adapter.SystemNotificationAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.SystemNotificationList;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;

import java.io.Serializable;

/**
 * @desc 系统通知
 */
public class SystemNotificationFragment extends BaseListFragment<SystemNotificationList.NotificationBean> {


    @Override
    protected BaseListAdapter<SystemNotificationList.NotificationBean> createAdapter() {
        return new SystemNotificationAdapter();
    }

    /**
     * 加载数据需要的资源
     */
    @Override
    protected void loadData() {
        DuduApi.getMsgInitInfo(callback);
    }

    @Override
    protected ListHolder<SystemNotificationList.NotificationBean> parseSerializable(Serializable serializable) {
        return (SystemNotificationList) serializable;
    }

    @Override
    protected ListHolder<SystemNotificationList.NotificationBean> parseJson(String json) {
        return JsonUtils.fromJsonSafe(json, SystemNotificationList.class);
    }

    @Override
    protected boolean isCacheEnabled(boolean isRefresh) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item != null) {
            SystemNotificationList.NotificationBean notificationBean = (SystemNotificationList.NotificationBean) item;
            notificationBean.setUnRead_count(0);
            //更新未读数量
            adapter.notifyDataSetChanged();
            switch (notificationBean.getMsg_type()) {
                case "unread_digg":
                    Navigator.startPageWithCatalog(1002, PageType.ZAN_ME, getActivity());
                    break;
                case "unread_comment":
                    Navigator.startPageWithCatalog(1001, PageType.COMMENT_ME, getActivity());
                    break;
                case "unread_system":
                    Navigator.startSimpleBackActivity(getActivity(), PageType.SYSTEM_MESSAGE);
                    break;
            }
            int unReadTotal = 0;
            for (SystemNotificationList.NotificationBean bean : adapter.getData()) {
                unReadTotal += bean.getUnRead_count();
            }
            if (unReadTotal <= 0) {
                //更新消息提示
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("ACTION_HANDLE_MESSAGE"));
                SharedPrefs.putBoolean("hasSystemMessage", false);
            }
        }
    }
}
