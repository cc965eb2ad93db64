/*
 * Pages through four full-screen splash images in a ViewPager, inflating one item_viewpager_splash
 * view per page. Only the last page shows its button. Tapping it opens the login screen and
 * finishes the hosting Activity, so the context passed in must be an Activity.
 */
package com.belsara.dudusns.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.helper.Navigator;

public class SplashAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Filled in getCount rather than in the constructor, so instantiateItem relies on getCount
     * having run first.
     */
    int[] imageIds;
    private Context context;

    public SplashAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        imageIds = new int[4];
        imageIds[0] = R.drawable.image1;
        imageIds[1] = R.drawable.image2;
        imageIds[2] = R.drawable.image3;
        imageIds[3] = R.drawable.image4;
        return imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_viewpager_splash, null);
        ImageView iv = (ImageView) view.findViewById(R.id.bg);
        iv.setImageResource(imageIds[position]);
        // With four images, only position 3 gets the visible, clickable button.
        if (position == imageIds.length - 1) {
            View bt = view.findViewById(R.id.bt);
            bt.setOnClickListener(this);
            bt.setVisibility(View.VISIBLE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt:
                // 登陆
                Navigator.startLoginActivity(context, false);
                ((Activity) context).finish();
                break;
            default:
                break;
        }
    }
}
