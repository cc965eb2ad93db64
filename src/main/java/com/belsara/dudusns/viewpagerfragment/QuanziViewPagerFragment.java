/*
 * Shows a group (quanzi) page: a header with the group's avatar, name, owner, counts, intro and
 * follow and post buttons, above four tabs of posts and members. setLoadingState either requests
 * the first page of latest posts or loads the cached response. parseResponse pulls the header bean
 * out of that response, and onDataLoaded passes it to bindWeiba, which stores it in weiba and
 * redraws the header. getHeaderView must create the header views before updateHeader can fill
 * them. Clicks do nothing until weiba is set. Following or unfollowing updates the bean, the
 * header and a local broadcast.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseHaveHeaderViewPagerFragment;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.bean.TieziList;
import com.belsara.dudusns.bean.WeibaBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.cache.CacheManager;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.fragment.TieziRecyclerFragment;
import com.belsara.dudusns.fragment.UserSimpleInfoFragment;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;

import java.io.Serializable;

public class QuanziViewPagerFragment extends BaseHaveHeaderViewPagerFragment {

    private ImageView weibaAvatar;
    private TextView weibaName;
    private TextView ownerName;
    private LinearLayout infoLayout;
    private TextView memberCount;
    private TextView tieziCount;
    private TextView introText;
    private TextView followState;
    private TextView postButton;
    private View openView;
    private TextView openText;

    private String quanziId;
    /**
     * Header bean for the current group. It stays null until the first load is bound, and both
     * updateHeader and onClick check it before doing anything.
     */
    private WeibaBean weiba;

    @Override
    protected Serializable parseResponse(String response) {
        return parseWeiba(response);
    }

    @Override
    protected void onDataLoaded(Serializable data) {
        bindWeiba((WeibaBean) data);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // This group id is passed to every tab, the cache key, the header request and the publish
        // screen.
        quanziId = bundle.getString("QUANZI_ID");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setHasOptionsMenu(true);
    }


    @Override
    public View getHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_weiba_viewpager_n, headerContainer, false);

        weibaAvatar = (ImageView) headerView.findViewById(R.id.iv_face);
        weibaName = (TextView) headerView.findViewById(R.id.tv_weiba_name);
        ownerName = (TextView) headerView.findViewById(R.id.tv_quanzhu);
        infoLayout = (LinearLayout) headerView.findViewById(R.id.ll_info);
        memberCount = (TextView) headerView.findViewById(R.id.tv_member_count);
        tieziCount = (TextView) headerView.findViewById(R.id.tv_tiezi_count);
        introText = (TextView) headerView.findViewById(R.id.tv_intor);
        followState = (TextView) headerView.findViewById(R.id.tv_follow_state);
        postButton = (TextView) headerView.findViewById(R.id.tv_post);
        openView=headerView.findViewById(R.id.open_view);
        openText=(TextView) headerView.findViewById(R.id.open_tv);
        // The expand and collapse toggle is wired here straight away, but onClick ignores it until
        // weiba is loaded.
        openView.setOnClickListener(this);
        // When the header is inflated before data arrives, weiba is null and nothing is filled in;
        // bindWeiba calls this again once data is present.
        updateHeader();//更新头部
        return headerView;
    }


    @Override
    protected void onAdapterReady(ViewPageFragmentAdapter adapter) {
        // Tabs run all, essence, hot, then members. The three post tabs share one fragment class
        // and differ only in the catalog passed through createArgs, while the members tab uses
        // catalog 1006.
        adapter.addPage(getString(R.string.quanzi_tab_title_all), "tiezi",
                TieziRecyclerFragment.class, createArgs(TieziRecyclerFragment.TYPE_LATEST));
        adapter.addPage(getString(R.string.quanzi_tab_title_essence), "essence",
                TieziRecyclerFragment.class, createArgs(TieziRecyclerFragment.TYPE_ESSENCE));
        adapter.addPage(getString(R.string.quanzi_tab_title_host), "hot",
                TieziRecyclerFragment.class, createArgs(TieziRecyclerFragment.TYPE_HOT));
        adapter.addPage(getString(R.string.quanzi_tab_title_member), "member",
                UserSimpleInfoFragment.class, createArgs(1006));
    }

    private void updateHeader() {
        if (weiba != null) {
            activity.setActionBarTitle(weiba.getWeiba_name());
            ImageLoader.getInstance().displayImage(weiba.avatar_middle, weibaAvatar, ImageOptions.roundCornerOptions);
            weibaName.setText(weiba.getWeiba_name());
            ownerName.setText("圈主："+weiba.getUsername());
            memberCount.setText(String.format(getString(R.string.member_count), weiba.getFollower_count()));
            tieziCount.setText(String.format(getString(R.string.tiezi_count), weiba.getThread_count()));
            introText.setText(weiba.getIntro());
            // A follow value of 1 means the group is followed, and any other value counts as not
            // followed. The selected state of both buttons mirrors this.
            boolean hasFollowed = weiba.getFollow() == 1;
            if(hasFollowed){
                followState.setText(R.string.quanzi_attentioned);
            }else {
                followState.setText(R.string.quanzi_attention);
            }
            followState.setSelected(hasFollowed);
            postButton.setSelected(hasFollowed);
            // The follow and post listeners are attached only here, once data is present.
            followState.setOnClickListener(this);
            postButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(weiba != null){
            switch (v.getId()){
                case R.id.tv_follow_state:
                    toggleFollow();
                break;
                case R.id.tv_post:
                    // Posting requires following the group; a user who does not follow gets a
                    // toast instead of the publish screen.
                    if(weiba.getFollow()==1){
                        openPublish();
                    }else {
                        AppContext.showToast("需要关注圈子后才能发帖");
                    }
                    break;
                case R.id.open_view:
                    // The intro's visibility is the toggle state itself: GONE means collapsed, so
                    // a tap expands it and switches the label.
                    if(introText.getVisibility()==View.GONE){
                        introText.setVisibility(View.VISIBLE);
                        openText.setText("收起");
                    }else {
                        introText.setVisibility(View.GONE);
                        openText.setText("展开");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private Bundle createArgs(int catalog) {
        Bundle bundle = new Bundle();
        bundle.putString("QUANZI_ID", quanziId);
        bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
        return bundle;
    }

    private void toggleFollow(){
        // The network is checked first, so an offline tap only shows the error toast and sends no
        // request.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToastById(R.string.error_view_network_error);
            return;
        }
        if (weiba != null) {
            // The state at tap time is kept as a final value so the callback can derive every new
            // value from it.
            final boolean wasFollowed = weiba.follow == 1;
            showProgress();
            DuduApi.followGroup(!wasFollowed, weiba.getWeiba_id(), new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleFollowResponse((String)result);
                }

                public void handleFollowResponse(String response){
                    // The progress indicator shown before the request is hidden on both success
                    // and failure.
                    hideProgress();
                    ResultBean bean = JsonUtils.fromJsonSafe(response, ResultBean.class);
                    AppContext.showToast(bean.msg);
                    // The local follow flag is flipped from the tap-time value; the server's
                    // message is only shown as a toast.
                    weiba.follow = wasFollowed ? 0 : 1;

                    // follower_count is stored as a string, and an empty value counts as 0. A
                    // follow adds one and an unfollow subtracts one: "12" becomes "13" after a
                    // follow (12 - (-1)) and "11" after an unfollow.
                    weiba.follower_count = (Integer.valueOf(TextUtils.isEmpty(weiba.follower_count)
                            ? "0" : weiba.follower_count) - (wasFollowed?1:-1))+"";
                    memberCount.setText("成员："+weiba.follower_count);

                    followState.setText(weiba.follow==1?R.string.quanzi_attentioned:R.string.quanzi_attention);
                    followState.setSelected(weiba.follow==1);
                    // !wasFollowed equals the new follow state, so the post button matches
                    // followState's selection.
                    postButton.setSelected(!wasFollowed);
                    Intent intent = new Intent();
                    // Other screens listening through the local broadcast manager learn of the
                    // change from these two actions. The updated bean travels as a Parcelable
                    // extra, so WeibaBean must be Parcelable.
                    intent.setAction(wasFollowed ? "com.belsara.dudusns.UNATTENTION_QUANZI" :
                            "com.belsara.dudusns.ATTENTION_QUANZI");
                    Bundle bundleQuanzi = new Bundle();
                    bundleQuanzi.putParcelable("BEAN_QUANZI", weiba);
                    intent.putExtras(bundleQuanzi);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }

                @Override
                public void onFailure(String strMsg) {
                    hideProgress();
                    // An empty failure message falls back to the generic network error text.
                    AppContext.showToast(StringUtils.isEmpty(strMsg)
                            ? getResources().getString(R.string.error_view_network_error) : strMsg);
                }
            });
        }
    }

    private void openPublish() {
        Bundle args = new Bundle();
        args.putString("QUANZI_ID",quanziId);
        args.putInt("pub_type", 2);
        args.putInt("action_type", -1);
        Navigator.startTweetActivity(getActivity(), PageType.TIEZI_PUB, args);
    }

    @Override
    protected void setLoadingState(boolean refresh) {
        // The cache key includes the group id, so each group's header response is cached
        // separately.
        String cacheKey = getCacheKey();
        // loading
        errorView.setErrorType(2);
        // 只有当本地缓存不存在，或者明确要求刷新的时候才会发起请求
        if (SystemUtils.isNetworkAvailable() && (!CacheManager.hasCache(getActivity(), cacheKey) || refresh)) {
            // This fetches page 1 of the latest posts, and parseWeiba keeps only the header part
            // of the reply.
            DuduApi.getGroupPostList(1, quanziId, TieziRecyclerFragment.TYPE_LATEST, requestCallback);
        } else {
            // This branch runs when the device is offline, even if refresh was requested, or when
            // a cache exists and no refresh was asked for.
            loadFromCache(cacheKey);
        }
    }

    @Override
    protected String getCacheKey() {
        return "weiba_head_" + quanziId;
    }

    protected void bindWeiba(WeibaBean data) {
        // hide the error layout
        errorView.setErrorType(4);
        // The group id from the arguments is stamped onto the bean, and toggleFollow later sends
        // it through getWeiba_id.
        data.setWeiba_id(quanziId);
        weiba = data;
        updateHeader();
    }

    protected WeibaBean parseWeiba(String response) {
        // Only the header field of the post list response is kept.
        return JsonUtils.fromJsonSafe(response, TieziList.class).header;
    }
}
