/*
 * Feeds a ListView with school card entries whose rendering depends on the category string fixed
 * at construction. setCards replaces the contents of the adapter's own list and triggers a
 * refresh. getView then takes one of four paths: an overview location card inflates a map layout
 * and attaches a map fragment; four grouped categories put every card into one nested
 * CardItemAdapter row; two application categories read apply_key and apply_val; and all other
 * cards show their key as a title above a nested list or expandable HTML text. expandedStates is
 * passed with the row position to each ExpandableTextView.setText call.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.CardResultBean;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.ui.activity.MapActivity;
import com.belsara.dudusns.widget.ExpandableTextView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class SchoolCardListAdapter extends BaseAdapter implements ListAdapter {

    private Context context;
    /**
     * Stays null until the first setCards call. getCount treats null as no rows, while getCard and
     * getView expect the list to be set.
     */
    private ArrayList<CardResultBean.CardBean> cards;
    private String category;
    private final SparseBooleanArray expandedStates;

    public SchoolCardListAdapter(Context context, String category) {
        this.context = context;
        this.category = category;
        this.expandedStates = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        // For whereabouts, context, major and expertise the adapter shows a single row whatever
        // the card count, because that row lists all cards: five cards give a count of 1. Other
        // categories give one row per card.
        return null == cards ? 0 :
                "whereabouts".equals(category) ||
                        "context".equals(category) ||
                        "major".equals(category) ||
                        "expertise".equals(category) ? 1 : cards.size();
    }

    /**
     * The argument must not be null, because addAll reads it. The list object is reused and only
     * its contents are replaced.
     */
    public void setCards(List<CardResultBean.CardBean> cards) {
        if (null == this.cards) {
            this.cards = new ArrayList<CardResultBean.CardBean>();
        } else {
            this.cards.clear();
        }
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    public CardResultBean.CardBean getCard(int position) {
        return cards.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // In the grouped categories getCount is 1, so only position 0, the first card, is read
        // here.
        CardResultBean.CardBean card = cards.get(position);

        // Only an overview card whose key equals this literal takes the map path. Its first value
        // must exist and hold the coordinate string.
        if ("overview".equals(category) && "经纬度".equals(card.key)) {
            String location = ((CardResultBean.CardItem) card.getValue().get(0)).value;
            // The first value holds two parts split on '^', with longitude first: "116.4^39.9"
            // gives LatLng(39.9, 116.4). A missing or empty second part becomes an empty string,
            // so indexing [1] below is always possible.
            String[] locations = location.split("\\^", -1);
            if (locations.length < 2) {
                locations = new String[]{locations[0], ""};
            }
            LogUtils.log("location:" + location + "locations,length:" + locations.length + ";locations0:" + locations[0] + ";locations[1]:" + locations[1]);
            // The map row is inflated afresh on every call and convertView is ignored. It gets no
            // ViewHolder tag, so if it is later recycled into a card row, the null-tag check below
            // inflates a new card layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_map, parent, false);

            TextView tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            // A non-empty second value becomes the location caption and an empty one hides it.
            // With a single value, the caption keeps its layout defaults.
            if (card.getValue().size() > 1) {
                CardResultBean.CardItem cardItem = (CardResultBean.CardItem) card.getValue().get(1);
                if (!TextUtils.isEmpty(cardItem.value)) {
                    tv_location.setText(cardItem.value);
                } else {
                    tv_location.setVisibility(View.GONE);
                }
            }
            card.getValue();

            // A new map fragment is created each time this row is bound, and it replaces whatever
            // sits in cd_map.
            SupportMapFragment smf = new SupportMapFragment();
            try {
                // The SDK is initialized before getMap. A RemoteException from this block is
                // reported through StatService and printed, and the fragment is still committed
                // afterwards.
                MapsInitializer.initialize(context);//首先初始化 Map SDK
                final AMap aMap = smf.getMap();
                aMap.moveCamera(CameraUpdateFactory.zoomTo(8));
                UiSettings uiSettings = aMap.getUiSettings();
                uiSettings.setZoomControlsEnabled(false);

                uiSettings.setZoomGesturesEnabled(false);
                // The camera move and the marker happen only when both coordinate parts are
                // non-empty; otherwise the map keeps its default centre at zoom 8.
                if (!TextUtils.isEmpty(locations[0]) && !TextUtils.isEmpty(locations[1])) {

                    final LatLng centerLatlng = new LatLng(Double.valueOf(locations[1]), Double.valueOf(locations[0]));
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(centerLatlng));
                    if (null != centerLatlng) {
                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.position(centerLatlng);

                        aMap.addMarker(markerOption);
                    }

                }

                // A tap opens MapActivity with the tapped point under the extra LatLng, not with
                // the marker's position.
                aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        Intent it = new Intent(context, MapActivity.class);
                        it.putExtra("LatLng", latLng);
                        context.startActivity(it);
                    }
                });

            } catch (RemoteException e) {
                StatService.reportException(AppContext.getInstance(), e);
                e.printStackTrace();
            }

            // The context must be a BaseActivity, or this cast throws. commitAllowingStateLoss
            // lets the commit proceed even after the activity has saved its state.
            FragmentTransaction fragmentTransaction = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.cd_map, smf);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            ViewHolder holder = null;
            if (null == convertView || null == convertView.getTag()) {
                //Should inflate
                convertView = LayoutInflater.from(context).inflate(R.layout.item_new_school_card, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Grouped categories hide the title bar and show every card in one nested list.
            if ("whereabouts".equals(category) ||
                    "context".equals(category) ||
                    "major".equals(category) ||
                    "expertise".equals(category)) {
                holder.rlTitle.setVisibility(View.GONE);
                holder.lvContent.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.GONE);
                CardItemAdapter contentAdapter = new CardItemAdapter(context, cards);
                holder.lvContent.setAdapter(contentAdapter);
            } else if("applay_material".equals(category)||
                    "applay_flow".equals(category)){
                // An apply_type of array lists all apply_val entries under apply_title. Any other
                // type shows only the first entry's name and HTML content, so apply_val needs at
                // least one element there.
                if ("array".equals(card.apply_key.apply_type)) {
                    holder.title.setText(card.apply_key.apply_title);
                    holder.lvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setVisibility(View.GONE);
                    CardItemAdapter contentAdapter = new CardItemAdapter(context, card.apply_val);
                    holder.lvContent.setAdapter(contentAdapter);
                } else {
                    CardResultBean.CardItem item = card.apply_val.get(0);
                    holder.title.setText(item.apply_name);
                    holder.tvContent.setText(Html.fromHtml(item.apply_content), expandedStates, position);
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.lvContent.setVisibility(View.GONE);
                }
            }else {
                holder.title.setText(card.getKey());

                List items = card.getValue();
                // More than one item gives a nested list. A single item shows its sub-values if
                // present, else its HTML text. With null or no items, both the list and the text
                // are hidden.
                if (null != items && items.size() > 1) {
                    holder.lvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setVisibility(View.GONE);
                    CardItemAdapter contentAdapter = new CardItemAdapter(context, items);
                    holder.lvContent.setAdapter(contentAdapter);
                } else if (null != items && items.size() > 0) {
                    CardResultBean.CardItem item = (CardResultBean.CardItem) items.get(0);
                    List subValues = item.values;
                    // A non-null values list, even an empty one, is shown as a nested list instead
                    // of text.
                    if (null != subValues) {
                        holder.lvContent.setVisibility(View.VISIBLE);
                        holder.tvContent.setVisibility(View.GONE);
                        CardItemAdapter contentAdapter = new CardItemAdapter(context, subValues);
                        holder.lvContent.setAdapter(contentAdapter);
                    } else {
                        holder.tvContent.setVisibility(View.VISIBLE);
                        holder.lvContent.setVisibility(View.GONE);
                        // Html.fromHtml turns the item's markup into styled text before
                        // ExpandableTextView receives it with this row's position.
                        holder.tvContent.setText(Html.fromHtml(item.getValue()), expandedStates, position);
                    }

                } else {
                    holder.lvContent.setVisibility(View.GONE);
                    holder.tvContent.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    public class ViewHolder {
        @InjectView(R.id.rl)
        View rl;
        @InjectView(R.id.rl_title)
        View rlTitle;
        @InjectView(R.id.tv_title)
        TextView title;
        @InjectView(R.id.tv_title2)
        TextView title2;
        @InjectView(R.id.tv_content)
        ExpandableTextView tvContent;
        @InjectView(R.id.lv_content)
        ListView lvContent;
        @InjectView(R.id.fl_map)
        FrameLayout flMap;

        public ViewHolder(View view) {
            // Fills every annotated field through the matching ViewInjector. A layout missing any
            // of these ids makes this call throw.
            ButterKnife.inject(this, view);
        }
    }
}
