/*
 * Shows the circle catalogue as a main list plus a header holding a grid of circles and a category
 * filter. parseResponse flattens each category's circles into one WeibaList for the main list,
 * records each category in groupedWeibas and collects every circle in allWeibas; the filter popup
 * later swaps the list adapter's contents between these. The grid is filled on a separate path:
 * loadData requests 1002 page 1 into loadCallback under getCacheKey, and parseData and onDataReady
 * turn that reply into the grid's circles. A local broadcast receiver keeps follow flags in the
 * list and the grid's entries in step when a circle is followed or unfollowed.
 */
package com.belsara.dudusns.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.QuanziListAdapter;
import com.belsara.dudusns.adapter.WeibaGridAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BeseHaveHeaderListFragment;
import com.belsara.dudusns.bean.WeibaBean;
import com.belsara.dudusns.bean.WeibaList;
import com.belsara.dudusns.bean.WeibaTypeBean;
import com.belsara.dudusns.bean.WeibaTypeResultBean;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class NQuanziListFragment extends BeseHaveHeaderListFragment {
    /**
     * Holds this fragment only weakly; registered in setupView and unregistered in onDestroy.
     */
    private QuanziAttentionReceiver mReceiver;
    private String tag = PostFragment.class.getSimpleName();
    /**
     * Created in createHeaderView; the grid click handler, setQuanziList and the receiver all use
     * it, so they rely on the header having been built.
     */
    private WeibaGridAdapter gridAdapter;
    //圈子信息
    private HashMap<String, List<WeibaBean>> groupedWeibas = new HashMap<String, List<WeibaBean>>();
    private ArrayList<WeibaBean> allWeibas = new ArrayList<>();
    //筛选菜单
    private TextView filterTextView;
    private PopupWindow filterPopup;
    private BaseAdapter filterAdapter;
    private ListView filterListView;
    /**
     * Rebuilt on each showFilterPopup so the popup adapter and its click handler index the same
     * list.
     */
    private ArrayList<String> filterNames = new ArrayList<>();

    @Override
    protected ListHolder readList(Serializable data) {
        // Cached list data is expected to be a WeibaList; another type makes the cast throw.
        return toWeibaList(data);
    }

    @Override
    protected void onDataReady(Serializable data) {
        // Header data only fills the grid; the main list is fed separately through parseResponse.
        setQuanziList(toWeibaList(data));
    }

    @Override
    protected Serializable parseData(String response) {
        return parseList(response);
    }

    @Override
    protected boolean isHeaderEnabled() {
        // Returning true turns on the header built by createHeaderView.
        return true;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new QuanziListAdapter(this);
    }

    @Override
    public void setupView(View view) {
        super.setupView(view);
        setActionBarTitle(R.string.actionbar_title_quanzi);
        if (mReceiver != null) LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        // The receiver gets this fragment through a WeakReference rather than a strong field.
        mReceiver = new QuanziAttentionReceiver(this);
        IntentFilter mfileter = new IntentFilter();
        mfileter.addAction("com.belsara.dudusns.ATTENTION_QUANZI");
        mfileter.addAction("com.belsara.dudusns.UNATTENTION_QUANZI");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, mfileter);
    }

    @Override
    protected View createHeaderView() {
        View header = inflater.inflate(R.layout.head_quanzi_list, null, false);
        GridView gridView = (GridView) header.findViewById(R.id.gv_menu);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With exactly 8 cells the last one opens the USER_WEIBA page instead of a circle:
                // position 7 goes there, positions 0 to 6 open circles. With any other count every
                // cell opens a circle.
                if(gridAdapter.getCount() == 8&&position == gridAdapter.getCount() - 1){
                    Navigator.startSimpleBackActivity(getActivity(), PageType.USER_WEIBA);
                }else {
                    // The clicked circle's id is passed to the pager page under QUANZI_ID.
                    WeibaBean weiba = gridAdapter.getWeiba(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("QUANZI_ID", weiba.getWeiba_id());
                    Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.WEIBAVIEWPAGER, bundle);
                }
            }
        });
        // The listener above reads gridAdapter only when a cell is clicked, by which point it has
        // been assigned here.
        gridAdapter = new WeibaGridAdapter();
        gridView.setAdapter(gridAdapter);
        // This text view also shows the name of the filter last picked from the popup.
        filterTextView = (TextView) header.findViewById(R.id.tv_select);
        filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup(v);
            }
        });
        return header;
    }

    //显示筛选菜单
    private void showFilterPopup(View anchor) {
        if (groupedWeibas != null) {
            //需要显示的圈子名称
            Set<String> keySet = groupedWeibas.keySet();
            // Names follow HashMap key order, not the server's order, and the "all" entry is
            // always appended last.
            ArrayList<String> names = new ArrayList<>(keySet);
            names.add(getResources().getString(R.string.all));
            // Replacing the field lets the lazily built adapter and click handler, which both read
            // filterNames, see the current names.
            filterNames = names;
            // The popup, its ListView and adapter are built once on first show; later shows only
            // refresh the adapter against the new names.
            if (filterPopup == null) {
                filterPopup = new PopupWindow(getActivity());
                // 120 dp is converted to pixels for the popup width.
                filterPopup.setWidth((int) SystemUtils.dpToPx(120));
                filterPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                filterPopup.setOutsideTouchable(true);
                // Outside-touchable and focusable, together with the transparent background
                // drawable set next, let a touch outside close the popup.
                filterPopup.setFocusable(true);
                filterPopup.setBackgroundDrawable(new ColorDrawable(0));

                filterListView = new ListView(getActivity());
                filterListView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                filterListView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider_color)));
                filterListView.setDividerHeight((int) getResources().getDimension(R.dimen.space_1));
                filterListView.setItemsCanFocus(true);
                filterListView.setVerticalScrollBarEnabled(false);
                filterListView.setHorizontalScrollBarEnabled(false);
                filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String name = filterNames.get(position);
                        List<WeibaBean> beans;
                        // "All" is matched by comparing with the localized string, so a category
                        // whose name equals that string would show every circle too.
                        if (getResources().getString(R.string.all).equals(name)) {
                            beans = allWeibas;
                        } else {
                            beans = groupedWeibas.get(name);
                        }
                        filterTextView.setText(name);
                        if (!listAdapter.equals(beans)) {
                            // The main list is emptied and refilled with only the chosen circles.
                            listAdapter.clear();
                            listAdapter.addData(beans);
                        }
                        filterPopup.dismiss();
                    }
                });
                // Each method reads the filterNames field at call time, so notifyDataSetChanged
                // picks up a replaced list.
                filterAdapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return filterNames.size();
                    }

                    public String nameAt(int position) {
                        return filterNames.get(position);
                    }

                    @Override
                    public Object getItem(int position) {
                        return nameAt(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        String name = filterNames.get(position);
                        TextView view;
                        Resources resources = getResources();
                        // A recycled row keeps its styling and only gets new text; sizes, colors
                        // and padding are set only when a new TextView is created.
                        if (convertView == null) {
                            view = new TextView(parent.getContext());
                            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                            view.setGravity(Gravity.CENTER);
                            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_background));
                            view.setTextColor(resources.getColor(R.color.text_medium));
                            // The single-argument setTextSize takes sp units.
                            view.setTextSize(16);
                            int dim = (int) resources.getDimension(R.dimen.global_padding);
                            view.setPadding(dim, dim, dim, dim);
                        } else {
                            view = (TextView) convertView;
                        }
                        view.setText(name);
                        return view;
                    }


                };
                filterListView.setAdapter(filterAdapter);
                filterPopup.setContentView(filterListView);
            } else {
                filterAdapter.notifyDataSetChanged();
            }
            // The popup drops below the anchor, shifted down by the space_1 dimension.
            filterPopup.showAsDropDown(anchor, 0, (int) getResources().getDimension(R.dimen.space_1));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered in setupView; unregistering here keeps broadcasts from reaching a destroyed
        // fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    //关注取关广播接收器
    static class QuanziAttentionReceiver extends BroadcastReceiver {

        /**
         * Lets the fragment be garbage-collected while the receiver is still referenced; onReceive
         * does nothing once it is gone.
         */
        private final WeakReference<NQuanziListFragment> fragmentRef;

        public QuanziAttentionReceiver(NQuanziListFragment fragment) {
            fragmentRef = new WeakReference<NQuanziListFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            NQuanziListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                String action = intent.getAction();
                // The sender is expected to put the affected circle under the BEAN_QUANZI extra.
                WeibaBean weibaBean = (WeibaBean) intent.getParcelableExtra("BEAN_QUANZI");
                ArrayList<WeibaBean> beans = fragment.listAdapter.getData();
                switch (action) {
                    case "com.belsara.dudusns.ATTENTION_QUANZI":
                        //圈子列表同步关注操作
                        for (int i = 0; i < beans.size(); i++) {
                            WeibaBean bean = beans.get(i);
                            if (bean.getWeiba_id().equals(weibaBean.getWeiba_id())) {
                                bean.setFollow(1);
                                fragment.listAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        //圈子九宫格数据传递
                        fragment.gridAdapter.addWeiba(weibaBean);
                        break;
                    case "com.belsara.dudusns.UNATTENTION_QUANZI":
                        //圈子列表同步取关操作
                        for (int i = 0; i < beans.size(); i++) {
                            WeibaBean bean = beans.get(i);
                            if (bean.getWeiba_id().equals(weibaBean.getWeiba_id())) {
                                bean.setFollow(0);
                                fragment.listAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        //圈子九宫格数据传递
                        fragment.gridAdapter.removeWeiba(weibaBean.getWeiba_id());
                        break;
                }

            }
        }
    }

    @Override
    protected String cacheKey() {
        // For a catalog of 7 this yields "weibalist_7".
        return "weibalist_" + catalog;
    }

    @Override
    protected ListHolder parseResponse(String responseBody) {
        WeibaTypeResultBean resultBean = JsonUtils.fromJsonSafe(responseBody, WeibaTypeResultBean.class);
        //无圈子数据
        if (resultBean == null || resultBean.getItems() == null) {
            return null;
        }
        // Counts categories, not circles: a page of 5 categories holding 40 circles still calls
        // setState(1).
        if (resultBean.getItems().size() < 20) {
            setState(1);
        }
        ArrayList<WeibaBean> arrayList = new ArrayList<WeibaBean>();
        List<WeibaTypeBean> beans = resultBean.getItems();
        for (int i = 0; i < beans.size(); i++) {
            WeibaTypeBean item = beans.get(i);
            // Besides being flattened for the list, each category is stored by name for the filter
            // popup.
            groupedWeibas.put(item.getName(), item.getItems());
            arrayList.addAll(item.getItems());
        }
        WeibaList weibaList = new WeibaList();
        weibaList.setList(arrayList);
        // Page 1 starts it again; later pages append. It backs the "all" filter.
        if (currentPage == 1) {
            allWeibas = new ArrayList<WeibaBean>();
        }
        allWeibas.addAll(arrayList);
        return weibaList;
    }

    protected WeibaList toWeibaList(Serializable data) {
        return (WeibaList) data;
    }

    @Override
    protected void requestData() {
        // Unlike MyWeibaListFragment no user id is sent, and the inherited catalog is used.
        DuduApi.getGroupList(null, catalog, currentPage, responseHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header rows; when the adapter is wrapped in
        // HeaderViewListAdapter their count is subtracted. With one header, tapping position 3
        // reads item 2 of listAdapter.
        Adapter adapter = parent.getAdapter();
        int headerNumber = 0;
        if (adapter instanceof HeaderViewListAdapter) {
            headerNumber = ((HeaderViewListAdapter) adapter).getHeadersCount();
        }
        WeibaBean item = (WeibaBean) listAdapter.getItemAt(position - headerNumber);
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putString("QUANZI_ID", item.getWeiba_id());
            Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.WEIBAVIEWPAGER, bundle);
        }
    }

    @Override
    protected void loadData(boolean forceFresh) {
        // forceFresh is not consulted; the grid always requests 1002, page 1, into loadCallback.
        DuduApi.getGroupList(null, 1002, 1, loadCallback);
    }

    @Override
    protected String getCacheKey() {
        // Fixed key matching the request loadData sends.
        return "weibalist_1002__1";
    }

    protected void setQuanziList(WeibaList data) {
        // Replaces the grid's circles with the list parsed by parseList.
        gridAdapter.setWeibas(data.getList());
    }

    protected WeibaList parseList(String response) {
        // The header reply is mapped directly onto WeibaList, unlike the grouped format
        // parseResponse reads.
        return JsonUtils.fromJsonSafe(response, WeibaList.class);
    }
}
