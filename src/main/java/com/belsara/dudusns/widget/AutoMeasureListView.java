/*
 * Measures a ListView tall enough to show every row, instead of limiting it to the height its
 * parent offers.
 */
package com.belsara.dudusns.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoMeasureListView extends ListView {


	public AutoMeasureListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public AutoMeasureListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public AutoMeasureListView(Context context) {
		super(context);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 让它全部展开显示

		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}


}
