/*
 * Shows the circle screen: a header grid of circles fetched once, and a paged list below it whose
 * pages arrive as groups of circles by category. parseTypeResult flattens each page into one list
 * while filling weibaTypeMap and allWeibaList. The category popup under the header uses those to
 * swap the list contents to one category or to all loaded circles. The header hooks parseData,
 * toPageData and applyPageData parse a WeibaList and hand its circles to the grid. Follow and
 * unfollow broadcasts, received while the fragment lives, flip the follow flag on the matching
 * list item and add or remove that circle in the grid.
 */
package com.belsara.dudusns.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 圈子列表
 */
public class QuanziListFragment extends BeseHaveHeaderListFragment {

    private String tag = PostFragment.class.getSimpleName();

    /**
     * Feeds the header grid; it is created in createHeaderView, so the receiver and showList rely
     * on the header having been built first.
     */
    private WeibaGridAdapter gridAdapter;
    private QuanziActionReceiver actionReceiver;

    /**
     * Built lazily on the first showCategoryPopup call and reused afterwards.
     */
    private PopupWindow categoryPopup;
    private ListView categoryList;
    private BaseAdapter categoryAdapter;

    private TextView selectView;

    /**
     * Maps a category name to its circles, filled from each list page; a name seen again on a
     * later page replaces the earlier list.
     */
    private HashMap<String, List<WeibaBean>> weibaTypeMap = new HashMap<>();
    /**
     * The popup's adapter and click listener both capture this same list, so refilling it in place
     * keeps them in step without rebuilding either.
     */
    private final ArrayList<String> categoryNames = new ArrayList<String>();
    /**
     * Holds every circle from the pages loaded so far and is shown when the "all" entry is picked.
     */
    private ArrayList<WeibaBean> allWeibaList = new ArrayList<>();



    @Override
    protected ListHolder toPageData(Serializable result) {
        return toWeibaList(result);
    }

    @Override
    protected void applyPageData(Serializable data) {
        // Header data path: the parsed WeibaList goes straight into the grid through showList.
        showList((WeibaList) data);
    }

    @Override
    protected Serializable parseData(String content) {
        return parseWeibaList(content);
    }


    @Override
    protected boolean isPagingEnabled() {
        return true;
    }



