/*
 * Shows four SchoolListFragment tabs, labelled by the first four entries of the countrys string
 * array, and gives each page a catalog id plus this fragment's education id when one is set.
 * onCreate stores education_id from the arguments, and buildArguments copies it into every page
 * bundle, so pages only inherit it once onCreate has run. onResume picks the action bar title from
 * the same value. refresh forwards to the child fragment shown at the pager's current position.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.base.BaseViewPagerFragment;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.interfaces.Refreshable;
import com.belsara.dudusns.fragment.SchoolListFragment;
import com.tencent.stat.StatService;

public class SchoolViewPagerFrament extends BaseViewPagerFragment implements Refreshable {

	/**
	 * Stays 0 when the arguments lack education_id; buildArguments then leaves that key out of the
	 * page bundles.
	 */
	protected int educationId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getArguments();
		if (data != null && data.containsKey("education_id")) {
			educationId = data.getInt("education_id");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is only set when arguments exist; 5 selects actionbar_school_hight, and any
		// other value, including the default 0, selects actionbar_school_university.
		if (getArguments() != null) {
			if (educationId == 5) {
				((BaseActivity) getActivity()).setActionBarTitle(R.string.actionbar_school_hight);
			} else {
				((BaseActivity) getActivity()).setActionBarTitle(R.string.actionbar_school_university);
			}
		}

	}

	@Override
	protected void appendPage(ViewPageFragmentAdapter adapter) {
		// Labels are read by index, so the countrys array needs at least four entries; each types
		// entry goes in as the second addPage argument for the page at the same index.
		String[] neirongTab = getResources().getStringArray(R.array.countrys);
		String[] types = { "school_America", "school_Canada", "school_England", "school_Australia" };

		// Catalog ids do not follow tab order: the second tab gets 1004 and the third gets 1002.
		adapter.addPage(neirongTab[0], types[0], SchoolListFragment.class, buildArguments(1001));
		adapter.addPage(neirongTab[1], types[1], SchoolListFragment.class, buildArguments(1004));
		adapter.addPage(neirongTab[2], types[2], SchoolListFragment.class, buildArguments(1002));
		adapter.addPage(neirongTab[3], types[3], SchoolListFragment.class, buildArguments(1003));
	}

	private Bundle buildArguments(int countryId) {
		Bundle data = new Bundle();
		if (educationId != 0) {
			data.putInt("education_id", educationId);
		}
		data.putInt("BUNDLE_KEY_CATALOG", countryId);
		return data;
	}

	@Override
	protected void configureViewPager() {
		// With four pages, a limit of 3 keeps every other page alive while any one of them is
		// shown.
		viewPager.setOffscreenPageLimit(3);
	}

	@Override
	public void refresh() {
		try {
			int index = viewPager.getCurrentItem();
			// The child fragment list index is taken to match the pager position; a
			// NullPointerException here is reported to the stats service instead of being thrown.
			Fragment fragment = getChildFragmentManager().getFragments().get(index);
			if (fragment != null && fragment instanceof Refreshable) {
				((Refreshable) fragment).refresh();
			}
		} catch (NullPointerException e) {
			StatService.reportException(AppContext.getInstance(), e);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
}
