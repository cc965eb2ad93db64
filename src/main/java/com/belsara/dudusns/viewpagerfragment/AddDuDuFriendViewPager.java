/*
 * Builds a pager of friend-suggestion tabs whose titles come from a server request. onViewCreated
 * shows the loading state and starts the fetch. The callback parses the reply into the categories
 * field and then calls onAdapterReady, which adds one AddFriendListFragment page per category. The
 * error view serves as the state display throughout: loading, hidden once pages exist, empty, or
 * network failure.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseViewPagerFragment;
import com.belsara.dudusns.bean.UserCategory;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.fragment.AddFriendListFragment;

import java.util.List;

public class AddDuDuFriendViewPager extends BaseViewPagerFragment {
    private List<UserCategory> categories;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loading
        errorView.setErrorType(2);
        loadCategories();
    }

    @Override
    protected void setupViewPager() {
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onAdapterReady(ViewPageFragmentAdapter adapter) {
        // This can run before the request returns, while categories is still null, and it runs
        // again from the callback. The size check stops a second call from adding pages twice; for
        // example, with 3 categories and an adapter that already holds 3 pages, nothing is added.
        if(categories !=null){
            if(adapter.getCount() != categories.size()) {
                for (UserCategory category : categories) {
                    adapter.addPage(category.getTitle(), category.getTitle(),
                            AddFriendListFragment.class, createArgs(category.getId()));
                }
            }
            // hide the error layout
            errorView.setErrorType(4);
        }
    }

    private Bundle createArgs(int pageType) {
        Bundle bundle = new Bundle();
        // Every page gets the same catalog value 1011; only TAG_ID, the category id, differs
        // between tabs.
        bundle.putInt("BUNDLE_KEY_CATALOG", 1011);
        bundle.putInt("TAG_ID", pageType);
        return bundle;
    }
    private void loadCategories(){
        DuduApi.getUserCategory("user_category", new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                handleCategories((String)result);
            }

            private void handleCategories(String result){
                // fromJsonList returns an untyped value, hence the unchecked cast. A null result
                // and an empty list both lead to the no-data state.
                categories=(List<UserCategory>) JsonUtils.fromJsonList(result, new TypeToken<List<UserCategory>>() {}.getType());
                if(categories!=null&&categories.size()!=0){
                    // Calling onAdapterReady directly with the base class's pagerAdapter is how
                    // pages get added after the asynchronous load.
                    onAdapterReady(pagerAdapter);
                }else {
                    // no data
                    errorView.setErrorType(6);
                }

            }


            @Override
            public void onFailure(String strMsg) {
                // no network
                errorView.setErrorType(5);
            }
        });
    }
}
