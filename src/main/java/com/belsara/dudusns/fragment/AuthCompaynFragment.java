/*
 * Shows the company authentication layout and sends clicks on its bt_send view to the fragment's
 * own onClick.
 */
package com.belsara.dudusns.fragment;

import android.view.View;

import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseFragment;

public class AuthCompaynFragment extends BaseFragment {

    @InjectView(R.id.bt_send)
    View mBtSend;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_company;
    }

    @Override
    public void initView(View savedInstanceState) {
        mBtSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, so any other view given this listener matches no case.
        switch (v.getId()){
            case R.id.bt_send:

                break;
        }
    }
}
