/*
 * Shows a paged list of one user's circles, fetched through DuduApi.getGroupList with a fixed 1002
 * and the page counter kept by BaseListFragment. The uid and userName fields start as the
 * signed-in user's values, and onCreate overrides them from arguments, so the title, requests and
 * cache key all use the same user. Each reply body is mapped onto a WeibaList by parseResponse,
 * and readList casts cached data back to that type. Tapping a row opens that circle's pager page
 * by its id.
 */
package com.belsara.dudusns.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.adapter.QuanziListAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.WeibaBean;
import com.belsara.dudusns.bean.WeibaList;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.PageType;

import java.io.Serializable;

/**
 * Lists a user's circles (the signed-in user's unless a "uid" argument names another). The cache
 * key carries the user id, so each user reads a separate cache entry.
 */
public class MyWeibaListFragment extends BaseListFragment<WeibaBean> {
    /**
     * Kept so setupView can drop an earlier registration before adding a new one and onDestroy can
     * unregister it.
     */
    private AttentionReceiver mReceiver;
    private String tag = PostFragment.class.getSimpleName();
    /** Whose circles: the "uid" / "user_name" arguments (Navigator.startUserPage), else my own. */
    private String uid = UserPrefs.getInstance().getUserId();
    private String userName = UserPrefs.getInstance().getUserName();


    @Override
    protected ListHolder readList(Serializable data) {
        // Cached data is expected to be a WeibaList; any other Serializable makes this cast throw
        // ClassCastException.
        return toWeibaList(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString with a default keeps the signed-in user's id or name when that key is
            // absent from the arguments.
            uid = getArguments().getString("uid", uid);
            userName = getArguments().getString("user_name", userName);
        }
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        ((BaseActivity)getActivity()).setActionBarTitle(userName+"的圈子");
        // If a receiver remains from an earlier setupView call it is unregistered first, so only
        // one stays registered.
        if (mReceiver != null) LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        mReceiver = new AttentionReceiver();
        IntentFilter mfileter = new IntentFilter();
        mfileter.addAction("com.belsara.dudusns.ATTENTION_QUANZI");
        mfileter.addAction("com.belsara.dudusns.UNATTENTION_QUANZI");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, mfileter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }
    //关注取关广播接收器
    static class AttentionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "com.belsara.dudusns.ATTENTION_QUANZI":
                    break;
                case "com.belsara.dudusns.UNATTENTION_QUANZI":
                    break;
            }
        }
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new QuanziListAdapter(this);
    }

    @Override
    protected String cacheKey() {
        // For a catalog of 3 and uid 42 this yields "my_weibalist_3_42".
        return "my_weibalist_" + catalog+"_"+ uid;
    }

    @Override
    protected ListHolder parseResponse(String responseBody) {
        // The whole response body is mapped straight onto WeibaList.
        return JsonUtils.fromJsonSafe(responseBody, WeibaList.class);
    }

    protected WeibaList toWeibaList(Serializable data) {
        return (WeibaList) data;
    }
    @Override
    protected void requestData() {
        // The fixed 1002 is sent in place of the inherited catalog, uid limits the result to one
        // user, and the reply goes to the shared responseHandler.
        DuduApi.getGroupList(uid,1002,currentPage,responseHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // getItemAtPosition asks the ListView's own adapter, so header rows are already counted in
        // position; a null item opens nothing.
        WeibaBean item = (WeibaBean) parent.getItemAtPosition(position );
        if (item != null) {
            Bundle bundle = new Bundle();
            // The circle id travels under the QUANZI_ID key, the same key NQuanziListFragment
            // sends to the same page.
            bundle.putString("QUANZI_ID", item.getWeiba_id());
            Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.WEIBAVIEWPAGER, bundle);
        }
    }
}
