/*
 * Shows three wallet rows and makes the fragment their click listener. A tap turns the row's view
 * id into a page number: 1, 2 or 3. The number goes to the assets page under the key
 * BUNDLE_KEY_PAGE.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;

/**
 * 我的钱包：嘟币、听课券、礼物三项，各自打开资产页 USER_ASSETS（BUNDLE_KEY_PAGE 1 / 2 / 3），
 * 余额、记录和充值都在资产页里。
 */
public class UserWalletFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_wallet;
    }

    @Override
    public void initView(View view) {
        // The three view ids here must match the cases in onClick; the switch has no default, so a
        // row bound here but missing there does nothing when tapped.
        bindRow((TextView) view.findViewById(R.id.tv_dubi), "嘟币");
        bindRow((TextView) view.findViewById(R.id.tv_ticket), "听课券");
        bindRow((TextView) view.findViewById(R.id.tv_gift), "礼物");
    }

    private void bindRow(TextView row, String title) {
        row.setText(title);
        row.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dubi:
                openAssets(1);
                break;
            case R.id.tv_ticket:
                openAssets(2);
                break;
            case R.id.tv_gift:
                openAssets(3);
                break;
        }
    }

    /**
     * Puts the number in a new Bundle each time. For example, a tap on the gift row gives pageType
     * 3. The receiving page must read the exact key BUNDLE_KEY_PAGE.
     */
    private void openAssets(int pageType) {
        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_PAGE", pageType);
        Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.USER_ASSETS, args);
    }
}
