/*
 * Builds the home square screen: a recycler list of Recommend items under a header that holds an
 * image banner, an eight-entry menu grid and an optional advert. initData and refresh both call
 * onInputClosed, which fetches home info; LoadTask parses that JSON in the background, takes the
 * recommend list from it, and posts header binding to the UI thread, and its showResult shows the
 * list or falls back to the cache. loadFromNetwork requests the paged recommend list, whose other
 * JSON shape parseResponse reads. Banner, advert and list clicks all end in openSlide, which
 * routes by slide type to a lecture, a post, a web page or a weiba page.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.MenuAdapter;
import com.belsara.dudusns.adapter.RecommendAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.manager.LectureHelper;
import com.belsara.dudusns.bean.HomeInfoBean;
import com.belsara.dudusns.bean.HomeRecommend;
import com.belsara.dudusns.bean.OptionItem;
import com.belsara.dudusns.bean.Recommend;
import com.belsara.dudusns.bean.RecommendList;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseApplication;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerViewFragment;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.widget.Rect20x9Layout;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.activity.StrategyDetialActivity;
import com.belsara.dudusns.widget.convenientbanner.ConvenientBanner;
import com.belsara.dudusns.widget.convenientbanner.PageHolder;
import com.belsara.dudusns.widget.convenientbanner.holder.HolderCreator;
import com.belsara.dudusns.widget.convenientbanner.listener.OnPageClickListener;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SquareFragment extends BaseRecyclerViewFragment<Recommend> {

    /**
     * Holds the slides from the last home info bind; banner page clicks and the single-slide click
     * read it, so it is null until the first bind.
     */
    private List<HomeInfoBean.AobjBean.SlideBean> slideList;
    /**
     * Holds the advert from the last home info bind; the advert image click hands it to openSlide.
     */
    private HomeInfoBean.AobjBean.SlideBean advertSlide;
    private ConvenientBanner banner;
    private View headerView;
    private GridView menuGrid;
    private Rect20x9Layout adLayout;
    private ImageView adImage;
    private TextView tagText;

    // 讲座帮助类
    private LectureHelper lectureHelper;
    /**
     * The positions follow the order of the menus list built in initView, so reordering that list
     * means changing these cases as well.
     */
    private AdapterView.OnItemClickListener menuClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    Bundle strategyData = new Bundle();
                    // The strategy, experience and post pages each get their own
                    // BUNDLE_KEY_CATALOG value: 2, 1 and 1000.
                    strategyData.putInt("BUNDLE_KEY_CATALOG", 2);
                    Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.STRATEGY_USER, strategyData);
                    break;
                case 1:
                    Navigator.startSimpleBackActivity(getActivity(), PageType.COMPLETE_LECTURE);
                    break;
                case 2:
                    Bundle experienceData = new Bundle();
                    experienceData.putInt("BUNDLE_KEY_CATALOG", 1);
                    Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.EXPERIENCE_RECYCLERU, experienceData);
                    break;
                case 3:
                    Navigator.startSimpleBackActivity(getActivity(), PageType.SENIOR_LIST);
                    break;
                case 4:
                    Bundle postData = new Bundle();
                    postData.putInt("BUNDLE_KEY_CATALOG", 1000);
                    Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.POST, postData);
                    break;
                case 5:
                    Navigator.startSimpleBackActivity(getActivity(), PageType.SCHOOL_SELECT_RECYCLE);
                    break;
                case 6:
                    // The apply entry uses openSimpleWebView with a title, while the visa entry
                    // below uses startSimpleWebView with an extra empty string argument.
                    Navigator.openSimpleWebView(getActivity(), ApiClient.applyUrl, "申请");
                    break;
                case 7:
                    Navigator.startSimpleWebView(getActivity(), ApiClient.visaUrl, "", "签证");
                    break;
            }
        }
    };
    private MenuAdapter menuAdapter;

    @Override
    protected boolean shouldRefreshOnStart() {
        return false;
    }

    @Override
    protected void loadFromNetwork() {
        // page comes from the base class, and handleHomeInfo resets it to 1 after each home info
        // response.
        DuduApi.getRecommendList(page, requestCallback);
    }

    protected void startParseTask(final String response) {
        // Any earlier parse task is cancelled first, so only the latest response goes on to fill
        // the list.
        cancelParseTask();
        parseTask = new LoadTask(response);
        parseTask.execute();
    }

    @Override
    public void refresh() {
        // Sets the refreshing flag, then requests home info again, which reloads the header and
        // the first list page together.
        refreshing = true;
        onInputClosed();
    }


    private void bindHeader(HomeInfoBean homeInfo) {
        // This runs on the LoadTask background thread, so the slide list is captured here and
        // every view change is posted to the UI thread.
        slideList = homeInfo.getAobj().getSlide_list();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                banner.setPages(new HolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new PageHolder();
                    }
                }, slideList)
                        .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
                if (banner != null && banner.getData() != null) {
                    // With two or more slides the banner turns every 3000 ms and can be swiped,
                    // and the banner-wide listener is cleared because per-page clicks handle taps;
                    // with one slide it cannot be swiped and a tap opens slide 0.
                    if (banner.getData().size() > 1) {
                        banner.startTurning(3000L);
                        banner.setManualPageable(true);// manual
                        banner.setOnClickListener(null);
                    } else {
                        banner.setManualPageable(false);// manual
                        banner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (slideList != null && !slideList.isEmpty()) {
                                    openSlide(slideList.get(0));
                                }
                            }
                        });
                    }

                } else {
                    banner.setManualPageable(false);// manual
                }

                //广告
                advertSlide = homeInfo.getAobj().getAdvert_info();
                // With no advert the whole ad layout is hidden; otherwise the image is loaded with
                // fade-in options and the tag text is shown.
                if (advertSlide != null) {
                    // 显示
                    adLayout.setVisibility(View.VISIBLE);
                    Log.e("POST", String.valueOf(advertSlide.getImage()));
                    Log.e("POST", String.valueOf(advertSlide.getRecommend_tag()));
                    ImageLoader.getInstance().displayImage(advertSlide.getImage(), adImage, ImageOptions.fadeInOptions);


                    tagText.setText(advertSlide.getRecommend_tag());

                } else {
                    adLayout.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The views are inflated and wired only once; if initView runs again, the existing header
        // and its listeners are reused.
        if (headerView == null) {
            // Inflated against recyclerView without attaching, so the adapter can place the header
            // as its own row.
            headerView = inflater.inflate(R.layout.head_square, recyclerView, false);
            banner = (ConvenientBanner) headerView.findViewById(R.id.convenientbanner);
            banner.setOnPageClickListener(new OnPageClickListener() {
                @Override
                public void onPageClick(int position) {
                    if (slideList != null) {
                        // The position is taken modulo the slide count, so banner position 5 with
                        // 3 slides opens slide 2.
                        HomeInfoBean.AobjBean.SlideBean item = slideList.get(position % slideList.size());
                        openSlide(item);
                    }
                }
            });
            menuGrid = (GridView) headerView.findViewById(R.id.gv_menu);
            
            adLayout=(Rect20x9Layout) headerView.findViewById(R.id.home_ad_layout);
            adImage = (ImageView) headerView.findViewById(R.id.home_ad_img);
            tagText = (TextView) headerView.findViewById(R.id.tv_tag);
            
            

            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSlide(advertSlide);
                }
            });
            
            
            menuGrid.setOnItemClickListener(menuClickListener);
        }

        // The list is rebuilt on every initView, but onCreateHeader keeps the first MenuAdapter it
        // created, and with it the first list.
        List<OptionItem> menus = new ArrayList<>(8);
        menus.add(new OptionItem(R.drawable.icon_find_strategy, R.string.find_raiders)); // 攻略
        menus.add(new OptionItem(R.drawable.icon_attend_lecture, R.string.attend_lecture)); // 讲座
        menus.add(new OptionItem(R.drawable.icon_see_experience, R.string.see_experience));
        menus.add(new OptionItem(R.drawable.icon_ask_seniors, R.string.ask_seniors)); // 问学长
        menus.add(new OptionItem(R.drawable.icon_see_post, R.string.see_post));
        menus.add(new OptionItem(R.drawable.icon_selective_school, R.string.selective_school)); // 选校
        menus.add(new OptionItem(R.drawable.icon_do_apply, R.string.do_apply)); // 申请
        menus.add(new OptionItem(R.drawable.icon_do_a_visa, R.string.do_a_visa)); // 签证

        // 设置头部视图
        adapter.setOnLoadingHeaderCallBack(new BaseRecyclerAdapter.HeaderCallBack() {
            @Override
            public RecyclerView.ViewHolder onCreateHeader(ViewGroup parent) {
                HeaderViewHolder holder=new HeaderViewHolder(headerView);
                if (menuAdapter == null) {
                    menuAdapter = new MenuAdapter(menus);
                }

                holder.menuGrid.setAdapter(menuAdapter);
                return holder;
            }

            @Override
            public void onBindHeader(RecyclerView.ViewHolder t, int position) {

            }
        });
        // openSlide calls this helper for lecture slides, so it has to be attached before any
        // slide can be opened.
        lectureHelper = LectureHelper.attach(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Home info is fetched here rather than through loadFromNetwork, because the header and
        // the first list page both come from that single response.
        onInputClosed();

    }

    /**
     * Requests home info for the header and the first list page; on failure the adapter shows a
     * load error, the empty layout gets error type 4 and loading is finished.
     */
    private void onInputClosed() {
        DuduApi.getHomeInfo(new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // The callback delivers the raw response body, which is cast to String and passed
                // on for parsing.
                handleHomeInfo((String) object);
            }

            @Override
            public void onFailure(String responseString) {
                adapter.setState(BaseRecyclerAdapter.STATE_LOAD_ERROR, true);
                emptyLayout.setErrorType(4);
                finishLoading();
            }

            public void handleHomeInfo(String response){
                try {
                    // page is reset to 1 on every home info response, so the page check below
                    // always passes; the cache time is only written when isCacheEnabled is true,
                    // and in this class it returns false.
                    page = 1;

                    if (page == 1 && isCacheEnabled()) {// 当第一页并且设置缓存开关后，更新本地的缓存时间
                        SharedPrefs.putCacheTime(buildCacheKey(), System.currentTimeMillis(), BaseApplication.prefsName);
                    }
                    // If the fragment was detached while the request was running, the response is
                    // dropped and only finishLoading runs.
                    if (isAdded()) {
                        startParseTask(response);
                    } else {
                        finishLoading();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception goes down the same failure path as a network failure, with an
                    // empty message.
                    onFailure("");
                }
                
            }
            
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始自动翻页
        if (banner != null && banner.getData() != null) {
            if (banner.getData().size() > 1) {
                banner.startTurning(3000L);
                banner.setManualPageable(true);// manual
            } else {
                banner.setManualPageable(false);// manual
            }

        } else {
            banner.setManualPageable(false);// manual
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止自动翻页
        banner.stopTurning();
    }

    @Override
    public boolean canLoadMore() {
        // Always true, so loading more stays enabled however many items a page returned.
        return true;
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }


    @Override
    protected String getCachePrefix() {
        // The key includes the page, e.g. SquareFragment_1 for page 1, so each page would be
        // cached separately.
        return getClass().getSimpleName() + "_" + page;
    }

    @Override
    protected BaseRecyclerAdapter<Recommend> createAdapter() {
        return new RecommendAdapter(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item except the last gets a bottom gap of global_padding; the last gets
                // none because outRect is left unchanged.
                if (parent.getLayoutManager().getPosition(view) == state.getItemCount() - 1) {// 最后一个
                } else {
                    outRect.set(0, 0, 0, (int) (getResources().getDimension(R.dimen.global_padding)));
                    return;
                }
            }
        };
    }

    /**
     * Any missing level (response, aobj or recommend_list) gives a holder with no list set, never
     * a null holder.
     */
    protected ListHolder<Recommend> parseHomeInfo(final HomeInfoBean response) {
        RecommendList holder = new RecommendList();
        if (response != null
                && response.getAobj() != null
                && response.getAobj().getRecommend_list() != null) {
            holder.setList(response.getAobj().getRecommend_list().getData());
        }
        return holder;
    }

    @Override
    protected ListHolder<Recommend> parseResponse(String response) {
        RecommendList holder = new RecommendList();
        // Paged responses wrap their items in apage, unlike home info, which nests them under
        // aobj.recommend_list.
        HomeRecommend recommend = JsonUtils.fromJson(response, HomeRecommend.class);
        if (recommend != null
                && recommend.getApage() != null
                && recommend.getApage().getData() != null) {
            holder.setList(recommend.getApage().getData());
        }
        return holder;
    }

    @Override
    protected ListHolder<Recommend> parseCache(Serializable serializable) {
        // The cached object must be a RecommendList, the type LoadTask passes to CacheSaveTask;
        // any other type makes this cast throw ClassCastException.
        return (RecommendList) serializable;
    }

    @Override
    public void onItemClick3(int position, long itemId) {
        Recommend recommend = adapter.getItem(position);
        // The list item is turned into a slide so that list clicks share openSlide's routing;
        // two-id types pack their ids as "first,second".
        HomeInfoBean.AobjBean.SlideBean slide = new HomeInfoBean.AobjBean.SlideBean();
        slide.setType(recommend.getType());
        slide.setImage(slide.getImage());
        switch (recommend.getType()) {
            case "digest":
                slide.setData(recommend.getData().getWeiba_id() + "," + recommend.getData().getPost_id());
                break;
            case "lecture":
                // The trailing 0 keeps the two-part format; openSlide reads only the first part
                // for lectures, e.g. "7,0" opens lecture 7.
                slide.setData(recommend.getData().getLecture_id() + "," + 0);
                break;
            case "post":
                slide.setData(recommend.getData().getWeiba_id() + "," + recommend.getData().getPost_id());
                break;
            case "url":
                slide.setData(recommend.getData().getPush_url());
                break;
            case "weiba":
                slide.setData(recommend.getData().getWeiba_id());
                break;
            case "weibo":
                slide.setData(recommend.getData().getPost_id());
                break;
            // Any other type leaves the data unset; openSlide has no case for such a type and does
            // nothing.
            default:
                break;
        }
        openSlide(slide);
    }

    private void openSlide(HomeInfoBean.AobjBean.SlideBean item) {
        // Slide data is a string that is split on commas for the two-id types, e.g. "12,34" for a
        // post gives weiba id 12 and post id 34.
        switch (item.getType()) {
            case "lecture":
                String[] data=item.getData().split(",");
                // Integer.valueOf throws NumberFormatException if the first part is not a number.
                lectureHelper.openLecture(getActivity(), Integer.valueOf(data[0]));
                break;
            case "weibo":
                Navigator.startDetailFromActivity(getActivity(),item.getData().toString(),-1,-1);
                break;
            case "post":
                String[] data2=item.getData().toString().split(",");
                // A post without both parts opens nothing, whereas digest below still calls
                // startPostDetail, with null ids.
                if(data2.length>1) {
                    Navigator.startPostDetail(SquareFragment.this, data2[0], data2[1],null);
                }
                break;
            case "digest":
                String[] data1=item.getData().split(",");
                String weibaId=null;
                String postId=null;
                if(data1.length>1)
                {
                    weibaId=data1[0];
                    postId=data1[1];
                }
                Navigator.startPostDetail(SquareFragment.this,weibaId,postId,null);
                break;
            case "guide":
                String shareUrl = item.getData();
                StrategyDetialActivity.start(getActivity(), shareUrl);
                break;
            case "url":
                String url = item.getData();
                Navigator.openSimpleWebView(getActivity(), url, null);
                break;
            case "weiba":
                Bundle data3 = new Bundle();
                String weibaId3 = item.getData();
                // The weiba id is passed to the detail page under the QUANZI_ID key.
                data3.putString("QUANZI_ID", weibaId3);//将圈子id传给详情页
                Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.WEIBAVIEWPAGER,data3);
                break;
        }
    }

    /**
     * Parses the home info JSON off the UI thread and keeps the results in fields that showResult
     * reads afterwards.
     */
    class LoadTask extends ParseListTask{

        ListHolder<Recommend> result = null;
        private List<Recommend> recommends;
        private boolean hasError;
        private final String requestUrl;

        /**
         * The string received is the home info response body from handleHomeInfo, and
         * parseInBackground parses it as JSON.
         */
        public LoadTask(String url){
            super(url);
            requestUrl=url;
        }

        @Override
        protected String parseInBackground(Void... params) {
            try {
                long time = System.currentTimeMillis();
                HomeInfoBean response = JsonUtils.fromJson(requestUrl, HomeInfoBean.class);
                result = parseHomeInfo(response);
                //绑定顶栏
                bindHeader(response);
                
                LogUtils.log("time parselist:" + (System.currentTimeMillis() - time));
                
                if (result != null) {
                    recommends = result.getList();
                    final String cacheKey = buildCacheKey();
                    // Caching is off in this class, so this branch is skipped; when it is on, the
                    // save task is started from the UI thread.
                    if (!TextUtils.isEmpty(cacheKey) && getActivity() != null && isCacheEnabled()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new CacheSaveTask(getActivity(), result, cacheKey).execute();
                            }
                        });
                    }

                }
            } catch (Exception e) {
                StatService.reportException(BaseApplication.getAppContext(), e);
                e.printStackTrace();
                hasError=true;
            }
            // The return value is not used; showResult reads the hasError and recommends fields
            // instead.
            return null;
        }

        @Override
        protected void showResult(String response) {
            if (isAdded()) {
                //显示业务
                if(hasError||recommends==null){
                    final String cacheKey = buildCacheKey();
                    if (!TextUtils.isEmpty(cacheKey)) {
                        loadCache(cacheKey);
                    } else {
                        onLoadError(response);
                        finishLoading();
                    }

                }else {
                    // On success the parsed items are handed to showList, and then finishLoading
                    // runs.
                    showList(recommends);
                    //显示父类提供业务
                    finishLoading();
                }
            }
        }
    }

    /**
     * Holds the header's views; onCreateHeader uses menuGrid to attach the menu adapter.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder{
        private final GridView menuGrid;
        private ConvenientBanner banner;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            menuGrid = (GridView) itemView.findViewById(R.id.gv_menu);
            banner = (ConvenientBanner) itemView.findViewById(R.id.convenientbanner);
        }
    }
}
