/*
 * Shows a paged list of timeline posts whose data source, cache key, empty-state text and menu all
 * depend on the integer catalog read from the fragment arguments. The base list fragment drives
 * loading: requestData picks the endpoint, parsePosts turns the JSON array reply into PostBean
 * items wrapped in a PostList, and readCache restores a stored holder. Tapping a post or its more
 * button opens the detail screen with the list position as request code, and onActivityResult
 * writes the returned like, comment and collect values back into that row. A local broadcast
 * announcing a successful publish resets paging to the first page and reloads.
 */
package com.belsara.dudusns.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.PostAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.AttachBean;
import com.belsara.dudusns.bean.PostBean;
import com.belsara.dudusns.bean.PostList;
import com.belsara.dudusns.bean.tie.TieZi;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.PageType;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostFragment extends BaseListFragment<PostBean> implements PostAdapter.OnMoreClickListener {

    /**
     * Kept so onDestroy can unregister the same instance that initView registered.
     */
    private BroadcastReceiver receiver;
    /**
     * Set only for catalog 1005, from the "user_id" argument, and 1002, from the logged-in user's
     * id; it stays null for other catalogs, and only requestData (1002, 1005) and getCacheKey
     * (1005) read it.
     */
    private String userId;
    private String tag = PostFragment.class.getSimpleName();

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        // A missing key gives 0, which matches none of the special cases, so such a list uses the
        // general timeline request, the plain cache key and no publish menu.
        catalog = args.getInt("BUNDLE_KEY_CATALOG", 0);
        if (catalog == 1005) {
            userId = args.getString("user_id");
        } else if (catalog == 1002) {
            userId = UserPrefs.getInstance().getUserId();
        }
    }

    @Override
    protected boolean isPersonalList() {
        // Catalogs 1005 and 1006 are forced personal; every other catalog keeps the base class
        // answer.
        if (catalog == 1005 || catalog == 1006) {
            return true;
        }
        return super.isPersonalList();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView.setDividerHeight((int) getResources().getDimension(R.dimen.global_padding));
        hasOptionsMenu();
        setHasOptionsMenu(true);
        //注册广播
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUB_POST_SUCCESS");
        // Registered here and unregistered in onDestroy, so these two methods must stay paired or
        // a receiver would be left registered.
        receiver = new PostSuccessReceiver(this);
        lbm.registerReceiver(receiver, intentFilter);
        //设置无数据时的提示内容
        if (catalog == 1005) {
            mErrorLayout.setNoDataContent(getString(R.string.empty_mes_post));
            mErrorLayout.setNoDataImgRes(R.drawable.empty_weiqu);
        }else if (catalog == 1006) {
            mErrorLayout.setNoDataContent(getString(R.string.empty_msg_no_collect_post));
            mErrorLayout.setNoDataImgRes(R.drawable.empty_ganga);
        } else if (catalog == 1002) {
            toolbar.setActionBarTitle(R.string.toolbar_title_my_post);
            mErrorLayout.setNoDataContent(getString(R.string.empty_msg_no_pub_post));
            mErrorLayout.setNoDataImgRes(R.drawable.empty_ganga);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Only catalogs 1000 and 1002 inflate the publish menu, so the send item handled in
        // onOptionsItemSelected can appear only on those lists.
        if(catalog == 1000 || catalog == 1002){
            menuInflater.inflate(R.menu.pub_topic_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.public_menu_send:
                // A logged-out user is sent to login and the return value then comes from the base
                // class; a logged-in user goes straight to the publish page and the event is
                // reported as handled, since flag stays true.
                if (!AppContext.getInstance().isLogin()) {
                    Navigator.startLoginActivity(getContext(),true);
                    flag =  super.onOptionsItemSelected(item);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("IS_FRIENDS_CIRCLE", 0);
                    bundle.putInt("pub_type", 1);
                    Navigator.startTweetActivity(getActivity(), PageType.TWEET_PUB, bundle);
                }
                break;
            default:
                flag =  super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the publish broadcast no longer triggers reloads of this list.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    protected BaseListAdapter<PostBean> createAdapter() {
        return new PostAdapter(getActivity(), catalog, this);
    }

    @Override
    protected String getCacheKey() {
        // Only catalog 1005 adds the user id, since that list's user comes from the arguments:
        // catalog 1005 with userId "42" gives "postslist_1005_42", while catalog 1002 gives
        // "postslist_1002".
        return catalog == 1005 ? "postslist_" + catalog + "_" + userId : "postslist_" + catalog;
    }

    @Override
    protected ListHolder<PostBean> parsePosts(String response) throws JSONException {
        List<PostBean> list = new ArrayList<>();
        // The reply must be a JSON array of post objects; a malformed reply throws JSONException
        // out of this method to the caller.
        JSONArray jsonArray = new JSONArray(response);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            PostBean bean = new PostBean();
            bean.feed_id = jsonObject.optString("feed_id");
            // Entries whose feed_id is the string "0" are dropped; a missing feed_id becomes ""
            // through optString and is kept.
            if(bean.feed_id.equals("0")){
                continue;
            }
            bean.uid = jsonObject.optString("uid");
            bean.type = jsonObject.optString("type");
            bean.uname = jsonObject.optString("uname");
            bean.feed_content = jsonObject.optString("feed_content");
            String pub_time = jsonObject.optString("publish_time");
            // When publish_time is missing or empty the ctime field is used instead, so ctime
            // holds publish_time if the server sent one and ctime otherwise.
            if (TextUtils.isEmpty(pub_time)) {
                bean.ctime =jsonObject.optString("ctime");
            } else {
                bean.ctime = pub_time;
            }
            bean.avatar_big = jsonObject.optString("avatar_big");
            bean.post_ugroup_icon = jsonObject.optString("post_ugroup_icon");
            bean.avatar_middle = jsonObject.optString("avatar_middle");
            bean.is_digg = jsonObject.optInt("is_digg");
            bean.comment_count = jsonObject.optString("comment_count");
            bean.digg_count = jsonObject.optString("digg_count");
            bean.sex = jsonObject.optString("sex");
            bean.abroad_status = jsonObject.optString("abroad_status");
            bean.abroad_academy = jsonObject.optString("abroad_academy");
            bean.is_coll = jsonObject.optInt("is_coll");
            // Whether the server sends attach as a nested array or as a string holding one,
            // optString yields array text that is parsed again here; if the field is missing,
            // optString returns "" and new JSONArray("") throws JSONException, so the whole reply
            // fails to parse.
            String attach_json = jsonObject.optString("attach");
            bean.attach = new ArrayList<>();
            JSONArray pics_array = new JSONArray(attach_json);
            for (int j = 0; j < pics_array.length(); j++) {
                JSONObject attachJson = pics_array.optJSONObject(j);
                AttachBean attach = new AttachBean();
                attach.attach_url = attachJson.optString("attach_url");
                attach.attach_small = attachJson.optString("attach_small");
                attach.attach_medium = attachJson.optString("attach_medium");
                attach.attach_middle = attachJson.optString("attach_middle");
                attach.attach_middle_box = attachJson.optString("attach_middle_box");
                bean.attach.add(attach);
            }
            // Posts of type weiba_post carry a nested api_source object copied into a TieZi; its
            // picture, if any, is appended as one extra AttachBean after the regular attachments
            // so it ends up in the same attach list.
            if ("weiba_post".equals(bean.type)) {
                JSONObject api_source = jsonObject.optJSONObject("api_source");
                bean.api_source = new TieZi();
                bean.api_source.content = api_source.optString("content");
                bean.api_source.feed_id = api_source.optInt("feed_id");
                bean.api_source.pic_url = api_source.optString("pic_url");
                // Example: two regular attachments plus a non-empty pic_url give bean.attach three
                // entries, the last built from pic_url, pic_url_medium and pic_url_small; with an
                // empty pic_url the two size fields are not read at all.
                if(!TextUtils.isEmpty(bean.api_source.pic_url)){
                    AttachBean attach = new AttachBean();
                    attach.attach_url = bean.api_source.pic_url;
                    bean.api_source.pic_url_medium = api_source.optString("pic_url_medium");
                    attach.attach_medium = bean.api_source.pic_url_medium;
                    bean.api_source.pic_url_small = api_source.optString("pic_url_small");
                    attach.attach_small = bean.api_source.pic_url_small;
                    bean.attach.add(attach);
                }
                bean.api_source.publish_time = api_source.optLong("publish_time");
                bean.api_source.source_content = api_source.optString("source_content");
                bean.api_source.source_id = api_source.optInt("source_id");
                bean.api_source.source_table = api_source.optString("source_table");
                bean.api_source.title = api_source.optString("title");
                bean.api_source.weiba_id = api_source.optInt("weiba_id");
                bean.api_source.weiba_name = api_source.optString("weiba_name");
            }
            list.add(bean);
        }
        return new PostList(list);
    }

    @Override
    protected ListHolder<PostBean> readCache(Serializable seri) {
        // Unchecked cast; a stored object of another type fails here with ClassCastException.
        return (ListHolder<PostBean>) seri;
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Catalogs 1002 and 1005 load one user's timeline by userId; every other catalog,
        // including the default 0, calls the general timeline endpoint with the catalog number,
        // using page and callback from the base class.
        switch (catalog) {
            case 1002:
            case 1005:
                DuduApi.getUserTimeline(page, callback, userId, null);
                break;
            default:
                DuduApi.getTimeline(catalog, page, callback);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.log(this.getClass().getSimpleName() + "onItemClick:" + position);
        PostBean bean = (PostBean) parent.getItemAtPosition(position);
        // The clicked position becomes the request code for the detail screen, and
        // onActivityResult later uses it as the adapter index; a null item opens nothing.
        if (bean != null)
            Navigator.startDetailForResult(this, bean.feed_id, position, catalog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each count defaults to -1, so a value the detail screen did not send leaves that field
        // untouched.
        if(data != null){
            String feed_id = data.getStringExtra("feed_id");
            int zan_num = data.getIntExtra("zan_num",-1);
            int is_coll = data.getIntExtra("is_coll",-1);
            int comment_num = data.getIntExtra("comment_num",-1);
            // the request code is the position of the opened item
            PostBean bean = adapter.getItemData(requestCode);
            // The feed_id check confirms the row at that index is still the post that was opened,
            // since the list may have been reloaded while the detail screen was showing.
            if(bean != null && !TextUtils.isEmpty(feed_id) && feed_id.equals(bean.feed_id)){
                if(zan_num != -1){
                    // Example: digg_count "5" with zan_num 6 sets digg_count to "6" and is_digg to
                    // 1; zan_num 4 sets "4" and is_digg 0; zan_num 5 changes nothing.
                    int count = Integer.valueOf(bean.digg_count);
                    if(zan_num != count){
                        bean.digg_count = String.valueOf(zan_num);
                        if(zan_num > count){
                            bean.is_digg = 1;
                        }else if(zan_num < count){
                            bean.is_digg = 0;
                        }
                    }
                }
                if(comment_num != -1){
                    int count = Integer.valueOf(bean.comment_count);
                    if(comment_num != count){
                        bean.comment_count = String.valueOf(comment_num);
                    }
                }
                if(is_coll != -1){
                    if(bean.is_coll != is_coll){
                        bean.is_coll = is_coll;
                    }
                }
                // One redraw after all three fields are updated, and only when the row matched.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMoreClick(int index,PostBean bean) {
        if (bean != null) {
            // Same path as an item tap, with the adapter index passed straight through as the
            // request code.
            Navigator.startDetailForResult(this, bean.feed_id, index,catalog);
        }
    }

    /**
     * Static with a weak reference, so the registration held by LocalBroadcastManager does not
     * keep the fragment reachable; once the fragment has been collected, broadcasts are ignored.
     */
    private static class PostSuccessReceiver extends BroadcastReceiver {
        private final WeakReference<PostFragment> fragmentRef;

        public PostSuccessReceiver(PostFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PostFragment fragment = fragmentRef.get();
            if (fragment != null) {
                LogUtils.log("onReceive:" + intent.getAction());
                switch (intent.getAction()) {
                    case "android.intent.action.PUB_POST_SUCCESS":
                        // Scrolling to the top and resetting page to 1 and refreshFlag to 1 before
                        // sendRequest(true) makes the reload start again from the first page.
                        fragment.mListView.setSelection(0);
                        fragment.page = 1;
                        fragment.refreshFlag = 1;
                        fragment.sendRequest(true);
                        break;
                    default:
                }
            }
        }
    }


}
