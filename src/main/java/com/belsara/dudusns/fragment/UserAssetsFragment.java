/*
 * Shows one of the user's balances, chosen by the BUNDLE_KEY_PAGE argument (1, 2 or 3), with the
 * values fetched as JSON from DuduApi.getMyCreditValue. readArguments sets pageType, then initView
 * and onActivityCreated pick icon, labels and title for it. initData loads both balances into
 * dubiCount and couponCount before updateBalanceText shows the one matching the page. Clicks bound
 * through @OnClick open recharge or record screens using pageType and the loaded count, and the
 * empty layout shows load errors and reloads when tapped.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.empty.EmptyLayout;

import org.json.JSONObject;

public class UserAssetsFragment extends BaseFragment {
    @InjectView(R.id.tv_get_more)
    TextView mTvGetMore;
    @InjectView(R.id.tv_count)
    TextView mTvCount;
    @InjectView(R.id.tv_optsion)
    TextView mTvOptsion;
    @InjectView(R.id.iv_icon)
    ImageView mIvionc;
    @InjectView(R.id.bt_optsion)
    Button mBtOptsion;
    @InjectView(R.id.empty_layout)
    EmptyLayout mEmptyLayout;
    /**
     * Values 1, 2 and 3 select the page; any other value leaves icon, labels and title unchanged.
     */
    private int pageType;
    /**
     * Both counts are stored on every successful load whatever pageType is, and they stay 0 until
     * then.
     */
    private int dubiCount;
    private int couponCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_assets;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Defaults to 1 when the argument is missing.
        pageType = bundle.getInt("BUNDLE_KEY_PAGE", 1);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Tapping the empty layout reruns initData, which acts as a retry after a failed load.
        mEmptyLayout.setOnClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, long id) {
                initData();
            }
        });
        switch (pageType) {
            case 1:
                // Only page type 1 makes the button visible and gives it a label.
                mBtOptsion.setVisibility(View.VISIBLE);
                mBtOptsion.setText(R.string.recharge);
                mIvionc.setImageResource(R.drawable.icon_dubi_big);
                mTvOptsion.setText(R.string.dubi_record);
                break;
            case 2:
                mIvionc.setImageResource(R.drawable.icon_tingkequan_big);
                mTvOptsion.setText(R.string.ticket_record);
                break;
            case 3:
                mIvionc.setImageResource(R.drawable.icon_gift_big);
                mTvOptsion.setText(R.string.reward_record);
                break;
        }
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.text_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.text_menu);
        // The shared text_menu item is reused here with a help title.
        menuItem.setTitle(R.string.help);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.text_menu:
                Navigator.openHelp(getActivity());
                break;
        }
        // The help item is handled here and still passed on to super, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void updateBalanceText() {
        // Page type 3 has no balance line, so mTvCount keeps its current text; on type 1 with
        // dubiCount 12, the dubi_balance format is filled with 12.
        switch (pageType) {
            case 1:
                mTvCount.setText(String.format(getString(R.string.dubi_balance), dubiCount));
                break;
            case 2:
                mTvCount.setText(String.format(getString(R.string.ticket_balance), couponCount));
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        switch (pageType) {
            case 1:
                actionBar.setActionBarTitle(R.string.toolbar_title_dubi);
                break;
            case 2:
                actionBar.setActionBarTitle(R.string.toolbar_title_ticket);
                break;
            case 3:
                actionBar.setActionBarTitle(R.string.toolbar_title_gift);
                break;
        }
    }

    @Override
    public void initData() {
        DuduApi.getMyCreditValue(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            public void handleResponse(String response) {
                // The callback can arrive after the fragment has been detached, and getString in
                // updateBalanceText would then fail; this check returns early instead.
                if (!isAdded()) return;
                try {
                    mEmptyLayout.setErrorType(4);
                    JSONObject jsonObject = new JSONObject(response);
                    mEmptyLayout.setErrorType(4);
                    // A missing data object makes the next line throw, which lands in the catch
                    // and shows the error state, just as malformed JSON does.
                    JSONObject data = jsonObject.optJSONObject("data");
                    // optInt gives 0 when a key is absent or not numeric.
                    couponCount = data.optInt("credit_coupon");
                    dubiCount = data.optInt("credit_dubi");
                    updateBalanceText();
                } catch (Exception e) {
                    e.printStackTrace();
                    mEmptyLayout.setErrorType(1);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Same detachment guard as the success path.
                if (!isAdded()) return;
                mEmptyLayout.setErrorType(1);
            }
        });
    }

    @OnClick({R.id.tv_get_more, R.id.bt_optsion, R.id.ll_optsion})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_optsion) {
            switch (pageType) {
                case 1:
                    // The count loaded by initData is passed on, so before a successful load the
                    // recharge screen receives 0.
                    Navigator.startRecharge(getActivity(), dubiCount);
                    break;
            }
        } else if (v.getId() == R.id.ll_optsion) {
            // Types 1 and 2 open the same record page, with a catalog value equal to pageType;
            // type 3 opens the reward record page without arguments.
            switch (pageType) {
                case 1:
                    Bundle args = new Bundle();
                    args.putInt("BUNDLE_KEY_CATALOG", 1);
                    Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.UERR_RECORD, args);
                    break;
                case 2:
                    Bundle args2 = new Bundle();
                    args2.putInt("BUNDLE_KEY_CATALOG", 2);
                    Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.UERR_RECORD, args2);
                    break;
                case 3:
                    Navigator.startSimpleBackActivity(getActivity(), PageType.REWARD_RECORD);
                    break;
            }
        }
    }
}
