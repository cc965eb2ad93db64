/*
 * PagerAdapter base that holds a RecycleBin and gives it the view-type count at construction.
 */
package com.belsara.dudusns.adapter;

import android.support.v4.view.PagerAdapter;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // This runs during construction, so an override of getViewTypeCount cannot read subclass
        // fields, which are not yet set.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    // Number of view types the recycle bin keeps apart.
    public int getViewTypeCount() {
        return 1;
    }
}
