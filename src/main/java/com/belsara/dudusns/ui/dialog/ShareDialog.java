/*
 * Presents the SharePlatform choices as an icon grid in a bottom dialog. ShareAdapter draws one
 * cell per enum constant in declaration order, so a grid position indexes platforms directly.
 * Tapping a cell passes that constant to OnPlatformSelectedListener and then dismisses. The cancel
 * button only dismisses and never calls the listener.
 */
package com.belsara.dudusns.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsara.dudusns.R;

public class ShareDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private OnPlatformSelectedListener listener;
    private SharePlatform[] platforms;

    public ShareDialog(Context context, OnPlatformSelectedListener listener) {
        this(context, R.style.dialog_from_bottom, listener);
    }

    /**
     * The platform list comes from SharePlatform.values(), so adding a constant adds a grid cell
     * with no other change.
     */
    private ShareDialog(Context context, int theme, OnPlatformSelectedListener listener) {
        super(context, theme);
        this.listener = listener;
        platforms = SharePlatform.values();
        View contentView = getLayoutInflater().inflate(R.layout.dialog_share, null);
        View cancelButton = contentView.findViewById(R.id.bt_cancle);
        GridView shareGv = (GridView) contentView.findViewById(R.id.gv_share);
        shareGv.setAdapter(new ShareAdapter());
        cancelButton.setOnClickListener(this);
        shareGv.setOnItemClickListener(this);
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mWindowLayoutParams = getWindow().getAttributes();
        mWindowLayoutParams.width = display.getWidth();
        getWindow().setAttributes(mWindowLayoutParams);
        // Back presses and outside touches also close the dialog without notifying the listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancle:
                dismiss();
                break;
        }
    }

    /**
     * Each constant carries a key string, the label shown under its icon, and the drawable for
     * that icon.
     */
    public enum SharePlatform {
        WINXIN("weixin", "微信", R.drawable.icon_share_weixin),
        QQ("qq", "QQ", R.drawable.icon_share_qq),
        QZone("qq_space", "QQ空间", R.drawable.icon_share_qzone),
        WEIXIN_CIRCLE("weixin_circle", "朋友圈", R.drawable.icon_share_weixin_circle);

        public String key;
        public String label;
        public int iconResId;

        SharePlatform(String key, String label, int iconResId) {
            this.key = key;
            this.label = label;
            this.iconResId = iconResId;
        }
    }

    public interface OnPlatformSelectedListener {
        void onPlatformSelected(SharePlatform platform);
    }

    /**
     * Cells reuse convertView when one is given, and the icon and label are rebound every time.
     */
    class ShareAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getPlatform(position);
        }

        @Override
        public int getCount() {
            return platforms.length;
        }

        public SharePlatform getPlatform(int position) {
            return platforms[position];
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, matching the index into platforms.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.item_share_platform, null);
            }
            SharePlatform platform = getPlatform(position);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView label = (TextView) view.findViewById(R.id.tv_platform);
            icon.setImageResource(platform.iconResId);
            label.setText(platform.label);
            return view;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is optional; the dialog dismisses after a tap whether or not one was set.
        SharePlatform platform = platforms[position];
        if (listener != null) {
            listener.onPlatformSelected(platform);
        }
        dismiss();
    }
}
