/*
 * Lists card entries from a list of CachedEntity objects. getView chooses each row's content by
 * the item's runtime type: CardBean shows a title, a percent and a bar scaled to that percent,
 * while CardItem and Item show an optional title and HTML content. Each row first restores default
 * visibility and gravity, because recycled rows keep whatever the previous item set.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.CardResultBean;
import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.util.SystemUtils;

import java.util.List;

/**
 * The items list is kept as given, not copied, and getView reads it on every call.
 */
public class CardItemAdapter<T extends CachedEntity> extends BaseAdapter {
    Context context;
    List<T> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CardItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItemAt would still fail on a null list.
        return items == null ? 0 : items.size();
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so IDs cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_school_card, null);
            holder = new ViewHolder(convertView);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            // Saves the layout's own gravity once per inflated row, so that later binds can undo a
            // LEFT set for an earlier item.
            holder.contentGravity = holder.content.getGravity();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CachedEntity item = items.get(position);
        holder.title.setVisibility(View.VISIBLE);
        holder.content.setVisibility(View.VISIBLE);
        // Title, content and gravity are reset on every bind, because the branches below only ever
        // hide views or force LEFT alignment.
        holder.content.setGravity(holder.contentGravity);
        if (item instanceof CardResultBean.CardBean) {
            CardResultBean.CardBean worldBean = (CardResultBean.CardBean) item;
            holder.title.setText(worldBean.title);
            holder.content.setText(worldBean.fmt_percent + "%");
            //按百分比设置背景条宽度
            holder.bg.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.bg.getLayoutParams();
            // The bar grows in proportion up to 250dp at 100 percent. For example, 40 percent
            // gives 40 / 100 * 250 = 100dp, which is then converted to pixels.
            layoutParams.width = (int) SystemUtils.dpToPx(worldBean.fmt_percent_double / 100 * 250);
            holder.bg.setLayoutParams(layoutParams);
            ImageView bgImg = holder.bg;
        }

        if (item instanceof CardResultBean.CardItem) {
            CardResultBean.CardItem postBean = (CardResultBean.CardItem) item;
            if (!TextUtils.isEmpty(postBean.key))
                holder.title.setText(postBean.key);
            else
                holder.title.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(postBean.getValue())) {
                // Only a null key, not an empty one, left-aligns the content; an empty key just
                // hides the title.
                if (postBean.key == null)
                    holder.content.setGravity(Gravity.LEFT);
                holder.content.setText(Html.fromHtml(postBean.getValue()));
            } else
                holder.content.setVisibility(View.GONE);
        }
        if (item instanceof CardResultBean.Item) {
            CardResultBean.Item postBean = (CardResultBean.Item) item;
            if (!TextUtils.isEmpty(postBean.others_name))
                holder.title.setText(postBean.others_name);
            else
                holder.title.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(postBean.others_content)) {
                // Same rule as for CardItem: the name hides the title when empty and left-aligns
                // the content only when null.
                if (postBean.others_name == null)
                    holder.content.setGravity(Gravity.LEFT);
                holder.content.setText(Html.fromHtml(postBean.others_content));
            } else
                holder.content.setVisibility(View.GONE);
        }

        return convertView;
    }


    class ViewHolder {
        @InjectView(R.id.tv_title)
        TextView title;
        @InjectView(R.id.tv_content)
        TextView content;
        @InjectView(R.id.iv_bg)
        ImageView bg;
        /**
         * The content view's gravity as inflated, captured when the row is created.
         */
        int contentGravity;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
