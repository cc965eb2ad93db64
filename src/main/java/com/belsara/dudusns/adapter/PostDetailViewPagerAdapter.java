/*
 * ViewPager adapter for the post detail tabs. It appends pages to the inherited pages list and
 * refreshes both the pager and its sliding tab strip.
 */
package com.belsara.dudusns.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.belsara.dudusns.dudu_library.widget.tablayout.SlidingTabLayout;

/**
 * 帖子详情列表 viewpager adapter
 */
public class PostDetailViewPagerAdapter extends ViewPageFragmentAdapter {

	public PostDetailViewPagerAdapter(FragmentManager fm, SlidingTabLayout tabLayout, ViewPager viewPager) {
		super( fm,tabLayout, viewPager);
	}
	
	@Override
	protected void addPage(ViewPageInfo pageInfo){
		// A null page is skipped, leaving both pager and tabs unchanged.
		if(pageInfo!=null){
			pages.add(pageInfo);
			notifyDataSetChanged();
			tabLayout.notifyDataSetChanged();
		}
	}
}
