/*
 * Lists the comments of one feed as CommentN items decoded with Gson, and lets a tap on a comment
 * start a reply to it. parseComments appends each decoded page to the comments field and returns
 * that whole list, which parseResponse wraps in a CommentListN. onCommentsLoaded shows the larger
 * of the post's comment count and the adapter's row count minus one. A tapped row fills the emoji
 * fragment's text box with a reply prefix, passes the target comment and user to
 * PostDetailViewPagerFragment and opens the keyboard; both fragments are found by tag in the
 * activity.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.CommentAdapterN;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.CommentListN;
import com.belsara.dudusns.bean.CommentN;
import com.belsara.dudusns.bean.PostBean;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.emoji.KJEmojiFragment;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.viewpagerfragment.PostDetailViewPagerFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostCommentListFragmentN extends BaseListFragment<CommentN> {
    public static int firstPage = 1;
    private String feedId;
    /**
     * Accumulates every parsed page; nothing here clears it, so each parse returns all comments
     * seen so far.
     */
    List<CommentN> comments = new ArrayList<CommentN>();
    private PostBean post;
    private TextView commentCountView;
    private String replyToCommentId;
    private String replyToUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            feedId = bundle.getString("feed_id");
            // The post comes from the "psot" argument key; when absent post stays null and the
            // count starts from 0.
            post = bundle.getParcelable("psot");
        }
    }

    @Override
    protected ListHolder<CommentN> parseResponse(String responseBody) {

        comments = parseComments(responseBody);

        return new CommentListN(comments);
    }

    @Override
    public View getHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_post_comment, null);
        commentCountView = (TextView) view.findViewById(R.id.comment_size_tv);
        return view;
    }

    //解析JSON数据，追加到已有评论
    private List<CommentN> parseComments(String responseBody) {

        LogUtils.log("=====" + responseBody);
        // The anonymous TypeToken subclass keeps the generic List<CommentN> type that Gson needs
        // to decode the array.
        List<CommentN> list = new Gson()
                .fromJson(responseBody, new TypeToken<List<CommentN>>() {
                }.getType
                        ());
        comments.addAll(list);

        return comments;
    }


    @Override
    protected void requestData() {
        int catalog = this.catalog;
        // currentPage comes from the base class; the reply goes to the shared responseHandler.
        DuduApi.getFeedCommentsPage(feedId, currentPage, responseHandler);
    }

    @Override
    protected ListHolder readList(Serializable data) {
        return (CommentListN) data;
    }

    @Override
    protected void onCommentsLoaded(List<CommentN> datas) {
        super.onCommentsLoaded(datas);
        int commentCount = StringUtils.toInt(post == null ? 0 : post.getComment_count());
        // If the post reports 5 comments and the adapter counts 9 rows, the text shows 8; with 4
        // rows, 5 stays.
        if (commentCount < listAdapter.getCount() - 1) {
            commentCount = listAdapter.getCount() - 1;
        }
        commentCountView.setText("全部评论(" + commentCount + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header rows are subtracted so the ListView position maps onto the adapter's data.
        CommentN item = listAdapter.getItemAt(position - mListView.getHeaderViewsCount());
        if (item != null) {
            // The emoji input fragment must be present under the "emoji_fragment" tag, since its
            // EditText is used without a null check.
            KJEmojiFragment emojiFragment = (KJEmojiFragment) getActivity().getSupportFragmentManager().findFragmentByTag("emoji_fragment");
            EditText editText = emojiFragment.getEditText();
            StringBuilder builder = new StringBuilder();
            // Builds the reply prefix "回复@" plus the author's name and ": ".
            builder.append("回复@").append(item.getUser_info().getUname()).append(": ");
            ((PostDetailViewPagerFragment) (getActivity().getSupportFragmentManager().findFragmentByTag(PostDetailViewPagerFragment.class.getSimpleName()))).setReplyTarget(item.getComment_id(), item.getUser_info().getUid());
            replyToCommentId = item.getComment_id();
            replyToUid = item.getUser_info().getUid();
            editText.setText(builder.toString());
            // The cursor goes to the end of the prefix so typing continues after it.
            editText.setSelection(builder.length());
            emojiFragment.showKeyboard();
        }
    }

    @Override
    protected BaseListAdapter<CommentN> createAdapter() {
        return new CommentAdapterN(catalog);
    }

    @Override
    protected String cacheKey() {
        return "tweet_comment_" + feedId + "_" + currentPage;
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
}
