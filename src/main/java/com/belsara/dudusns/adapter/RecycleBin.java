/*
 * Holds per-view-type scrap storage for recycled views. mScrapViews and mCurrentScrapViews stay
 * null until setViewTypeCount builds them.
 */
package com.belsara.dudusns.adapter;

import android.util.SparseArray;
import android.view.View;

public class RecycleBin {
	private SparseArray<View>[] mScrapViews;
	private int mViewTypeCount;
	private View[] mActiveViews = new View[0];
	private int[] mActiveViewTypes = new int[0];
	private SparseArray<View> mCurrentScrapViews;

    public void setViewTypeCount(int viewTypeCount){
    	// At least one type is required, because mCurrentScrapViews points at the first array.
    	if (viewTypeCount < 1){
    		throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
    	}
    	SparseArray[] scrapViews = new SparseArray[viewTypeCount];
    	for (int i = 0; i < viewTypeCount; i++) {
    		scrapViews[i] = new SparseArray();
    	}
    	this.mViewTypeCount = viewTypeCount;
    	// The first type's array becomes the current one. For example, a count of 3 builds three
    	// empty arrays and selects index 0.
    	this.mCurrentScrapViews = scrapViews[0];
    	this.mScrapViews = scrapViews;
    }
}
