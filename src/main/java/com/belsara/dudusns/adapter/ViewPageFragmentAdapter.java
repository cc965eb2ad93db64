/*
 * Turns a list of ViewPageInfo descriptions into fragment pages for a ViewPager tied to a
 * SlidingTabLayout. The constructor binds the pager and the tab layout to this adapter at once,
 * and each addPage appends a description and refreshes both. Fragments are created only when the
 * pager asks for a position, by class name with the stored arguments.
 */
package com.belsara.dudusns.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.belsara.dudusns.dudu_library.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;

@SuppressLint("Recycle")
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

	protected final Context context;
	protected final ArrayList<ViewPageInfo> pages = new ArrayList<ViewPageInfo>();
	protected final ViewPager viewPager;
	protected SlidingTabLayout tabLayout;
	
    public ViewPageFragmentAdapter(FragmentManager pFragmentManager , SlidingTabLayout tabLayout, ViewPager pager) {
        super(pFragmentManager);
        this.context = pager.getContext();
        this.tabLayout = tabLayout;
        this.viewPager = pager;
        // The pager receives this adapter before the tab layout receives the pager, so the tab
        // layout is attached to a pager that already has this adapter.
        this.viewPager.setAdapter(this);
        this.tabLayout.setViewPager(viewPager);
        
    }
    
    public void addPage(String tag, String title, Class<?> fragmentClass, Bundle fragmentArgs) {
        addPage(new ViewPageInfo(tag, title, fragmentClass, fragmentArgs));
    }

    public void addTab(String title, String tag, Class<?> fragmentClass, Bundle fragmentArgs) {
        addPage(title, tag, fragmentClass, fragmentArgs);
    }
    
    protected void addPage(ViewPageInfo page) {
        if (page != null) {
            pages.add(page);
            // Both the pager and the tabs are notified on each add. The new tab's index is
            // pages.size()-1, for example 2 after the third add, and that index is what
            // setMsgMargin receives.
            notifyDataSetChanged();
            tabLayout.notifyDataSetChanged();
            tabLayout.setMsgMargin(pages.size()-1, 0, 10);
        }
    }
    
    @Override
    public int getCount() {
        return pages.size();
    }
    
    @Override
    public int getItemPosition(final Object item) {
        // Returning POSITION_NONE makes the pager treat every existing fragment as gone on
        // notifyDataSetChanged, so all pages are rebuilt through getItem after each add.
        return POSITION_NONE;
    }
    
    @Override
    public Fragment getItem(final int position) {
        ViewPageInfo page = pages.get(position);
        // Fragment.instantiate creates the class by reflection, so each fragment class needs a
        // public no-argument constructor.
        return Fragment.instantiate(context, page.fragmentClass.getName(), page.args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
	
}
