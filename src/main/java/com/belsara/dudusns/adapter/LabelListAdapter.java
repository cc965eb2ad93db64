/*
 * Shows groups of selectable labels: each Provide becomes a row with its title and a FlowLayout
 * holding one TextView per child title. searchList is kept by reference and holds the chosen
 * titles. getView marks a label selected when its title is in that list, and onClick adds or
 * removes the clicked title, with a cap of 10 entries. The caller's list is changed in place, so
 * the caller sees the selections without any callback.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.City;
import com.belsara.dudusns.bean.Provide;
import com.belsara.dudusns.dudu_library.util.BitmapUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.widget.FlowLayout;

import java.util.List;

public class LabelListAdapter extends BaseAdapter implements View.OnClickListener {
    List<Provide> providers;
    private List<String> searchList;
    private Context context;
    /**
     * The padding and the corner radius are converted from dp once, when the adapter is created,
     * and reused for every label.
     */
    private int horizontalPadding = (int) SystemUtils.dpToPx(8);
    private int verticalPadding = (int) SystemUtils.dpToPx(4);
    private float cornerRadius = SystemUtils.dpToPx(5) ;


    public LabelListAdapter(List<Provide> provides, List<String> searched,Context context) {

        this.providers = provides;
        this.searchList = searched;
        this.context = context;
    }


    @Override
    public int getCount() {
        // The row count is the number of Provide groups, not the number of labels; each row holds
        // a whole group.
        return providers.size();
    }


    public City getCity(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(AppContext.getInstance(),
                    R.layout.item_list_label, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Provide provide = providers.get(position);
        viewHolder.tltie.setText(provide.title);
        viewHolder.tltie.setVisibility(View.VISIBLE);
        int bgColor = 0xf7f7f7;
        // bgColor has no alpha byte, so it would be fully transparent as a color int. Rebuilding
        // it with Color.rgb sets the alpha to 0xFF.
        int color = Color.rgb(Color.red(bgColor),Color.green(bgColor),Color.blue(bgColor));
        // Built once per row and used as the selected state in every label's selector within that
        // row.
        GradientDrawable selected = BitmapUtils.createRoundRectDrawable(cornerRadius,color);
        // A recycled row still holds the previous group's labels, so they are removed before the
        // new ones are added.
        viewHolder.fl.removeAllViews();
        for (int i = 0;i<provide.child.size();i++){
            TextView label = new TextView(context);
            String title = provide.child.get(i).title;
            label.setText(title);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(context.getResources().getColorStateList(R.color.selector_label_text));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            label.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);

            // Each label gets its own random unselected color, so the colors change every time the
            // row is bound again.
            GradientDrawable unSelected = BitmapUtils.createRoundRectDrawable(cornerRadius,BitmapUtils.randomColor());
            // setBackground exists only from API 16; older versions take the same selector through
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT>=16) {
                label.setBackground(BitmapUtils.createSelectorDrawable(unSelected,selected));
            }else{
                label.setBackgroundDrawable(BitmapUtils.createSelectorDrawable(unSelected,selected));
            }
            // The selection is taken from searchList on every bind, so the label shows the current
            // choice.
            label.setSelected(searchList.contains(title));
            label.setOnClickListener(this);
            viewHolder.fl.addView(label);


        }
        return convertView;
    }

    static class ViewHolder {

        @InjectView(R.id.tv_title)
        TextView tltie;
        @InjectView(R.id.fl)
        FlowLayout fl;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public void onClick(View v) {
        // The label's displayed text is the value stored in and compared against searchList.
        String label = ((TextView) v).getText().toString();
        if(searchList.contains(label)){
            searchList.remove(label);
            v.setSelected(false);
        } else {
            // Adding is refused once 10 titles are chosen. Removing a title is always allowed, so
            // a full list can still be changed.
            if (searchList.size() >= 10) {
                AppContext.showToast("最多只能选择10个标签");
            } else {
                searchList.add(label);
                v.setSelected(true);
            }
        }
    }

}
