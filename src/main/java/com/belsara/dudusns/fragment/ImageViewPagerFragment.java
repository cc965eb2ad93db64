/*
 * Shows a school's images full screen in a ViewPager with an "n/total" counter. initView creates
 * the list of URLs and gives it to the pager adapter. setImages refills that same list, so the
 * adapter sees the new images after notifyDataSetChanged. onPageSelected keeps the counter in step
 * with the visible page.
 */
package com.belsara.dudusns.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.SchoolPagerAdapter;
import com.belsara.dudusns.dudu_library.base.BaseFragment;

import java.util.ArrayList;

/**
 * 院校详情查看大图片
 *
 */
public class ImageViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @InjectView(R.id.pager_img)
    ViewPager mImgViewPager;
    @InjectView(R.id.tv_img_count)
    TextView mTvImgCount;
    @InjectView(R.id.rl_viewpager_container)
    RelativeLayout rlViewpagerContainer;
    private SchoolPagerAdapter adapter;
    /**
     * This same list instance is held by the adapter, so it is changed in place rather than
     * replaced.
     */
    private ArrayList<String> imageUrls;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_img_viewpager;
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void initView(View v) {
        // Created only once, so a rebuilt view reuses the URLs already loaded.
        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }
        adapter = new SchoolPagerAdapter(getActivity(), imageUrls);
        mImgViewPager.setAdapter(adapter);
        mImgViewPager.setFocusable(true);
        mImgViewPager.setFocusableInTouchMode(true);
        // Makes the pager focusable in touch mode and gives it focus.
        mImgViewPager.requestFocus();
        mImgViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 设置图片
     *
     * @param urls 集合
     */
    public void setImages(ArrayList<String> urls) {
        // Calls made before initView are ignored, and their URLs are not kept for later.
        if (mImgViewPager == null || adapter == null) {
            return;
        }
        imageUrls.clear();
        imageUrls.addAll(urls);
        adapter.notifyDataSetChanged();
        // Resets the counter to the first image. For example, 4 URLs show "1/4".
        mTvImgCount.setText(1 + "/" + adapter.getCount());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mTvImgCount != null && adapter != null) {
            // Positions start at 0, so page 2 of 5 shows "3/5".
            mTvImgCount.setText((position + 1) + "/" + adapter.getCount());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
