/*
 * Adds a horizontal RecyclerView 80dp tall and a grey TextView between the input bar and the emoji
 * grid, through onCreateExtraViews. It sets no adapter and no text. Callers fill both through the
 * getters after the view is created.
 */
package com.belsara.dudusns.dudu_library.emoji;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带配图的评论输入栏：在 KJEmojiFragment 的输入栏下方加一行已选图片和已选数量。
 */
public class KJEmojiNFragment extends KJEmojiFragment {

    private RecyclerView imageListView;
    private TextView imageCountView;

    @Override
    protected void onCreateExtraViews(Context context, LinearLayout root) {
        // Both views are null until onCreateView runs, so the getters return null before then.
        imageListView = new RecyclerView(context);
        imageListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        root.addView(imageListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(80)));

        imageCountView = new TextView(context);
        imageCountView.setTextColor(0xff999999);
        imageCountView.setPadding(dp(8), 0, dp(8), dp(8));
        root.addView(imageCountView);
    }

    public RecyclerView getImageListView() {
        return imageListView;
    }

    public TextView getImageCountView() {
        return imageCountView;
    }
}
