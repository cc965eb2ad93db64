/*
 * Shows the comments of one strategy, whose id arrives as the STRATEGY_ID argument. A header shows
 * the comment count taken from the strategy object in the latest parsed response or cached page.
 * Tapping a comment fills the host DetailActivity's emoji input with a reply prefix and records
 * that comment as the reply target. When the input is submitted through onTextChanged, the text is
 * posted with that target. A posted comment parsed from the reply is inserted at the top,
 * otherwise the list is refreshed, and when the call finishes the reply target is cleared and the
 * input reset.
 */
package com.belsara.dudusns.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.StrategyCommentAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.Strategy;
import com.belsara.dudusns.bean.StrategyComment;
import com.belsara.dudusns.bean.StrategyCommentList;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerViewFragment;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.emoji.OnEmojiInputListener;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.ui.activity.DetailActivity;
import com.belsara.dudusns.viewholder.PlainViewHolder;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyCommentFragment extends BaseRecyclerViewFragment<StrategyComment> implements OnEmojiInputListener {

    /**
     * Reply target, set by tapping a comment. replyCommentId goes with the next post and is
     * cleared when that post finishes.
     */
    private String replyUid;//回复的uid
    private String replyCommentId;//回复的评论id

    private String strategyId;
    /**
     * Set from each parsed response or cached page. It is null until then, which makes the header
     * count 0.
     */
    private Strategy strategy;

    /**
     * Opens DetailActivity with the strategy id, a toolbar title and a display type; readArguments
     * reads the id back under the same key.
     */
    public static void start(Context context, String strategyId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("STRATEGY_ID", strategyId);
        intent.putExtra("TOOLBAR_TITLE ", AppContext.getInstance().getString(R.string.ationbar_title_strategy_comment));
        intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 2);
        context.startActivity(intent);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        strategyId = bundle.getString("STRATEGY_ID");
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        adapter.setOnLoadingHeaderCallBack(new BaseRecyclerAdapter.HeaderCallBack() {
            @Override
            public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
                // The header is a plain TextView built in code, with the global padding on all
                // four sides.
                TextView tv = new TextView(parent.getContext());
                int padding = (int) getResources().getDimension(R.dimen.global_padding);

                tv.setTextSize(16f);
                tv.setTextColor(getResources().getColor(R.color.text_medium));
                tv.setPadding(padding, padding, padding, padding);
                return new PlainViewHolder(tv);
            }

            // Each rebind rereads strategy, so the count reflects whichever page was parsed last.
            @Override
            public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {
                // 更新评论数量
                ((TextView) holder.itemView).setText("评论" + String.format(getString(R.string.strategy_comment_bracket),
                        strategy != null ? strategy.getCommentCount() : 0));
            }
        });
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, the last one included, gets a bottom gap of space_1.
                int space = (int) getResources().getDimension(R.dimen.space_1);
                outRect.set(0, 0, 0, space);
            }
        };
    }

    @Override
    protected ListHolder<StrategyComment> parseResponse(String response) {
        StrategyCommentList list = JsonUtils.fromJsonSafe(response, StrategyCommentList.class);
        // On a null parse result, strategy keeps its earlier value and null is passed back.
        if (list != null) {
            // The header count comes from the strategy of the list shown, here or in parseCache.
            strategy = list.getAobj();
        }
        return list;
    }

    @Override
    protected ListHolder<StrategyComment> parseCache(Serializable serializable) {
        // The cached object must be a StrategyCommentList, the same type parseResponse produces.
        StrategyCommentList list = (StrategyCommentList) serializable;
        strategy = list.getAobj();
        return list;
    }

    @Override
    protected String getCachePrefix() {
        // Keyed by page and strategy, so page 2 of strategy "s1" gives
        // "StrategyCommentFragment_2_s1".
        return StrategyCommentFragment.class.getSimpleName() + "_" + page + "_" + strategyId;
    }

    @Override
    protected void loadFromNetwork() {
        List<StrategyComment> comments = adapter.getItems();
        String lastCommentId = null;
        String sinceCommentId = null;

        if (comments != null && !comments.isEmpty()) {

            StrategyComment firtComment = comments.get(0);
            StrategyComment lastComment = comments.get(comments.size() - 1);

            sinceCommentId = firtComment.getComment_id();
            lastCommentId = lastComment.getComment_id();
        }
        // 获取该攻略的评论列表
        DuduApi.getGuideCommentList(strategyId, requestCallback);
    }

    @Override
    protected BaseRecyclerAdapter<StrategyComment> createAdapter() {
        return new StrategyCommentAdapter(getActivity(), 3);
    }

    @Override
    public void onItemClick3(int position, long itemId) {
        // 点击条目后，将内容添加到@内容处
        StrategyComment comment = adapter.getItem(position);
        if (comment != null) {

            // The host activity is cast to DetailActivity to reach its emoji input; any other host
            // makes this cast throw.
            EditText editText = ((DetailActivity) mActivity).emojiFragment.getEditText();
            StringBuilder builder = new StringBuilder();
            // The prefix is "回复@" plus the commenter's name and ": ", so uname "u1" gives "回复@u1:
            // ".
            builder.append("回复@");
            builder.append(comment.getUname());
            builder.append(": ");
            replyCommentId = comment.comment_id;
            replyUid = comment.getUid();

            editText.setText(builder.toString());
            // The cursor goes to the end so typing continues after the prefix.
            editText.setSelection(builder.length());

            ((DetailActivity) mActivity).emojiFragment.showSoftInput();
        }
    }

    @Override
    public void onInputClosed() {

    }

    @Override
    public void onTextChanged(Editable s) {
        // Called with the entered text, this posts it as a comment with the reply prefix included.
        // Without a network only a toast is shown, and the reply target stays as it was.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.error_view_network_error);
        } else {
            showWaitDialog();
            DuduApi.addGuideComment(strategyId, s.toString(), replyCommentId, new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The callback's data is cast to String and parsed as JSON.
                    handleResult((String) data);
                }

                public void handleResult(String data) {
                    StrategyComment comment = null;
                    try {
                        // Only the "data" object is read; missing fields become empty strings
                        // through optString.
                        JSONObject object = new JSONObject(data).optJSONObject("data");
                        if (object != null) {
                            comment = new StrategyComment();
                            comment.comment_id = object.optString("comment_id");
                            comment.content = object.optString("content");
                            comment.to_comment_id = object.optString("to_comment_id");
                            comment.to_uid = object.optString("to_uid");
                            comment.ctime = object.optString("ctime");
                            comment.uid = object.optString("uid");
                            comment.uname = object.optString("uname");
                            comment.avatar_big = object.optString("avatar_big");
                            comment.avatar_original = object.optString("avatar_original");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 添加评论到首位
                    if (comment != null) {
                        // A parsed comment is inserted at index 0 without a reload. A missing data
                        // object or bad JSON leaves comment null and falls back to refresh.
                        adapter.addItem(0, comment);
                    } else {
                        refresh();
                    }
                }

                @Override
                public void onFailure(String message) {
                    // An empty failure message is replaced by the generic network error text.
                    AppContext.showToastMessage(TextUtils.isEmpty(message) ? getString(R.string.error_view_network_error) : message);
                }

                @Override
                public void onFinish() {
                    // Clearing the reply id here makes the next post a top-level comment unless
                    // another comment is tapped first.
                    replyCommentId = null;
                    ((DetailActivity) mActivity).emojiFragment.resetInput();
                    hideWaitDialog();
                }
            });
        }
    }
}
