/*
 * Lists the comments of one feed, named by the feed_id argument, a page at a time through
 * DuduApi.getFeedCommentsPage. Each page body is a JSON array parsed by hand into Comment objects,
 * each carrying its author and a list of child replies, and wrapped in a CommentList; readList
 * casts cached data back to that type. The header from getHeaderView holds a count that
 * onCommentsLoaded refreshes. Tapping a row and the adapter's comment callback both open the
 * comment detail page with the comment and feed ids.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.CommentAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.Comment;
import com.belsara.dudusns.bean.CommentList;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博详情评论Fragment
 */
public class PostCommentListFragment extends BaseListFragment<Comment> implements CommentAdapter.OnCommentClickListener {
    public static int firstPage = 1;
    private String feedId;
    /**
     * Holds only the most recently parsed page; each parseResponse replaces it.
     */
    List<Comment> comments;
    private TextView commentCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without the argument feedId stays null, and the request and cache key then carry
            // null.
            feedId = bundle.getString("feed_id");
        }
    }

    @Override
    protected ListHolder<Comment> parseResponse(String responseBody) throws JSONException {

        // A malformed body makes parseComments throw JSONException, which propagates out of this
        // method.
        comments = parseComments(responseBody);

        //解析JSON数据
        return new CommentList(comments);
    }

    @Override
    public View getHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_post_comment, null);
        // onCommentsLoaded writes into this view, so it relies on the header having been built.
        commentCountView = (TextView) view.findViewById(R.id.comment_size_tv);
        return view;
    }

    private List<Comment> parseComments(String responseBody) throws JSONException {
        // The body must be a top-level JSON array; anything else throws JSONException.
        JSONArray jsonArray = new JSONArray(responseBody);
        List<Comment> list = new ArrayList<>();
        Comment comment = null;
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            comment = new Comment();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // getString and getInt throw JSONException when a key is missing, while optInt gives 0
            // for an absent sex or abroad_status.
            comment.comment_id = jsonObject.getString("comment_id");
            comment.content = jsonObject.getString("content");
            comment.ctime = jsonObject.getString("ctime");
            comment.digg_count = jsonObject.getString("digg_count");
            comment.is_digg = jsonObject.getInt("is_digg");
            comment.user = new User();
            JSONObject userJson = jsonObject.getJSONObject("user_info");
            comment.user.uid = userJson.getString("uid");
            comment.user.username = userJson.getString("uname");
            comment.user.sex = userJson.optInt("sex");
            comment.user.abroad_status = userJson.optInt("abroad_status");
            comment.user.avatar_small = userJson.getString("avatar_small");
            comment.user.abroad_academy = userJson.getString("abroad_academy");
            // A missing or non-array child_list yields an empty list, so childList is never null.
            JSONArray childListJson = jsonObject.optJSONArray("child_list");
            List<Comment> childList = new ArrayList<>();
            //处理子评论
            if (childListJson != null) {
                JSONObject childJson = null;
                for (int j = 0;j<childListJson.length();j++) {
                    childJson = childListJson.getJSONObject(j);
                    // Child replies read no is_digg or avatar_small, so those fields keep their
                    // Comment defaults.
                    Comment childComment = new Comment();
                    childComment.comment_id = childJson.getString("comment_id");
                    childComment.content = childJson.getString("content");
                    childComment.ctime = childJson.getString("ctime");
                    childComment.digg_count = childJson.getString("digg_count");
                    childComment.user = new User();
                    JSONObject childUserJson = childJson.getJSONObject("user_info");
                    childComment.user.uid = childUserJson.getString("uid");
                    childComment.user.username = childUserJson.getString("uname");
                    childComment.user.sex = childUserJson.optInt("sex");
                    childComment.user.abroad_status = childUserJson.optInt("abroad_status");
                    childComment.user.abroad_academy = childUserJson.getString("abroad_academy");
                    childList.add(childComment);
                }
            }
            comment.childList = childList;
            list.add(comment);
        }


        return list;
    }


    @Override
    protected void requestData() {
        int catalog = this.catalog;
        // currentPage comes from the base class; the reply goes to the shared responseHandler.
        DuduApi.getFeedCommentsPage(feedId, currentPage, responseHandler);
    }

    @Override
    protected ListHolder readList(Serializable data) {
        // Cached data is expected to be a CommentList; any other type makes this cast throw.
        return (CommentList) data;
    }

    @Override
    protected void onCommentsLoaded(List<Comment> datas) {
        super.onCommentsLoaded(datas);
        // Shows the number of comments listed, without the footer row.
        commentCountView.setText("全部评论(" + listAdapter.getDataSize() + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header rows are subtracted so the position maps onto the adapter's data; a null item
        // opens nothing.
        Comment item = listAdapter.getItemAt(position - mListView.getHeaderViewsCount());
        if (item == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("CommentId", item.getComment_id());
        bundle.putString("PostId", feedId);
        Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.COMMENT_DETAIL, bundle);
    }

    @Override
    protected BaseListAdapter<Comment> createAdapter() {
        return new CommentAdapter(catalog, this);
    }

    @Override
    protected String cacheKey() {
        // The page is part of the key: feed 88, page 2 yields "tweet_comment_88_2".
        return "tweet_comment_" + feedId + "_" + currentPage;
    }

    public BaseListAdapter getCommentAdapter() {
        // Exposes the list adapter to callers outside this fragment.
        return listAdapter;
    }

    @Override
    protected boolean shouldReadCache() {
        // Returning false makes each load go to the server instead of the cache.
        return false;
    }

    @Override
    protected long getCacheTime() {
        return 3L;
    }

    @Override
    public void onCommentClick(Comment comment) {
        Bundle bundle = new Bundle();
        bundle.putString("CommentId", comment.getComment_id());
        // Unlike onItemClick, this path also sends the whole Comment as a Serializable.
        bundle.putSerializable("Comment", comment);
        bundle.putString("PostId", feedId);
        Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.COMMENT_DETAIL, bundle);
    }
}
