/*
 * Shows a list of OptionItem entries in a grid, each cell an icon and a title set from the item's
 * resource ids.
 */
package com.belsara.dudusns.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.OptionItem;

import java.util.List;

/**
 * 菜单格子：每格一个图标和一行文字（OptionItem 的资源id）
 */
public class MenuAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied: the list must be non-null, and after it changes
     * notifyDataSetChanged is needed before the grid updates.
     */
    protected List<OptionItem> items;

    public MenuAdapter(List<OptionItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OptionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when one is given; the two child views are looked up again on
        // every bind because no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_menu, parent, false);
        }
        ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_image);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        OptionItem item = items.get(position);
        iv_icon.setImageResource(item.getIconRes());
        tv_title.setText(item.getTitleRes());
        return convertView;
    }
}
