/*
 * Shows a paged list of Tiezi items for one circle id and catalog type, with the base list
 * fragment driving loading: it calls loadFromNetwork or reads the cache under getCachePrefix, then
 * hands the raw result to parseResponse or parseCache. A local broadcast receiver is registered in
 * initView and unregistered in onDestroy, and it refreshes the list after a publish broadcast.
 * Taps on items come back through onAction, which opens the detail screen for the tapped entry.
 */
package com.belsara.dudusns.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.TieziAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.Tiezi;
import com.belsara.dudusns.bean.TieziList;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerViewFragment;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.helper.Navigator;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class TieziRecyclerFragment extends BaseRecyclerViewFragment<Tiezi> implements TieziAdapter.OnTieziActionListener {
    /**
     * Catalog values compared against the inherited catalogId and sent with the request as the
     * list type; TYPE_MY_COLLECT and TYPE_MY_PUBLISH also force the empty-state view and get their
     * own empty messages.
     */
    public static int TYPE_LATEST = 0x01, TYPE_HOT = 0x02, TYPE_ESSENCE = 0x03, TYPE_MY_PUBLISH = 0x04, TYPE_MY_COLLECT = 0x05;
    /**
     * Circle id from the QUANZI_ID argument; it stays null when the argument is absent, and that
     * null then goes into both the request and the cache key.
     */
    private String quanziId;
    /**
     * Kept so onDestroy can unregister the same instance that initView registered.
     */
    private WeakFragmentReceiver receiver;

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        quanziId = bundle.getString("QUANZI_ID");
    }

    @Override
    public boolean isEmptyStateEnabled() {
        //我收藏的帖子和我发表的帖子 始终采用空视图方式
        return catalogId == TYPE_MY_COLLECT || catalogId == TYPE_MY_PUBLISH ? true : super.isEmptyStateEnabled();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUB_POST_SUCCESS");
        intentFilter.addAction("android.intent.action.PUB_TIEZI_SUCCESS");
        // The receiver holds the fragment only weakly, so the registration kept by the
        // LocalBroadcastManager singleton does not keep a destroyed fragment reachable.
        receiver = new WeakFragmentReceiver(this);
        localBroadcastManager.registerReceiver(receiver, intentFilter);
        if (catalogId == TYPE_MY_PUBLISH) {
            actionBar.setActionBarTitle(R.string.toolbar_title_tiezi_my_collect);
        }
        // Only the two personal catalogs get custom empty text and image; other catalogs keep the
        // empty layout's defaults.
        if (catalogId == TYPE_MY_COLLECT) {
            emptyLayout.setNoDataContent(getString(R.string.empty_msg_no_collect_tiezi));
            emptyLayout.setNoDataImgRes(R.drawable.empty_ganga);
        } else if (catalogId == TYPE_MY_PUBLISH) {
            emptyLayout.setNoDataContent(getString(R.string.empty_msg_no_pub_tiezi));
            emptyLayout.setNoDataImgRes(R.drawable.empty_ganga);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; without it the singleton manager would keep
        // delivering broadcasts to the receiver after the fragment is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    protected String getCachePrefix() {
        // The key separates cached pages by catalog, page and circle; for example catalog 5, page
        // 1 and no circle id give "TieziRecyclerFragment_5_1_null".
        return this.getClass().getSimpleName() + "_" + catalogId + "_" + page + "_" + quanziId;
    }

    @Override
    protected void loadFromNetwork() {
        // Page, circle id and catalog type together select which slice of posts is requested;
        // quanziId may be null here.
        DuduApi.getGroupPostList(page, quanziId, catalogId, requestCallback);
    }

    @Override
    protected ListHolder<Tiezi> parseResponse(String response) {
        TieziList tieziList = JsonUtils.fromJsonSafe(response, TieziList.class);
        // When parsing gives null or the list has no _meta, the refresh interval is left as it
        // was, and the possibly null list is still returned to the base class.
        if (tieziList != null && tieziList._meta != null) {
            Log.e("LUO", "--->" + tieziList.getTotalPages());
            // The total page count is the value handed to setRefreshInterval.
            setRefreshInterval(tieziList.getTotalPages());
        }
        return tieziList;
    }

    @Override
    protected ListHolder<Tiezi> parseCache(Serializable serializable) {
        // The cast assumes the cached object is a TieziList stored under this fragment's cache
        // key; a null entry passes through unchanged.
        TieziList tieziList = (TieziList) serializable;
        if (tieziList != null && tieziList._meta != null) {
            Log.e("LUO", "--->" + tieziList.getTotalPages());
            setRefreshInterval(tieziList.getTotalPages());
        }
        return tieziList;
    }

    @Override
    protected BaseRecyclerAdapter<Tiezi> createAdapter() {
        // Passing this as the listener routes item actions back to onAction.
        TieziAdapter adapter = new TieziAdapter(getActivity(), 2, this);
        return adapter;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The default implementation zeroes outRect, so the last item ends up with no
                // offset.
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                // With three items, positions 0 and 1 get a global_padding bottom offset and
                // position 2 gets none.
                int itemPosition = layoutManager.getPosition(view);
                // every item except the last gets a bottom gap
                if (itemPosition != layoutManager.getItemCount() - 1) {
                    outRect.set(0, 0, 0, (int) getResources().getDimension(R.dimen.global_padding));
                }
            }
        };
    }

    @Override
    public void onItemClick(int position, long id) {

    }

    @Override
    public void onAction(Tiezi tiezi, boolean isFirst) {
        if (tiezi != null) {
            // A null tiezi is ignored; otherwise isFirst picks between the two navigator calls,
            // opening the detail screen with the extra flag set to true only when isFirst is true.
            if (!isFirst) {
                Navigator.startPostDetail(this, quanziId, tiezi.getPost_id(), tiezi.getTitle());
            } else {
                Navigator.startPostDetailWithFlag(this, quanziId, tiezi.getPost_id(), tiezi.getTitle(), true);
            }
        }
    }

    /**
     * Static nested, so it holds no implicit reference to the fragment; its only link to it is the
     * WeakReference.
     */
    private static class WeakFragmentReceiver extends BroadcastReceiver {
        private final WeakReference<TieziRecyclerFragment> fragmentRef;

        public WeakFragmentReceiver(TieziRecyclerFragment fragment) {
            this.fragmentRef = new WeakReference<TieziRecyclerFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            TieziRecyclerFragment f = fragmentRef.get();
            // Once the fragment has been collected, the broadcast is dropped silently.
            if (f != null) {
                LogUtils.debug("onReceive:" + intent.getAction());
                // Only PUB_TIEZI_SUCCESS triggers a refresh; PUB_POST_SUCCESS, though registered
                // in initView, is just logged.
                switch (intent.getAction()) {
                    case "android.intent.action.PUB_TIEZI_SUCCESS":
                        f.refresh();
                        break;
                }
            }
        }
    }
}
