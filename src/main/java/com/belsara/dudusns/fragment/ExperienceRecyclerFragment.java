/*
 * Shows a paged list of experience posts whose source depends on catalogId. Catalog 1 also loads
 * the user's own tags into a header grid, and catalog 2 lists one user's posts with a dedicated
 * empty state. Selecting a tag in the header grid refreshes the list, and the selected tag is part
 * of both the request and the cache key. A customizing button opens the tag editor for a result,
 * and a changed tag list returned with result code 1 replaces the header's tags. Tapping a post
 * opens its detail page.
 */
package com.belsara.dudusns.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ClassificationAdapter;
import com.belsara.dudusns.adapter.ExperienceAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.Experience;
import com.belsara.dudusns.bean.ExperienceList;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerViewFragment;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.viewholder.ExperienceHeadViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceRecyclerFragment extends BaseRecyclerViewFragment<Experience> {

    private String userId;
    /**
     * Created in initView before the header callback is registered, because the header holder, the
     * request and the cache key all read it.
     */
    private ClassificationAdapter tagAdapter;

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        // userId is read only for catalog 2. Otherwise it stays null and is passed as null to the
        // request and the cache key.
        if (catalogId == 2) {
            userId = args.getString("user_id");
        }
    }

    @Override
    public boolean isEmptyStateEnabled() {
        // Catalog 2 always enables the empty state; other catalogs defer to the base class.
        return catalogId == 2 || super.isEmptyStateEnabled();
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        tagAdapter = new ClassificationAdapter(getActivity());
        adapter.setOnLoadingHeaderCallBack(new BaseRecyclerAdapter.HeaderCallBack() {
            @Override
            public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
                View view = inflater.inflate(R.layout.head_experience, parent, false);
                final ExperienceHeadViewHolder holder = new ExperienceHeadViewHolder(view);
                holder.customizing.setOnClickListener(ExperienceRecyclerFragment.this);
                holder.recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
                tagAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, long itemId) {
                        // Marking the tag selected before refreshing lets loadFromNetwork and
                        // getCachePrefix pick up the new filter.
                        tagAdapter.setSelectedIndex(position);
                        refresh();
                    }
                });
                holder.recyclerView.setAdapter(tagAdapter);
                return holder;
            }

            @Override
            public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

        });
        // Only catalog 2 gets the custom empty text and image; other catalogs keep the base
        // defaults.
        if (catalogId == 2) {
            emptyLayout.setNoDataContent(getString(R.string.empty_mes_experience));
            emptyLayout.setNoDataImgRes(R.drawable.empty_weiqu);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Only catalog 1 fetches the user's own tags. A failed request leaves the header grid
        // empty and is not reported.
        if (catalogId == 1) {
            DuduApi.getPostsByAct("getMyDigestTagList", new ApiCallback() {
                @Override
                public void onSuccess(Object responseString) {
                    parseTags((String)responseString);
                }

                @Override
                public void onFailure(String errorMessage) {

                }

                void parseTags(String responseString) {
                    try {
                        JSONObject object = new JSONObject(responseString);
                        // Tags are read from the "alist" array. A missing or empty array adds
                        // nothing, and each element goes through optString, so non-string entries
                        // are added in their string form.
                        JSONArray jsonArr = object.optJSONArray("alist");
                        if (jsonArr != null && jsonArr.length() > 0) {
                            ArrayList<String> strList = new ArrayList<>(jsonArr.length());
                            for (int i=0; i < jsonArr.length(); i++) {
                                strList.add(jsonArr.optString(i));
                            }
                            tagAdapter.addAll(strList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                final int itemCount = layoutManager.getItemCount();
                final int viewPosition = layoutManager.getPosition(view);

                // Every item except the last gets global_padding below it. For example, with 5
                // items, positions 0 to 3 get the gap and position 4 gets none, so there is no
                // trailing space at the end of the list.
                if (viewPosition != itemCount - 1) { // not last position
                    int bottom = (int)getResources().getDimension(R.dimen.global_padding);
                    outRect.set(0, 0, 0, bottom);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customizing:
                Bundle bundle = new Bundle();
                // The header's current tags go to the editor under the same key the editor reads
                // and writes back, with request code 0.
                ArrayList<String> tagList = (ArrayList<String>) tagAdapter.getItems();
                bundle.putStringArrayList("USRE_EXPERIENCE_TAG", tagList);
                Navigator.startSimpleBackActivityForResult(this, 0, PageType.EDIT_EXPERIENCE_TAG, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is the editor's signal that the tags were edited.
        if (resultCode == 1) {
            ArrayList<String> tags = data.getStringArrayListExtra("USRE_EXPERIENCE_TAG");
            List<String> curTags = tagAdapter.getItems();
            // Tags are replaced only when the contents differ. A same-size list holding all
            // current tags in another order, e.g. [a, b] against [b, a], counts as unchanged and
            // keeps the current order.
            if (curTags.size() != tags.size() || !curTags.containsAll(tags)) {
                tagAdapter.clear();
                tagAdapter.addAll(tags);
            }
        }

    }

    @Override
    public void onItemClick(int position, long itemId) {
        final int i = position;
        Experience experience = adapter.getItem(i);
        // A null item at that position is ignored instead of navigating.
        if (experience != null)
            Navigator.startPostDetail(this, experience.getWeiba_id(), experience.getPost_id(), experience.getTitle());
    }

    @Override
    protected String getCachePrefix() {
        // Example: catalog 2, page 1, selected tag "x" and user "u" give
        // "ExperienceRecyclerFragment_2_1_x_u", so each page of each tag filter and user is cached
        // separately.
        return getClass().getSimpleName() + "_" + catalogId + "_" + page + "_" + tagAdapter.getSelectedItem() + "_" + userId;
    }

    @Override
    protected void loadFromNetwork() {
        DuduApi.getDigestPostList(catalogId, page, tagAdapter.getSelectedItem(), userId, requestCallback);
    }

    @Override
    protected ListHolder<Experience> parseResponse(String data) {
        ExperienceList experienceList = JsonUtils.fromJsonSafe(data, ExperienceList.class);
        if (experienceList != null) {
            // Both the network path and the cache path pass the total page count to
            // setRefreshInterval, so it is updated whichever source supplied the list.
            setRefreshInterval(experienceList.getTotalPages());
        }
        return experienceList;
    }

    @Override
    protected ListHolder<Experience> parseCache(Serializable data) {
        ExperienceList experienceList = (ExperienceList) data;
        if (experienceList != null) {
            setRefreshInterval(experienceList.getTotalPages());
        }
        return experienceList;
    }
    @Override
    protected BaseRecyclerAdapter<Experience> createAdapter() {
        // Catalog 2 uses round flag 2, and every other catalog uses 3.
        int roundFlag = catalogId == 2 ? 2 : 3;
        ExperienceAdapter adapter = new ExperienceAdapter(getActivity(), roundFlag);
        return adapter;
    }
}