    @Override
    protected BaseListAdapter createAdapter() {
        return new QuanziListAdapter(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setActionBarTitle(R.string.actionbar_title_quanzi);
        // The receiver holds the fragment weakly and is unregistered in onDestroy, pairing with
        // this registration on the app-local broadcast manager.
        actionReceiver = new QuanziActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belsara.dudusns.ATTENTION_QUANZI");
        filter.addAction("com.belsara.dudusns.UNATTENTION_QUANZI");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(actionReceiver, filter);
    }


    /**
     * HeaderView
     */
    @Override
    protected View createHeaderView() {
        View headerView = inflater.inflate(
                R.layout.head_quanzi_list, null, false);
        GridView gridMenu = (GridView) headerView.findViewById(R.id.gv_menu);
        gridMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With exactly 8 cells the last one acts as a "more" entry that opens the user's
                // circle page: with 8 cells, tapping position 7 goes there, while with 7 cells
                // every tap opens that circle's pages by its id.
                if (gridAdapter.getCount() == 8 && position == gridAdapter.getCount() - 1) {
                    // 点击了更多
                    Navigator.startSimpleBackActivity(getActivity(), PageType.USER_WEIBA);
                } else {
                    WeibaBean quanziBean = gridAdapter.getWeiba(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("QUANZI_ID", quanziBean.getWeiba_id());
                    Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.WEIBAVIEWPAGER, bundle);
                }
            }
        });
        // The listener above reads gridAdapter only when a cell is tapped, so assigning it after
        // setting the listener works.
        gridAdapter = new WeibaGridAdapter();
        gridMenu.setAdapter(gridAdapter);

        selectView = (TextView) headerView.findViewById(R.id.tv_select);
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCategoryPopup(view);
            }
        });
        return headerView;
    }

    /**
     * PopWindow
     * @param anchorView
     */
    private void showCategoryPopup(View anchorView){
        if(weibaTypeMap != null){
            // Names are rebuilt on every show: map keys in HashMap order, which is unspecified,
            // then the localized "all" label always last; keys A and B give [A, B, all] or [B, A,
            // all].
            Set<String> keys = weibaTypeMap.keySet();
            final ArrayList<String> categories = categoryNames;
            categories.clear();
            categories.addAll(keys);
            categories.add(getResources().getString(R.string.all));
            // The first call builds the popup, list and adapter; later calls only refresh the
            // adapter, which reads categoryNames directly.
            if (categoryPopup == null) {
                categoryPopup = new PopupWindow(getActivity());
                categoryPopup.setWidth((int) SystemUtils.dpToPx(120));
                categoryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                categoryPopup.setOutsideTouchable(true);
                categoryPopup.setFocusable(true);
                categoryPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                categoryList = new ListView(getActivity());
                categoryList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                categoryList.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider_color)));
                categoryList.setDividerHeight((int) getResources().getDimension(R.dimen.space_1));
                categoryList.setItemsCanFocus(true);
                categoryList.setVerticalScrollBarEnabled(false);
                categoryList.setHorizontalScrollBarEnabled(false);
                categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // The tapped position indexes categoryNames directly because this list has
                        // no headers. The "all" label maps to allWeibaList and any other name to
                        // its map entry, so a category named like the label would also show
                        // everything.
                        String typeName = categories.get(arg2);
                        List<WeibaBean> weibaBeens;
                        if(getResources().getString(R.string.all).equals(typeName)){
                            weibaBeens = allWeibaList;
                        }else{
                            weibaBeens = weibaTypeMap.get(typeName);
                        }
                        // The select label shows the chosen name, and the main list's contents are
                        // replaced by that category's circles.
                        selectView.setText(typeName);
                        if(!listAdapter.equals(weibaBeens)) {
                            listAdapter.clear();
                            listAdapter.addData(weibaBeens);
                        }
                        categoryPopup.dismiss();
                    }
                });
                categoryAdapter = new BaseAdapter() {

                    @Override
                    public Object getItem(int position) {
                        return getTitle(position);
                    }

                    @Override
                    public int getCount() {
                        return categories.size();
                    }

                    public String getTitle(int position) {
                        return categories.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent
                    ) {
                        String category = categories.get(position);

                        TextView categorie;
                        // A recycled TextView is reused as is; only new ones get layout, style and
                        // padding.
                        if (convertView == null) {
                            categorie = new TextView(parent.getContext());

                            categorie.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            categorie.setGravity(Gravity.CENTER);

                            Resources r = getResources();
                            categorie.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_background));
                            categorie.setTextColor(r.getColor(R.color.text_medium));
                            categorie.setTextSize(16f);


                            final int padding = (int) r.getDimension(R.dimen.global_padding);
                            categorie.setPadding(padding, padding, padding, padding);

                        } else {
                            categorie = (TextView) convertView;
                        }
                        categorie.setText(category);


                        return categorie;
                    }

                };

                categoryList.setAdapter(categoryAdapter);
                categoryPopup.setContentView(categoryList);
            } else {
                categoryAdapter.notifyDataSetChanged();
            }
            // Drops below the select label, pushed down by one space_1 dimension.
            categoryPopup.showAsDropDown(anchorView, 0, (int) getResources().getDimension(R.dimen.space_1));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(actionReceiver);
    }

    @Override
    protected String getListCacheKey() {
        // Each catalog gets its own list cache; for example, catalog 5 gives "weibalist_5".
        return "weibalist_" + catalog;
    }

    @Override
    protected void sendRequestData() {
        DuduApi.getGroupList(null, catalog, currentPage, listCallback);
    }

    /**
     * Receiver
     */
    static class QuanziActionReceiver extends BroadcastReceiver {

        /**
         * Weak so a registered receiver doesn't keep a destroyed fragment reachable.
         */
        private final WeakReference<QuanziListFragment> fragmentRef;

        public QuanziActionReceiver(QuanziListFragment fragment) {
            fragmentRef = new WeakReference<QuanziListFragment>(fragment);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving after the fragment has been collected are ignored.
            QuanziListFragment fragment = fragmentRef.get();
            if (fragment != null) {
                String action = intent.getAction();
                // The broadcast's circle is matched against list items by weiba id.
                WeibaBean bean = intent.getParcelableExtra("BEAN_QUANZI");
                ArrayList<WeibaBean> weibaBeen = fragment.listAdapter.getData();
                switch (action) {
                    case "com.belsara.dudusns.ATTENTION_QUANZI":
                        // Only the first item with the same id is updated and the list redrawn;
                        // the grid gains the circle even when the list has no match.
                        for(int i=0;i<weibaBeen.size();i++) {
                            WeibaBean weibaBean = weibaBeen.get(i);
                            if (weibaBean.getWeiba_id().equals(bean.getWeiba_id())) {
                                weibaBean.setFollow(1);
                                fragment.listAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        fragment.gridAdapter.addWeiba(bean);
                        break;
                    case "com.belsara.dudusns.UNATTENTION_QUANZI":
                        // Mirrors the follow case: the flag goes back to 0 and the circle is
                        // removed from the grid by id.
                        for(int i=0;i<weibaBeen.size();i++) {
                            WeibaBean weibaBean = weibaBeen.get(i);
                            if (weibaBean.getWeiba_id().equals(bean.getWeiba_id())) {
                                weibaBean.setFollow(0);
                                fragment.listAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        fragment.gridAdapter.removeWeiba(bean.getWeiba_id());
                        break;
                }
            }
        }
    }




    @Override
    protected void loadData(final boolean forceRefresh) {
        // The header grid always loads catalog 1002, page 1, independent of the list's catalog and
        // current page; the cache key below matches those values.
        DuduApi.getGroupList(null, 1002, 1, loadCallback);
    }


    @Override
    protected String getCacheKey() {
        return "weibalist_1002__1";
    }

    protected void showList(WeibaList quanziList) {
        // Replaces the grid's circles with those from the header response.
        gridAdapter.setWeibas(quanziList.getList());
    }

    protected WeibaList parseWeibaList(String content) {
        return JsonUtils.fromJsonSafe(content, WeibaList.class);
    }

    protected WeibaList toWeibaList(Serializable data) {
        return (WeibaList) data;
    }

    /**
     * ListView的点击事件
     * @param adapterView
     * @param view
     * @param i
     * @param l
     */
    @Override
    public void onItemClick(AdapterView adapterView,View view,int i,long l){
        //注意OnItemClickListener的position是包含header的，我们这里要去掉header的数量
        Adapter adapterTemp = adapterView.getAdapter() ;
        // Positions include the header rows, so their count is subtracted: with one header, a tap
        // at position 1 maps to data item 0.
        int headerViewsCount = adapterTemp instanceof  HeaderViewListAdapter ? ( (HeaderViewListAdapter)adapterTemp ).getHeadersCount() : 0;
        WeibaBean weibaBean = (WeibaBean) listAdapter.getDataItem(i-headerViewsCount);
        if(weibaBean!=null) {
            Bundle bundle = new Bundle();
            bundle.putString("QUANZI_ID", weibaBean.getWeiba_id());
            Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.WEIBAVIEWPAGER, bundle);
        }
    }



    @Override
    protected ListHolder parseTypeResult(String content) {
        WeibaTypeResultBean typeResultBean = JsonUtils.fromJsonSafe(content,WeibaTypeResultBean.class);
        if(typeResultBean!=null && typeResultBean.getItems()!=null) {
            // Counts categories in the page, not circles: 3 categories of 10 circles give 3, which
            // is under 20, so footer state 1 marks that there are no more pages.
            int pageSize = typeResultBean.getItems().size();
            // 不足一页时标记为没有更多
            if(pageSize < 20) {
                setFooterState(1);
            }

            ArrayList<WeibaBean> weibaBeens = new ArrayList<WeibaBean>();

            List<WeibaTypeBean> weibaTypeBeens =typeResultBean.getItems();
            // Each category's circles go into the map under its name and are appended to the
            // page's flat list in category order.
            for(int i=0;i<weibaTypeBeens.size();i++){
                WeibaTypeBean weibaTypeBean = weibaTypeBeens.get(i);
                weibaTypeMap.put(weibaTypeBean.getName(),weibaTypeBean.getItems());
                weibaBeens.addAll(weibaTypeBean.getItems());
            }
            WeibaList weibaList = new WeibaList();
            weibaList.setList(weibaBeens);
            // Page 1 starts it again; later pages append. It backs the "all" filter.
            if (currentPage == 1) {
                allWeibaList = new ArrayList<WeibaBean>();
            }
            allWeibaList.addAll(weibaBeens);
            return weibaList;
        }else{
            // Unparsable content or a missing item list yields null instead of a page.
            return null;
        }


    }
}
