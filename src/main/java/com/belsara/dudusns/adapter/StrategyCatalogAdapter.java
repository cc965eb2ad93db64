/*
 * Shows a two-level table of contents as one flat list of Strategy.Title entries. setTitles adds
 * each top-level title followed by its children, marking them grade 1 and grade 2, and the grade
 * doubles as the view type. A click reports the row's position to the listener. It then walks up
 * to the nearest grade-1 entry and selects it, which changes that entry's text colour when it is
 * rebound.
 */
package com.belsara.dudusns.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Strategy;

import java.util.ArrayList;
import java.util.List;

public class StrategyCatalogAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Position of the highlighted grade-1 entry; starts at 0, the first title.
     */
    private int selectedPosition = 0;

    public interface OnItemClickListener {
        public void onItemClick(int position, long id);
    }

    OnItemClickListener listener;
    List<Strategy.Title> titles = new ArrayList<Strategy.Title>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_strategy_first_head, parent, false);
        HeadingViewHolder vh = new HeadingViewHolder(view);
        vh.itemView.setOnClickListener(this);
        vh.itemView.setTag(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeadingViewHolder vh = (HeadingViewHolder) holder;
        int type = getItemViewType(position);
        // Grade-1 rows are coloured by whether they are selected. Grade-2 rows are indented
        // instead: a 16 px padding gives 64 px on the left and 16 px on the other sides.
        int gap = (int) AppContext.getInstance().getResources().getDimension(R.dimen.global_padding);
        if (type == 1) {
            if (position == selectedPosition) {
                vh.tvTitle.setTextColor(AppContext.getInstance().getResources().getColor(R.color.text_main));
            } else {
                vh.tvTitle.setTextColor(AppContext.getInstance().getResources().getColor(R.color.text_medium));
            }
        } else {
            vh.tvTitle.setPadding(gap * 4, gap, gap, gap);
        }
        vh.tvTitle.setText(getItem(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public Strategy.Title getItem(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return titles.get(position).getGrade();
    }

    public void setTitles(List<Strategy.Title> titles) {
        // Entries are appended to the existing list, so a second call keeps the earlier ones.
        // Example: A with children a0 and a1, then B, gives [A, a0, a1, B] with grades 1, 2, 2, 1,
        // and num 0 and 1 on the children.
        for (int i = 0; titles != null && i < titles.size(); i++) {
            Strategy.Title title = titles.get(i);
            title.setGrade(1);
            List<Strategy.Title> children = title.getChild();
            this.titles.add(title);
            if (children != null && !children.isEmpty()) {
                for (int m = 0; m < children.size(); m++) {
                    Strategy.Title child = children.get(m);
                    child.setGrade(2);
                    child.setNum(m);
                    this.titles.add(child);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder) v.getTag();
        // The holder comes from the row's tag set in onCreateViewHolder. The id passed to the
        // listener is RecyclerView.NO_ID, because getItemId is not overridden.
        int fitstPosition = vh.getLayoutPosition();
        if (listener != null) {
            listener.onItemClick(fitstPosition, vh.getItemId());
        }

        // In the example above, clicking a1 at position 2 walks back to A at 0. This relies on
        // every child following its parent, as setTitles arranges.
        while (getItem(fitstPosition).getGrade() != 1) {// 向上寻找一级标题，以便更新显示
            --fitstPosition;
        }

        updateSelection(fitstPosition);
    }

    /**
     * Rebinds both the new and the previous selected rows, so the old one loses its highlight.
     */
    private void updateSelection(int fitstPosition) {
        int lastFirstPosition = selectedPosition;// 保存上次被选择的对象位置
        selectedPosition = fitstPosition;

        notifyItemChanged(fitstPosition);
        notifyItemChanged(lastFirstPosition);
    }

    static class HeadingViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_title)
        TextView tvTitle;

        public HeadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
