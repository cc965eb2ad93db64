/*
 * Loads one school's information cards for a catalog and shows them in a list, with mErrorLayout
 * switched between states through setErrorType. onCreate reads the academy id, the catalog and,
 * for the two apply catalogs, an apply type from the arguments. initView creates the adapter and
 * starts loadCards the first time; later view rebuilds reuse the adapter without a new request.
 * resultCallback parses the reply, drops empty cards for some catalogs and hands the rest to the
 * adapter. Tapping the error layout retries the load.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.SchoolCardListAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.CardResultBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.ui.empty.EmptyLayout;

import java.util.Iterator;

public class SchoolCardListFragment extends BaseFragment {

    @InjectView(R.id.listview)
    protected ListView mListView;

    @InjectView(R.id.error_layout)
    protected EmptyLayout mErrorLayout;

    private String academyId;
    private String catalog;
    /**
     * Stays 0 unless catalog is one of the two apply catalogs checked in onCreate.
     */
    private int applyType;

    private SchoolCardListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.listview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            academyId = bundle.getString("academy_id");
            catalog = bundle.getString("BUNDLE_KEY_CATALOG");
            // Only these two catalog values carry an apply type.
            if ("applay_flow".equals(catalog) || "applay_material".equals(catalog)) {
                applyType = bundle.getInt("apply_type");
            }
        }
    }

    @Override
    public void initView(View view) {
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the same type used before the first load, then requests again.
                mErrorLayout.setErrorType(2);
                loadCards();
            }
        });
        // The adapter outlives the view, so a rebuilt view reattaches the loaded cards and sets
        // type 4 without a new request.
        if (adapter == null) {
            adapter = new SchoolCardListAdapter(getActivity(), catalog);
            mListView.setAdapter(adapter);
            mErrorLayout.setErrorType(2);
            loadCards();
        } else {
            mListView.setAdapter(adapter);
            mErrorLayout.setErrorType(4);
        }
    }

    private ApiCallback resultCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object result) {
            handleCards((String) result);
        }

        public void handleCards(String response) {
            CardResultBean cardsResult = JsonUtils.fromJsonSafe(response, CardResultBean.class);
            // A reply that fails to parse is handled like a failed request.
            if (cardsResult == null) {
                onFailure(null);
                return;
            }
            if (cardsResult.getItems() != null && cardsResult.getItems().size() != 0) {
                //去掉无数据的卡片
                if ("enroll".equals(catalog) || "fees".equals(catalog) || "overview".equals(catalog)) {
                    Iterator<CardResultBean.CardBean> it = cardsResult.getItems().iterator();
                    while (it.hasNext()) {
                        CardResultBean.CardBean cardBean = it.next();
                        if (cardBean.value == null || cardBean.value.size() == 0) {
                            it.remove();
                        }
                    }
                }
                adapter.setCards(cardsResult.getItems());
                // The reply can arrive after the view fields have been cleared, hence the null
                // checks in every branch.
                if (mErrorLayout != null) {
                    mErrorLayout.setErrorType(4);
                }
            } else if (mErrorLayout != null) {
                // Type 3 is used when the reply has no items at all.
                mErrorLayout.setErrorType(3);
            }
        }

        @Override
        public void onFailure(String message) {
            if (mErrorLayout != null) {
                mErrorLayout.setErrorType(1);
            }
        }
    };

    protected void loadCards() {
        if (!SystemUtils.isNetworkAvailable()) {
            // Without a network, the failure type is set and no request is made.
            mErrorLayout.setErrorType(1);
        } else {
            // The reply is handled by resultCallback.
            DuduApi.getSchoolInfo(academyId, resultCallback, catalog, applyType);
        }
    }
}
