/*
 * Shows a vertical list of strategy tags next to an embedded StrategyRecyclerFragment and filters
 * that list by the tapped tag. initView sets up the empty layout, sizes and decorates the tag
 * list, and places the list fragment into fl_container_strategy. initData calls loadTags, which
 * fetches tags through DuduApi, puts the "all" string first and fills tagAdapter. onItemClick
 * moves the selection and asks strategyFragment to re-parse with the chosen tag, or with an empty
 * string for the first row. Views are bound in onCreateView and released in onDestroyView.
 */
package com.belsara.dudusns;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belsara.dudusns.adapter.StrategyTagAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.StrategyTagList;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.fragment.StrategyRecyclerFragment;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.empty.EmptyLayout;

import java.util.List;

/**
 * 带标签筛选的攻略页
 */
public class StrategyWithTagFragment extends BaseFragment implements BaseRecyclerAdapter.ItemClickListener {
    @InjectView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @InjectView(R.id.rv_tag)
    RecyclerView mRvTag;
    @InjectView(R.id.fl_container_strategy)
    FrameLayout flContainerStrategy;
    @InjectView(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * Holds the tag rows. Row 0 is always the prepended "all" entry once loading succeeds.
     */
    private StrategyTagAdapter tagAdapter;
    /**
     * Created in initView and reused for every tag change, so onItemClick relies on initView
     * having run.
     */
    private StrategyRecyclerFragment strategyFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_strategy_with_tag;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        emptyLayout.setErrorType(2);
        // The empty layout also acts as a retry button: tapping it restores the state set in
        // initView and requests the tags again.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(2);
                loadTags();
            }
        });

        mRvTag.setLayoutManager(new LinearLayoutManager(getActivity()));
        tagAdapter = new StrategyTagAdapter(getActivity());
        tagAdapter.setOnItemClickListener(this);
        mRvTag.setAdapter(tagAdapter);

        mRvTag.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                int position = layoutManager.getPosition(view);
                if (position == state.getItemCount() - 1) return;//最后面一个，不设置
                //只设置下面的间距
                outRect.set(0, 0, 0, (int) getResources().getDimension(R.dimen.space_1));
            }
        });
        ViewGroup.LayoutParams layoutParams = mRvTag.getLayoutParams();
        float globalPadding = getResources().getDimension(R.dimen.global_padding);
        // Sets the list's width to one third of the screen after four paddings, plus one padding.
        // For example, a 1080px screen with 30px padding gives (1080 - 120) / 3 + 30 = 350px.
        layoutParams.width = (int) ((SystemUtils.getScreenWidth() - 4 * globalPadding) / 3 + globalPadding);
        strategyFragment = new StrategyRecyclerFragment();
        Bundle bundle = new Bundle();
        // The list fragment gets catalog 1; the search page opened from onClick gets catalog 3.
        bundle.putInt("BUNDLE_KEY_CATALOG", 1);
        strategyFragment.setArguments(bundle);
        // The list fragment goes into fl_container_strategy inside this fragment's layout, so it
        // is committed through this fragment's child fragment manager.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container_strategy, strategyFragment);
        // Unlike commit, this call does not throw if the host state is already saved, but the
        // transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initData() {
        super.initData();
        loadTags();
    }

    private void loadTags() {
        DuduApi.getGuideTagList(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                parseTags((String) result);
            }

            private void parseTags(String result) {
                // The reply can arrive after the fragment is detached, when getString and the
                // bound views can no longer be used.
                if (!isAdded()) return;
                StrategyTagList tags = JsonUtils.fromJsonSafe(result, StrategyTagList.class);
                // A reply that cannot be parsed, or that has no list, shows the error state, so
                // the user can tap the empty layout to retry.
                if (tags == null || tags.getList() == null) {
                    emptyLayout.setErrorType(1);
                    return;
                }
                emptyLayout.setErrorType(4);
                List<String> tagList = tags.getList();
                // Inserting "all" at index 0 shifts every real tag down by one. This keeps the
                // adapter positions in step with onItemClick, which treats position 0 as no
                // filter.
                tagList.add(0, getString(R.string.all));
                tagAdapter.addAll(tagList);
            }

            @Override
            public void onFailure(String err) {
                if (!isAdded()) return;
                emptyLayout.setErrorType(1);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the view that super inflated, using
        // StrategyWithTagFragment$$ViewInjector.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onItemClick(int position, long itemId) {
        int pre = tagAdapter.getSelectedPosition();
        // Tapping the already selected tag does nothing, so no reload starts.
        if (position == pre) return;
        tagAdapter.setSelectedPosition(position);
        // Both the old and the new row are rebound so the highlight moves. For example, with row 0
        // selected, tapping row 3 refreshes rows 0 and 3 and filters by row 3's text.
        tagAdapter.notifyItemChanged(pre);
        tagAdapter.notifyItemChanged(position);
        strategyFragment.startParseTask(position == 0 ? "" : (String) tagAdapter.getItem(position));
    }

    @Override
    @OnClick(R.id.ll_search)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search://去搜索Activity
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_KEY_CATALOG", 3);
                Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.STRATEGY, bundle);
                break;
        }
    }
}
