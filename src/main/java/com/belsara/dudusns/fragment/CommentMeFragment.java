/*
 * Serves three message feeds from one list fragment, chosen by mCatalog codes 1001, 1002 and 1003.
 * Each code has its own cache key and its own parser. reloadData requests the page for mCatalog
 * through the shared mHandler, and parseList then dispatches on the same code. Cached data is cast
 * straight back to a ListHolder. Paging checks, empty refresh and cache duration are turned off by
 * the overrides.
 */
package com.belsara.dudusns.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.adapter.CommentMeAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.AtMeBean;
import com.belsara.dudusns.bean.AtMeResultBean;
import com.belsara.dudusns.bean.AttachBean;
import com.belsara.dudusns.bean.CommentMeBean;
import com.belsara.dudusns.bean.CommentMeList;
import com.belsara.dudusns.bean.ZanMeBean;
import com.belsara.dudusns.bean.ZanMeList;
import com.belsara.dudusns.bean.ZanMeResult;
import com.belsara.dudusns.dudu_library.ActivityStack;
import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.MainTab;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentMeFragment extends BaseListFragment<CachedEntity> {

    @Override
    protected BaseListAdapter<CachedEntity> createAdapter() {
        return new CommentMeAdapter(this, mCatalog);
    }

    @Override
    protected String getCacheKey() {
        // For example, mCatalog 1002 gives "ZanMe_message_list_1002". Any code other than 1002 or
        // 1003 uses the "CommentMe" prefix.
        int afterType = mCatalog;
        switch (mCatalog) {
            case 1001:
                return "CommentMe_message_list_" + afterType;
            case 1002:
                return "ZanMe_message_list_" + afterType;
            case 1003:
                return "AT_Me_message_list_" + afterType;
            default:
                return "CommentMe_message_list_" + afterType;
        }
    }

    @Override
    protected ListHolder parseList(String res) {
        ListHolder info = null;
        // A code outside 1001 to 1003 leaves info null.
        switch (mCatalog) {
            case 1001:
                info = parseCommentMeList(res);
                break;
            case 1002:
                info = parseZanMeList(res);
                break;
            case 1003:
                info = parseAtMeList(res);
                break;
        }
        return info;
    }

    private ListHolder<AtMeBean> parseAtMeList(String res) {
        // The parsed bean is itself a ListHolder and is returned as it is. Unlike the other two
        // parsers, this one does not call setTotalPages.
        AtMeResultBean info = JsonUtils.fromJsonSafe(res, AtMeResultBean.class);
        return info;
    }

    private ListHolder<ZanMeBean> parseZanMeList(String res) {
        ZanMeResult info = JsonUtils.fromJsonSafe(res, ZanMeResult.class);
        // The total page count is stored before the data is wrapped into a ZanMeList.
        setTotalPages(info.totalPages);
        ZanMeList list = new ZanMeList(info.data);
        return list;
    }

    private ListHolder<CommentMeBean> parseCommentMeList(String res) {
        CommentMeList list = null;
        try {
            ArrayList<CommentMeBean> commentMes = new ArrayList<CommentMeBean>();
            JSONObject json = new JSONObject(res);
            // optInt returns 0 when a key is missing, so a response without "count" takes the
            // empty-list branch below.
            int totalPages = json.optInt("totalPages");
            int count = json.optInt("count");
            // With a zero count, an empty list is returned before setTotalPages runs and before
            // "data" is read.
            if (count == 0) {
                list = new CommentMeList(commentMes);
                return list;
            }
            setTotalPages(totalPages);
            JSONArray array = json.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject oj = array.optJSONObject(i);
                CommentMeBean commentMe = new CommentMeBean();
                //接收信息---评论或@我的数据
                commentMe.uid = oj.optString("uid");
                commentMe.ctime = oj.optString("ctime");
                commentMe.content = oj.optString("content");
                commentMe.row_id = oj.optString("row_id");
                commentMe.is_del = oj.optInt("is_del");
                JSONObject user_info = oj.optJSONObject("user_info");
                commentMe.avatar_small = user_info.optString("avatar_small");
                commentMe.uname = user_info.optString("uname");
                JSONObject feed_info = oj.optJSONObject("sourceInfo");
                commentMe.feed_content = feed_info.optString("feed_content");
                ArrayList<AttachBean> attachPhoto = new ArrayList<AttachBean>();
                //图片
                JSONArray attach = feed_info.optJSONArray("attach");
                // A missing "attach" array leaves the item with an empty photo list.
                for (int z = 0; attach != null && z < attach.length(); z++) {
                    AttachBean attachbean = new AttachBean();
                    attachbean.attach_middle_box = attach.getJSONObject(z).optString("attach_middle_box");
                    // getString throws when "attach_small" or "attach_middle" is missing, which
                    // abandons the whole page in the catch below.
                    attachbean.attach_small = attach.optJSONObject(z).getString("attach_small");
                    attachbean.attach_middle = attach.optJSONObject(z).getString("attach_middle");
                    attachPhoto.add(attachbean);
                }
                commentMe.attach = attachPhoto;
                commentMes.add(commentMe);
            }
            list = new CommentMeList(commentMes);
        } catch (JSONException e) {
            StatService.reportException(AppContext.getInstance(), e);
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void reloadData() {
        // Passing the base class mHandler routes the response through the shared parse flow into
        // parseList.
        DuduApi.getFeedList(mCatalog, mCurrentPage,
                mHandler);
    }

    @Override
    protected ListHolder parseCachedList(Serializable serializable) {
        // The cache holds the ListHolder object itself, so no JSON is re-parsed here.
        return (ListHolder) serializable;
    }

    /**
     * Left empty, so an empty-list refresh sends no extra request.
     */
    @Override
    public void onEmptyRefresh() {
    }

    @Override
    protected boolean isPagingEnabled(boolean result) {
        return false;
    }

    @Override
    protected long getCacheDuration() {
        return 0;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean ensureMainActivity() {
        // MainActivity is started on the INFORMATION tab only when it is not already on the
        // activity stack. The method returns false either way.
        if (ActivityStack.getActivityByClass(MainActivity.class) == null) {
            Navigator.startMainActivityTab(getActivity(),
                    MainTab.INFORMATION.getIndex());
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
