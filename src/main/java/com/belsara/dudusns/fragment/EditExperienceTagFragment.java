/*
 * Shows every experience tag the server offers in a three-column grid so the user can edit their
 * own tag selection, starting from the list passed in under "USRE_EXPERIENCE_TAG". Tags come from
 * the "getAllDigestTagList" request and are parsed into ExperienceTagList. The user's list is
 * handed to EditExperienceTagAdapter, and on back that same list is returned with result code 1 if
 * the adapter reports an edit.
 */
package com.belsara.dudusns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.EditExperienceTagAdapter;
import com.belsara.dudusns.bean.ExperienceTagList;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerViewFragment;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class EditExperienceTagFragment extends BaseRecyclerViewFragment<String> {

    /**
     * Replaced in readArguments by the caller's list. This instance is shared with the adapter and
     * later sent back as the result, so whatever changes the adapter makes to it in place are what
     * the caller receives.
     */
    private ArrayList<String> experienceTags = new ArrayList<String>();
    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);
        experienceTags = args.getStringArrayList("USRE_EXPERIENCE_TAG");
    }

    @Override
    protected String getCachePrefix() {
        return null;
    }

    @Override
    protected void loadFromNetwork() {
        DuduApi.getPostsByAct("getAllDigestTagList", this.requestCallback);
    }

    @Override
    protected ListHolder<String> parseResponse(String data) {
        return JsonUtils.fromJsonSafe(data, ExperienceTagList.class);
    }

    @Override
    protected ListHolder<String> parseCache(Serializable data) {
        // Cached data is cast straight back to ExperienceTagList, the same type parseResponse
        // produces.
        return (ExperienceTagList) data;
    }

    @Override
    protected BaseRecyclerAdapter<String> createAdapter() {
        return new EditExperienceTagAdapter(getActivity(), experienceTags);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three tags per row.
        return new GridLayoutManager(getActivity(), 3);
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.list_item_background_normal));
    }

    @Override
    public boolean onBackPressed() {
        // Result code 1 is the value ExperienceRecyclerFragment checks for. When nothing was
        // edited no result is set, so the caller leaves its tags alone.
        boolean edited = ((EditExperienceTagAdapter) adapter).isEdited();
        if (edited) {
            Intent intent = new Intent().putStringArrayListExtra("USRE_EXPERIENCE_TAG", experienceTags);
            mActivity.setResult(1, intent);
        }
        return super.onBackPressed();
    }
}
