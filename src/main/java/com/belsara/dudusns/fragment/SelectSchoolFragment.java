/*
 * A form where the user picks a country and a school type, plus a rank range for universities, and
 * then submits. Both radio groups report to onCheckedChanged, which records countryId or
 * educationId and shows or hides the rank controls. The range bar listener updates minRank and
 * maxRank. The commit button checks the network and both choices, then opens the
 * SCHOOL_INTELLIGENCE page with a bundle of the filters and catalog 1007.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.edmodo.rangebar.RangeBar;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;

public class SelectSchoolFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.rg_country)
    RadioGroup mRgCountry;
    @InjectView(R.id.gb_us)
    RadioButton mGbUS;
    @InjectView(R.id.gb_uk)
    RadioButton mGbUK;
    @InjectView(R.id.gb_ca)
    RadioButton mGbCA;
    @InjectView(R.id.gb_au)
    RadioButton mGbAU;
    @InjectView(R.id.rg_education)
    RadioGroup mRgEducation;
    @InjectView(R.id.gb_hight_school)
    RadioButton mGbHightSchool;
    @InjectView(R.id.gb_university)
    RadioButton mGbUniversity;
    @InjectView(R.id.tv_country)
    TextView mTvCountry;
    @InjectView(R.id.tv_current_rank)
    TextView mTvCurrentRank;
    @InjectView(R.id.rangebar)
    RangeBar mRangebar;
    @InjectView(R.id.bt_commit)
    Button bt_commit;
    @InjectView(R.id.tv_rank)
    TextView mTvRank;

    /**
     * 0 means not chosen yet, and commit refuses to continue until both ids are set.
     */
    private int countryId = 0;
    private int educationId = 0;
    /**
     * Both stay 0 until university is first chosen or the range bar moves.
     */
    protected int maxRank = 0,minRank=0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_school;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // Checks run in order (network, country, education), and only the first failing
                // one shows its toast.
                if (!SystemUtils.isNetworkAvailable()) {
                    AppContext.showToast(R.string.error_view_network_error);
                } else if (countryId == 0) {
                    AppContext.showToastText("请选择国家");
                } else if (educationId == 0) {
                    AppContext.showToastText("请选择学历");
                } else {
                    Bundle result = new Bundle();
                    Bundle bundle = new Bundle();
                    bundle.putInt("education_id", educationId);
                    // Rank bounds are sent only for university (1); a high school search carries
                    // the education and country ids alone.
                    if (educationId==1){
                        bundle.putInt("min_rank",minRank);
                        bundle.putInt("max_rank",maxRank);
                    }
                    bundle.putInt("country_id", countryId);
                    bundle.putInt("BUNDLE_KEY_CATALOG", 1007);
                    Navigator.showSimpleBack(getActivity(), PageType.SCHOOL_INTELLIGENCE, bundle);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One listener serves both groups because their button ids differ: country buttons set
        // countryId, and education buttons set educationId and toggle the rank views.
        switch (checkedId) {
            case R.id.gb_us:
                countryId = 1;
                break;
            case R.id.gb_ca:
                countryId = 4;
                break;
            case R.id.gb_uk:
                countryId = 2;
                break;
            case R.id.gb_au:
                countryId = 3;
                break;
            case R.id.gb_university:
                educationId = 1;
                mTvRank.setVisibility(View.VISIBLE);
                mTvCurrentRank.setVisibility(View.VISIBLE);
                mRangebar.setVisibility(View.VISIBLE);
                // The first choice of university sets the full range 1 to 500 until the range bar
                // reports a change.
                if (maxRank == 0) {
                    maxRank=500;
                    minRank=1;
                }
                break;
            case R.id.gb_hight_school:
                // Hiding the rank views keeps the old minRank/maxRank, but commit does not send
                // them while educationId is 5.
                educationId = 5;
                mTvRank.setVisibility(View.GONE);
                mTvCurrentRank.setVisibility(View.GONE);
                mRangebar.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Both radio groups and the commit button report to this fragment's handlers.
        mRgCountry.setOnCheckedChangeListener(this);
        mRgEducation.setOnCheckedChangeListener(this);
        bt_commit.setOnClickListener(this);
        mRangebar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // Thumb indices start at 0, so 1 is added: indices 0 and 49 give "1~50".
                minRank=leftThumbIndex+1;
                maxRank=rightThumbIndex+1;
                mTvCurrentRank.setText("排名："+minRank+"~"+maxRank);
            }
        });
    }
}
