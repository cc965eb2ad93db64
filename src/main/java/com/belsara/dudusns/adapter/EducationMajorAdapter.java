/*
 * Declares an adapter over Profession items whose only own member is a holder with one title text
 * view.
 */
package com.belsara.dudusns.adapter;

import android.widget.TextView;

import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.Profession;

public class EducationMajorAdapter extends BaseListAdapter<Profession> {
    static class ViewHolder {
        @InjectView(R.id.tv_title)
        TextView title;
    }

}
